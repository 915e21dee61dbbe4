/*
 * Reacts to two message codes for the audio settings screen. Code 0 carries a "yes"/"no" status
 * that is stored on the activity and copied into the enabled flag of list item 1, then the adapter
 * is told to redraw. Code 1 closes the progress dialog if it is showing and shows a long toast
 * whose text is the string resource named by msg.obj.
 */
package unnamed;

import a.m.angel.android.AudioSettingAAO;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public final class AudioSettingHandler extends Handler {
	private AudioSettingAAO activity;

	public AudioSettingHandler(AudioSettingAAO msg) {
		this.activity = msg;
	}

	@Override
	public final void handleMessage(Message msg) {
		String titleText;
		switch (msg.what) {
		case 0: {
			if (msg.obj != null) {
				String statusText = (String) msg.obj;
				// A null slot gets a new item titled from the Motion_Enable_Set string, while an
				// existing item is changed in place.
				SettingItem item1 = (SettingItem) AudioSettingAAO.getItems(this.activity).get(1);
				// Any status other than exactly "yes" counts as disabled.
				if (statusText.equals("yes")) {
					AudioSettingAAO.setStatus(this.activity, "yes");
					if (item1 == null) {
						item1 = new SettingItem(
								this.activity,
								1,
								activity.getString(activity.getResources().getIdentifier("Motion_Enable_Set", "string",
										activity.getPackageName())), "enable", true);
					} else {
						item1.enabled = true;
					}
				} else {
					AudioSettingAAO.setStatus(this.activity, "no");
					if (item1 == null) {
						item1 = new SettingItem(
								this.activity,
								1,
								activity.getString(activity.getResources().getIdentifier("Motion_Enable_Set", "string",
										activity.getPackageName())), "enable", false);
					} else {
						item1.enabled = false;
					}
				}
				// Writing the slot back is what stores a newly created item, and the refresh makes
				// SettingAdapter rebind the switch to the new flag.
				AudioSettingAAO.getItems(this.activity).set(1, item1);
				AudioSettingAAO.getAdapter(this.activity).notifyDataSetChanged();
			}
			break;
		}
		case 1:
			if ((AudioSettingAAO.getProgressDialog(this.activity) != null)
					&& (AudioSettingAAO.getProgressDialog(this.activity).isShowing())) {
				AudioSettingAAO.getProgressDialog(this.activity).dismiss();
			}
			if (msg.obj != null) {
				titleText = (String) msg.obj;
				// Duration 1 is Toast.LENGTH_LONG. The payload must name an existing string, since
				// an unknown name gives identifier 0 and getString then throws.
				Toast.makeText(
						this.activity,
						activity.getString(activity.getResources().getIdentifier(titleText, "string",
								activity.getPackageName())), 1).show();
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
