/*
 * Main-thread handler for the event timeline screen. Message 1 closes the progress dialog and, if
 * obj holds a string resource name, shows that string as a long toast. Messages 2 (video) and 3
 * (snapshot) record the playback type and then play the selected event. A local file name opens
 * PlaybackAAO directly; an empty name, or one containing "null", starts a cloud list query around
 * the event time. Every message is then passed on to the base Handler.
 */
package unnamed;

import a.m.angel.android.EventTimeLineAAO;
import a.m.angel.android.PlaybackAAO;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.GregorianCalendar;

public final class EventTimeLineHandler extends Handler{
	
	private EventTimeLineAAO activity = null;
	
	public EventTimeLineHandler(EventTimeLineAAO eventTimeLine) {
		activity =eventTimeLine;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			if (EventTimeLineAAO.getProgressDialog(activity) != null)
				if (EventTimeLineAAO.getProgressDialog(activity).isShowing()) {
					EventTimeLineAAO.getProgressDialog(activity).dismiss();
				}
			if (msg.obj != null) {
				String s = (String) msg.obj;
				// obj must be a string resource name; an unknown name makes getIdentifier return
				// 0, and getString then throws.
				Toast.makeText(
						activity,
						activity.getString(activity
								.getResources().getIdentifier(
										s, "string",
										activity.getPackageName())),
						Toast.LENGTH_LONG).show();
			}
			break;
		}
		case 2:
		case 3: {
				EventTimeLineAAO.showProgressDialog(activity);
				boolean flag = false;
				if (msg.what == 2) {
					EventTimeLineAAO.setPlaybackType(activity, 0);
				} else if (msg.what == 3) {
					EventTimeLineAAO.setPlaybackType(activity, 1);
					flag = true;
				}
				String url = EventTimeLineAAO.getTimeLine(activity).selectedEvent.fileName;
				if (url.indexOf("null") != -1 || url.equals("")) {
					// No local file: query the cloud for a window around the event time
					String as[] = EventTimeLineAAO.getTimeLine(activity).selectedEvent.timestamp.split("-");
					int i = Integer.parseInt(as[0]);
					int j = Integer.parseInt(as[1]);
					int k = Integer.parseInt(as[2]);
					int l = Integer.parseInt(as[3]);
					int i1 = Integer.parseInt(as[4]);
					// The query runs from one minute before the event to five minutes after that
					// start, ending at second 59. For 09:10 it covers 09:09:00 to 09:14:59.
					int k1 = 60 * l + i1 - 1;
					int i2 = 5 + k1;
					// j - 1 because GregorianCalendar months are zero-based.
					GregorianCalendar gregoriancalendar = new GregorianCalendar(
							i, j - 1, k, k1 / 60, k1 % 60, 0);
					GregorianCalendar gregoriancalendar1 = new GregorianCalendar(
							i, j - 1, k, i2 / 60, i2 % 60, 59);
					EventTimeLineAAO.queryCloudList(activity, gregoriancalendar, gregoriancalendar1);
				} else {
					// Local playback needs no wait, so the dialog shown above is closed at once.
					if (EventTimeLineAAO.getProgressDialog(activity) != null)
						if (EventTimeLineAAO.getProgressDialog(activity)
								.isShowing()) {
							EventTimeLineAAO.getProgressDialog(activity)
									.dismiss();
						}
					Intent intent = new Intent();
					// The camera builds the play URL from the file name, camera index and support
					// flag; the raw name is passed separately as filename.
					String url_playback = EventTimeLineAAO.getCamera(activity).buildPlayUrl(url,
							EventTimeLineAAO.getCameraIndex(activity), EventTimeLineAAO.isCameraSupported(activity));
					intent.putExtra("url", url_playback);
					intent.putExtra("filename", url);
					intent.putExtra("username",
							EventTimeLineAAO.getCamera(activity).username);
					intent.putExtra("password",
							EventTimeLineAAO.getCamera(activity).password);
					intent.putExtra("snapshotPlayback", flag);
					intent.setClass(activity, PlaybackAAO.class);
					activity.startActivity(intent);
				}
				break;
			}
		}
		super.handleMessage(msg);
	}
}
