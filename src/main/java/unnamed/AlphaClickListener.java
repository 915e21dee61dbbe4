/*
 * Gives a tapped view brief feedback by dimming it to 70% opacity, then posts a runnable that
 * restores it 200 ms later.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.os.Handler;
import android.view.View;

public final class AlphaClickListener implements View.OnClickListener
{
    final LiveViewAAO liveView;
    public AlphaClickListener(LiveViewAAO liveView) {
        this.liveView = liveView;
    }

    @Override
    public void onClick(View item)
    {
        item.setAlpha(0.7F);
        Handler handler = new Handler();
        handler.postDelayed(new AlphaResetRunnable3(this, item), 200L);
    }
}
