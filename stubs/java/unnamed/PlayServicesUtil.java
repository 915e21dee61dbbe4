// Stand-in for Google Play services' availability helper (GooglePlayServicesUtil), which is not
// rebuilt: it reports whether the Play services package is installed on this device, and hands out
// that package's context.
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PlayServicesUtil {

	/** Package name of Google Play services. */
	static final String PACKAGE_NAME = "com.google.android.gms";

	/** Result codes as GooglePlayServicesUtil gives them. */
	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;

	private PlayServicesUtil() {
	}

	/**
	 * SUCCESS (0) when the Play services package is installed, SERVICE_MISSING (1) otherwise.
	 */
	public static int checkAvailability(Context context) {
		try {
			context.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
			return SUCCESS;
		} catch (PackageManager.NameNotFoundException e) {
			return SERVICE_MISSING;
		}
	}

	/**
	 * The Play services package's context with its code, or null when it is not installed.
	 */
	public static Context getRemoteContext(Context context) {
		try {
			return context.createPackageContext(PACKAGE_NAME,
					Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
