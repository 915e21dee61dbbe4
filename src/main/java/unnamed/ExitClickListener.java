/*
 * Dialog button listener that closes MainmenuActivity by calling finish, whichever button was
 * pressed.
 */
package unnamed;

import a.m.panotube.android.MainmenuActivity;

import android.content.DialogInterface;

public final class ExitClickListener implements DialogInterface.OnClickListener {
	
	private MainmenuActivity activity;
	
    public ExitClickListener(MainmenuActivity mainmenuActivity) {
        activity = mainmenuActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    	activity.finish();
    }
}
