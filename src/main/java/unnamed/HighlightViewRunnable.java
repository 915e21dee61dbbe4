/*
 * Posted by ScrollToCameraRunnable for the list row that matches the target camera, and paints
 * that row with the color resource named SKY_BLUE, looked up by name in the app package.
 */
package unnamed;

import android.view.View;

final class HighlightViewRunnable implements Runnable
{
    private ScrollToCameraRunnable scrollRunnable;
    private View view;
    HighlightViewRunnable(ScrollToCameraRunnable scrollRunnable, View view) {
        this.scrollRunnable = scrollRunnable;
        this.view = view;
    }

    @Override
    public void run() {
        view.setBackgroundColor(this.scrollRunnable.liveView.getResources().getColor(
                this.scrollRunnable.liveView.getResources().getIdentifier("SKY_BLUE", "color", scrollRunnable.liveView.getPackageName()))
        );
    }
}
