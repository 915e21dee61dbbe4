/*
 * Runnable that ChannelHandler posts to the UI thread for code 202. It redraws the camera list and
 * tells its adapter that the data changed, and does nothing while no list view exists.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

final class RefreshListRunnable implements Runnable {
    private ChannelHandler handler = null;

    RefreshListRunnable(ChannelHandler h) {
        this.handler = h;
    }

    @Override
    public final void run() {
        if (LiveViewAAO.getCameraListView(handler.liveView) != null) {
            // The list's adapter must be a CameraListAdapter for this cast to succeed.
            LiveViewAAO.getCameraListView(handler.liveView).invalidateViews();
            ((CameraListAdapter) LiveViewAAO.getCameraListView(handler.liveView).getAdapter()).notifyDataSetChanged();
        }
    }
}
