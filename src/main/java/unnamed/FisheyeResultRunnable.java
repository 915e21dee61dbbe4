/*
 * Shows the channel's quality icon only when the layout is in mode 1 and that channel is the
 * selected one, and hides it in every other case. It reads the handler's channel at run time.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

// Applies the fisheye mode of the checked channel on the main thread
final class FisheyeResultRunnable implements Runnable {
	private FisheyeHandler handler;
	private LiveViewAAO liveView;
	
	FisheyeResultRunnable(FisheyeHandler handler, LiveViewAAO liveView) {
		this.handler = handler;
		this.liveView = liveView;
	}
	
	@Override
	public final void run() {
		if (LiveViewAAO.getLayout(this.liveView).layoutMode == 1
    				&& this.handler.channel == LiveViewAAO.getSelectedIndex(this.liveView)) {
    					LiveViewAAO.getLayout(this.liveView).setQualityIconVisible(this.handler.channel, true);
    		} else {
    					LiveViewAAO.getLayout(this.liveView).setQualityIconVisible(this.handler.channel, false);
    		}
	}
}
