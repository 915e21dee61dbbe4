/*
 * Queries getWifiInfo.php on the URL_MIPCAM_SERVER host with the camera dipsId and records on the
 * SettingActivity whether wifi is supported.
 */
package unnamed;

import a.m.panotube.android.SettingActivity;

import android.util.Log;

public final class WifiInfoFetchTask2
	implements Runnable
{

	public WifiInfoFetchTask2(SettingActivity settingactivity)
	{
		activity = settingactivity;
	}

	public final void run()
	{
		try
		{
			HttpFetcher httpfetcher = new HttpFetcher();
			StringBuilder stringbuilder = new StringBuilder(String.valueOf(activity.getString(activity.getResources().getIdentifier("URL_MIPCAM_SERVER", "string", activity.getPackageName()))));
			String s = (new StringBuilder("/getWifiInfo.php?DIPS=")).append(SettingActivity.getCamera(activity).dipsId).toString();
			String s1 = httpfetcher.fetch(stringbuilder.toString() + s, null, null).trim();
			Log.v("jim", (new StringBuilder("get wifi info response = ")).append(s1).toString());
			try
			{
				String as[] = s1.split(",");
				String s2 = as[0];
				String s3 = as[1];
				// Wifi counts as supported when the first field is "1" or the second is empty:
				// "1,abc" and "0,,x" pass, but "0," splits into one field, throws and counts as
				// unsupported.
				if(s2.equals("1") || s3.equals(""))
				{
					SettingActivity.setWifiSupported(activity, true);
				} else
				{
					SettingActivity.setWifiSupported(activity, false);
				}
			}
			catch(Exception exception1)
			{
				SettingActivity.setWifiSupported(activity, false);
			}
			Log.v("okhttp", (new StringBuilder("response = ")).append(s1).toString());
			return;
		}
		catch(Exception exception)
		{
			Log.v("okhttp", (new StringBuilder("e = ")).append(Log.getStackTraceString(exception)).toString());
		}
		// Reached only when the fetch or trim throws; a completed fetch has already set the flag
		// and returned.
		SettingActivity.setWifiSupported(activity, false);
	}

	private SettingActivity activity;
}
