/*
 * Registered by setRecBlockVisible on a newly inflated record block, it waits for the first layout
 * pass, recomputes the block's left edge from its measured width and the channel cell, then
 * unregisters itself so it runs once.
 */
package unnamed;

import android.os.Build;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

// Repositions the record block once its real width is known.
final class RecBlockLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Captured at registration; the cell position and viewWidth are read when the layout pass
     * runs, not when the listener is built.
     */
    private AbstractViewerLayout viewerLayout;
    private int channel;

    RecBlockLayoutListener(AbstractViewerLayout viewerLayout, int channel) {
        this.viewerLayout = viewerLayout;
        this.channel = channel;
    }

    @Override
    public final void onGlobalLayout() {
        // Width plus 2, the allowance setRecBlockVisible uses outside debug mode; the static block
        // is read directly.
        int w = AbstractViewerLayout.recBlockView.getWidth() + 2;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.leftMargin = (this.viewerLayout.getChannelX(this.channel) + this.viewerLayout.viewWidth) - w;
        layoutParams.rightMargin = 0;
        layoutParams.topMargin = this.viewerLayout.getChannelY(this.channel) + 2;
        AbstractViewerLayout.recBlockView.setLayoutParams(layoutParams);
        Log.d("zzz", "rec_blk: rect2=" + layoutParams.leftMargin + ", " + layoutParams.topMargin + ", " + layoutParams.rightMargin + ", " + layoutParams.bottomMargin + ", w=" + AbstractViewerLayout.recBlockView.getWidth() + ", " + layoutParams.width + ", x=" + this.viewerLayout.getChannelX(this.channel) + ", vw=" + this.viewerLayout.viewWidth + ", blk=" + AbstractViewerLayout.recBlockView);
        // removeOnGlobalLayoutListener exists from API 16; older versions only have the earlier
        // removeGlobalOnLayoutListener name.
        if (Build.VERSION.SDK_INT >= 16) {
            AbstractViewerLayout.recBlockView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            AbstractViewerLayout.recBlockView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
