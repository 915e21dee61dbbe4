package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

/**
 * Back key on a screen's progress spinner: the spinner closes and the work behind it goes on; the
 * cancel is only logged.
 */
public final class ProgressCancelListener implements DialogInterface.OnCancelListener {
	private Activity activity;

	public ProgressCancelListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		Log.d("zzz", "progress: cancelled on " + this.activity.getClass().getSimpleName());
	}
}
