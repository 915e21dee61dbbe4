/*
 * Dialog cancel listener for the motion detection setting screen whose callback does nothing, so
 * cancelling runs no extra action.
 */
package unnamed;

import a.m.angel.android.MotionDetectionSettingAAO;

import android.content.DialogInterface;

public final class CancelListener3 implements DialogInterface.OnCancelListener {
	public CancelListener3(MotionDetectionSettingAAO activity) {}
	@Override public final void onCancel(DialogInterface dialog) {}
}
