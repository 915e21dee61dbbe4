/*
 * Polls a scroll view until its horizontal offset stops changing, then notifies its scroll-stop
 * listener.
 */
package unnamed;

import a.m.angel.android.ui.MyHorizontalScrollView;

/**
 * Callback on horizontal scroll view settle event.
 */
public final class ScrollSettleTask implements Runnable {
	private MyHorizontalScrollView view = null;
	
	public ScrollSettleTask(MyHorizontalScrollView view) {
		this.view = view;
	}
	
	@Override
	public final void run() {
		int scrollX = view.getScrollX();
		// No change since the last check means scrolling has settled; otherwise the new offset is
		// recorded and the check task is posted again after the view's check delay.
		if ((MyHorizontalScrollView.getLastScrollX(view) - scrollX) == 0) {
			if (MyHorizontalScrollView.getScrollStopListener(view) != null) {
				MyHorizontalScrollView.getScrollStopListener(view).onScrollStopped();
			}
		}
		else {
			MyHorizontalScrollView.setLastScrollX(view, view.getScrollX());
			view.postDelayed(MyHorizontalScrollView.getScrollCheckTask(view), MyHorizontalScrollView.getCheckDelay(view));
		}
	}
}
