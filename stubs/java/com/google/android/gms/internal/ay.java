// Stand-in for the ad SDK's internal ad size parcel (com.google.android.gms.internal.ay, Google
// Play services ads, not rebuilt): the size an ad slot was requested with. The app reads none of
// its members.
package com.google.android.gms.internal;

public class ay {
}
