/*
 * Marks a field that RemoteServiceLoader.loadOptions fills; runtime retention lets getAnnotation
 * see it.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ServerOption {
    String name();
    boolean required();
}
