// Stand-in for org.webrtc.StatsObserver (libjingle's Java API, not served by any registry).
package org.webrtc;

public interface StatsObserver {
	void onComplete(StatsReport[] reports);
}
