package unnamed;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

/**
 * Makes the HTTP client of a download task from its connection parameters.
 */
final class HttpClientFactory {
	static HttpClient create(HttpParams params) {
		return new DefaultHttpClient(params);
	}
}
