/*
 * Posted by ScrollToCameraRunnable for list rows that do not match the target camera, and sets
 * their background to transparent.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

final class ClearHighlightRunnable implements Runnable
{
    private View view;

    ClearHighlightRunnable(ScrollToCameraRunnable owner, View view)
    {
        this.view = view;
    }

    @Override
    public void run()
    {
        this.view.setBackgroundColor(Color.TRANSPARENT);
    }
}
