/*
 * Passes each playback event from EventHandlerBase straight to the matching PlaybackControl
 * callback: pause, stop, start, error and progress, with the progress value unchanged.
 */
package unnamed;

final class PlaybackEventHandler extends EventHandlerBase {

    private final PlaybackControl control;
    private final Host owner;

    public PlaybackEventHandler(Host host, PlaybackControl control) {
        this.owner = host;
        this.control = control;
    }

    @Override
    public final void onPause() {
        control.onPaused();
    }

    @Override
    public final void onStop() {
        control.onStopped();
    }

    @Override
    public final void onStart() {
        control.onStarted();
    }

    @Override
    public final void onError() {
        control.onFailed();
    }

    @Override
    public final void onProgress(int arg2) {
        control.onProgress(arg2);
    }
}
