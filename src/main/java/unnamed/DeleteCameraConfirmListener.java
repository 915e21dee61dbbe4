/*
 * Handles the buttons of the camera-delete confirmation opened from a SettingActivity. The
 * negative button does nothing. Any other button removes the camera from a CameraGroup for the
 * activity's group nid, drops its dipsId entry from the loaded wifi config and saves it, then
 * returns to MainmenuActivity with the group nid and dismisses the dialog.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.fipv.CamChatManager;
import a.m.panotube.android.MainmenuActivity;
import a.m.panotube.android.SettingActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import org.json.JSONObject;

public final class DeleteCameraConfirmListener
	implements DialogInterface.OnClickListener
{

	DeleteCameraConfirmListener(SettingActivity settingactivity, Camera camera1)
	{
		activity = settingactivity;
		camera = null;
		camera = camera1;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		switch(i)
		{
		// -2 is DialogInterface.BUTTON_NEGATIVE; this path changes nothing and does not dismiss
		// the dialog.
		case -2:
			break;

		default:
			CameraGroup cameragroup = new CameraGroup();
			cameragroup.nid = SettingActivity.getGroupNid(activity);
			cameragroup.removeCamera(camera);
			JSONObject jsonobject = ConnectionConfig.getInstance().wifiConfig;
			if(jsonobject != null)
			{
				// Any exception from the lookup, removal or save is swallowed, so the return to
				// the main menu still happens.
				try
				{
					CamChatManager camchatmanager = AppState.getInstance().getChatManager();
					// The index search only feeds the log line below; j stays -1 when there is no
					// chat manager or no camera with a matching dipsId.
					int j = -1;
					if(camchatmanager != null)
					{
						for(int k = 0; k < camchatmanager.getCameraCount(); k++)
						{
							Camera camera1 = camchatmanager.getCamera(k);
							Log.d("zzzsetact", (new StringBuilder("del_cam: cam=")).append(camera1 == null ? "null" : camera1.dipsId).append(", obj=").append(camera.dipsId).toString());
							if(camera1 != null && camera1.dipsId.equals(camera.dipsId))
							{
								j = k;
								break;
							}
						}
					}
					Log.d("zzzsetact", (new StringBuilder("del_cam: cam_idx=")).append(j).toString());
					jsonobject.remove(camera.dipsId);
					ConnectionConfig.getInstance().saveConfig();
				}
				catch(Exception exception)
				{
				}
			}
			Intent intent = new Intent();
			intent.putExtra("groupNID", SettingActivity.getGroupNid(activity));
			// 0x4000000 is Intent.FLAG_ACTIVITY_CLEAR_TOP: an existing MainmenuActivity in the
			// task comes to the front, and activities above it are finished.
			intent.setFlags(0x4000000);
			intent.setClass(activity, MainmenuActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(activity.getResources().getIdentifier("in_from_left", "anim", activity.getPackageName()), activity.getResources().getIdentifier("out_to_right", "anim", activity.getPackageName()));
			dialoginterface.dismiss();
			break;
		}
	}

	private SettingActivity activity;
	private Camera camera;
}
