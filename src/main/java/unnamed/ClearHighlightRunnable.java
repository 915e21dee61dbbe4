package unnamed;

import android.graphics.Color;
import android.view.View;

/**
 * Resets a row's background to transparent. The scroll runnable argument is not kept.
 */
final class ClearHighlightRunnable implements Runnable
{
    private View view;

    ClearHighlightRunnable(ScrollToCameraRunnable paramRunnable, View paramView)
    {
        this.view = paramView;
    }

    @Override
    public void run()
    {
        this.view.setBackgroundColor(Color.TRANSPARENT);
    }
}
