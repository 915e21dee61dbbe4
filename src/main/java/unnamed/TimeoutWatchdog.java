/*
 * Thread that starts itself in its constructor and waits on a latch with a count of one. If nobody
 * counts the latch down within timeoutMillis, or the thread is interrupted while waiting, it calls
 * cancel() on the target. timedOut is set only when the target is still reachable at that moment.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Cancels the target unless the latch is released within the timeout.
 */
final class TimeoutWatchdog extends Thread {
    /**
     * A weak reference, so the watchdog does not keep the target alive. If the target has been
     * collected, a timeout does nothing.
     */
    private WeakReference targetRef;
    private long timeoutMillis;
    /**
     * A single countDown() from the owner stops the watchdog without cancelling the target.
     */
    CountDownLatch latch;
    /**
     * Becomes true only after cancel() has actually been called on the target.
     */
    boolean timedOut;

    public TimeoutWatchdog(TimeoutTarget target, long timeoutMillis) {
        this.targetRef = new WeakReference<>(target);
        this.timeoutMillis = timeoutMillis;
        this.latch = new CountDownLatch(1);
        this.timedOut = false;
        // All fields are assigned before start(), so the new thread sees them, and the countdown
        // begins at construction.
        start();
    }

    private void onTimeout() {
        TimeoutTarget target = (TimeoutTarget) this.targetRef.get();
        if (target != null) {
            target.cancel();
            this.timedOut = true;
        }
    }

    @Override
    public final void run() {
        try {
            // await returns false when time runs out with the count still at one. With a timeout
            // of 5000 and no countDown, the target is cancelled after about five seconds, and a
            // timeout of zero or less cancels it at once.
            boolean released = this.latch.await(this.timeoutMillis, TimeUnit.MILLISECONDS);
            if (!released) {
                onTimeout();
            }
        } catch (InterruptedException e) {
            // An interrupt is treated as a timeout, so interrupting the watchdog cancels the
            // target.
            onTimeout();
        }
    }
}
