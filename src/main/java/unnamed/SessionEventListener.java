/*
 * Callback interface for four session events: ready, retry, error and closed.
 */
package unnamed;

public interface SessionEventListener {
    void onClosed();

    void onError();

    void onReady();

    void onRetry();
}
