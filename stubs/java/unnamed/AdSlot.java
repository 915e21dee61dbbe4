// Stand-in for the ad SDK's ad slot (Google Play services ads, not rebuilt): the view an ad is
// shown in, with the response it was served with.
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdSlot {
	static final class AdView extends FrameLayout {
		final com.google.android.gms.internal.gs adInfo;

		AdView(Context context, com.google.android.gms.internal.gs adInfo) {
			super(context);
			this.adInfo = adInfo;
		}
	}

	final AdView adView;

	AdSlot(Context context, com.google.android.gms.internal.gs adInfo) {
		this.adView = new AdView(context, adInfo);
	}
}
