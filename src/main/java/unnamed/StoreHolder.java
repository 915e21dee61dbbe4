/*
 * Creates and holds one new Store.
 */
package unnamed;

public final class StoreHolder {
    public final Store store;

    public StoreHolder() {
        this.store = new Store();
    }
}
