package a.m.panotube.android;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import unnamed.AppState;
import unnamed.PushNotifier;

/**
 * Started by a.m.angel.android.GcmBroadcastReceiver under a wake lock: hands the push message to
 * PushNotifier, then lets the wake lock go.
 */
public class GcmIntentService extends IntentService {
	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			AppState.getInstance().setServiceContext(this);
			int res = new PushNotifier().handlePush(this, intent);
			Log.d("zzz", "gcm_svc: res=" + res);
		} finally {
			WakefulBroadcastReceiver.completeWakefulIntent(intent);
		}
	}
}
