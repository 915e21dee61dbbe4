// Stand-in for org.webrtc.StatsObserver (libjingle's Java API; the served libjingle carries only
// Android builds of its native library, which can't load on this host).
package org.webrtc;

public interface StatsObserver {
	void onComplete(StatsReport[] reports);
}
