/*
 * Registry of AdTracker objects, one per AdSlot, guarded by a single lock. createAdTracker reuses
 * a slot's tracker while it is active, and otherwise builds, links and registers a new one. The
 * bulk calls then pause, resume or destroy every tracker in the list, and removeIfInactive drops
 * trackers that have stopped being active.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

public class AdTrackerManager {
    /**
     * Strong list walked by the bulk operations.
     */
    final ArrayList allAds;
    /**
     * Maps each AdSlot to its tracker; weak keys let an entry go once the slot itself is
     * collected.
     */
    final WeakHashMap adViews;
    /**
     * Guards both collections; createAdTracker takes it before a tracker's own lock.
     */
    final Object lock;

    public AdTrackerManager() {
        this.lock = new Object();
        this.adViews = new WeakHashMap();
        this.allAds = new ArrayList();
    }

    public AdTracker createAdTracker(Context context, com.google.android.gms.internal.ay adRequest, AdSlot ad, View adView, com.google.android.gms.internal.gs adInfo) {
        synchronized (this.lock) {
            AdTracker tracker;
            // An inactive tracker for the slot is replaced, not reused; the old one stays in
            // allAds until it is removed.
            if (isActive(ad)) {
                tracker = (AdTracker) this.adViews.get(ad);
            } else {
                tracker = new AdTracker(context, adRequest, ad, adView, adInfo);
                synchronized (tracker.lock) {
                    // Back-link so the tracker can reach this manager.
                    tracker.manager = this;
                }
                this.adViews.put(ad, tracker);
                this.allAds.add(tracker);
            }
            return tracker;
        }
    }

    public AdTracker createAdTracker(com.google.android.gms.internal.ay adRequest, AdSlot ad) {
        // The context, view and ad info all come from the slot's adView.
        return createAdTracker(ad.adView.getContext(), adRequest, ad, ad.adView, ad.adView.adInfo);
    }

    public void destroyAll() {
        synchronized (this.lock) {
            Iterator iterator = this.allAds.iterator();
            while (iterator.hasNext()) {
                ((AdTracker) iterator.next()).destroy();
            }
        }
    }

    public void removeIfInactive(AdTracker tracker) {
        synchronized (this.lock) {
            // Only the list entry goes; the slot's map entry stays until the slot is collected or
            // replaced.
            if (!tracker.isActive()) {
                this.allAds.remove(tracker);
            }
        }
    }

    public boolean isActive(AdSlot ad) {
        boolean z = false;
        synchronized (this.lock) {
            AdTracker tracker = (AdTracker) this.adViews.get(ad);
            if (tracker != null && tracker.isActive()) {
                z = true;
            }
        }
        return z;
    }

    public void pauseAll() {
        synchronized (this.lock) {
            Iterator iterator = this.allAds.iterator();
            while (iterator.hasNext()) {
                ((AdTracker) iterator.next()).pause();
            }
        }
    }

    public void pauseAd(AdSlot ad) {
        synchronized (this.lock) {
            AdTracker tracker = (AdTracker) this.adViews.get(ad);
            if (tracker != null) {
                // Pausing a single slot calls detach, while pauseAll calls pause.
                tracker.detach();
            }
        }
    }

    public void resumeAll() {
        synchronized (this.lock) {
            Iterator iterator = this.allAds.iterator();
            while (iterator.hasNext()) {
                ((AdTracker) iterator.next()).resume();
            }
        }
    }
}
