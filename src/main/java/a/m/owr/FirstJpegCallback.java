/*
 * Handles the image reply for one of two sessions on a channel. When a reply longer than 200 bytes
 * arrives, it copies the temporary icon file of owrCam over the icon of the AppState camera and
 * posts a MainmenuNotifyTask to the main thread. The two sessions share per-channel pair flags in
 * AppState, so the first session to reach the check does the copy and the later one returns early.
 * A channel whose slot reports active 2 returns -1 without touching the flags.
 */
package a.m.owr;

import a.m.angel.android.Camera;
import a.m.angel.android.httptask.RequestCameraTask;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;

import unnamed.AppState;
import unnamed.CameraState;
import unnamed.MainmenuNotifyTask;
import unnamed.MessageUtil;
import unnamed.WebRtcChannel;

public class FirstJpegCallback extends RequestCameraTask.Callback
{
	public final WebRtcChannel	channel;
	final AppState				appState;
	final Camera				owrCam;

	private int count = 0;
	/**
	 * Selects which of the channel's two sessions this callback serves, 0 or 1; any other value
	 * skips the pair check below.
	 */
	final int sessionIndex;

	public FirstJpegCallback(WebRtcChannel channel, AppState appState, int iReqCamTask, Camera owrCam) {
		super();
		this.channel = channel;
		this.appState = appState;
		this.sessionIndex = iReqCamTask;
		this.owrCam = owrCam;
	}

	@Override
	public int onRequestImage(RequestCameraTask reqCam, byte[] res,
			int len) {
		count++;
		Log.d("zzz_owrclient", "ch"+channel.channelId+" get the first jpeg req_img: count=" + this.count + ", len=" + len);

		// A reply of 200 bytes or fewer is only counted and logged, and the method then returns 0.
		if (len > 200) {
			
			CameraState cs = null;
			if(appState!=null)
				cs = appState.getSlot(channel.channelId);
			
			// With no AppState or no slot, a new CameraState is used so the active check can run;
			// a null appState then returns 0 right after.
			if(cs==null)
				cs = new CameraState();

			if (cs.active == 2)
				return -1;

			if (appState == null)
				return 0;

			Camera cam = appState.cameras[channel.channelId];
			
			// Flags this session ready; stops here if the other session was already flagged.
			appState.setPairFlag(channel.channelId, sessionIndex, true);

			switch (sessionIndex) {
				case 0:
					if (appState.getPairFlag(channel.channelId, 1))
						return 0;
					break;
				case 1:
					if (appState.getPairFlag(channel.channelId, 0))
						return 0;
					break;
			}
			
            // The source is the icon path of owrCam plus .tmp, and the destination is the icon
            // path of the camera at this channel index; a failed copy is logged and the task is
            // still posted.
            final String icfile  = owrCam.getIconPath() + ".tmp";
            final File srcF = new File(icfile);
            final String desName  = cam.getIconPath();
            final File desF = new File (desName);
            Log.d("zzz_owrclient", "ch"+channel.channelId+" get the first jpeg setfirstJpegFileReady true sessidx =  "+sessionIndex+" file = "+icfile);
            try{
            	MessageUtil.copyFile(srcF, desF);
			}
			catch(Exception e){
                Log.e("zzz_owrclient", "ch"+channel.channelId+" copyfile e = "+Log.getStackTraceString(e));
			}
			
			// The Handler is bound to the main looper, so the task runs on the UI thread 1000 ms
			// later, whatever thread delivered this callback.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new MainmenuNotifyTask(this), 1000);
		} // if(len)
		return 0;
	} // onRequestImageEnd
}
