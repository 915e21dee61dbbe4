/*
 * Listens for spinner selections. onItemSelected returns early when the owner has no camera and
 * otherwise ends without further work, and onNothingSelected is empty.
 */
package unnamed;

import a.m.angel.android.ConfigCloudAAO;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerSelectionListener
        implements AdapterView.OnItemSelectedListener
{
    private ConfigCloudAAO owner;

    public SpinnerSelectionListener(ConfigCloudAAO cloud)
    {
        this.owner = cloud;
    }

    @Override
    public final void onItemSelected
            (AdapterView parent, View view, int selectIdx, long id)
    {
        if (ConfigCloudAAO.getCamera(owner) == null)
            return;
    }

    @Override
    public final void onNothingSelected(AdapterView parent)
    {
    }
}
