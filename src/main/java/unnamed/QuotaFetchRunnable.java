/*
 * Fetches the cloud account's storage quota and hands the raw reply to the owner's handler as
 * message code 0. The request asks only for quotaBytesTotal and quotaBytesUsedAggregate, the two
 * fields QuotaHandler reads, and it authenticates with the owner's cloud user value as a bearer
 * token.
 */
package unnamed;

import a.m.angel.android.ConfigCloudAAO;

import android.os.Message;
import android.util.Log;

public final class QuotaFetchRunnable implements Runnable
{
    private ConfigCloudAAO owner;

    public QuotaFetchRunnable(ConfigCloudAAO cloud)
    {
        owner = cloud;
    }

    @Override
    public final void run()
    {
        try {
            HttpFetcher httpFetcher = new HttpFetcher();
            String cameraIP = ConfigCloudAAO.getCamera(owner).host;
            int port = ConfigCloudAAO.getCamera(owner).port;
            String result = httpFetcher.fetch
                    (owner.getString(owner.getResources().getIdentifier("URL_GOOGLE_APIS", "string", owner.getPackageName())) + "/drive/v2/about?fields=quotaBytesTotal%2CquotaBytesUsedAggregate",
                            "Bearer ", ConfigCloudAAO.getCloudUser(owner));
            Log.v("zzz_configcloud", "response = " + result);
            Message message = new Message();
            message.what = 0;
            message.obj = result;
            owner.handler.sendMessage(message);
        } catch (Exception e) {
            // On any failure nothing is sent to the handler, so the quota labels keep their old
            // text.
            Log.v("zzz_configcloud", "e = " + Log.getStackTraceString(e));
        }
    }
}
