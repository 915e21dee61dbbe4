/*
 * Polls searchCamera until it succeeds, then sends message 1 to the activity's net-state handler.
 * Each failed poll reposts this same instance 500 ms later, unless scan-pending is set.
 */
package unnamed;

import a.m.panotube.android.AddCameraActivity;

import android.os.Message;
import android.util.Log;
import android.widget.Toast;

final class WifiPollTask implements Runnable 
{
	/**
	 * startTime is fixed when the task is built and lastNoticeTime starts at 0, so the first
	 * reminder comes on the first failed poll after 60 s, e.g. at 60.5 s.
	 */
	private long startTime;
	private long lastNoticeTime;
	private AddCameraHandler2 handler;

	WifiPollTask(AddCameraHandler2 h)
	{
		handler = h;
		startTime = System.currentTimeMillis();	
		lastNoticeTime = 0;
	}
	
	@Override
	public void run() 
	{
		Log.v("zzz","thread start !!!!!!");
		Message msg = new Message();
		if(!AddCameraActivity.searchCamera(handler.activity))
		{
			Log.v("zzz","thread delay 0.5 sec !!!!!!");
			long currentTime = System.currentTimeMillis();
			long timeInterval = currentTime - startTime;
			// after one minute, remind the user at most every ten seconds
			if(timeInterval > 60000 && currentTime - lastNoticeTime > 10000)
			{
				lastNoticeTime = currentTime;
				MessageUtil.showMessage(ResourceUtil.getString(handler.activity,"TXT_PLEASE_CLOSER_AP"), Toast.LENGTH_LONG);
			}
			if(!AddCameraActivity.isScanPending(handler.activity)){
				AddCameraActivity.getNetState(handler.activity).postDelayed(this, 500);
			}
		}
		else
		{
			msg.what = 1;
			AddCameraActivity.getNetState(handler.activity).sendMessage(msg);
		}
	}

}
