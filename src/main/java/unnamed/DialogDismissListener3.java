/*
 * Dialog button listener that only dismisses the dialog; the activity passed to the constructor is
 * not kept.
 */
package unnamed;

import a.m.panotube.android.SettingWifiActivity;

import android.content.DialogInterface;

/** A listener dismiss dialog */
public final class DialogDismissListener3 implements DialogInterface.OnClickListener {

	public DialogDismissListener3(SettingWifiActivity act) {
	}

	public final void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
	}
}
