/*
 * Handles the reply to changing a camera's admin password, acting only on code 0 and only while
 * the activity holds a camera. On the exact reply "OK\r\n" it stores the new password and calls
 * modifyCamera. It then copies the password to every camera in AppState whose dipsId matches, and
 * finishes the add. Any other reply, or a null one, starts the password thread again.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.V6AddCameraActivity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

public final class CameraPasswordHandler extends Handler
{
	private V6AddCameraActivity activity;

	public CameraPasswordHandler(V6AddCameraActivity v6addcameraactivity)
	{
		super();
		activity = v6addcameraactivity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		if (V6AddCameraActivity.getCamera(activity) != null)
		{
			switch (message.what)
			{
			default:
				break;

			case 0:
				// The null check lets this run even when no loading dialog was ever created.
				if (V6AddCameraActivity.getLoadingDialog(activity) != null && V6AddCameraActivity.getLoadingDialog(activity).isShowing())
				{
					V6AddCameraActivity.getLoadingDialog(activity).dismiss();
				}
				if (message.obj != null)
				{
					Log.d("zzz", (new StringBuilder("set_pwd: rps=")).append((String)message.obj).toString());
					if (((String)message.obj).equals("OK\r\n"))
					{
						Toast.makeText(activity, activity.getResources().getIdentifier("setting_pwd_OK", "string", activity.getPackageName()), 1).show();
						V6AddCameraActivity.getCamera(activity).setPassword(V6AddCameraActivity.getNewAdminPwd(activity));
						V6AddCameraActivity.getCamera(activity).modifyCamera();
						Camera acamera[] = AppState.getInstance().cameras;
						if (acamera != null)
						{
							for (int i = 0; i < acamera.length; i++)
							{
								Camera camera = acamera[i];
								if (camera != null && camera.dipsId.equals(V6AddCameraActivity.getCamera(activity).dipsId))
								{
									camera.setPassword(V6AddCameraActivity.getCamera(activity).password);
								}
							}

							// Adding is finished only when the shared camera array exists. With a
							// null array the password is saved but no next step is taken.
							V6AddCameraActivity.finishAdding(activity);
						}
					} else
					{
						V6AddCameraActivity.startPasswordThread(activity);
					}
				} else
				{
					V6AddCameraActivity.startPasswordThread(activity);
				}
				break;
			}
		}
	}
}
