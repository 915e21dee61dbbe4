/*
 * Copies a toggle's checked state into the owner's ready flag, then shows the loading dialog.
 * SettingsApplyTask later turns that flag into rotation 180 (checked) or 0.
 */
package unnamed;

import a.m.angel.android.ImageSettingAAO;

import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
    private ImageSettingAAO owner = null;

    public CheckedChangeListener(ImageSettingAAO owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if(isChecked)
        {
            ImageSettingAAO.setReady(owner, true);
        }
        else
        {
            ImageSettingAAO.setReady(owner, false);
        }
        // Runs for both states, so every toggle shows the dialog.
        ImageSettingAAO.showLoadingDialog(owner);
    }
}
