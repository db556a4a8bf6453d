package d.d.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The broadcast actions a receiver is registered for at runtime. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IntentAction {
    /**
     * An array, so one receiver can be registered for several actions.
     */
    String[] value();
}
