/*
 * On a set-private-user reply, returns the request task to the shared pool and then asks both
 * sessions of the channel to connect.
 */
package a.m.owr;

import a.m.angel.android.httptask.RequestCameraTask;

import android.util.Log;

import unnamed.RequestCameraTaskPool;
import unnamed.RequestInfo;
import unnamed.WebRtcChannel;

public class PrivateUserCallback extends RequestCameraTask.Callback
{
	final WebRtcChannel      channel;
	final RequestCameraTask  reqCamTask;

	private int count = 0;

	public PrivateUserCallback(WebRtcChannel channel, RequestCameraTask reqCamTask) {
		super();
		this.channel = channel;
		this.reqCamTask = reqCamTask;
	}

	@Override
	public int onSetPrivateUser(RequestInfo req, String res) {
		count++;
		Log.d("zzz_owrclient", "set_pvt_usr: count=" + this.count + ", res=" + res);
		RequestCameraTaskPool.getInstance().release(reqCamTask);
		// Reaches sessions 0 and 1 only, so the array from getSessions must hold at least two
		// entries.
		for (int index = 0; index < 2; index++) {
			WebRtcChannel.getSessions(channel)[index].connectSession();
		}
		return 0;
	}
}
