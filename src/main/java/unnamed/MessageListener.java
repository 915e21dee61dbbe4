package unnamed;

import java.util.Map;

/**
 * Receives a message of an ad script with its parameters (AdRefreshListener, UntrackListener,
 * VisibilityListener).
 */
public interface MessageListener {
    void onMessage(com.google.android.gms.internal.gu webView, Map map);
}
