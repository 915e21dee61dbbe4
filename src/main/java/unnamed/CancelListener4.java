/*
 * Dialog cancel listener with an empty handler. The settings activity passed to the constructor is
 * neither stored nor used.
 */
package unnamed;

import a.m.panotube.android.OthersSettingActivity;

import android.content.DialogInterface;

public final class CancelListener4 implements DialogInterface.OnCancelListener {
	public CancelListener4(OthersSettingActivity othersSettingActivity) {
    }
	
	@Override
    public final void onCancel(DialogInterface dialogInterface) {
    }
}
