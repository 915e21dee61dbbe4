/*
 * Turns a toggle click into a new motion enable state. A ToggleButton has already flipped before
 * onClick runs, so isChecked gives the new value. That value is stored as "yes" or "no", then the
 * load count is reset and the settings are refreshed.
 */
package unnamed;

import a.m.angel.android.MotionSettingAAO;

import android.view.View;
import android.widget.ToggleButton;

public final class ToggleClickListener implements View.OnClickListener
{
	private MotionSettingAAO activity;
	public ToggleClickListener(MotionSettingAAO parent, int id){
		activity = parent;
	}
		
	@Override
	public final void onClick(View view) {
		ToggleButton toggle = (ToggleButton)view;
        boolean on = toggle.isChecked();
        if(on)
        	MotionSettingAAO.setEnableState(activity, "yes");
        else
        	MotionSettingAAO.setEnableState(activity, "no");
        MotionSettingAAO.resetLoadCount(activity, 0);
        MotionSettingAAO.refreshMotionSettings(activity);
	}
}
