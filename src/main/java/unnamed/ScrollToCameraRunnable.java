/*
 * Brings the camera at cameraIndex into view in the camera list and highlights its row, unless
 * relay mode is on or getCamera returns null. It walks the camera items and matches each one to
 * the target by nid. An off-screen match is smooth-scrolled to and a channel refresh is posted. A
 * visible match becomes the drag state's selection and gets a highlight posted. Every other row
 * that has a view gets a highlight-clearing runnable posted to the main looper.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class ScrollToCameraRunnable implements Runnable
{
    private int cameraIndex = 0;
    final LiveViewAAO liveView;
    public ScrollToCameraRunnable(LiveViewAAO liveView, int cameraIndex)
    {
        this.liveView = liveView;
        this.cameraIndex = cameraIndex;
    }

    @Override
    public void run()
    {
        StatsHolder targetCam = this.liveView.getCamera(this.cameraIndex);
        if (!LiveViewAAO.getRelayMode(this.liveView))
        {
            if (targetCam != null)
            {
                int listSize = LiveViewAAO.getCameraItems(this.liveView).size();
                // The list size is read again on each pass, so the loop stops early if the list
                // shrinks while it runs.
                for (int i = 0;
                     i < listSize && LiveViewAAO.getCameraItems(this.liveView).size() != 0 && i <= LiveViewAAO.getCameraItems(this.liveView).size() - 1;
                     i++)
                {
                    CameraHolder cameraHolder = (CameraHolder)LiveViewAAO.getCameraItems(this.liveView).get(i);
                    StatsHolder cam = cameraHolder.camera;
                    // The match case below treats a null listItem as off screen.
                    View listItem = LiveViewAAO.getListItemView(this.liveView, i, LiveViewAAO.getCameraListView(this.liveView));

                    if (targetCam.nid == cam.nid)
                    {
                        int firstVisible = LiveViewAAO.getCameraListView(this.liveView).getFirstVisiblePosition();
                        int childCount = LiveViewAAO.getCameraListView(this.liveView).getChildCount();
                        // This is the last visible position. With firstVisible 10 and 5 children
                        // it is 14, so positions 10 to 14 count as visible.
                        int rowTop = firstVisible + childCount - 1;
                        if (listItem == null || i < firstVisible || i > rowTop)
                        {
                            LiveViewAAO.getCameraListView(this.liveView).smoothScrollToPosition(i);
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new RefreshAfterScrollRunnable(this));
                        }
                        else
                        {
                            LiveViewAAO.getDragState(this.liveView).selectedIndex = i;
                            LiveViewAAO.getDragState(this.liveView).selectedView = null;
                            LiveViewAAO.getDragState(this.liveView).previousView = null;
                            LiveViewAAO.getDragState(this.liveView).previousView = LiveViewAAO.getDragState(this.liveView).selectedView;
                            LiveViewAAO.getDragState(this.liveView).selectedView = listItem;
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new HighlightViewRunnable(this, listItem));
                        }
                    }
                    else if (listItem != null)
                    {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new ClearHighlightRunnable(this, listItem));
                    }
                }
            }
        }
    }
}
