/*
 * Turns camera replies, delivered as Strings in Message.obj, into alarm-setting UI updates on a
 * SettingAlarmActivity. Code 0 parses a parameter dump whose line count selects audio-only or
 * audio-plus-motion parsing. Codes 1, 3 and 4 are acknowledgements that toast success or failure,
 * and code 2 expects "M0 OK\n" and then calls runSendMotionConfig for the next step. Every case
 * first cancels the activity's progress dialog if it is showing, and a null reply shows a
 * disconnect toast.
 */
package unnamed;

import a.m.panotube.android.SettingAlarmActivity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public final class AlarmSettingHandler extends Handler
{

	public AlarmSettingHandler(SettingAlarmActivity settingalarmactivity)
	{
		activity = settingalarmactivity;
	}

	public final void handleMessage(Message message)
	{
		switch(message.what)
		{
		default:
			return;

		case 0:
			if(SettingAlarmActivity.getProgressDialog(activity).isShowing())
				SettingAlarmActivity.getProgressDialog(activity).cancel();
			if(message.obj != null)
			{
				((String)message.obj).split("\n");
				// Exactly three lines means only the audio alarm level is present, so motion is
				// marked off and the audio checkbox is ticked without any flag being read.
				if(((String)message.obj).split("\n").length == 3)
				{
					SettingAlarmActivity.setMotionEnabled(activity, false);
					// The level is the text between "AudioSource.A0.AlarmLevel=" and the
					// "\n\n\r\n" terminator, divided by 10 in integer math: 50 gives 5, 7 gives 0.
					int k = Integer.valueOf(((String)message.obj).split("AudioSource.A0.AlarmLevel=")[1].split("\n\n\r\n")[0]).intValue() / 10;
					SettingAlarmActivity.getAudioCheckBox(activity).setChecked(true);
					// A quotient of 0 (raw level 0 to 9) is shown as 1.
					if(k == 0)
						k = 1;
					SettingAlarmActivity.getAudioSensitivityView(activity).setText(String.valueOf(k));
					return;
				}
				// Four lines add the AudioDetection flag after the level, so as[0] is the level
				// and as1[0] is the flag text.
				if(((String)message.obj).split("\n").length == 4)
				{
					SettingAlarmActivity.setMotionEnabled(activity, false);
					String as[] = ((String)message.obj).split("AudioSource.A0.AlarmLevel=")[1].split("\nEventDetection.AudioDetection=");
					String as1[] = as[1].split("\n\n\r\n");
					int i = Integer.valueOf(as[0]).intValue() / 10;
					// The checkbox is only ticked on "yes" and never cleared here, so otherwise it
					// keeps its current state.
					if(as1[0].equals("yes"))
						SettingAlarmActivity.getAudioCheckBox(activity).setChecked(true);
					int j = 1;
					if(i != 0)
						j = i;
					SettingAlarmActivity.getAudioSensitivityView(activity).setText(String.valueOf(j));
					return;
				}
				// Any other line count is parsed as the full reply that also carries
				// Motion.M0.Sensitivity; motion is marked enabled before parsing and stays so if
				// parsing fails.
				SettingAlarmActivity.setMotionEnabled(activity, true);
				try
				{
					String as2[] = ((String)message.obj).split("AudioSource.A0.AlarmLevel=")[1].split("\nEventDetection.AudioDetection=");
					String as3[] = as2[1].split("\nMotion.M0.Sensitivity=");
					// as3[0] is the audio flag and as3[1] the motion sensitivity, scaled like the
					// audio level: 30 shows 3, 5 shows 1.
					int l = Integer.valueOf(as3[1].split("\n\n\r\n")[0]).intValue() / 10;
					if(l == 0)
						l = 1;
					SettingAlarmActivity.getMoveCheckBox(activity).setChecked(true);
					SettingAlarmActivity.getSensitivityView(activity).setText(String.valueOf(l));
					int i1 = Integer.valueOf(as2[0]).intValue() / 10;
					if(as3[0].equals("yes"))
						SettingAlarmActivity.getAudioCheckBox(activity).setChecked(true);
					int j1 = 1;
					if(i1 != 0)
						j1 = i1;
					SettingAlarmActivity.getAudioSensitivityView(activity).setText(String.valueOf(j1));
					return;
				}
				catch(Exception exception)
				{
					// A missing key or a non-numeric value lands here and is reported as a
					// disconnect; fields already set above keep their new values.
					Toast.makeText(activity, "IP camera disconnect!", 1).show();
					return;
				}
			} else
			{
				Toast.makeText(activity, "IP camera disconnect!", 1).show();
				return;
			}

		// Codes 4 and 3 are handled identically: only an exact "OK\r\n" counts as success, and it
		// marks motion off.
		case 4:
			if(SettingAlarmActivity.getProgressDialog(activity).isShowing())
				SettingAlarmActivity.getProgressDialog(activity).cancel();
			if(message.obj == null)
				break;
			if(((String)message.obj).equals("OK\r\n"))
			{
				SettingAlarmActivity.setMotionEnabled(activity, false);
				Toast.makeText(activity, activity.getResources().getIdentifier("setting_alarm_OK", "string", activity.getPackageName()), 0).show();
				return;
			}
			Toast.makeText(activity, activity.getResources().getIdentifier("setting_alarm_failed", "string", activity.getPackageName()), 0).show();
			return;

		case 3:
			if(SettingAlarmActivity.getProgressDialog(activity).isShowing())
				SettingAlarmActivity.getProgressDialog(activity).cancel();
			if(message.obj == null)
				break;
			if(((String)message.obj).equals("OK\r\n"))
			{
				SettingAlarmActivity.setMotionEnabled(activity, false);
				Toast.makeText(activity, activity.getResources().getIdentifier("setting_alarm_OK", "string", activity.getPackageName()), 0).show();
				return;
			}
			Toast.makeText(activity, activity.getResources().getIdentifier("setting_alarm_failed", "string", activity.getPackageName()), 0).show();
			return;

		case 2:
			if(SettingAlarmActivity.getProgressDialog(activity).isShowing())
				SettingAlarmActivity.getProgressDialog(activity).cancel();
			if(message.obj == null)
				break;
			// Code 2 needs "M0 OK\n" with a bare newline rather than CRLF; success marks motion on
			// and starts the motion config send instead of toasting.
			if(((String)message.obj).equals("M0 OK\n"))
			{
				SettingAlarmActivity.setMotionEnabled(activity, true);
				SettingAlarmActivity.runSendMotionConfig(activity);
				return;
			}
			Toast.makeText(activity, activity.getResources().getIdentifier("setting_alarm_failed", "string", activity.getPackageName()), 0).show();
			return;

		case 1:
			if(SettingAlarmActivity.getProgressDialog(activity).isShowing())
				SettingAlarmActivity.getProgressDialog(activity).cancel();
			if(message.obj != null)
			{
				// On code 1, success marks motion enabled, the reverse of codes 3 and 4.
				if(((String)message.obj).equals("OK\r\n"))
				{
					SettingAlarmActivity.setMotionEnabled(activity, true);
					Toast.makeText(activity, activity.getResources().getIdentifier("setting_alarm_OK", "string", activity.getPackageName()), 0).show();
					return;
				} else
				{
					Toast.makeText(activity, activity.getResources().getIdentifier("setting_alarm_failed", "string", activity.getPackageName()), 0).show();
					return;
				}
			} else
			{
				Toast.makeText(activity, "IP camera disconnect!", 1).show();
				return;
			}
		}
		// reached when a reply for cases 2 to 4 is missing
		Toast.makeText(activity, "IP camera disconnect!", 1).show();
	}

	private SettingAlarmActivity activity;
}
