package unnamed;

import a.m.angel.android.LiveViewAAO;

/**
 * Updates the record timer, then posts liveView.recordTimeRunnable one second later. That runnable is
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
        this.liveView.updateRecordTime();
        LiveViewAAO.getMainHandler(this.liveView).postDelayed(this.liveView.recordTimeRunnable, 1000L);
    }
}
