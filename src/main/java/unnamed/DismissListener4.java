/*
 * Dialog dismiss listener for the motion detection setting screen whose callback does nothing, so
 * dismissing runs no extra action.
 */
package unnamed;

import a.m.angel.android.MotionDetectionSettingAAO;

import android.content.DialogInterface;

public final class DismissListener4 implements DialogInterface.OnDismissListener {
	public DismissListener4(MotionDetectionSettingAAO activity) {}
	@Override public final void onDismiss(DialogInterface dialog){}
}
