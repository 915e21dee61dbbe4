// Stand-in for the ad SDK's screen state helper (Google Play services ads, not rebuilt): whether
// the device is interactive, from the app's PowerManager.
package unnamed;

import android.content.Context;
import android.os.PowerManager;

final class ScreenState {
	private ScreenState() {
	}

	static boolean isScreenOn() {
		Context context = AppState.getInstance().appContext;
		if (context == null) {
			return false;
		}
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		return pm != null && pm.isInteractive();
	}
}
