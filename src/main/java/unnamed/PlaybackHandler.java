package unnamed;

import a.m.angel.android.CloudPlayBackWithPreviewAAO;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Results for the cloud preview screen. Made without an index it takes the Drive session's
 * messages: 0 a new access token, 3 a page of the day's files, 1 the listing done, 101 no token.
 * Made for a clip index it takes that clip's download: 100 the percentage, 2 the end (content
 * type, HTTP status text, or null on failure).
 */
public final class PlaybackHandler extends Handler {
	private CloudPlayBackWithPreviewAAO playback;
	private int index = -1;

	public PlaybackHandler(CloudPlayBackWithPreviewAAO result) {
		this.playback = result;
	}

	public PlaybackHandler(CloudPlayBackWithPreviewAAO result, int index) {
		this.playback = result;
		this.index = index;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Log.v("zzz_cloudplaypre", "access token refreshed");
			CloudPlayBackWithPreviewAAO.setDownloadToken(playback, (String) msg.obj);
			break;
		case 3:
			addItems((String) msg.obj);
			break;
		case 1:
			MessageUtil.dismissProgress(CloudPlayBackWithPreviewAAO.getProgressDialog(playback));
			if (CloudPlayBackWithPreviewAAO.getItems(playback).size() == 0) {
				MessageUtil.showMessage("TEXT_ERR_NOTHING_TO_PLAY", Toast.LENGTH_LONG);
			}
			break;
		case 101:
			MessageUtil.dismissProgress(CloudPlayBackWithPreviewAAO.getProgressDialog(playback));
			MessageUtil.showMessage("TEXT_NET_FAILURE_PLS_TRY_AGAIN", Toast.LENGTH_LONG);
			break;
		case 100:
			if (index == CloudPlayBackWithPreviewAAO.getCurrentIndex(playback)) {
				CloudPlayBackWithPreviewAAO.getDownloadProgressText(playback).setText(msg.obj + "%");
			}
			break;
		case 2:
			if (index < 0) {
				break;
			}
			downloadDone((String) msg.obj);
			break;
		}
	}

	/**
	 * Adds the page's MP4 files not listed yet, labelled by the time in their title
	 * ("cam<dips>_yyyyMMddHHmmss..."), and starts the first clip on the first page.
	 */
	private void addItems(String page) {
		MessageUtil.dismissProgress(CloudPlayBackWithPreviewAAO.getProgressDialog(playback));
		boolean first = CloudPlayBackWithPreviewAAO.getItems(playback).size() == 0;
		try {
			JSONArray items = new JSONObject(page).getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				String title = item.getString("title");
				if (!title.endsWith(".mp4") || isListed(title)) {
					continue;
				}
				String label = title;
				String[] parts = title.split("_");
				String ts = parts.length > 1 ? parts[1] : "";
				if (ts.length() >= 14) {
					label = ts.substring(8, 10) + ":" + ts.substring(10, 12) + ":" + ts.substring(12, 14);
				}
				String thumbnail = item.has("thumbnailLink") ? item.getString("thumbnailLink") : null;
				CloudPlayBackWithPreviewAAO.getItems(playback).add(new GalleryItemInfo(label, title, item.getString("downloadUrl"), thumbnail));
			}
		}
		catch (Exception e) {
			Log.e("zzz_cloudplaypre", "list: e = " + Log.getStackTraceString(e));
		}
		CloudPlayBackWithPreviewAAO.layoutGalleryItems(playback, playback);
		// The new items have no size until the strip is laid out: titles, thumbnails and taps are
		// bound to the visible ones after that.
		CloudPlayBackWithPreviewAAO.getGalleryScrollView(playback).post(new ScrollSyncTask(playback));
		if (first && CloudPlayBackWithPreviewAAO.getItems(playback).size() > 0) {
			CloudPlayBackWithPreviewAAO.playItem(playback, 0);
		}
	}

	private boolean isListed(String fileName) {
		for (int i = 0; i < CloudPlayBackWithPreviewAAO.getItems(playback).size(); i++) {
			if (CloudPlayBackWithPreviewAAO.getItems(playback).get(i).fileName.equals(fileName)) {
				return true;
			}
		}
		return false;
	}

	private void downloadDone(String status) {
		GalleryItemInfo item = CloudPlayBackWithPreviewAAO.getItems(playback).get(index);
		item.downloading = false;
		Log.v("zzz_cloudplaypre", "download " + index + " done, status = " + status);
		boolean current = index == CloudPlayBackWithPreviewAAO.getCurrentIndex(playback);
		if (current) {
			CloudPlayBackWithPreviewAAO.getDownloadProgressText(playback).setVisibility(View.GONE);
		}
		// A content type means the clip is complete; anything else leaves no partial file behind.
		if (status == null || !status.contains("/")) {
			new File(playback.getCacheDir(), item.fileName).delete();
			if (status != null && status.contains("401")) {
				CloudPlayBackWithPreviewAAO.getSession(playback).refreshToken();
			}
			if (current) {
				CloudPlayBackWithPreviewAAO.getProgressBar(playback).setVisibility(View.GONE);
				MessageUtil.showMessage("TEXT_ERR_FAIL_PLAY", Toast.LENGTH_SHORT);
			}
			return;
		}
		if (current) {
			CloudPlayBackWithPreviewAAO.playItem(playback, index);
		}
	}
}
