/*
 * Handles the result of a DIPS id query. Code 0 reports a failure from an Integer error code. Code
 * 1 applies the dipsId and port that the caller put in this handler's public fields before
 * sending. Unless an add is already in progress, code 1 then either saves the config and requests
 * camera info, or, in state 7 or 11, goes to page 9.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.V6AddCameraActivity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public final class DipsQueryHandler extends Handler
{
	private V6AddCameraActivity activity;
	/**
	 * Defaults to an empty id and port 80 until the caller sets them.
	 */
	public String dipsId;
	public int port;

	public DipsQueryHandler(V6AddCameraActivity v6addcameraactivity)
	{
		super();
		dipsId = "";
		port = 80;
		activity = v6addcameraactivity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		default:
			break;

		case 0:
		{
			if (V6AddCameraActivity.getLoadingDialog(activity) != null && V6AddCameraActivity.getLoadingDialog(activity).isShowing())
			{
				V6AddCameraActivity.getLoadingDialog(activity).dismiss();
			}
			
			int i;
			String s;
			try {
				// A null or non-Integer obj makes the cast or unboxing throw, which maps to -1 and
				// so to the invalid-id message.
				i = ((Integer)message.obj).intValue();
			}
			catch (Exception exception) {
				i = -1;
			}
			// Only -800 picks the network-failure text. Every other code, including -1, reports an
			// invalid id.
			switch (i) {
				case -800: 
					// -800 is the internal error for network error
		        	Camera cam = V6AddCameraActivity.getCamera(activity);
					cam.logCamera("[ADD_CAM] Query DIPS: Net error.");
					
					s = activity.getString(activity.getResources().getIdentifier("TEXT_NET_FAILURE_PLS_TRY_AGAIN", "string", activity.getPackageName()));
					break;
				default:
					// Default: invalid id
		        	Camera cam1 = V6AddCameraActivity.getCamera(activity);
					cam1.logCamera("[ADD_CAM] Query DIPS: Invalid ID.");
					
					s = activity.getString(activity.getResources().getIdentifier("NoDiD", "string", activity.getPackageName()));
			}
			Toast.makeText(activity, s, 1).show();
			break;
		}
		case 1:
			// When an add is already running, the query result is dropped and the camera is left
			// unchanged.
			if (!V6AddCameraActivity.isAddInProgress(activity))
			{
	        	Camera cam = V6AddCameraActivity.getCamera(activity);
				cam.logCamera("[ADD_CAM] Query DIPS: OK.");
				
				V6AddCameraActivity.getCamera(activity).setHost(dipsId);
				V6AddCameraActivity.getCamera(activity).setPort(port);
				if (V6AddCameraActivity.getState(activity) != 7 && V6AddCameraActivity.getState(activity) != 11)
				{
					V6AddCameraActivity.saveConfigAndRequestInfo(activity);
				} else
				{
					V6AddCameraActivity.goToPage(activity, 9);
				}
			}
			break;

		}
	}
}
