/*
 * Delayed second half of AlphaClickListener2's click: restores full opacity on the clicked view,
 * then asks the activity to show step 17.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.view.View;

final class AlphaResetRunnable7 implements Runnable {
	
	private AlphaClickListener2 owner;
	private View view;
	
    AlphaResetRunnable7(AlphaClickListener2 setter, View v) {
		this.owner = setter;
		this.view = v;
	}

	@Override
    public final void run() {
        this.view.setAlpha(1.0f);
        V7AddCameraActivity.showStepFor(owner.activity, 17);
    }
}
