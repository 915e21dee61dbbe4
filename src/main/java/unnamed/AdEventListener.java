/*
 * Contract for an ad web surface: message listeners registered by id, a ready callback, ad
 * loading, running JavaScript, loading URLs, posting named JSON messages, and pause, resume and
 * stop.
 */
package unnamed;

import org.json.JSONObject;

public interface AdEventListener {

    void addListener(String id, MessageListener listener);

    void whenReady(ReadyCallback callback);

    void loadAd(ClickListener native_, OverlayListener interfaces, AppEventListener request, LeaveAppListener draw, boolean flag, ClickHandler urls);

    void executeJs(String js);

    void loadUrl(String url);

    void postMessage(String name, JSONObject params);

    void pause();

    void resume();

    void stop();
}
