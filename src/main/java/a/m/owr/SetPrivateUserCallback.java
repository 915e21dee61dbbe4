/*
 * On a set-private-user reply, frees the request task through the camera and then asks both
 * channel sessions, 0 and 1, to connect.
 */
package a.m.owr;

import a.m.angel.android.Camera;
import a.m.angel.android.httptask.RequestCameraTask;

import android.util.Log;

import unnamed.RequestInfo;
import unnamed.WebRtcChannel;

public class SetPrivateUserCallback extends RequestCameraTask.Callback {
	final WebRtcChannel channel;
	final Camera owrCam;
	private int count = 0;

	public SetPrivateUserCallback(WebRtcChannel channel, Camera camera) {
		super();
		this.channel = channel;
		this.owrCam = camera;
	}

	@Override
	public int onSetPrivateUser(RequestInfo req, String res) {
		count++;
		Log.d("zzz_owrclient", "set_pvt_usr: count=" + this.count + ", res=" + res);
		owrCam.releaseRequestTask();

		// Sessions connect only after the task is released, so the array from getSessions must
		// hold at least two entries.
		for (int index = 0; index < 2; index++) {
			WebRtcChannel.getSessions(channel)[index].connectSession();
		}
		
		return 0;
	}
}
