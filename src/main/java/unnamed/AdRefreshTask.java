/*
 * Scheduled refresh for one ad view: reloads the owner's request when the view can be seen, and
 * otherwise logs and reschedules the same request.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

import java.lang.ref.WeakReference;

final class AdRefreshTask implements Runnable
{
  /**
   * Weak, so a pending task does not keep a discarded ad view alive; run does nothing once the
   * view is collected.
   */
  private final WeakReference adRef;
  private AdRefreshOwner owner;
  private AdViewHolder adView;

  AdRefreshTask(AdRefreshOwner owner, AdViewHolder adView)
  {
    this.owner = owner;
    this.adRef = new WeakReference(adView);
  }

  public final void run()
  {
    // Cleared first so the owner can schedule again, including the reschedule below.
    this.owner.scheduled = false;
    AdViewHolder localAdViewHolder = (AdViewHolder)this.adRef.get();
    if (localAdViewHolder != null)
    {
      com.google.android.gms.internal.av localRequest = this.owner.request;
      ViewParent localViewParent = localAdViewHolder.state.container.getParent();
      // Refresh only when the container's parent is a shown View, the screen is on and the view is
      // not paused.
      if (((localViewParent instanceof View)) && (((View)localViewParent).isShown()) && (ScreenState.isScreenOn()) && (!localAdViewHolder.paused))
      {
        localAdViewHolder.loadAd(localRequest);
      }
      else
      {
        MessageUtil.logDebug("Ad is not visible. Not refreshing ad.");
        localAdViewHolder.refresher.schedule(localRequest);
      }
    }
  }
}
