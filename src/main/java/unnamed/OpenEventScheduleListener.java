/*
 * When clicked, opens the event schedule screen for the owner's current camera and passes the
 * camera's nid as the cameraNID extra.
 */
package unnamed;

import a.m.angel.android.ConfigCloudAAO;
import a.m.angel.android.ConfigEventScheduleAAO;

import android.content.Intent;
import android.view.View;

public final class OpenEventScheduleListener implements View.OnClickListener
{
    private ConfigCloudAAO owner;

    public OpenEventScheduleListener(ConfigCloudAAO o)
    {
        owner = o;
    }

    @Override
    public final void onClick(View view)
    {
        // With no camera selected the click is ignored, since there is no nid to pass.
        if (ConfigCloudAAO.getCamera(owner) != null)
        {
            Intent intent = new Intent();
            intent.putExtra("cameraNID",
                    ConfigCloudAAO.getCamera(owner).nid);
            intent.setClass(owner, ConfigEventScheduleAAO.class);
            owner.startActivity(intent);
        }
    }
}
