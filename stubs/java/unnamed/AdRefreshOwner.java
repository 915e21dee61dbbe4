// Stand-in for the ad SDK's ad refresher (Google Play services ads, not rebuilt): runs one
// AdRefreshTask for its AdViewHolder a minute after schedule, one at a time.
package unnamed;

import android.os.Handler;
import android.os.Looper;

final class AdRefreshOwner {
	private static final long REFRESH_MILLIS = 60000L;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final AdViewHolder holder;
	boolean scheduled = false;
	com.google.android.gms.internal.av request;

	AdRefreshOwner(AdViewHolder holder) {
		this.holder = holder;
	}

	void schedule(com.google.android.gms.internal.av request) {
		if (this.scheduled) {
			return;
		}
		this.request = request;
		this.scheduled = true;
		this.handler.postDelayed(new AdRefreshTask(this, this.holder), REFRESH_MILLIS);
	}
}
