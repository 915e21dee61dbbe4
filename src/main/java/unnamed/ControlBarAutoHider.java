package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * 
 * toggles the camera list on click and holds the control bar hide timer state
 *
 */
public final class ControlBarAutoHider implements View.OnClickListener {

	final LiveViewAAO activity;

	/**
	 * Countdown in milliseconds from 5000. ControlBarHideTimer subtracts 1000 each second.
	 */
	public int remainingMillis;
	public boolean visible;
	
	private ControlBarAutoHider(LiveViewAAO activity) {
		this.activity = activity;
		this.remainingMillis = 5000;
		this.visible = false;
	}
	
	public ControlBarAutoHider(LiveViewAAO activity, byte unused) {
		this(activity);
	}
	
	
	@Override
	public final void onClick(View view) {
		// visible is cleared before the list toggle is posted to the main thread.
		this.visible = false;
		new Handler(Looper.getMainLooper())
				.post(new CameraListToggleRunnable(this)); // toggle on the main thread
	}
}
