package unnamed;

import android.content.Context;

/**
 * Texts of the string resources by their names. getString(key) reads them through appContext,
 * which the screens set before they call it.
 */
public final class ResourceUtil {
	public static Context appContext = null;

	/** The text of the string resource named key, or key itself when there is none. */
	public static String getString(Context context, String key) {
		return MessageUtil.getText(context, key);
	}

	public static String getString(String key) {
		return getString(appContext, key);
	}
}
