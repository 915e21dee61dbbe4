/*
 * Updates the owner's status text whenever the cloud switch changes: checked shows the
 * Google_Drive_Ready string and unchecked shows Disabled.
 */
package unnamed;

import a.m.angel.android.ConfigCloudAAO;

import android.widget.CompoundButton;

public final class DriveToggleListener
        implements CompoundButton.OnCheckedChangeListener
{
    private ConfigCloudAAO owner;

    public DriveToggleListener(ConfigCloudAAO cloud)
    {
        owner = cloud;
    }

    @Override
    public final void onCheckedChanged
            (CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked) {
            // Both strings are looked up by resource name at run time, so renaming either resource
            // is only noticed when the switch is toggled, because getIdentifier then returns 0.
            ConfigCloudAAO.getStatusText(owner).setText
                    (owner.getString(owner.getResources().getIdentifier
                            ("Google_Drive_Ready", "string",
                                    owner.getPackageName())));
        }
        else {
            ConfigCloudAAO.getStatusText(owner).setText
                    (owner.getString(owner.getResources().getIdentifier
                            ("Disabled", "string", owner.getPackageName())));
        }
    }
}
