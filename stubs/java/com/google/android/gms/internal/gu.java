// Stand-in for the ad SDK's internal ad web view (com.google.android.gms.internal.gu, Google Play
// services ads, not rebuilt): a(event, params) hands an event to the ad's script. No script runs
// here; the event is logged.
package com.google.android.gms.internal;

import android.util.Log;

import java.util.Map;

public class gu {
	public void a(String event, Map<String, ?> params) {
		Log.d("Ads", "ad script event " + event + ": " + params);
	}
}
