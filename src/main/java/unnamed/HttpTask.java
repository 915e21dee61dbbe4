/*
 * Queued HTTP request worker built on Apache DefaultHttpClient and the CommonTask loop. enqueue2
 * adds a request, with its callback and context, to a bounded list, and wakes the worker when
 * timeout is zero. doWork reads the head request and applies credentials only after they change,
 * as a Basic header plus a credentials provider entry. It then executes the request with one
 * shared ResultResponseHandler. The list and credentials are read under the task's monitor.
 * onCleanup shuts the client down and nulls it, after which enqueue2 returns -1.
 */
package unnamed;

import android.util.Base64;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

public class HttpTask extends CommonTask {
	public String logTag = "AHttpTask";
	/**
	 * Holds HttpRequestHolder entries; doWork always reads index 0, and enqueue2 rejects additions
	 * once the size reaches maxPending.
	 */
	List pendingRequests = new ArrayList();
	private int maxPending = 10;
	private DefaultHttpClient client = null;
	private String username = null;
	private String password = null;
	/**
	 * Set when the username or password changes, so that the next doWork sends credentials once
	 * and then clears the flag.
	 */
	private boolean hasNewCredentials = false;
	private String userAgent = "HTTP Client";
	private int connectTimeout = 8000;
	private int socketTimeout = 8000;
	private boolean closed = false;
	int status = -1;
	private ResponseHandler responseHandler = new ResultResponseHandler(this);
	
	/**
	 * Uses the default 8000 ms connect and socket timeouts; credentials count as new if either
	 * value is non-null.
	 */
	public HttpTask(int i, String s, String s1, String s2) {
		super(0L);
		username = s;
		password = s1;
		if (username != null || password != null)
			hasNewCredentials = true;
		userAgent = s2;
		client = createClient(userAgent, connectTimeout, socketTimeout);
	}

	/**
	 * Unlike the first constructor, passes i to the superclass and applies the given connect (j)
	 * and socket (k) timeouts in ms.
	 */
	public HttpTask(int i, String s, String s1, String s2, int j, int k) {
		super(i);
		username = s;
		password = s1;
		if (username != null || password != null)
			hasNewCredentials = true;
		userAgent = s2;
		connectTimeout = j;
		socketTimeout = k;
		client = createClient(userAgent, j, k);
	}

	/**
	 * A null user agent falls back to a fixed browser-style string; the socket buffer is 8192
	 * bytes.
	 */
	private static DefaultHttpClient createClient(String s, int i, int j) {
		if (s == null)
			s = "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)";
		BasicHttpParams httpparams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpparams, i);
		HttpConnectionParams.setSoTimeout(httpparams, j);
		HttpConnectionParams.setSocketBufferSize(httpparams, 8192);
		HttpProtocolParams.setUserAgent(httpparams, s);
		return new DefaultHttpClient(httpparams);
	}

	@Override
	protected final int onCleanup() {
		synchronized (this) {
			// Shutting down the connection manager releases its connections; client is then null,
			// so enqueue2 refuses further work.
			client.getConnectionManager().shutdown();
			client = null;
		}
		return 0;
	}

	public final int setMaxPending(int i) {
		// A negative limit is rejected with -1; a limit of zero makes every enqueue2 call return
		// 1.
		if (i < 0)
			return -1;
		maxPending = i;
		return 0;
	}

	public final int setUsername(String s) {
		synchronized (this) {
			// Clearing the name while the password is also null turns auth off; any real change
			// marks credentials new; setting the same value leaves the flag unchanged.
			if (s == null && password == null)
				hasNewCredentials = false;
			else if (username == null ? s != null : !username.equals(s))
				hasNewCredentials = true;
			username = s;
		}
		return 0;
	}

	public final int enqueue2(HttpUriRequest httpurirequest, Base64Util task, HttpContext httpcontext) {
		// Returns -1 for no client or an empty host, 1 when the queue is full and 0 when the
		// request is queued.
		int error = -1;
		if (client == null)
			return error;
		String host = httpurirequest.getURI().getHost();
		if (MessageUtil.isEmpty(host))
			return error;
		synchronized (this) {
			if (pendingRequests.size() >= maxPending) {
				error = 1;
			} else {
				HttpRequestHolder httprequestholder = new HttpRequestHolder(this, (byte) 0);
				httprequestholder.request = httpurirequest;
				httprequestholder.task = task;
				httprequestholder.context = httpcontext;
				pendingRequests.add(httprequestholder);
				if (timeout == 0L)
					wake();
				error = 0;
			}
		}
		return error;
	}

	@Override
	protected final int doWork() {
		int code;
		HttpRequestHolder httprequestholder;
		synchronized (this) {
			if (pendingRequests.size() <= 0) {
				setWorking(true);
				code = 0;
				return code;
			}
			httprequestholder = (HttpRequestHolder)pendingRequests.get(0);
			// Credentials go out once per change. The Basic header is added to this request only,
			// while the provider keeps them for later challenges. Null parts become empty strings,
			// so "user" and null give "user:".
			if (hasNewCredentials) {
				if (username == null)
					username = "";
				if (password == null)
					password = "";
				try {
					StringBuffer buffer = (new StringBuffer()).append(username).append(":").append(password);
					// Base64 flag 2 is NO_WRAP, which keeps the header value on one line.
					httprequestholder.request.addHeader("Authorization", (new StringBuilder("Basic ")).append(Base64.encodeToString(buffer.toString().getBytes(), 2)).toString());
					client.getCredentialsProvider().setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(username, password));
				} catch (Exception v) {
				}
				hasNewCredentials = false;
			} else if (username == null && password == null)
				try {
					// With no credentials at all, the provider entry for any scope is set to null,
					// so later requests go without auth.
					client.getCredentialsProvider().setCredentials(AuthScope.ANY, null);
				} catch (Exception v) {
				}
		}
		// execute runs outside the lock, so enqueue2 can add requests while one is in flight; the
		// integer result is discarded.
		try {
			((Integer)client.execute(httprequestholder.request, responseHandler, httprequestholder.context)).intValue();
			code = 0;
		} catch (Exception e) {
			Log.e("zzz", (new StringBuilder("http_task: execute: ERR: url=")).append(httprequestholder.request.getURI()).append(", e=").append(e).toString());
			try {
				// On failure the same handler is called with null so the error passes through its
				// path; -100 then marks the failed run.
				responseHandler.handleResponse(null);
			} catch (Exception e3) {
				Log.e("zzz", (new StringBuilder("http_task: execute: ERR: ee=")).append(e3).toString());
			}
			code = -100;
		}
		return code;
	}

	static boolean isSequential(HttpTask task) {
		return task.closed;
	}

	static int setStatusIndex(HttpTask task, int index) {
		task.status = index;
		return index;
	}

	public final int setConnectTimeout(int i) {
		// Changes the client params in place; client must not yet have been nulled by onCleanup.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), i);
		return 0;
	}

	public final int setPassword(String s) {
		synchronized (this) {
			if (s == null && username == null)
				hasNewCredentials = false;
			else if (password == null ? s != null : !password.equals(s))
				hasNewCredentials = true;
			password = s;
		}
		return 0;
	}

	public final int setReadTimeout(int i) {
		HttpConnectionParams.setSoTimeout(client.getParams(), i);
		return 0;
	}
}
