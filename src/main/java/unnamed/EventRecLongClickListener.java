/*
 * Long-click handler for event recording rows that opens the row's recording when playback is
 * allowed, using the position stored in the row's EventRecViewHolder tag.
 */
package unnamed;

import a.m.angel.android.ListEventRecAAO;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

// class: EventRecLongClickListener
public final class EventRecLongClickListener implements View.OnClickListener, View.OnLongClickListener {
	private ListEventRecAAO activity;
	private EventRecLongClickListener(ListEventRecAAO activity) {
		this.activity = activity;
	}

	public EventRecLongClickListener(ListEventRecAAO activity, byte marker) {
		this(activity);
	}
	
	@Override
	public void onClick(View arg0) { }

	@Override
	public boolean onLongClick(View v) {
		boolean status = true;
		try {
			onClick(v);
			// When playback is blocked the activity is told and false is returned, so the long
			// click is reported as not consumed.
			if(!ListEventRecAAO.isPlaybackAllowed(activity)) {
				ListEventRecAAO.onPlaybackBlocked(activity);
				status = false;
			}
			else {
				EventRecViewHolder viewHolder = (EventRecViewHolder) v.getTag();
				EventRecItem currentItem = (EventRecItem) ListEventRecAAO.getDayRecordings(activity).get(viewHolder.position);
				ListEventRecAAO.openRecording(activity, currentItem);
			}
		}
		catch (Exception e) {
			// Any failure, such as a missing tag or a stale position, shows a play-error message
			// but still returns true.
			MessageUtil.showMessage("TEXT_ERR_FAIL_PLAY", Toast.LENGTH_SHORT);
			Log.e("zzz_listeverec", "lst_evt_rec: long_clk: e=" + Log.getStackTraceString(e));
		}
		return status;
	}
}
