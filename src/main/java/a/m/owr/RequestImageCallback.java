/*
 * On an image reply, frees the camera's request task, then promotes the downloaded icon by
 * renaming its .tmp file onto the real icon path.
 */
package a.m.owr;

import a.m.angel.android.Camera;
import a.m.angel.android.httptask.RequestCameraTask;

import android.util.Log;

import java.io.File;

import unnamed.AppState;
import unnamed.WebRtcChannel;

public class RequestImageCallback extends RequestCameraTask.Callback {
	final WebRtcChannel		channel;

	final Camera			owrCam;
	final AppState			appState;

	private int count = 0;

	public RequestImageCallback(WebRtcChannel channel, Camera camera, AppState appState) {
		super();
		this.channel = channel;
		this.owrCam = camera;
		this.appState = appState;
	}

	@Override
	public int onRequestImage(RequestCameraTask req, byte[] res, int len) {
		count++;
		Log.d("zzz_owrclient", 
					"req_img: count=" + this.count + ", len=" + len);

		owrCam.releaseRequestTask();

		// The path comes from the camera on the request, not from owrCam.
		String realfile = req.camera.getIconPath();
		File tmpFile = new File(realfile + ".tmp");
		
		// An absent or zero-length .tmp file leaves the current icon file as it is.
		if (tmpFile.exists() && tmpFile.length() > 0) {
			tmpFile.renameTo(new File(realfile));
		}
		appState.getUiContext();
		return 0;
	}
}
