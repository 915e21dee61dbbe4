/*
 * Asks the Drive v2 files API whether an account holds any MP4 video whose full text contains the
 * account's search text followed by a given year, month and day, and records the answer in
 * hasItems. query runs the request on the calling thread. When a handler is set, query posts
 * message 100 carrying this object once the request ends, whether it succeeded or failed.
 * QueryTimeoutThread calls query after the account's token refresh has finished.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public final class DriveVideoQuery
{
    final CloudFileList account;
    public int year = 1;
    public int month = 1;
    public int day = 1;
    public boolean hasItems = false;
    public Handler handler = null;

    public DriveVideoQuery(CloudFileList account, int year, int month, int day)
    {
        this.year = 1;
        this.month = 1;
        this.day = 1;
        this.hasItems = false;
        this.handler = null;

        this.account = account;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Returns -1 for an empty URL, -802 for a non-200 status and -101 when the reply has no
     * entity. It returns 0 otherwise, including when execute throws.
     */
    int query()
    {
        int err = 0;
        this.hasItems = false;
        // The date is zero-padded, %04d turning 5 into 0005 and %02d turning 3 into 03. maxResults
        // is 1 because only the presence of a match is used, and fields trims the reply to
        // nextLink plus each item's downloadUrl, fileSize and title.
        String urlStr = String.format(AppState.getInstance().appContext.getString(AppState.getInstance().appContext.getResources().getIdentifier("URL_GOOGLE_APIS", "string", AppState.getInstance().appContext.getPackageName())) + "/drive/v2/files?q=fullText+contains+'%s-%04d-%02d-%02d'+and+mimeType='video/mp4'&maxResults=%d&fields=nextLink,items(downloadUrl,fileSize,title)", new Object[] {
            CloudFileList.queryText(this.account.searchText), year, month, day, 1
        });
        if(MessageUtil.isEmpty(urlStr))
        {
            err = -1;
        }
        else
        {
            DefaultHttpClient client = new DefaultHttpClient();
            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 4000);
            HttpConnectionParams.setSoTimeout(params, 4000);
            HttpConnectionParams.setSocketBufferSize(params, 8192);
            HttpProtocolParams.setUserAgent(params, "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)");
            client.setParams(params);
            HttpGet httpGet = new HttpGet(urlStr);
            Log.d("amtk_cloudutil", "req_mon_rec: url_str=" + urlStr);
            // The stored token string is used as the header value exactly as it is.
            httpGet.setHeader("Authorization", account.accessToken);
            // set once the entity has been consumed and the client shut down
            boolean shutDown = false;

            try
            {
                HttpResponse resp = client.execute(httpGet);
                int staCode = resp.getStatusLine().getStatusCode();
                if(staCode != 200) {
                    Log.d("amtk_cloudutil", (new StringBuilder()).append("rec_pb: sta_code=").append(staCode).toString());
                    err = -802;
                }
                else
                {
                    HttpEntity httpEntity = resp.getEntity();
                    if(httpEntity == null)
                    {
                        // This early return still passes through the outer finally, so the handler
                        // is notified and the client is shut down.
                        return -101;
                    }
                    try {
                        String resStr = EntityUtils.toString(httpEntity);
                        Log.d("amtk_cloudutil", (new StringBuilder()).append("req_mon_rec_info").append(day).append(": res_str=").append(resStr).toString());
                        JSONObject resObj = new JSONObject(resStr);
                        JSONArray itemArr = resObj.getJSONArray("items");
                        // An empty items array gives false, and any entry gives true.
                        if(itemArr.length() <= 0) {
                            this.hasItems = false;
                        }
                        else  {
                            this.hasItems = true;
                        }
                    } catch (Exception e) {
                        // an unreadable reply leaves hasItems false
                    }
                    finally {
                        try {
                            httpEntity.consumeContent();
                            client.getConnectionManager().shutdown();
                            shutDown = true;
                        } catch (Exception e) {
                        }
                    }
                }
            }
            catch (Exception exception)
            {
                // Aborting releases the connection of a request that failed partway; err keeps its
                // current value.
                httpGet.abort();
                Log.e("amtk_cloudutil", "req_mon_rec_info: e=" + Log.getStackTraceString(exception));
            }
            finally
            {
                // Posted on every path once the request has been built, errors included, with this
                // query as the message object so the receiver can read hasItems and the date.
                if(handler != null) {
                    Message msg = handler.obtainMessage(100, this);
                    handler.sendMessage(msg);
                }
                // Shuts the client down only if the inner finally did not.
                if(!shutDown)
                    client.getConnectionManager().shutdown();
            }
        }
        return err;
    }
}
