/*
 * Handles an incoming push broadcast. It stores the context in AppState, starts GcmIntentService
 * as a wakeful service with the same intent, and marks the broadcast result OK. It then also runs
 * PushNotifier on that intent directly and logs the result.
 */
package a.m.angel.android;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import unnamed.AppState;
import unnamed.PushNotifier;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	private Context context;

	public GcmBroadcastReceiver() {
		context = null;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		AppState.getInstance().setServiceContext(context);

		final String MSG_CAM_NAME = context.getString(context.getResources().getIdentifier("APP_NAME", "string", context.getPackageName()));
		ComponentName comp = new ComponentName(context.getPackageName(),
				a.m.panotube.android.GcmIntentService.class.getName());
				// Start the service, keeping the device awake while it is launching.
		startWakefulService(context, (intent.setComponent(comp)));
		setResultCode(Activity.RESULT_OK);
		// This runs in the receiver itself, separately from the service started above.
		int res = (new PushNotifier()).handlePush(this.context, intent);
		Log.d("zzz", "gcm_push: res=" +res);
	}
}
