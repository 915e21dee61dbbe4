// Stand-in for the ad SDK's internal ad request (com.google.android.gms.internal.av, Google Play
// services ads, not rebuilt): what an ad load is made from. The app reads none of its members.
package com.google.android.gms.internal;

public class av {
}
