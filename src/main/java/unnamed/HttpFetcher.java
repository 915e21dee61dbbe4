/*
 * Performs blocking HTTP GET requests with OkHttp and returns the response body as a string. fetch
 * may add an Authorization header.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class HttpFetcher {
    public Callback callback;
    public OkHttpClient client;

    static {
        MediaType.parse("text/x-markdown; charset=utf-8");
    }

    public HttpFetcher() {
        this.client = new OkHttpClient();
        this.callback = null;
    }

    /**
     * With a null user, no Authorization header is sent. A user of exactly "Bearer " sends "Bearer
     * " followed by pwd as the header value; any other user gets Basic credentials built from user
     * and pwd. execute blocks the calling thread, and IOException propagates to the caller.
     */
    public final String fetch(String uri, String user, String pwd) throws IOException {
        this.client.connectTimeoutMillis();
        Request request = null;
        if (user != null) {
            String credential;
            if (user.equals("Bearer ")) {
                credential = user + pwd;
            } else {
                credential = Credentials.basic(user, pwd);
            }
            request = new Request.Builder().header("Authorization", credential).url(uri).build();
        } else {
            request = new Request.Builder().url(uri).build();
        }
        Response response = this.client.newCall(request).execute();
        return response.body().string();
    }
}
