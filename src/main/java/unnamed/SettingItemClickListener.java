/*
 * Handles taps on the SettingActivity list: position 0 opens AddCameraActivity in mode 1 with the
 * camera and group nids, position 1 asks for confirmation before deleting the camera, and other
 * positions do nothing.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.AddCameraActivity;
import a.m.panotube.android.SettingActivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

public final class SettingItemClickListener
	implements AdapterView.OnItemClickListener
{

	public SettingItemClickListener(SettingActivity settingactivity)
	{
		activity = settingactivity;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		if(i == 0)
		{
			Intent intent = new Intent();
			intent.putExtra("mode", 1);
			intent.putExtra("nid", SettingActivity.getCameraNid(activity));
			intent.putExtra("groupNID", SettingActivity.getGroupNid(activity));
			intent.setClass(activity, AddCameraActivity.class);
			activity.startActivity(intent);
		}
		if(i == 1)
		{
			// The camera's nid is refreshed before the camera reaches the delete listener; the
			// return value of Camera.isReady() is discarded.
			SettingActivity.getCamera(activity).nid = SettingActivity.getCameraNid(activity);
			Camera.isReady();
			// The delete listener is created once and cached on the activity, so later taps reuse
			// the one bound to the camera object from the first tap.
			if(SettingActivity.getCameraInfo(activity) == null)
				SettingActivity.setCameraInfo(activity, new DeleteCameraConfirmListener(activity, SettingActivity.getCamera(activity)));
			// The message is Confirm_to, a space, the Delete string in lower case and a question
			// mark, e.g. "Confirm to delete?" when the resources hold those words.
			String s2 = activity.getString(activity.getResources().getIdentifier("Confirm_to", "string", activity.getPackageName())) + " " + activity.getString(activity.getResources().getIdentifier("Delete", "string", activity.getPackageName())).toLowerCase() + "?";
			ConfirmDialog confirmdialog = new ConfirmDialog(activity, activity.getString(activity.getResources().getIdentifier("Confirm", "string", activity.getPackageName())), s2, activity.getString(activity.getResources().getIdentifier("OK", "string", activity.getPackageName())), activity.getString(activity.getResources().getIdentifier("Cancel", "string", activity.getPackageName())), SettingActivity.getCameraInfo(activity));
			confirmdialog.show();
		}
	}

	private SettingActivity activity;
}
