/*
 * Turns quota replies posted as messages into the used, total and usage-rate labels of the owner
 * screen. Each message first dismisses a showing progress dialog. Codes 0 and 1 then parse a JSON
 * reply holding quotaBytesUsedAggregate and quotaBytesTotal; code 0 fills all three labels, while
 * code 1 fills only used and total.
 */
package unnamed;

import a.m.angel.android.ConfigCloudAAO;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONObject;

public final class QuotaHandler extends Handler
{
    private ConfigCloudAAO owner;

    public QuotaHandler(ConfigCloudAAO owner)
    {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        if (ConfigCloudAAO.getProgressDialog(owner) != null
                && ConfigCloudAAO.getProgressDialog(owner).isShowing())
            ConfigCloudAAO.getProgressDialog(owner).dismiss();

        switch (msg.what) {
            case 0:
                // A null payload still dismisses the dialog above but leaves every label
                // unchanged.
                if (msg.obj == null)
                    break;

                try {
                    String message = (String)msg.obj;
                    JSONObject obj = new JSONObject(message);

                    String usedStr = obj.getString("quotaBytesUsedAggregate");
                    String totalStr = obj.getString("quotaBytesTotal");
                    // Values are bytes, and dividing by 1024 three times gives GiB. For example,
                    // 5368709120 used shows 5.00GB, 16106127360 total shows /15.00GB, and the rate
                    // 5/15*100 shows as (33.33%).
                    float used = Float.parseFloat(usedStr);
                    float total = Float.parseFloat(totalStr);
                    ConfigCloudAAO.getUsedBytesText(owner).setText(
                            String.format("%1$.2f", used / 1024f / 1024f / 1024f) + "GB");
                    ConfigCloudAAO.getTotalBytesText(owner).setText("/" +
                            String.format("%1$.2f", total / 1024f / 1024f / 1024f) + "GB");
                    // A zero total raises no exception, because float division yields Infinity or
                    // NaN, which is then formatted as text.
                    ConfigCloudAAO.getUsedRateText(owner).setText("(" +
                            String.format("%1$.2f", used / total * 100f) + "%)");
                } catch (Exception e) {
                    // A missing key or a non-numeric value throws before any label is set, so the
                    // labels keep their old text.
                    Log.w("QuotaHandler", "Unable to parse quota reply", e);
                }
                break;
            case 1:
                if (msg.obj == null)
                    break;

                try {
                    String result = (String)msg.obj;
                    JSONObject quotaObj = new JSONObject(result);

                    String usedStr = quotaObj.getString("quotaBytesUsedAggregate");
                    String totalStr = quotaObj.getString("quotaBytesTotal");
                    float used = Float.parseFloat(usedStr);
                    float total = Float.parseFloat(totalStr);
                    ConfigCloudAAO.getUsedBytesText(owner).setText(
                            String.format("%1$.2f", used / 1024f / 1024f / 1024f) + "GB");
                    ConfigCloudAAO.getTotalBytesText(owner).setText("/" +
                            String.format("%1$.2f", total / 1024f / 1024f / 1024f) + "GB");
                } catch (Exception e) {
                    Log.w("QuotaHandler", "Unable to parse quota reply", e);
                }
                break;
        }
        super.handleMessage(msg);
    }
}
