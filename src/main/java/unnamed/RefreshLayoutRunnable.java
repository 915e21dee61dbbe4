/*
 * Rebinds the live view's video tasks and renderer to the current page, and does nothing in relay
 * mode. It clears the cell images and moves an empty selection onto the page's first camera. It
 * then resets the four renderer slots and sets a decode mode on each non-null task among the 24
 * slots. At the end, each of the four renderer channels has its frame cleared.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.util.Log;

public final class RefreshLayoutRunnable implements Runnable
{
    private LiveViewAAO liveView;
    public RefreshLayoutRunnable(LiveViewAAO liveView) {
        this.liveView = liveView;
    }

    public void run()
    {

        if (!LiveViewAAO.getRelayMode(liveView))
        {
            // This value times layoutMode is the first slot scanned below. For example, a result
            // of 1 with layoutMode 4 scans slots 4 to 7.
            int selectedRow = LiveViewAAO.quotient(liveView, LiveViewAAO.getLayout(this.liveView).layoutMode, LiveViewAAO.getSelectedIndex(this.liveView));

            for (int i = 0; i < LiveViewAAO.getCellViews(this.liveView).length; i++)
            {
                if (LiveViewAAO.getCellViews(this.liveView)[i] != null)
                {
                    LiveViewAAO.getCellViews(this.liveView)[i].setImageBitmap(null);
                }
            }

            // If the selected slot has no camera, selection moves to the first non-null camera in
            // that range. If the whole range is empty, the selection stays where it was.
            if (LiveViewAAO.getLiveCameras(this.liveView)[LiveViewAAO.getSelectedIndex(this.liveView)] == null)
            {
                int startIdx = selectedRow * (LiveViewAAO.getLayout(this.liveView).layoutMode);
                int endIdx = startIdx + LiveViewAAO.getLayout(this.liveView).layoutMode;

                for (int j = startIdx; j < endIdx; j++)
                {
                    if (LiveViewAAO.getLiveCameras(this.liveView)[j] != null)
                    {
                        LiveViewAAO.setSelectedIndex(this.liveView, j);
                        break;
                    }
                }
            }

            LiveViewAAO.getLayout(this.liveView).getCameraMode(LiveViewAAO.getSelectedIndex(this.liveView));

            // In layouts of four cells or fewer, the loop below sets sources and profiles again
            // for cameras with autoUpdate.
            for (int k = 0; k < 4; k++)
            {
                this.liveView.renderer.setBitmapOn(k, false);
                this.liveView.renderer.surfaces[k] = null;
            }

            for (int l = 0; l < 24; l++)
            {
                if (LiveViewAAO.getVideoTasks(this.liveView)[l] != null)
                {
                    // col picks the cell view and ch the renderer channel. For example, task 6
                    // gets cell 2 and channel 2 with layoutMode 4, and cell 6 and channel 2 with
                    // layoutMode 9.
                    int col = l % LiveViewAAO.getLayout(this.liveView).layoutMode;
                    int ch = l % 4;

                    LiveViewAAO.getVideoTasks(this.liveView)[l].targetView = LiveViewAAO.getCellViews(this.liveView)[col];

                    if (LiveViewAAO.isSamePage(liveView, l, LiveViewAAO.getLayout(this.liveView).layoutMode, LiveViewAAO.getSelectedIndex(this.liveView)))
                    {
                        boolean autoUpdate = false;
                        String feInfo = null;
                        int offsetSeconds = 0;

                        // A task whose slot has no live camera keeps the defaults: no autoUpdate,
                        // a null profile and a zero offset.
                        if (LiveViewAAO.getLiveCameras(this.liveView)[l] != null)
                        {
                            autoUpdate = LiveViewAAO.getLiveCameras(this.liveView)[l].autoUpdate;
                            feInfo = LiveViewAAO.getLiveCameras(this.liveView)[l].getFeInfo();
                            offsetSeconds = LiveViewAAO.getLiveCameras(this.liveView)[l].offsetSeconds;
                        }

                        // Layouts above four cells use decode mode 1 and zero requestRenderPower,
                        // logging only when that value changes. Smaller layouts use mode 0 and
                        // feed the renderer channel.
                        if (LiveViewAAO.getLayout(this.liveView).layoutMode > 4)
                        {
                            LiveViewAAO.getVideoTasks(this.liveView)[l].setDecodeMode(1);
                            SpeakerState info = LiveViewAAO.getVideoTasks(this.liveView)[l];
                            if (info.requestRenderPower != 0)
                            {
                                info.requestRenderPower = 0;
                                Log.v("zzz_recvideo", "ch" + info.channel + " setDecodeIframeOnly = " + 0 + " requestRenderPower = " + info.requestRenderPower);
                            }
                            Log.v("zzz_liveview", "i = " + l + " DEC_LIB_FFMPEG");
                        }
                        else
                        {
                            LiveViewAAO.getVideoTasks(this.liveView)[l].setDecodeMode(0);
                            if (autoUpdate)
                            {
                                this.liveView.renderer.setChannelSource(ch, offsetSeconds);
                                this.liveView.renderer.loadProfile(ch, feInfo);
                            }
                            else
                            {
                                this.liveView.renderer.channelEnabled[ch] = false;
                            }

                            Log.v("zzz_liveview", "i = " + l + " DEC_LIB_MEDIACODEC");
                        }
                    }
                    else
                    {
                        // Tasks off the selected page get decode mode -1, which the log labels as
                        // no decoder.
                        LiveViewAAO.getVideoTasks(this.liveView)[l].setDecodeMode(-1);
                        Log.v("zzz_liveview", "i = " + l + " DEC_LIB_NULL");
                    }
                }

            }

            int ch = 0;

            while (ch < 4)
            {
                this.liveView.renderer.clearChannelFrame(ch, false);
                ch++;
            }
        }
    }
}
