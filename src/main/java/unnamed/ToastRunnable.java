package unnamed;

import a.m.angel.android.ListEventRecAAO;

import android.widget.Toast;

/**
 * Tells the user, on the main thread, that the camera has no usable SD card to play from.
 */
public final class ToastRunnable implements Runnable {
	private ListEventRecAAO activity;

	public ToastRunnable(ListEventRecAAO activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		MessageUtil.dismissProgress(ListEventRecAAO.getProgressDialog(activity));
		Toast.makeText(activity, activity.getString(activity.getResources().getIdentifier("sdcard_not_insert", "string", activity.getPackageName())), Toast.LENGTH_SHORT).show();
	}
}
