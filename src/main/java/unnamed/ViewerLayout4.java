/*
 * Lays out a 2x2 grid of channel tiles inside the vl_layout RelativeLayout and places each tile's
 * overlays around it: preview, title, chunk icons, status dots, progress bar, quality icon, retry
 * button and PTZ arrows. getChannelType sizes the tiles from the display and layout dimensions
 * into the inherited viewWidth and viewHeight, then walks layoutMode channels. It adds each view
 * only if it has no parent, so repeated calls reposition views rather than duplicate them.
 * getChannelX and getChannelY, with the two private offset helpers, map a slot to a column (odd
 * slots on the right) and a row (slots above 1 at the bottom). removeViews detaches the per-slot
 * views before delegating to the superclass.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.LiveViewAAO;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * 4-Channel layout.
 *
 */
public final class ViewerLayout4 extends AbstractViewerLayout
{

  /**
   * Constructor.
   *
   * @param screenMode Screen mode.
   * @param mainView Main activity object.
   */
    public ViewerLayout4(int screenMode, LiveViewAAO mainView)
    {
        super(4, screenMode, mainView);
    }

    @Override
    public final int resolveChannel(int x, int y)
    {
        return -1;
    }

    /**
     * Lay out the views of all channels, with the given channel selected.
     *
     * @param fvidx Channel index.
     * @return 0 on success, -1 for a bad channel index, -100 if the layout is missing.
     */
    @Override
    public final int getChannelType(int fvidx)
    {
        // Despite its name, this method performs the full layout pass and records fvidx as the
        // selected channel.
        Log.v("zzz", "vl4: layout: fvidx=" + fvidx);

        // Accepts any index below 24, the size of the per-slot arrays, not just the grid's tiles.
        // An index the loop never reaches places no PTZ arrows.
        if (fvidx < 0 || fvidx >= 24) return -1;

        RelativeLayout layout = (RelativeLayout)liveView.findViewById(
            liveView.getResources().getIdentifier("vl_layout", "id", liveView.getPackageName())
        );

        // -100 when the id resolves to no view in the activity.
        if (layout == null) return -100;


        AppState ctx = AppState.getInstance();
        LiveViewAAO activity = liveView;
        AppState.isDebugMode();


        LayoutParams lp = null;
        selectedChannel = fvidx;

        DisplayMetrics dmetrics = new DisplayMetrics();
        liveView.getWindowManager().getDefaultDisplay().getMetrics(dmetrics);
        // In landscape, layout height * 4 / 3 is the width of two 4:3 tiles each half the layout
        // height. If that width plus margins fits, tiles are sized by height: a 1280x720 layout
        // with zero marginLeft and spacing gives 960 + 64 <= 1280, so tiles are 480x360. Otherwise
        // tiles are sized by width: a 1000x720 layout gives 1024 > 1000, so tiles are 468x351.
        if (dmetrics.widthPixels >= dmetrics.heightPixels)
        {
            if (((layout.getHeight() * 2 * 2) / 3) + marginLeft + 64 + spacing
                > layout.getWidth())
            {
                viewWidth = (layout.getWidth() - marginLeft - 64 - spacing) >> 1;
                viewHeight = (viewWidth * 3) >> 2;
            }
            else
            {
                viewHeight = layout.getHeight() >> 1;
                viewWidth = (viewHeight * 2 * 2) / 3;
            }
        }
        else
        {
            // In portrait, two tiles fill the display width at 4:3, so a 1080-pixel-wide display
            // gives 540x405 tiles.
            viewWidth = dmetrics.widthPixels >> 1;
            viewHeight = (viewWidth * 3) / 4;
        }
        // These fields receive the whole grid's width and height, two tiles each way.
        paddingLeft = viewWidth * 2;
        paddingTop = viewHeight * 2;
        Log.d("ch0", "w=" + paddingLeft + ", h=" + paddingTop + ", vw=" + viewWidth + ", vh=" + viewHeight);

        for (int i = 0; i < layoutMode; i++)
        {
            // Tiles touch with no gap because the column and row offsets are exact multiples of
            // the tile size.
            lp = new LayoutParams(viewWidth, viewHeight);
            lp.leftMargin = getChannelX(i);
            lp.topMargin = getChannelY(i);
            lp.rightMargin = 0;
            lp.bottomMargin = 0;

            ImageView view = previewImages[i];
            // The parent check lets this method run again after a size change without adding the
            // view twice.
            if (view.getParent() == null) layout.addView(view);
            view.setLayoutParams(lp);
            view.setScaleType(ImageView.ScaleType.FIT_XY);

            RelativeLayout.LayoutParams svp;

            // The inner view is inset by 2 pixels on every side, so it is 4 pixels smaller than
            // the tile in each dimension.
            svp = new RelativeLayout.LayoutParams(viewWidth - 4, viewHeight - 4);
            svp.leftMargin = getChannelX(i) + 2;
            svp.topMargin = getChannelY(i) + 2;
            svp.rightMargin = 2;
            svp.bottomMargin = 2;
            // Mode 0 uses the center image and mode 1 the video view; any other mode places
            // neither.
            switch (screenMode)
            {
                case 0:
                {
                    ImageView cimg = centerImages[i];
                    if (cimg.getParent() == null)
                        layout.addView(cimg);
                    cimg.setLayoutParams(svp);
                    cimg.bringToFront();
                    break;
                }

                case 1:
                {
                    android.widget.VideoView cimg = videoViews[i];
                    if (cimg.getParent() == null)
                        layout.addView(cimg);
                    cimg.setLayoutParams(svp);
                    cimg.bringToFront();
                    break;
                }
            }

            // Title
            svp = new RelativeLayout.LayoutParams(viewWidth, 120);
            svp.leftMargin = getChannelX(i);
            // Centers a 120-pixel band vertically in the tile; a 360-pixel-high tile gives an
            // offset of 120. The title is reset to NO_CAMERA and hidden on every pass.
            svp.topMargin = getChannelY(i) + ((viewHeight - 120) / 2);
            svp.rightMargin = 0;
            svp.bottomMargin = 0;

            TextView titleText = titleTexts[i];
            if (titleText.getParent() == null) layout.addView(titleText);
            titleText.setLayoutParams(svp);
            titleText.setTextSize(16);
            titleText.setTextColor(liveView.getResources().getColor(liveView.getResources().getIdentifier("color_white", "color", liveView.getPackageName())));
            titleText.setText(liveView.getString(liveView.getResources().getIdentifier("NO_CAMERA", "string", liveView.getPackageName())));
            titleText.setGravity(Gravity.CENTER);
            titleText.bringToFront();
            titleText.setVisibility(View.GONE);

            // Chunk Icons
            for (int k = 0; k < ChunkDownloadManager.chunkCount; k++)
            {
                lp = new LayoutParams(12, 12);
                // 12-pixel squares spaced 16 pixels apart, with the last one 66 pixels from the
                // tile's right edge. With viewWidth 480 and chunkCount 3, left offsets are 382,
                // 398 and 414 from the tile's x. Both coordinates use the overlay offsets, which
                // add 5 pixels to the right column when tiles are sized by width.
                lp.leftMargin = colorForStatus(i) + (viewWidth - 50) - ((ChunkDownloadManager.chunkCount - k) << 4);
                lp.topMargin = computeTopMargin(i) + viewHeight - 12 - 10;

                ImageView miv = subIcons[i][k];
                if (miv.getParent() == null) layout.addView(miv);
                miv.setLayoutParams(lp);
                miv.setBackgroundColor(Color.LTGRAY);
                miv.bringToFront();

                // Shown only for transport type 3 in a release build.
                if (activity.getTransportType(i) == 3 && AppState.isReleaseBuild())
                    miv.setVisibility(View.VISIBLE);
                else
                    miv.setVisibility(View.INVISIBLE);
            }

            // Connection color
            lp = new LayoutParams(12, 12);
            // Sits 30 pixels in from the tile's right edge, on the same row as the chunk icons, 22
            // pixels above the tile's bottom edge.
            lp.leftMargin = colorForStatus(i) + (viewWidth - 30);
            lp.topMargin = computeTopMargin(i) + viewHeight - 12 - 10;

            ImageView iv = colorViews[i];
            if (iv.getParent() == null) layout.addView(iv);
            SessionStatus ci = AppState.getInstance().getSlot(i);
            Log.d("ch0", "ch" + i + ": conn_info: dir=" + ci.directConn + ", relay=" + ci.relayConn + ", auth=" + ci.authState);
            iv.setBackgroundColor(getStatusColor(i, -1));
            iv.setLayoutParams(lp);
            iv.bringToFront();

            SessionStatus cam_conn_info = ctx.getSlot(i);
            // Visible when the slot has directConn == 1 or an active session; hidden otherwise.
            if (cam_conn_info.directConn == 1 || ctx.isSlotActive(i))
            {
                if (ctx.isEnabledAt(i))
                    iv.setVisibility(View.VISIBLE);
                else
                    iv.setVisibility(View.VISIBLE);
            }
            else
                iv.setVisibility(View.INVISIBLE);

            // ICE connection status
            int iv_x = lp.leftMargin, iv_y = lp.topMargin;
            // Placed 24 pixels left of the color dot, using its margins captured before lp is
            // replaced.
            lp = new LayoutParams(12, 12);
            lp.leftMargin = iv_x - 24;
            lp.topMargin = iv_y;

            iv = statusViews[i];
            if (iv.getParent() == null) layout.addView(iv);
            Log.d("vl4dbg", "ch" + i + " ViewerLayout4 : conn_info: dir=" + ci.directConn + ", relay=" + ci.relayConn + ", auth=" + ci.authState + " , color = "+ getChannelColor(i) +" cam_conn_info.directConnQuality = "+ cam_conn_info.directConnQuality +" ice conn = "+ ctx.isSlotActive(fvidx));
            iv.setBackgroundColor(getChannelColor(i));
            iv.setLayoutParams(lp);
            iv.bringToFront();

            // Even when connected, this dot is hidden for transport type 3, where the chunk icons
            // may show instead.
            if (cam_conn_info.directConn == 1 || ctx.isSlotActive(i))
            {
                if (activity.getTransportType(i) == 3)
                    iv.setVisibility(View.INVISIBLE);
                else
                    iv.setVisibility(View.VISIBLE);
            }
            else
                iv.setVisibility(View.INVISIBLE);

            RelativeLayout.LayoutParams prg = new RelativeLayout.LayoutParams(50, 50);
            // Centers the 50-pixel bar on the tile, using the same 2-pixel inset as the inner
            // view.
            prg.leftMargin = getChannelX(i) + 2 + ((viewWidth) / 2) - 25;
            prg.topMargin = getChannelY(i) + 2 + ((viewHeight) / 2) - 25;
            prg.rightMargin = 2;
            prg.bottomMargin = 2;

            ProgressBar bar = loadingBars[i];
            if (bar.getParent() == null) layout.addView(bar);
            bar.setLayoutParams(prg);
            bar.bringToFront();
            bar.setVisibility(bar.getVisibility());

            lp = new LayoutParams(48, 48);
            // A 48-pixel icon 10 pixels in from the tile's top-right corner, hidden until other
            // code shows it.
            lp.leftMargin = colorForStatus(i) + (viewWidth - 48) - 10;
            lp.topMargin = computeTopMargin(i) + 10;

            iv = overlayViews[i];
            if (iv.getParent() == null) layout.addView(iv);
            iv.setLayoutParams(lp);
            iv.bringToFront();
            iv.setVisibility(View.INVISIBLE);

            // Square icon of one-eighth the tile height, so a 360-pixel-high tile gives 45 pixels.
            // It sits 24 pixels left of the tile's right edge and 10 pixels below its top.
            lp = new LayoutParams(viewHeight / 8, viewHeight / 8);
            lp.leftMargin = getChannelX(i) + (viewWidth - (viewHeight / 8)) - 24;
            lp.topMargin = getChannelY(i) + 10;

            iv = qualityIcons[i];
            if (iv.getParent() == null) layout.addView(iv);
            Camera cam = AppState.getInstance().cameras[i];
            if (cam != null)
            {
                // retryCount 1 selects vq_smooth and 3 selects vq_hd. Any other value, or a null
                // camera, selects vq_std.
                switch(cam.retryCount)
                {
                case 1:
                    iv.setImageResource(activity.getResources().getIdentifier("vq_smooth", "drawable", activity.getPackageName()));
                    break;

                case 3:
                    iv.setImageResource(activity.getResources().getIdentifier("vq_hd", "drawable", activity.getPackageName()));
                    break;

                default:
                    iv.setImageResource(activity.getResources().getIdentifier("vq_std", "drawable", activity.getPackageName()));
                    break;
                }
            }
            else
                iv.setImageResource(activity.getResources().getIdentifier("vq_std", "drawable", activity.getPackageName()));

            iv.setLayoutParams(lp);
            // The int overload takes 0 to 255, so 128 is about half opacity. The icon is then
            // hidden regardless.
            iv.setAlpha(128);
            iv.bringToFront();
            iv.setVisibility(View.GONE);

            // A retry button that carries a tag is shown again after the relayout; one without a
            // tag is hidden.
            if (retryButtons[i].getTag() != null)
                showRetryButton(i, true);
            else
                showRetryButton(i, false);

            // The PTZ arrows are shared views placed only around the selected tile: top center,
            // bottom center, left middle and right middle, all hidden here.
            if (i == fvidx)
            {
                lp = new RelativeLayout.LayoutParams(48, 48);
                lp.leftMargin = colorForStatus(i) + ((viewWidth - 48) >> 1);
                lp.topMargin = computeTopMargin(i);

                iv = ptzUpView;
                if (iv.getParent() == null) layout.addView(iv);
                iv.setLayoutParams(lp);
                iv.bringToFront();
                iv.setVisibility(View.INVISIBLE);

                lp = new RelativeLayout.LayoutParams(48, 48);
                lp.leftMargin = colorForStatus(i) + ((viewWidth - 48) >> 1);
                lp.topMargin = computeTopMargin(i) + viewHeight - 48;

                iv = ptzDownView;
                if (iv.getParent() == null) layout.addView(iv);
                iv.setLayoutParams(lp);
                iv.bringToFront();
                iv.setVisibility(View.INVISIBLE);

                lp = new RelativeLayout.LayoutParams(48, 48);
                lp.leftMargin = colorForStatus(i) + 0;
                lp.topMargin = computeTopMargin(i) + ((viewHeight - 48) >> 1);

                iv = ptzLeftView;
                if (iv.getParent() == null) layout.addView(iv);
                iv.setLayoutParams(lp);
                iv.bringToFront();
                iv.setVisibility(View.INVISIBLE);

                lp = new RelativeLayout.LayoutParams(48, 48);
                lp.leftMargin = colorForStatus(i) + viewWidth - 48;
                lp.topMargin = computeTopMargin(i) + ((viewHeight - 48) >> 1);

                iv = ptzRightView;
                if (iv.getParent() == null) layout.addView(iv);
                iv.setLayoutParams(lp);
                iv.bringToFront();
                iv.setVisibility(View.INVISIBLE);

                setRecBlockVisible(i, ctx.isEnabledAt(i));
                // Places the snapshot button and re-places the same arrows with the same offsets.
                getCameraMode(i);

            }

            Camera cam1 = ctx.cameras[i];
            if (cam1 != null)
            {
                // A null camera leaves that slot's PTZ icon as it was.
                setPtzIconVisible(i, cam1.hasPtz());
            }
        }

        // Runs after every tile is placed, so it sees the final sizes.
        layoutViews();

        return 0;
    }

    // Horizontal offset of the channel's overlay icons.
    private int colorForStatus(int slot)
    {
        RelativeLayout layout = (RelativeLayout)liveView.findViewById(
            liveView.getResources().getIdentifier("vl_layout", "id", liveView.getPackageName())
        );

        if ((slot & 1) == 1)
        {
            if (((layout.getHeight() * 2 * 2) / 3) + marginLeft + 64 + spacing
                > layout.getWidth())
            {
                return viewWidth + 5;
            }
            else
                return viewWidth;
        }
        else
        {
            if (((layout.getHeight() * 2 * 2) / 3) + marginLeft + 64 + spacing
                > layout.getWidth())
            {
                return 5;
            }
            else
                return 0;
        }
    }

    // Vertical offset of the channel's overlay icons.
    private int computeTopMargin(int slot)
    {
        RelativeLayout layout = (RelativeLayout)liveView.findViewById(
            liveView.getResources().getIdentifier("vl_layout", "id", liveView.getPackageName())
        );

        if (slot > 1)
        {
            if (((layout.getHeight() * 2 * 2) / 3) + marginLeft + 64 + spacing
                > layout.getWidth())
            {
                return viewHeight;
            }
            else
                return viewHeight;
        }
        else
        {
            if (((layout.getHeight() * 2 * 2) / 3) + marginLeft + 64 + spacing
                > layout.getWidth())
            {
                return 0;
            }
            else
                return 0;
        }
    }

    @Override
    public final int setChannelEnabled(int fvidx, boolean onOff)
    {
       return 0;
    }

    /**
     * Position the snapshot button and the PTZ arrows over the given channel.
     *
     * @param fvidx Channel index.
     * @return 0 on success, -100 if the layout is missing.
     */
    @Override
    public final int getCameraMode(int fvidx)
    {
        RelativeLayout layout = (RelativeLayout)liveView.findViewById(
            liveView.getResources().getIdentifier("vl_layout", "id", liveView.getPackageName())
        );
        if (layout == null) return -100;

        RelativeLayout.LayoutParams vwlp = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
        vwlp.leftMargin = colorForStatus(fvidx);
        vwlp.topMargin = computeTopMargin(fvidx);

        ImageView iv;

        try
        {
            // A 64x48 button in the tile's bottom-left corner. Any exception, such as a missing
            // view, is swallowed.
            iv = (android.widget.ImageView)liveView.findViewById(
                liveView.getResources().getIdentifier("snapshotView" , "id", liveView.getPackageName())
            );
            iv.getLayoutParams();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(64, 48);
            lp.leftMargin = colorForStatus(fvidx);
            lp.topMargin = computeTopMargin(fvidx) + viewHeight - 48;
            iv.setLayoutParams(lp);
            iv.bringToFront();
        }
        catch(Exception e)
        {
        }

        // Init PTZ Direction Arrows
        try
        {
            // Up Arrow
            iv = ptzUpView;
            // Edits the arrow's current LayoutParams in place. If none have been set yet,
            // getLayoutParams returns null and the exception is caught. Each arrow has its own try
            // block, so a failure skips only that arrow.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)iv.getLayoutParams();
            lp.leftMargin = colorForStatus(fvidx) + ((viewWidth - 48) >> 1);
            lp.topMargin = computeTopMargin(fvidx);
            iv.setLayoutParams(lp);
            iv.bringToFront();
        }
        catch(Exception e)
        {
        }

       try
       {
           // Down Arrow
           iv = ptzDownView;
           // Bottom-center placement, 48 pixels above the tile's lower edge.
           RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)iv.getLayoutParams();
           lp.leftMargin = colorForStatus(fvidx) + ((viewWidth - 48) >> 1);
           lp.topMargin = computeTopMargin(fvidx) + viewHeight - 48;
           iv.setLayoutParams(lp);
           iv.bringToFront();
       }
       catch(Exception e)
       {
       }

      try
      {
          // Left Arrow
          iv = ptzLeftView;
          RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)iv.getLayoutParams();
          lp.leftMargin = colorForStatus(fvidx) + 0;
          lp.topMargin = computeTopMargin(fvidx) + ((viewHeight - 48) >> 1);
          iv.setLayoutParams(lp);
          iv.bringToFront();
      }
      catch(Exception e)
      {
      }

     try
     {
         // Right Arrow
         iv = ptzRightView;
         // Right-middle placement, flush with the tile's right edge.
         RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)iv.getLayoutParams();
         lp.leftMargin = colorForStatus(fvidx) + viewWidth - 48;
         lp.topMargin = computeTopMargin(fvidx) + ((viewHeight - 48) >> 1);
         iv.setLayoutParams(lp);
         iv.bringToFront();
     }
     catch(Exception e)
     {
     }


        return 0;
    }

    @Override
    public final int removeViews()
    {
        RelativeLayout layout = (RelativeLayout)liveView.findViewById(
            liveView.getResources().getIdentifier("vl_layout", "id", liveView.getPackageName())
        );

        // Clears all 24 slots whatever this layout's channel count. Removing a view that isn't a
        // child of the layout does nothing. Only ptzIcons and the chunk icons are null-checked.
        for (int i = 0; i < 24; i++)
        {
            ImageView mv = ptzIcons[i];
            if (mv != null)
                layout.removeView(mv);

            ImageView[] subIcon = subIcons[i];
            for (int j = 0; j < ChunkDownloadManager.chunkCount; j++)
            {
                mv = subIcon[j];
                if (mv != null)
                    layout.removeView(mv);
            }

            ImageView iv = previewImages[i];
            layout.removeView(iv);

            iv = centerImages[i];
            layout.removeView(iv);

            TextView tv = titleTexts[i];
            layout.removeView(tv);

            iv = statusViews[i];
            layout.removeView(iv);

            iv = colorViews[i];
            layout.removeView(iv);

            iv = overlayViews[i];
            layout.removeView(iv);

            iv = qualityIcons[i];
            layout.removeView(iv);

            layout.removeView(retryButtons[i]);

            ProgressBar pb = loadingBars[i];
            layout.removeView(pb);
        }

        // Delegates only after the per-slot views are removed from the layout.
        super.removeViews();

        return 0;
    }

    /**
     * Two columns: slot 3 with viewWidth 480 gives 480, and slot 2 gives 0. Any odd slot, even one
     * above 3, lands in the right column.
     */
    @Override
    protected final int getChannelX(int slot)
    {
        RelativeLayout layout = (RelativeLayout)liveView.findViewById(
            liveView.getResources().getIdentifier("vl_layout", "id", liveView.getPackageName())
        );

        if ((slot & 1) == 1)
        {
            if (((layout.getHeight() * 2 * 2) / 3) + marginLeft + 64 + spacing
                > layout.getWidth())
            {
                return viewWidth;
            }
            else
                return viewWidth;
        }
        else
        {
            if (((layout.getHeight() * 2 * 2) / 3) + marginLeft + 64 + spacing
                > layout.getWidth())
            {
                return 0;
            }
            else
                return 0;
        }
    }

    /**
     * Two rows: slots 0 and 1 give 0, and slots 2 and above give viewHeight, so slot 3 sits at
     * (viewWidth, viewHeight).
     */
    @Override
    protected final int getChannelY(int slot)
    {
        RelativeLayout layout = (RelativeLayout)liveView.findViewById(
            liveView.getResources().getIdentifier("vl_layout", "id", liveView.getPackageName())
        );

        if (slot > 1)
        {
            if (((layout.getHeight() * 2 * 2) / 3) + marginLeft + 64 + spacing
                > layout.getWidth())
            {
                return viewHeight;
            }
            else
                return viewHeight;
        }
        else
        {
            if (((layout.getHeight() * 2 * 2) / 3) + marginLeft + 64 + spacing
                > layout.getWidth())
            {
                return 0;
            }
            else
                return 0;
        }
    }
}
