/*
 * Each instance builds its own OkHttp client, and DownloadRunnable makes a new instance on every
 * run.
 */
package unnamed;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public final class OkHttpClientHolder {

	static String logTag = "amtk_okhttp";

	OkHttpClient client = new OkHttpClient();

	static {
		MediaType.parse("application/octet-stream");
	}
}
