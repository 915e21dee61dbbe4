/*
 * Receives push broadcasts, records the delivering context in the AppState singleton, marks the
 * result OK, and hands the intent to a new PushNotifier, logging the integer it returns.
 */
package a.m.panotube.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import unnamed.AppState;
import unnamed.PushNotifier;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
	private Context context = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;

		AppState.getInstance().setServiceContext(context);
		
		String appName = context.getString(context.getResources().getIdentifier("APP_NAME", "string", context.getPackageName()));
		// RESULT_OK is set before handlePush runs, so the result code does not depend on its
		// outcome.
		setResultCode(Activity.RESULT_OK);
		
		int res = new PushNotifier().handlePush(context, intent); 
		Log.d("zzz", "gcm_push: res="+res);
	}
}
