/*
 * Callback interface with a single update method that takes no arguments and returns nothing.
 */
package unnamed;

public interface Updatable {
    void update();
}
