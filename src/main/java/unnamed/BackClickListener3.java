/*
 * Handles the back button of the cloud recording list. It stops any running request client, then
 * opens the live view when no camera is set, or closes the list activity otherwise.
 */
package unnamed;

import a.m.angel.android.ListCloudRecAAO;
import a.m.angel.android.LiveViewAAO;

import android.content.Intent;
import android.view.View;

public final class BackClickListener3 implements View.OnClickListener {

	private ListCloudRecAAO activity;
	
	public BackClickListener3(ListCloudRecAAO activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0)
	{
		// The client may be null, so it is stopped only when it is present.
		if (activity.requestClient != null)
		{
			activity.requestClient.stop();
		}
		
		// Without a camera there is no screen to go back to, so the live view is started instead
		// of finishing this activity; the extras are fixed values.
		if (ListCloudRecAAO.getCamera(activity) == null)
		{
			Intent go_live = new Intent();
			go_live.putExtra("groupNID", 1);
			go_live.putExtra("groupOrder", 0);
			go_live.putExtra("viewerLayout", 0x04);
			go_live.setClass(activity, LiveViewAAO.class);
			activity.startActivity(go_live);			
		}
		else
			activity.finish();
	}
}
