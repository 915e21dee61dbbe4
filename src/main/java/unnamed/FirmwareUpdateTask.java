/*
 * Asks the camera to download a firmware image through its auto-update CGI. The target is the
 * camera's host and port, or a loopback relay port when the camera is connected. The success task
 * is posted before the request, which is then sent with the camera's username and password. The
 * reply or any exception is only logged.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.OthersSettingActivity;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class FirmwareUpdateTask
	implements Runnable
{

	public FirmwareUpdateTask(OthersSettingActivity othersettingactivity)
	{
		activity = othersettingactivity;
	}

	public final void run()
	{
		try
		{
			HttpFetcher httpfetcher = new HttpFetcher();
			String s = OthersSettingActivity.getCamera(activity).host;
			int i = OthersSettingActivity.getCamera(activity).port;
			if(OthersSettingActivity.isCameraConnected(activity))
			{
				// go through the local relay port of the camera's stream
				RequestServer requestserver = AppState.getInstance().getStream(OthersSettingActivity.getCameraIndex(activity));
				s = "127.0.0.1";
				i = requestserver.port;
			}
			// The fw_url value is the server URL resource, a slash, the firmware file name and
			// "?DIPS=" with the camera dipsId, appended without URL encoding.
			String s1 = "http://" + s + ":" + i + Camera.getAutoUpdateCgi() + "?fw_url=" + activity.getString(activity.getResources().getIdentifier("URL_MIPCAM_SERVER", "string", activity.getPackageName())) + "/" + OthersSettingActivity.getFirmwareFileName() + "?DIPS=" + OthersSettingActivity.getCamera(activity).dipsId;
			Log.v("zzz_othersset", (new StringBuilder("url = ")).append(s1).toString());
			(new Handler(Looper.getMainLooper())).postDelayed(new FirmwareUpdateSuccessTask(this), 5000L);
			String s4 = httpfetcher.fetch(s1, OthersSettingActivity.getCamera(activity).username, OthersSettingActivity.getCamera(activity).password).trim();
			Log.v("zzz_othersset", (new StringBuilder("response = ")).append(s4).toString());
			return;
		}
		catch(Exception exception)
		{
			Log.v("zzz_othersset", (new StringBuilder("e = ")).append(Log.getStackTraceString(exception)).toString());
		}
	}

	/**
	 * Package-visible so FirmwareUpdateSuccessTask can reach the activity.
	 */
	final OthersSettingActivity activity;
}
