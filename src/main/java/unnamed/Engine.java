package unnamed;

/**
 * Works on one Store (EngineHolder).
 */
public final class Engine {
    public static final String TAG = "Engine";

    final Store store;

    public Engine(Store store) {
        this.store = store;
    }
}
