package d.d.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Whether the receiver's manifest component is enabled. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ReceiverEnabled {
    /**
     * There is no default, so each use must state true or false.
     */
    boolean value();
}
