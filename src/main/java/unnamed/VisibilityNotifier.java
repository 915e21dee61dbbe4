/*
 * Sends an onAdVisibilityChanged event to its web view, putting the flag as "1" or "0" under
 * isVisible in a map and passing the name and map to webView.a.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class VisibilityNotifier {
    com.google.android.gms.internal.gu webView;

    public VisibilityNotifier(com.google.android.gms.internal.gu webView) {
        this.webView = webView;
    }

    public void notifyVisibility(boolean isVisible) {
        Map<String, String> arg = new HashMap();
        arg.put("isVisible", isVisible ? "1" : "0");
        this.webView.a("onAdVisibilityChanged", arg);
    }
}
