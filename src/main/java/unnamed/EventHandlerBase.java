package unnamed;

/**
 * The events an engine reports; SessionEventHandler and PlaybackEventHandler pass them on.
 */
abstract class EventHandlerBase {
    public abstract void onStart();

    public abstract void onPause();

    public abstract void onProgress(int progress);

    public abstract void onStop();

    public abstract void onError();
}
