/*
 * Touch handler for a row's icon. On the finger-down event it either reports that playback is
 * blocked or selects its fixed row position in the list and opens that day's recording at it.
 */
package unnamed;

import a.m.angel.android.ListEventRecAAO;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

// class: EventRecTouchListener
public final class EventRecTouchListener implements View.OnTouchListener {
	private ListEventRecAAO activity;
	private int position = 0;
	
	public EventRecTouchListener(ListEventRecAAO activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			try {
				if(!ListEventRecAAO.isPlaybackAllowed(activity)) {
					ListEventRecAAO.onPlaybackBlocked(activity);
				}
				else {
					ListEventRecAAO.getListView(activity).setSelection(position);
					EventRecItem currentItem = (EventRecItem) ListEventRecAAO.getDayRecordings(activity).get(position);
					ListEventRecAAO.openRecording(activity, currentItem);
				}
			}
			catch (Exception e) {
				MessageUtil.showMessage("TEXT_ERR_FAIL_PLAY", Toast.LENGTH_SHORT);
				Log.e("zzz_listeverec", "lst_evt_rec: long_clk: e=" + Log.getStackTraceString(e));
			}
		}
		// Returning false leaves the touch unconsumed, so the view's own handling of the rest of
		// the gesture still runs.
		return false;
	}
}
