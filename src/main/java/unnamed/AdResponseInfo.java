/*
 * Immutable record of one ad response: the request id, the ad type, the JSON payload, and a base
 * URL copied from the ad info's b field at construction.
 */
package unnamed;

import org.json.JSONObject;

public final class AdResponseInfo {

    final String baseUrl;
    final JSONObject json;
    final String requestId;
    final String adType;

    public AdResponseInfo(String requestId, com.google.android.gms.internal.gs adInfo, String adType, JSONObject json) {
        this.baseUrl = adInfo.b;
        this.json = json;
        this.requestId = requestId;
        this.adType = adType;
    }
}
