/*
 * Base class whose constructor creates a CallbackAdapter for each new instance, passing itself to
 * it.
 */
package unnamed;

public abstract class AbstractCallbackHost {

    public AbstractCallbackHost() {
        new CallbackAdapter(this);
    }
}
