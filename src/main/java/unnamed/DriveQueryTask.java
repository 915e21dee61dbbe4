/*
 * Asks the Google Drive v2 files API for the recordings of the current camera and date. Results
 * reach a new PlaybackHandler.
 */
package unnamed;

import a.m.angel.android.CloudPlayBackWithPreviewAAO;

import android.util.Log;

public final class DriveQueryTask implements Runnable {
	private CloudPlayBackWithPreviewAAO playback;
	private String url;

	public DriveQueryTask(CloudPlayBackWithPreviewAAO result, String url) {
		this.playback = result;
		this.url = url;
	}

	@Override
	public final void run() {
		// The handler and request body are set on the session before listFiles, so the session has
		// them when the listing is sent.
		PlaybackHandler driveHandler = new PlaybackHandler(playback);
		CloudPlayBackWithPreviewAAO.getSession(playback).handler = driveHandler;
		// This is the url given to the constructor. The local url declared next shadows that field
		// from here on.
		CloudPlayBackWithPreviewAAO.getSession(playback).requestBody = url;
		// %2C is a URL-encoded comma in the fields list. The query returns up to 1000 files whose
		// title contains "cam", then queryText of the camera's dipsId, "_" and the date, sorted by
		// title.
		String url = playback.getString(playback.getResources().getIdentifier("URL_GOOGLE_APIS", "string", playback.getPackageName())) + "/drive/v2/files?" + "fields="
				+ "items(createdDate%2CthumbnailLink%2CdownloadUrl%2Cid%2Ckind%2C"
				+ "mimeType%2Ctitle)%2CnextLink&maxResults=1000&q=title+contains+'cam"
				+ CloudFileList.queryText(CloudPlayBackWithPreviewAAO.getCamera(playback).dipsId) + "_"
				+ CloudPlayBackWithPreviewAAO.getDate(playback) + "'&orderBy=title";
		Log.v("zzz_cloudplaypre", "url = " + url);
		CloudPlayBackWithPreviewAAO.getSession(playback).listFiles(url);
	}
}
