/*
 * Click listener bound to one fixed cell index. It logs the clicked view and opens the
 * video-quality dialog for that index, whichever cell is currently selected.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.util.Log;
import android.view.View;

public final class VideoQualityClickListener2 implements View.OnClickListener {
    private LiveViewAAO liveView;
    private int index;

    public VideoQualityClickListener2(LiveViewAAO l, int idx) {
        this.index = 0;
        this.liveView = l;
        this.index = idx;
    }

    @Override
    public final void onClick(View v) {
        Log.d("zzz_liveview", "vq_clk=" + v);
        LiveViewAAO.showVideoQualityDialog(liveView, index);
    }
}
