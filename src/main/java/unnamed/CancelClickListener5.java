/*
 * Dialog button listener whose click handler is empty. The activity passed to the constructor is
 * neither stored nor used.
 */
package unnamed;

import a.m.panotube.android.MainmenuActivity;

import android.content.DialogInterface;

public final class CancelClickListener5 implements DialogInterface.OnClickListener { public CancelClickListener5(MainmenuActivity mainmenuActivity) {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
