/*
 * One-method callback, of the kind passed to AdEventListener.whenReady.
 */
package unnamed;

public interface ReadyCallback {

    void onReady();
}
