package unnamed;

/**
 * Receives the state changes of a playback (PlaybackEventHandler).
 */
public interface PlaybackControl {
    void onStarted();

    void onPaused();

    void onProgress(int progress);

    void onStopped();

    void onFailed();
}
