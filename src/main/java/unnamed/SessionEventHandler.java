/*
 * Passes session events to SessionControl. Error, pause, progress and start each map one to one,
 * while stop calls onStopping before onStopped, so the control sees both phases in that order.
 */
package unnamed;

final class SessionEventHandler extends EventHandlerBase {

    private final SessionControl control;
    private final Host owner;

    public SessionEventHandler(Host host, SessionControl control) {
        this.owner = host;
        this.control = control;
    }

    @Override
    public final void onError() {
        control.onFailed();
    }

    @Override
    public final void onPause() {
        control.onPaused();
    }

    @Override
    public final void onProgress(int arg1) {
        control.onProgress(arg1);
    }

    @Override
    public final void onStart() {
        control.onStarted();
    }

    @Override
    public final void onStop() {
        control.onStopping();
        control.onStopped();
    }
}
