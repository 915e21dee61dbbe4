/*
 * Closes the owning cloud settings activity by calling its finish method when the attached view is
 * clicked.
 */
package unnamed;

import a.m.angel.android.ConfigCloudAAO;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener
{
    private ConfigCloudAAO owner;

    public CloseClickListener(ConfigCloudAAO cloud)
    {
        owner = cloud;
    }

    @Override
    public final void onClick(View view)
    {
        owner.finish();
    }
}
