/*
 * Turns camera replies in Message.obj into updates on a SettingDateActivity. Code 0 shows the
 * reply's first CRLF-separated line as status text, and code 1 reads the time sync source and GMT
 * offset. Codes 2 and 3 cancel the progress dialog and toast the outcome, and a success on 2 also
 * calls finishDateSetting. Unknown codes and a null reply on code 0 change nothing.
 */
package unnamed;

import a.m.panotube.android.SettingDateActivity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public final class DateSettingHandler extends Handler
{

	public DateSettingHandler(SettingDateActivity settingdateactivity)
	{
		activity = settingdateactivity;
	}

	public final void handleMessage(Message message)
	{
		switch(message.what)
		{
		default:
			return;

		case 0:
			if(message.obj != null)
			{
				String s4 = (String)message.obj;
				String as2[] = s4.split("\r\n");
				SettingDateActivity.getStatusText(activity).setText(as2[0]);
				return;
			}
			break;

		case 2:
			if(SettingDateActivity.getProgressDialog(activity).isShowing())
				SettingDateActivity.getProgressDialog(activity).cancel();
			if(message.obj != null)
			{
				String s3 = (String)message.obj;
				if(s3.equals("OK\r\n"))
				{
					Toast.makeText(activity, activity.getResources().getIdentifier("setting_time_OK", "string", activity.getPackageName()), 0).show();
					SettingDateActivity.finishDateSetting(activity);
					return;
				}
				// A non-null reply other than "OK\r\n" leaves the switch without a toast; only a
				// null reply shows the failure string.
				break;
			}
			Toast.makeText(activity, activity.getResources().getIdentifier("SettingFailed", "string", activity.getPackageName()), 0).show();
			return;

		case 3:
			if(SettingDateActivity.getProgressDialog(activity).isShowing())
				SettingDateActivity.getProgressDialog(activity).cancel();
			if(message.obj != null)
			{
				String s2 = (String)message.obj;
				if(s2.equals("OK\r\n"))
				{
					Toast.makeText(activity, activity.getResources().getIdentifier("SettingSuccess", "string", activity.getPackageName()), 0).show();
					return;
				} else
				{
					Toast.makeText(activity, activity.getResources().getIdentifier("SettingFailed", "string", activity.getPackageName()), 0).show();
					return;
				}
			} else
			{
				Toast.makeText(activity, activity.getResources().getIdentifier("SettingFailed", "string", activity.getPackageName()), 0).show();
				return;
			}

		case 1:
			if(message.obj != null)
			{
				// The reply is cut after "Time.SyncSource=", then at "\nTime.TimeZone=GMT" to get
				// the source, then at "\nTime.UTCOffset" to get the zone suffix; nothing here
				// catches a reply that lacks these keys.
				String as[] = ((String)message.obj).split("Time.SyncSource=");
				String as1[] = as[1].split("\nTime.TimeZone=GMT");
				String as3[] = as1[1].split("\nTime.UTCOffset");
				// PC clears the NTP checkbox, NTP ticks it, and any other source leaves it
				// unchanged.
				if(as1[0].equals("PC"))
					SettingDateActivity.getNtpCheckBox(activity).setChecked(false);
				else
				if(as1[0].equals("NTP"))
					SettingDateActivity.getNtpCheckBox(activity).setChecked(true);
				// Commas become 0 and plus signs are dropped before parsing: "+8" gives 8, "-5"
				// stays -5, and an empty suffix (plain GMT) gives 0.
				as3[0] = as3[0].replaceAll(",", "0");
				as3[0] = as3[0].replaceAll("\\+", "");
				if(as3[0].isEmpty())
					as3[0] = "0";
				SettingDateActivity.setTimeZoneOffset(activity, Integer.valueOf(as3[0]).intValue());
				return;
			} else
			{
				Toast.makeText(activity, "IP camera disconnect!", 1).show();
				return;
			}

		}
	}

	private SettingDateActivity activity;
}
