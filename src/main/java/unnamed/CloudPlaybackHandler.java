/*
 * Handles the result of a cloud recording query for the event timeline, and first closes any
 * showing progress dialog. For message 1 with a non-empty file list, it opens CloudPlaybackAAO. It
 * passes the selected event's date, a minute-of-day window, the camera credentials and the
 * snapshot choice. Otherwise it shows a nothing-to-play toast. Message 101 shows a toast saying
 * the cloud is not set up.
 */
package unnamed;

import a.m.angel.android.CloudPlaybackAAO;
import a.m.angel.android.EventTimeLineAAO;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public final class CloudPlaybackHandler extends Handler {
	
	private EventTimeLineAAO activity = null;

	private CloudPlaybackHandler(EventTimeLineAAO eventTimeLine) {
		activity = eventTimeLine;
	}

	public CloudPlaybackHandler(EventTimeLineAAO eventTimeLine, byte byte0) {
		this(eventTimeLine);
	}

	@Override
	public final void handleMessage(Message msg) {
		if (EventTimeLineAAO.getProgressDialog(activity) != null && EventTimeLineAAO.getProgressDialog(activity).isShowing())
			EventTimeLineAAO.getProgressDialog(activity).dismiss();
		switch (msg.what) {
		case 1: {
			if (EventTimeLineAAO.getCloudRequest(activity).fileList.size() > 0) {
				String s = EventTimeLineAAO.getTimeLine(activity).selectedEvent.timestamp;
				// The timestamp must split on '-' into at least five integers, used as year,
				// month, day, hour and minute; fewer fields or non-numeric parts throw.
				String as[] = s.split("-");
				int i = Integer.parseInt(as[0]);
				int j = Integer.parseInt(as[1]);
				int k = Integer.parseInt(as[2]);
				int l = Integer.parseInt(as[3]);
				int i1 = Integer.parseInt(as[4]);
				// The window starts one minute before the event, counted in minutes of the day.
				// For hour 14 and minute 30, k1 = 839 and endTime = 844, a five-minute span.
				int k1 = -1 + l * 60 + i1;
				
				Intent intent = new Intent();
				intent.putExtra("cameraNID", EventTimeLineAAO.getCamera(activity).nid);
				intent.putExtra("year", i);
				intent.putExtra("month", j);
				intent.putExtra("day", k);
				// CloudPlaybackAAO reads the window as long extras.
				intent.putExtra("startTime", (long) k1);
				intent.putExtra("endTime", (long) (k1 + 5));
				intent.putExtra("url", "");
				intent.putExtra("filename", "");
				intent.putExtra("username", EventTimeLineAAO.getCamera(activity).username);
				intent.putExtra("password", EventTimeLineAAO.getCamera(activity).password);
				intent.putExtra("fromEventRecord", true);
				// Playback type 0 sends false and type 1 sends true; any other value leaves
				// snapshotPlayback out of the intent.
				if (EventTimeLineAAO.getPlaybackType(activity) == 0) {
					intent.putExtra("snapshotPlayback", false);
				} else if (EventTimeLineAAO.getPlaybackType(activity) == 1) {
					intent.putExtra("snapshotPlayback", true);
				}
				intent.setClass(activity, CloudPlaybackAAO.class);
				activity.startActivity(intent);
			} else {
				 Toast.makeText(activity, activity.getString(activity.getResources().getIdentifier("TEXT_ERR_NOTHING_TO_PLAY", "string", activity.getPackageName())), Toast.LENGTH_LONG).show();
			}
			break;
		}
		case 101: {
			Toast.makeText(activity, activity.getString(activity.getResources().getIdentifier("CLOUD_NOT_SETTING", "string", activity.getPackageName())), Toast.LENGTH_LONG).show();
			break;
		}
		}
	}
}
