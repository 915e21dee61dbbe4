/*
 * Gives click feedback by dimming the tapped view to half opacity. After 200 ms on the activity's
 * main looper, AlphaResetRunnable7 restores it and shows step 17.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.os.Handler;
import android.view.View;

public final class AlphaClickListener2 implements View.OnClickListener {

    final V7AddCameraActivity activity;
	
	public AlphaClickListener2(V7AddCameraActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(final View v) {
        v.setAlpha(0.5f);
        new Handler(activity.getMainLooper()).postDelayed(new AlphaResetRunnable7(this, v), 200);
    }
    
}
