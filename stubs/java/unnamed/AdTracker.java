// Stand-in for the ad SDK's Active View tracker of one ad (Google Play services ads, not rebuilt):
// it follows whether the ad's view is on screen and hands that state, as JSON, to the ad's
// scripts through the VisibilityNotifiers. Work asked for before the tracker is ready waits in
// pendingTasks. Only the members the app's ad pieces call.
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

public final class AdTracker {
	final Object lock = new Object();
	AdTrackerManager manager;
	final Context context;
	final AdResponseInfo adInfo;
	final BlockingQueue<Runnable> pendingTasks = new LinkedBlockingQueue<Runnable>();
	final List<VisibilityNotifier> visibilityNotifiers = new CopyOnWriteArrayList<VisibilityNotifier>();
	BroadcastReceiver screenReceiver;
	private final WeakReference<View> viewRef;
	private volatile boolean ready = false;
	private boolean active = true;
	private boolean paused = false;
	private Boolean lastVisible = null;

	AdTracker(Context context, com.google.android.gms.internal.ay adSize, AdSlot ad, View adView, com.google.android.gms.internal.gs response) {
		this.context = context;
		this.viewRef = new WeakReference<View>(adView);
		this.adInfo = new AdResponseInfo(Integer.toHexString(System.identityHashCode(ad)), response, "banner", new JSONObject());
	}

	/** Marks the tracker ready (its scripts loaded). */
	static void access$3000(AdTracker tracker, boolean ready) {
		tracker.ready = ready;
	}

	boolean isActive() {
		synchronized (this.lock) {
			return this.active;
		}
	}

	/** A message is for this tracker when it names its request id. */
	boolean matchesRequest(Map map) {
		return map != null && this.adInfo.requestId.equals(map.get("requestId"));
	}

	void pause() {
		synchronized (this.lock) {
			this.paused = true;
		}
		updateVisibility(false);
	}

	void resume() {
		synchronized (this.lock) {
			this.paused = false;
		}
		updateVisibility(false);
	}

	void refresh() {
		updateVisibility(true);
	}

	/** The ad's view went away: tracking ends. */
	void detach() {
		untrack();
	}

	void destroy() {
		untrack();
	}

	void untrack() {
		AdTrackerManager owner;
		synchronized (this.lock) {
			if (!this.active) {
				return;
			}
			this.active = false;
			if (this.screenReceiver != null) {
				try {
					this.context.unregisterReceiver(this.screenReceiver);
				} catch (IllegalArgumentException e) {
					Log.w("Ads", "screen receiver was not registered");
				}
				this.screenReceiver = null;
			}
			owner = this.manager;
		}
		this.visibilityNotifiers.clear();
		if (owner != null) {
			owner.removeIfInactive(this);
		}
	}

	/** Sends the visibility when it changed, or always when force is true. */
	void updateVisibility(boolean force) {
		boolean visible;
		synchronized (this.lock) {
			View view = this.viewRef.get();
			PowerManager pm = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
			visible = this.active && !this.paused && view != null && view.isShown() && pm != null && pm.isInteractive();
			if (!force && this.lastVisible != null && this.lastVisible.booleanValue() == visible) {
				return;
			}
			this.lastVisible = Boolean.valueOf(visible);
		}
		try {
			JSONObject json = new JSONObject();
			json.put("requestId", this.adInfo.requestId);
			json.put("isVisible", visible);
			json.put("timestamp", System.currentTimeMillis());
			sendJson(json);
		} catch (Exception e) {
			Log.e("Ads", "active view json: e=" + e);
		}
	}

	/** Hands the JSON to the ad's scripts; until the tracker is ready it waits in pendingTasks. */
	void sendJson(JSONObject json) {
		if (!this.ready) {
			this.pendingTasks.add(new JsonMessageTask(this, json));
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("json", json.toString());
		for (VisibilityNotifier notifier : this.visibilityNotifiers) {
			notifier.webView.a("updateActiveView", params);
		}
	}
}
