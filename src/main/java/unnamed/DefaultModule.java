/*
 * A CallbackListener whose constructor takes a Provider and keeps nothing.
 */
package unnamed;

public class DefaultModule implements CallbackListener {
    public DefaultModule(Provider provider) {
    }
}
