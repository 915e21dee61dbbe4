/*
 * Clears PushNotifier.busy when run, so handlePush accepts pushes again.
 */
package unnamed;

final class NotifyResetTask implements Runnable {
    NotifyResetTask(PushNotifier pushNotifier) {
    }

    @Override
    public final void run() {
        PushNotifier.busy = false;
    }
}
