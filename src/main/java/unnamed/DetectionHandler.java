package unnamed;

import a.m.angel.android.AudioDetectionSettingAAO;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Main-thread results. Message 0 carries the alarm level read from the camera; the label shows the
 * inverted seek bar value as a percentage. Message 1 carries a string resource name to show as a
 * toast. Both first dismiss the progress dialog if it is showing.
 */
public final class DetectionHandler extends Handler {
	private AudioDetectionSettingAAO activity;

	public DetectionHandler(AudioDetectionSettingAAO activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if ((AudioDetectionSettingAAO.getProgressDialog(this.activity) != null) && (AudioDetectionSettingAAO.getProgressDialog(this.activity).isShowing()))
				AudioDetectionSettingAAO.getProgressDialog(this.activity).dismiss();
			if (msg.obj != null) {
				AudioDetectionSettingAAO.getSensitiveValueView(this.activity).setText((100 - Integer.valueOf((String) msg.obj)) + "%");
			}
			break;
		case 1:
			if ((AudioDetectionSettingAAO.getProgressDialog(this.activity) != null) && (AudioDetectionSettingAAO.getProgressDialog(this.activity).isShowing()))
				AudioDetectionSettingAAO.getProgressDialog(this.activity).dismiss();
			if (msg.obj != null) {
				String strKey = (String) msg.obj;
				Toast.makeText(activity, activity.getString(activity.getResources().getIdentifier(strKey, "string", this.activity.getPackageName())), Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
