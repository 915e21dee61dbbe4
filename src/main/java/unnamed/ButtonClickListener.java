/*
 * Handles a button press by dimming the view to 70% opacity and asking MainmenuActivity to show
 * its about dialog. Full opacity comes back 200 ms later.
 */
package unnamed;

import a.m.panotube.android.MainmenuActivity;

import android.os.Handler;
import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
	
	private MainmenuActivity activity;
	
    public ButtonClickListener(MainmenuActivity mainmenuActivity) {
        activity = mainmenuActivity;
    }

    @Override
    public final void onClick(View view) {
    	view.setAlpha(0.7f);
    	MainmenuActivity.showAboutDialogFor(activity);
    	// new Handler() binds to the looper of the thread that delivers the click.
    	new Handler().postDelayed(new AlphaRestoreTask(this, view), 200);
    }
}
