/*
 * Runs after the next global layout of a view on the live view screen. It unregisters itself,
 * removes the views from the host's layout, clears the layout-changed flag and calls the host's
 * onWindowFocusChanged(true), so that code runs again with the view's new width and height.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

public final class RotateLayoutListener
implements ViewTreeObserver.OnGlobalLayoutListener {
    private LiveViewAAO owner;
    private View target;

    public RotateLayoutListener(LiveViewAAO liveViewAAO, View view) {
        this.owner = liveViewAAO;
        this.target = view;
    }

    @Override
    public final void onGlobalLayout() {
        Log.d("zzz_liveview", "rotate: new w=" + this.target.getWidth() + ", h=" + this.target.getHeight());
        try {
            // The listener is removed first so that later layout passes do not repeat this work.
            this.target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            LiveViewAAO.getLayout(this.owner).removeViews();
            LiveViewAAO.clearLayoutChanged(this.owner, false);
            this.owner.onWindowFocusChanged(true);
        }
        catch (Exception e) {
            Log.e("zzz_liveview", "onGlobalLayout: e=" + Log.getStackTraceString(e));
        }
    }
}
