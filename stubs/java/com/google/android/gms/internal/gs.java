// Stand-in for the ad SDK's internal ad response (com.google.android.gms.internal.gs, Google Play
// services ads, not rebuilt): b is the base URL the ad was served from.
package com.google.android.gms.internal;

public class gs {
	public final String b;

	public gs(String baseUrl) {
		this.b = baseUrl;
	}
}
