/*
 * Runnable that sets one channel's layout flag to false and hides that channel's loading bar with
 * GONE, using the channel index fixed at construction.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.view.View;

public final class ChannelHideTask implements Runnable {
	private LiveViewAAO liveView;
	private int channel;
	
	public ChannelHideTask(LiveViewAAO __liveView, int pos) {
		this.liveView = __liveView;
		this.channel = pos;
	}
	
	@Override
	public final void run() {
		LiveViewAAO.getLayoutFlags(this.liveView)[this.channel] = false;
		LiveViewAAO.getLayout(this.liveView).loadingBars[this.channel].setVisibility(View.GONE);
	}
}
