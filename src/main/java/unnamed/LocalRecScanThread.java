/*
 * Background thread that scans the camera's recording folder and turns each file whose name fits
 * the expected pattern into a LocalRecItem, collecting its date key along the way. It then posts
 * LocalRecDateRefreshTask to the main looper to mark those dates on the calendar. A missing
 * folder, or an empty or unreadable one, shows a message and ends the scan without posting.
 */
package unnamed;

import a.m.angel.android.ListLocalRecAAO;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

// class: LocalRecScanThread
public final class LocalRecScanThread extends Thread {
	final ListLocalRecAAO activity;
	public LocalRecScanThread(ListLocalRecAAO activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String fn;
		File[] files;
		String fp;
		String timestamp;
		int uts;
		int ind1;
		int ind2;
		File fsfile;

		fp = ListLocalRecAAO.getCamera(activity).getRecordDir();
		if(fp == null) {
			MessageUtil.showMessage("TEXT_ERR_NO_RECORDING_FOLDER", Toast.LENGTH_SHORT);
			return;
		}
		fsfile = new File(fp);
		files = fsfile.listFiles();

		// no recordings in the folder, or the folder cannot be read
		if(files == null || files.length <= 0) {
			MessageUtil.showMessage("TEXT_ERR_NO_RECORDINGS", Toast.LENGTH_SHORT);
			return;
		}

		// loop through folder to pick up files
		for(int i = 0; i < files.length; ++i) {
			if(files[i] != null) {
				fn = files[i].getName();
				ind1 = fn.indexOf("_");
				if(ind1 < 0) {
					continue;
				}
				ind2 = fn.indexOf("_", ind1 + 1);
				if(ind2 < 0) {
					continue;
				}
				// The key is the text between the first and second underscores; in
				// cam_12345678_123456.mp4 it is 12345678.
				timestamp = fn.substring(ind1 + 1, ind2);
				Log.d("zzz", "fn=" + fn + ", " + timestamp);

				// A non-numeric key or a name too short for the substrings below is skipped.
				try {
					uts = Integer.parseInt(timestamp);
				} catch (NumberFormatException e) {
					continue;
				}
				// The offsets below reach ind1 + 16, so shorter names are skipped instead of
				// throwing.
				if(fn.length() < ind1 + 16) {
					continue;
				}
				// Each date key is added only once, even when several files share it.
				if(ListLocalRecAAO.getDates(activity).indexOf(timestamp) < 0) {
					ListLocalRecAAO.getDates(activity).add(timestamp);
				}

				// The character at ind1 + 9 is skipped as a separator, so the example name gives
				// 1234-56-78 12:34:56.
				StringBuffer sb = new StringBuffer(fn.substring(ind1 + 1, ind1 + 5));
				sb.append("-").append(fn.substring(ind1 + 5, ind1 + 7));
				sb.append("-").append(fn.substring(ind1 + 7, ind1 + 9));
				sb.append(" ").append(fn.substring(ind1 + 10, ind1 + 12));
				sb.append(":").append(fn.substring(ind1 + 12, ind1 + 14));
				sb.append(":").append(fn.substring(ind1 + 14, ind1 + 16));

				MediaMetadataRetriever mmr = new MediaMetadataRetriever();
				String duration_str = "";
				try {
					mmr.setDataSource(files[i].getAbsolutePath());
					// The duration is read in milliseconds and shown as zero-padded minutes and
					// seconds, so 125000 gives 02:05; any failure leaves it empty.
					int timeInMillis = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
					int duration = timeInMillis / 1000;
					int sec = duration;
					int min = sec / 60;
					sec = sec % 60;
					duration_str =
							String.format("%2s", min).replace(' ', '0') + ":" +
							String.format("%2s", sec).replace(' ', '0');
				}
				catch (IllegalArgumentException e) {
					Log.e("zzz", Log.getStackTraceString(e));
				}
				catch (IllegalStateException e) {
					Log.e("zzz", Log.getStackTraceString(e));
				}
				catch (Exception e) {
					Log.e("zzz", Log.getStackTraceString(e));
				}
				finally {
					// The retriever is released whether or not reading succeeded.
					try { mmr.release(); } catch (java.io.IOException e) { Log.e("zzz", Log.getStackTraceString(e)); }
				}

				LocalRecItem rec_item = new LocalRecItem(activity, files[i].getAbsolutePath(), uts, sb.toString(), duration_str);
				ListLocalRecAAO.getRecordings(activity).add(rec_item);
			}
		}

		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new LocalRecDateRefreshTask(this));
	}
}
