// Stand-in for the ad SDK's ad view controller (Google Play services ads, not rebuilt): the
// container an ad is shown in and its refresh schedule. No ad network stands behind it, so a load
// brings no ad and the next refresh is scheduled.
package unnamed;

import android.util.Log;
import android.view.ViewGroup;

final class AdViewHolder {
	static final class State {
		final ViewGroup container;

		State(ViewGroup container) {
			this.container = container;
		}
	}

	final State state;
	volatile boolean paused = false;
	final AdRefreshOwner refresher;

	AdViewHolder(ViewGroup container) {
		this.state = new State(container);
		this.refresher = new AdRefreshOwner(this);
	}

	void loadAd(com.google.android.gms.internal.av request) {
		Log.d("Ads", "load ad: no ad network; next refresh scheduled");
		this.refresher.schedule(request);
	}
}
