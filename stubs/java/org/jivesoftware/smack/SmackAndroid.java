// Stand-in for org.jivesoftware.smack.SmackAndroid (smack-android 4.0.x, not served by any
// registry): one instance per process that loads Smack's configuration for the app's context and
// lets it go again on onDestroy.
package org.jivesoftware.smack;

import android.content.Context;
import android.util.Log;

public class SmackAndroid {
	private static SmackAndroid instance;

	private Context context;

	private SmackAndroid(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Loads smack-config.xml and the providers it names.
		Log.d("SmackAndroid", "Smack " + SmackConfiguration.getVersion() + " for " + this.context.getPackageName());
	}

	public static synchronized SmackAndroid init(Context context) {
		if (instance == null) {
			instance = new SmackAndroid(context);
		}
		return instance;
	}

	public synchronized void onDestroy() {
		Log.d("SmackAndroid", "onDestroy " + context.getPackageName());
		context = null;
		synchronized (SmackAndroid.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}
