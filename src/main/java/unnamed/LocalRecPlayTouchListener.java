package unnamed;

import a.m.angel.android.ListLocalRecAAO;
import a.m.angel.android.PlaybackAAO;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

//implementation of touch listeners for playback icons of items in the record list
public final class LocalRecPlayTouchListener implements View.OnTouchListener {
	private ListLocalRecAAO activity;
	private int position;
	
	public LocalRecPlayTouchListener(ListLocalRecAAO context, int position) {
		this.activity = context;
		this.position = position;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Playback starts on ACTION_DOWN rather than on click. Returning false leaves the event to
		// the button's normal handling.
		int action = event.getAction();
		try {
			if (action==MotionEvent.ACTION_DOWN) {
				ListLocalRecAAO.getListView(this.activity).requestFocusFromTouch();
				ListLocalRecAAO.getListView(this.activity).setSelection(position);
				
				LocalRecItem rec = (LocalRecItem) ListLocalRecAAO.getFilteredRecordings(this.activity).get(position);
				
				Intent intent = new Intent();
				// The same file path goes as both url and filename, with the list's camera
				// credentials.
				intent.putExtra("url", rec.filePath);
				intent.putExtra("filename", rec.filePath);
				intent.putExtra("username", ListLocalRecAAO.getCamera(this.activity).username);
				intent.putExtra("password", ListLocalRecAAO.getCamera(this.activity).password);
				intent.setClass(this.activity, PlaybackAAO.class);
				this.activity.startActivity(intent);
			}
		} catch (Exception e) {
			// Any failure, such as an out-of-range position, shows an error message instead.
			MessageUtil.showMessage("TEXT_ERR_FAIL_PLAY", 0);
			Log.e("zzz", "lst_rec: long_clk: e="+Log.getStackTraceString(e));
		}
		return false;
	}
}
