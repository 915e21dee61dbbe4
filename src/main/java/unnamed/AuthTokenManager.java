/*
 * Keeps OAuth2 token replies for up to ten account slots and refreshes them from a background
 * loop. doWork wakes about every 10 seconds and flags a slot once its expiry is within five
 * minutes. On the next pass it calls refreshToken, which POSTs the slot's accessTokens string to
 * the accounts token endpoint and stores the parsed JSON reply and its computed expiry. Readers
 * fetch replies through the synchronized getToken and getTokens. begin, cancel and onCleanup set
 * the running2 flag that keeps the loop alive, and the constructor also creates an empty
 * timestamped log file on external storage.
 */
package unnamed;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONObject;

public final class AuthTokenManager extends CommonTask {

    /**
     * Static, so every instance shares it; refreshToken sends a slot's string as the form-encoded
     * POST body, and indexes 0 to 9 match the per-slot arrays below.
     */
    private static String[] accessTokens = new String[10];
    private HttpClient httpClient = null;
    /**
     * Parsed token replies per slot; null means no reply yet, which makes doWork refresh that slot
     * on its next pass.
     */
    private JSONObject[] tokenResponses = new JSONObject[10];
    /**
     * Absolute expiry per slot in epoch milliseconds, set to the current time plus expires_in
     * seconds times 1000.
     */
    private long[] expiryTimes = new long[10];
    /**
     * Set once a slot is within five minutes of expiry; doWork refreshes a flagged slot on the
     * following pass and clears the flag when that refresh succeeds.
     */
    private boolean[] refreshing = new boolean[10];
    /**
     * doWork loops only while this is true.
     */
    private boolean running2 = false;

    public AuthTokenManager() {
        super(2000L);
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
        HttpConnectionParams.setSoTimeout(httpParams, 15000);
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
        HttpProtocolParams.setUserAgent(httpParams, "HttpClient");
        httpClient = new DefaultHttpClient(httpParams);

        // createLogFilePath returns null when storage is not mounted; FileWriter then throws, and
        // the failure is only logged.
        try
        {
            new BufferedWriter(new FileWriter(createLogFilePath())).close();
        }
        catch (Exception ex)
        {
            Log.d("zzz", (new StringBuilder()).append("log_file_wr: e=").append(ex).toString());
        }

        for(int i = 0; i < 10; i++)
        {
            tokenResponses[i] = null;
            expiryTimes[i] = 0L;
            refreshing[i] = false;
        }

    }

    /**
     * Returns 0 on success, -1 for an index outside 0..9, -221 when the request, read or JSON
     * parse fails, and -181 when closing the stream fails; -181 overrides any earlier result
     * because a return in finally wins.
     */
    private int refreshToken(int accountIndex)
    {
        int err;
        if(accountIndex >= 0 && accountIndex < 10)
        {
            InputStream is = null;
            byte[] buf = new byte[8192];
            int bufOfs = 0;
            try {
                // The endpoint base comes from the string resource named URL_GOOGLE_ACCOUNTS,
                // looked up by name at run time.
                HttpPost request = new HttpPost(AppState.getInstance().appContext.getString(AppState.getInstance().appContext.getResources().getIdentifier("URL_GOOGLE_ACCOUNTS", "string", AppState.getInstance().appContext.getPackageName())) + "/o/oauth2/token");
                request.setHeader("Accept", "*/*");
                request.setHeader("Content-Type", "application/x-www-form-urlencoded");
                StringEntity stringEntity = new StringEntity(accessTokens[accountIndex]);
                request.setEntity(stringEntity);

                Log.d("auth_svr", "auth: START");
                HttpResponse httpResponse = httpClient.execute(request);
                is = httpResponse.getEntity().getContent();

                int dataLen;
                // Reads into the fixed 8192-byte buffer; once it is full the requested length is
                // 0, read returns 0 and the loop ends, so a longer reply is cut at 8192 bytes.
                while(true)
                {
                    try
                    {
                        dataLen = is.read(buf, bufOfs, 8192-bufOfs);
                    }
                    catch (Exception readEx)
                    {
                        // Any read error becomes a plain Exception so it lands in the catch below
                        // with code -221.
                        throw new Exception("");
                    }
                    if(dataLen <= 0)
                        break;
                    bufOfs += dataLen;
                }

                // Stored under the same instance lock that getToken and getTokens take.
                synchronized(this)
                {
                    String str = new String(buf, 0, bufOfs);
                    tokenResponses[accountIndex] = new JSONObject(str);
                }
                long t = (new Date()).getTime();
                // Example: expires_in 3600 read at time t gives t + 3,600,000 ms. If the reply has
                // no expires_in, getLong throws and the result is -221, though the parsed reply
                // has already been stored.
                expiryTimes[accountIndex] = tokenResponses[accountIndex].getLong("expires_in") * 1000L + t;
                Log.d("auth_svr", (new StringBuilder()).append("auth: END: now=").append(t).append(", exp=").append(expiryTimes[accountIndex]).toString());
                err = 0;
            }
            catch (Exception ex)
            {
                err = -221;
                Log.d("auth_svr", (new StringBuilder()).append("auth: e=").append(ex).toString());
            }
            finally {
                if (is != null) {
                    try
                    {
                        is.close();
                    }
                    catch (Exception ex2)
                    {
                        Log.e("auth_svr", (new StringBuilder()).append("auth: ee=").append(ex2).toString());
                        return -181;
                    }
                }
            }
        }
        else
        {
            err = -1;
        }
        return err;
    }

    /**
     * Builds a path for a log_ file in a subfolder of external storage, named from local time as a
     * four-digit year and two-digit month, day, hour, minute and second, ending in .txt. Returns
     * null when storage is not mounted or building fails.
     */
    private static String createLogFilePath()
    {
        String path = null;
        Calendar cal;
        String state = Environment.getExternalStorageState();

        if(state.equals(Environment.MEDIA_MOUNTED))
        {
            cal = Calendar.getInstance();
            try
            {
                StringBuffer strbuf = new StringBuffer(Environment.getExternalStorageDirectory().toString());
                strbuf.append("/fastipview/log_");
                strbuf.append(String.format("%1$04d", new Object[] {
                    Integer.valueOf(cal.get(1))
                }));
                // Calendar field 2 (MONTH) counts from 0, so 1 is added and month index 0 becomes
                // "01".
                strbuf.append(String.format("%1$02d", new Object[] {
                    Integer.valueOf(1 + cal.get(2))
                }));
                strbuf.append(String.format("%1$02d", new Object[] {
                    Integer.valueOf(cal.get(5))
                }));
                strbuf.append("_");
                // Field 11 is HOUR_OF_DAY, so hours run 00 to 23.
                strbuf.append(String.format("%1$02d", new Object[] {
                    Integer.valueOf(cal.get(11))
                }));
                strbuf.append(String.format("%1$02d", new Object[] {
                    Integer.valueOf(cal.get(12))
                }));
                strbuf.append(String.format("%1$02d", new Object[] {
                    Integer.valueOf(cal.get(13))
                }));
                strbuf.append(".txt");
                path = strbuf.toString();
            }
            catch (Exception ignore)
            {
            }
        }
        return path;
    }

    @Override
    protected final int onCleanup()
    {
       // Lowering the flag ends doWork's loop. httpClient is null afterwards, and refreshToken
       // calls it.
       running2 = false;
       httpClient.getConnectionManager().shutdown();
        httpClient = null;
        return 0;
    }

    public synchronized JSONObject getToken(int accountIndex) {
        JSONObject access_token = null;
        if(accountIndex >= 0 && accountIndex < 10) {
            access_token = tokenResponses[accountIndex];
        }
        return access_token;
    }

    public synchronized JSONObject[] getTokens() {
        // Returns the live array rather than a copy, so callers see replies as they are stored and
        // can also write into it.
        return tokenResponses;
    }

    @Override
    protected final int doWork()
    {
        int err = 0;
        // Priority 10 is Android's background thread priority.
        android.os.Process.setThreadPriority(10);
        while (running2) {
            long t1 = System.currentTimeMillis();
            for(int i = 0; i < 10; i++)
            {

                long t2 = System.currentTimeMillis();
                // A slot that has a reply and is not yet flagged is only checked against its
                // expiry. A slot with no reply, or one already flagged, takes the else branch and
                // is refreshed.
                if(tokenResponses[i] != null && !refreshing[i]) {
                    // 300000 ms is five minutes; with expires_in 3600 the slot is flagged from t +
                    // 3,300,000 ms on.
                    if(t2 >= expiryTimes[i] - 300000L)
                    {
                        Log.d("auth_svr", (new StringBuilder()).append("re_auth: now=").append(t2).append(", exp=").append(expiryTimes[i]).toString());
                        refreshing[i] = true;
                    }
                }
                else {
                    err = refreshToken(i);
                    if(err != 0) {
                        // A failed refresh leaves the flag unchanged, so the slot is retried on
                        // the next pass about 10 seconds later.
                        continue;
                    }
                    refreshing[i] = false;
                }

            }

            try {
                long t3 = System.currentTimeMillis();
                // Keeps passes about 10 seconds apart: a pass of 2,500 ms sleeps 7,500 ms, while a
                // pass of 10 seconds or more still sleeps 1 second.
                if(t3 - t1 >= 10000L)
                    Thread.sleep(1000L);
                else
                    Thread.sleep(10000L - (t3 - t1));
            } catch (Exception ignore) { }
        }
        // Returns the result of the last refreshToken call, or 0 if none ran.
        return err;
    }

    @Override
    public final int begin()
    {
        running2 = true;
        return super.begin();
    }

    @Override
    public final int cancel()
    {
        running2 = false;
        return super.cancel();
    }
}
