/*
 * Builds one Engine from a StoreHolder's store; the public constructor only forwards and ignores
 * its byte argument.
 */
package unnamed;

public final class EngineHolder {
    public static final String TAG = Engine.TAG;
    public final Engine engine;

    private EngineHolder(StoreHolder storeHolder) {
        this.engine = new Engine(storeHolder.store);
    }

    public EngineHolder(StoreHolder storeHolder, byte ignored) {
        this(storeHolder);
    }
}
