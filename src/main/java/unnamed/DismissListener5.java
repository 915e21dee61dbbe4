/*
 * Dialog dismiss listener with an empty handler. The settings activity passed to the constructor
 * is neither stored nor used.
 */
package unnamed;

import a.m.panotube.android.OthersSettingActivity;

import android.content.DialogInterface;

public final class DismissListener5 implements DialogInterface.OnDismissListener {
	public DismissListener5(OthersSettingActivity othersSettingActivity) {
    }
	
	@Override
    public final void onDismiss(DialogInterface dialogInterface) {
    }
}
