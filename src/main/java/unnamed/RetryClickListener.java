/*
 * Retry button for one channel: it clears the button's tag, hides the button and asks that
 * channel's video task to retry if one exists, swallowing any exception the call throws.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.util.Log;
import android.view.View;

//handle clicks for retry
public final class RetryClickListener implements View.OnClickListener {
	private LiveViewAAO liveView;
	private int px;
	private int channel;
	
	public RetryClickListener(LiveViewAAO __liveView, int pos) {
		this.liveView = __liveView;
		this.px = pos;
		this.channel = this.px;
	}
	
	@Override
	public final void onClick(View v) {
		Log.d("zzz_liveview", "ch"+this.channel+": click retry");
		v.setTag(null);
		v.setVisibility(View.GONE);
		try {
			if (LiveViewAAO.getVideoTasks(this.liveView)[channel]!=null)
				LiveViewAAO.getVideoTasks(this.liveView)[channel].retry();
		} catch (Exception e) {
		}
	}
}
