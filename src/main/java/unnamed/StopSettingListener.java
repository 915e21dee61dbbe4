/*
 * Cancel listener for the progress dialog shown while polling: it sets scan-pending so
 * WifiPollTask stops rescheduling, then toasts that setting stopped.
 */
package unnamed;

import a.m.panotube.android.AddCameraActivity;

import android.content.DialogInterface;
import android.widget.Toast;

final class StopSettingListener implements DialogInterface.OnCancelListener 
{
	private AddCameraHandler2 handler;
	
	StopSettingListener(AddCameraHandler2 h)
	{
		handler = h;
	}

	@Override
	public void onCancel(DialogInterface arg0) 
	{
		AddCameraActivity.setScanPending(handler.activity, true);
		Toast.makeText(handler.activity, "Stop Setting!", Toast.LENGTH_LONG).show();
	}

}
