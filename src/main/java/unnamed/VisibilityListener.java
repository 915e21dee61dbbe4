/*
 * Message listener that forwards a matching request's isVisible value to every visibility notifier
 * on the tracker.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

final class VisibilityListener implements MessageListener {

    private AdTracker owner;

    VisibilityListener(AdTracker tracker) {
        this.owner = tracker;
    }

    public final void onMessage(com.google.android.gms.internal.gu gu, Map map) {
        // Messages without isVisible are ignored, even when they match.
        if (this.owner.matchesRequest(map) && map.containsKey("isVisible")) {
            // Only "1" or "true" count as visible; "0", "yes" or any other value mean hidden.
            boolean isVisible = "1".equals(map.get("isVisible")) || "true".equals(map.get("isVisible"));
            AdTracker tracker = this.owner;
            Iterator iterator = tracker.visibilityNotifiers.iterator();
            while (iterator.hasNext()) {
                ((VisibilityNotifier) iterator.next()).notifyVisibility(isVisible);
            }
        }
    }
}
