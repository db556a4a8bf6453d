package d.d.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The data path (and PatternMatcher type) of a runtime-registered receiver's filter. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DataPath {
    String path();

    /**
     * One of PatternMatcher's PATTERN_ constants, such as PATTERN_LITERAL or PATTERN_PREFIX.
     */
    int type();
}
