package unnamed;

import a.m.angel.android.LiveViewAAO;

/**
 * Updates the record timer, then posts liveView.timerRunnable one second later. That runnable is
 * not necessarily this object.
 */
public final class PeriodicUpdateRunnable implements Runnable
{
    private LiveViewAAO liveView;
    public PeriodicUpdateRunnable(LiveViewAAO liveView) {
        this.liveView = liveView;
    }

    public void run()
    {
        this.liveView.updateRecordTimer();
        LiveViewAAO.getMainHandler(this.liveView).postDelayed(this.liveView.timerRunnable, 1000L);
    }
}
