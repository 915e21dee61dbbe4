package unnamed;

/**
 * The store that a StoreHolder owns and an Engine works on.
 */
public final class Store {
    public Store() {
    }
}
