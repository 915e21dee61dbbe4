/*
 * Shows the app's log files on screen in a full-screen activity without a title bar. On creation
 * it makes sure the shared AppState is initialised, then looks up its layout and views by resource
 * name at runtime. It attaches FinishClickListener7 to the back button. It then reads the old log
 * file and then the current one, both paths taken from AppLogger, and appends each line plus a
 * newline to a single TextView, so older entries appear first.
 */
package a.m.angel.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileReader;

import unnamed.AppLogger;
import unnamed.AppState;
import unnamed.FinishClickListener7;

public class ViewLogAAO extends Activity {
	private View.OnClickListener backClickListener = new FinishClickListener7(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// AppState is initialised from this activity only when no context is set yet, so an
		// existing context is kept.
		if (AppState.getInstance().appContext == null)
			AppState.init(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The no-title feature has to be requested before setContentView below, because Android
		// refuses it once content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getResources().getIdentifier("view_log", "layout",
				getPackageName()));

		Button backBtn = (Button) findViewById(getResources().getIdentifier(
				"navBackBtn", "id", getPackageName()));
		backBtn.setOnClickListener(backClickListener);

		TextView logView = (TextView) findViewById(getResources()
				.getIdentifier("logView", "id", getPackageName()));

		FileReader file_reader = null;
		BufferedReader buf_reader = null;
		try {
			// The old log is listed first so its lines come before the current log's in the view.
			String[] ff_list = { AppLogger.getInstance().getOldLogPath(),
					AppLogger.getInstance().getLogPath() };
			for (int f_idx = 0; f_idx < ff_list.length; ++f_idx) {
				String fn = ff_list[f_idx];
				try {
					file_reader = new FileReader(fn);
					buf_reader = new BufferedReader(file_reader);
				} catch (Exception e) {
					Log.d("zzz", "fn=" + fn + ", e="
							+ Log.getStackTraceString(e));
					// A file that cannot be opened is skipped. Any reader opened so far is closed
					// before moving on to the next path.
					try {
						if (buf_reader != null)
							buf_reader.close();
						buf_reader = null;
						if (file_reader != null)
							file_reader.close();
						file_reader = null;
					} catch (Exception e2) {
					}
					continue;
				}
				Log.d("zzz", "aaa");
				Log.d("zzz", "2aaa");
				while (true) {
					// readLine returns null at end of file, which ends the loop for this file.
					String line_str = buf_reader.readLine();
					if (line_str == null)
						break;
					Log.d("zzz", "line_str=" + line_str);
					logView.append(line_str);
					logView.append("\n");
				}
				try {
					// Closing the BufferedReader also closes the FileReader it wraps.
					buf_reader.close();
					buf_reader = null;
				} catch (Exception e) {
				}
			} // for f_idx

		} catch (Exception e) {
			// a failure while reading stops showing the remaining logs
		} finally {
			// Closes a reader that was left open when an exception escaped the read loop.
			if (buf_reader != null) {
				try {
					buf_reader.close();
				} catch (Exception e) {
				}
				buf_reader = null;
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}
