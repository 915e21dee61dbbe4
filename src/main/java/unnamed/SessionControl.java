package unnamed;

/**
 * Receives the state changes of a session (SessionEventHandler).
 */
public interface SessionControl {
    void onStarted();

    void onPaused();

    void onProgress(int progress);

    void onStopping();

    void onStopped();

    void onFailed();
}
