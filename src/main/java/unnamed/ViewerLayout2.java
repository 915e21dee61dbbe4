/*
 * Lays out one camera channel's frame and its overlay widgets inside the vl_layout RelativeLayout
 * of the LiveViewAAO activity. getChannelType does the main work: it sizes a 4:3 frame from the
 * display or the container, stores that size and the chosen channel in inherited fields, then
 * attaches and positions the channel's image or video view, title, icons, progress bar and PTZ
 * arrows before calling layoutViews. setChannelEnabled later moves only the quality, colour and
 * status icons, reusing the viewWidth and viewHeight that getChannelType stored. removeViews
 * detaches the widgets of the channel last passed to getChannelType, then defers to the base
 * class.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.LiveViewAAO;

import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Single-frame layout; the frame-fit test used by getChannelType also decides the offset returned
 * by getChannelX.
 */
public final class ViewerLayout2 extends AbstractViewerLayout {
    /**
     * Same object handed to the base constructor; kept here so isToolbarShown can be read on the
     * LiveViewAAO type.
     */
    private LiveViewAAO liveView6 = null;

    public ViewerLayout2(int activeMode, LiveViewAAO liveView) {
        super(1, activeMode, liveView);
        this.liveView6 = liveView;
    }

    // Vertical offset of the overlay icons; always zero in this layout.
    private int getTopOffset() {
        RelativeLayout vl_layout = (RelativeLayout) liveView.findViewById(liveView.getResources().getIdentifier("vl_layout", "id", liveView.getPackageName()));
        if ((((vl_layout.getHeight() << 2) / 3) + marginLeft) + 64 + spacing > vl_layout.getWidth()) {
        }
        return 0;
    }

    @Override
    public final int resolveChannel(int channel, int gravity) {
        // Returns -1 for every channel and gravity.
        return -1;
    }

    @Override
    public final int getChannelType(int channelId) {
        Log.v("zzz", "vl1: layout: fvidx=" + channelId);
        // Only channels 0 to 23 are accepted; any other id returns -1 before any state changes.
        if (channelId < 0 || channelId >= 24) {
            return -1;
        }
        RelativeLayout vl_layout = (RelativeLayout) liveView.findViewById(liveView.getResources().getIdentifier("vl_layout", "id", liveView.getPackageName()));
        if (vl_layout == null) {
            // -100 signals that the container view could not be found; nothing has been modified
            // yet.
            return -100;
        }
        AppState config = AppState.getInstance();
        LiveViewAAO servIf = this.liveView;
        // removeViews reads this field to know which channel's widgets to detach, so it must be
        // set before any view work.
        this.selectedChannel = channelId;
        DisplayMetrics metrics = new DisplayMetrics();
        this.liveView.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int frameWidth;
        int frameHeight;
        // Portrait fills the screen width with a 4:3 frame, e.g. a 1080x1920 display gives
        // 1080x810.
        if (width < height) {
            frameHeight = width * 3 / 4;
            frameWidth = width;
        } else {
            // Landscape checks whether a 4:3 frame at full container height, plus marginLeft,
            // spacing and 64 px, fits the container width. With both margins 0 and a 1000x600
            // container, 800+64 = 864 fits, so the frame is 800x600; with an 800x600 container it
            // does not, so the width becomes 800-64 = 736 and the height 736*3/4 = 552.
            if ((((vl_layout.getHeight() << 2) / 3) + marginLeft) + 64 + spacing > vl_layout.getWidth()) {
                frameWidth = vl_layout.getWidth() - marginLeft - 64 - spacing;
                frameHeight = frameWidth * 3 >> 2;
            } else {
                frameHeight = vl_layout.getHeight();
                frameWidth = (frameHeight << 2) / 3;
            }
        }
        // Later positions in this method and in setChannelEnabled are computed from these stored
        // dimensions.
        this.viewWidth = frameWidth;
        this.viewHeight = frameHeight;
        this.paddingLeft = frameWidth;
        this.paddingTop = frameHeight;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(frameWidth, frameHeight);
        layoutParams.leftMargin = getChannelX(channelId);
        layoutParams.topMargin = 0;
        layoutParams.rightMargin = 0;
        layoutParams.bottomMargin = getChannelY(channelId);
        ImageView imageView = this.previewImages[channelId];
        // The live image is inset by 5 px on every side of the frame, hence the 10 px smaller
        // size.
        RelativeLayout.LayoutParams lpImage = new RelativeLayout.LayoutParams(frameWidth - 10, frameHeight - 10);
        lpImage.leftMargin = 5;
        lpImage.topMargin = 5;
        lpImage.rightMargin = 5;
        lpImage.bottomMargin = 5;
        // Only one of the image or video view is placed, chosen by screenMode; other modes place
        // neither.
        switch (this.screenMode) {
            case 0:
                ImageView lvImage = centerImages[channelId];
                // Views are added only when they have no parent, so repeated calls reuse them
                // instead of adding duplicates.
                if (lvImage.getParent() == null) {
                    vl_layout.addView(lvImage);
                }
                lvImage.setLayoutParams(lpImage);
                lvImage.bringToFront();
                break;
            case 1:
                VideoView vdImage = videoViews[channelId];
                if (vdImage.getParent() == null) {
                    vl_layout.addView(vdImage);
                }
                vdImage.setLayoutParams(lpImage);
                vdImage.bringToFront();
                break;
            default:
                break;
        }
        RelativeLayout.LayoutParams lpText = new RelativeLayout.LayoutParams(frameWidth, 120);
        lpText.leftMargin = 0;
        // The 120 px title band is centred vertically, e.g. (600-120)/2 = 240 for a 600 px frame.
        lpText.topMargin = (this.viewHeight - 120) / 2;
        lpText.rightMargin = 0;
        lpText.bottomMargin = 0;
        TextView textView = this.titleTexts[channelId];
        if (textView.getParent() == null) {
            vl_layout.addView(textView);
        }
        textView.setLayoutParams(lpText);
        textView.setTextSize(16.0f);
        textView.setText(servIf.getString(servIf.getResources().getIdentifier("NO_CAMERA", "string", servIf.getPackageName())));
        textView.setTextColor(servIf.getResources().getColor(servIf.getResources().getIdentifier("color_white", "color", servIf.getPackageName())));
        // Gravity 17 centres the text both ways; the label is then left GONE until something else
        // shows it.
        textView.setGravity(17);
        textView.bringToFront();
        textView.setVisibility(8);
        // Sub icons are laid right to left with a 40 px pitch; with viewWidth 800 and chunkCount
        // 3, index 0 lands at 800-68-120 = 612 and index 2 at 692, all 48 px above the frame
        // bottom.
        for (int index = 0; index < ChunkDownloadManager.chunkCount; index++) {
            RelativeLayout.LayoutParams lpImage1 = new RelativeLayout.LayoutParams(24, 24);
            lpImage1.leftMargin = viewWidth - 48 - 20 - (ChunkDownloadManager.chunkCount - index) * 40;
            lpImage1.topMargin = getTopOffset() + viewHeight - 48;
            ImageView subIcon = subIcons[channelId][index];
            if (subIcon.getParent() == null) {
                vl_layout.addView(subIcon);
            }
            subIcon.setBackgroundColor(-3355444);
            subIcon.setLayoutParams(lpImage1);
            subIcon.bringToFront();
            // Sub icons are shown only when the channel's transport type is 3 and AppState reports
            // a release build; otherwise they stay INVISIBLE, keeping their place.
            if (servIf.getTransportType(channelId) == 3 && AppState.isReleaseBuild()) {
                subIcon.setVisibility(0);
            } else {
                subIcon.setVisibility(4);
            }
        }
        RelativeLayout.LayoutParams lpIcon = new RelativeLayout.LayoutParams(24, 24);
        // With the toolbar shown the colour icon is pinned 48 px in from the screen's right and
        // bottom edges; otherwise it sits in the frame's bottom-right corner.
        if (liveView6.isToolbarShown) {
            lpIcon.leftMargin = width - 48;
            height -= 48;
            lpIcon.topMargin = height;
        } else {
            lpIcon.leftMargin = viewWidth - 48;
            lpIcon.topMargin = getTopOffset() + viewHeight - 48;
        }
        ImageView imageView2 = this.colorViews[channelId];
        if (imageView2.getParent() == null) {
            vl_layout.addView(imageView2);
        }
        imageView2.setBackgroundColor(getStatusColor(channelId, -1));
        imageView2.setLayoutParams(lpIcon);
        imageView2.bringToFront();
        SessionStatus si = config.getSlot(channelId);
        // The colour icon is visible when the direct-connection flag is 1 or the slot is active,
        // and hidden otherwise.
        if (si.directConn != 1 && !config.isSlotActive(channelId)) {
            imageView2.setVisibility(4);
        } else {
            config.isEnabledAt(channelId);
            imageView2.setVisibility(0);
        }
        // The status icon copies the colour icon's position and sits 48 px to its left, so it must
        // be computed after lpIcon.
        int leftMargin = lpIcon.leftMargin;
        int topMargin = lpIcon.topMargin;
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(24, 24);
        layoutParams2.leftMargin = leftMargin - 48;
        layoutParams2.topMargin = topMargin;
        ImageView statusView = this.statusViews[channelId];
        if (statusView.getParent() == null) {
            vl_layout.addView(statusView);
        }
        SessionStatus logInfo = AppState.getInstance().getSlot(channelId);
        Log.d("viewer", "ch" + channelId + " ViewerLayout1 : conn_info: dir=" + logInfo.directConn + ", relay=" + logInfo.relayConn + ", auth=" + logInfo.authState + " , color = " + getChannelColor(channelId) + " iceConn = " + config.isSlotActive(channelId));
        statusView.setBackgroundColor(getChannelColor(channelId));
        statusView.setLayoutParams(layoutParams2);
        statusView.bringToFront();
        // The status icon uses the same connection test as the colour icon, and is also hidden for
        // transport type 3.
        if (si.directConn != 1 && !config.isSlotActive(channelId)) {
            statusView.setVisibility(4);
        } else if (servIf.getTransportType(channelId) == 3) {
            statusView.setVisibility(4);
        } else {
            statusView.setVisibility(0);
        }
        layoutParams2 = new RelativeLayout.LayoutParams(50, 50);
        // The 50 px bar is placed so its centre is 5 px right and below the frame centre, matching
        // the image inset; for an 800x600 frame it starts at (380, 280).
        layoutParams2.leftMargin = ((viewWidth / 2) + 5) - 25;
        layoutParams2.topMargin = ((viewHeight / 2) + 5) - 25;
        layoutParams2.rightMargin = 5;
        layoutParams2.bottomMargin = 5;
        ProgressBar progressBar = this.loadingBars[channelId];
        if (progressBar.getParent() == null) {
            vl_layout.addView(progressBar);
        }
        progressBar.setLayoutParams(layoutParams2);
        progressBar.bringToFront();
        progressBar.setVisibility(progressBar.getVisibility());
        layoutParams2 = new RelativeLayout.LayoutParams(48, 48);
        // The overlay view goes 10 px in from the frame's top-right corner and starts hidden.
        layoutParams2.leftMargin = viewWidth - 48 - 10;
        getTopOffset();
        layoutParams2.topMargin = 10;
        imageView2 = this.overlayViews[channelId];
        if (imageView2.getParent() == null) {
            vl_layout.addView(imageView2);
        }
        imageView2.setLayoutParams(layoutParams2);
        imageView2.bringToFront();
        imageView2.setVisibility(4);
        // The quality icon scales with the frame, e.g. 600/8 = 75 px square.
        int iconSize = viewHeight / 8;
        layoutParams2 = new RelativeLayout.LayoutParams(iconSize, iconSize);
        if (liveView6.isToolbarShown) {
            layoutParams2.leftMargin = width - iconSize - 5;
            layoutParams2.topMargin = 5;
        } else {
            layoutParams2.leftMargin = getChannelX(channelId) + viewWidth - iconSize - 24;
            layoutParams2.topMargin = getChannelY(channelId) + 10;
        }
        ImageView qiImage = this.qualityIcons[channelId];
        if (qiImage.getParent() == null) {
            vl_layout.addView(qiImage);
        }
        Camera cam = AppState.getInstance().cameras[channelId];
        if (cam != null) {
            // retryCount picks the drawable: 1 gives vq_smooth, 3 gives vq_hd, anything else
            // vq_std; with no camera the icon still gets vq_std but is set GONE below.
            switch (cam.retryCount) {
                case 1:
                    qiImage.setImageResource(servIf.getResources().getIdentifier("vq_smooth", "drawable", servIf.getPackageName()));
                    break;
                case 3:
                    qiImage.setImageResource(servIf.getResources().getIdentifier("vq_hd", "drawable", servIf.getPackageName()));
                    break;
                default:
                    qiImage.setImageResource(servIf.getResources().getIdentifier("vq_std", "drawable", servIf.getPackageName()));
                    break;
            }
        } else {
            qiImage.setImageResource(servIf.getResources().getIdentifier("vq_std", "drawable", servIf.getPackageName()));
        }
        qiImage.setLayoutParams(layoutParams2);
        qiImage.setAlpha(128);
        qiImage.bringToFront();
        if (cam == null) {
            qiImage.setVisibility(8);
        } else {
            qiImage.setVisibility(0);
        }
        // A non-null tag on the channel's retry button is the signal to show it again after
        // relayout.
        if (AbstractViewerLayout.retryButtons[channelId].getTag() != null) {
            showRetryButton(channelId, true);
        } else {
            showRetryButton(channelId, false);
        }
        // Any exception here, such as a missing or differently typed snapshotView, is swallowed so
        // the rest of the layout still runs.
        try {
            imageView2 = (ImageView) liveView.findViewById(liveView.getResources().getIdentifier("snapshotView", "id", liveView.getPackageName()));
            imageView2.getLayoutParams();
            layoutParams2 = new RelativeLayout.LayoutParams(64, 48);
            layoutParams2.leftMargin = 0;
            // The snapshot view is placed 64x48 at the frame's bottom-left; the lowered
            // frameHeight is not read afterwards.
            frameHeight -= 48;
            layoutParams2.topMargin = frameHeight;
            imageView2.setLayoutParams(layoutParams2);
            imageView2.bringToFront();
        } catch (Exception e) {
        }
        layoutParams2 = new RelativeLayout.LayoutParams(48, 48);
        // The four 48 px PTZ arrows sit at the middle of the top, bottom, left and right frame
        // edges and start hidden; only a camera with PTZ makes them visible below.
        layoutParams2.leftMargin = viewWidth - 48 >> 1;
        getTopOffset();
        layoutParams2.topMargin = 0;
        imageView2 = this.ptzUpView;
        if (imageView2.getParent() == null) {
            vl_layout.addView(imageView2);
        }
        imageView2.setLayoutParams(layoutParams2);
        imageView2.bringToFront();
        imageView2.setVisibility(4);
        layoutParams2 = new RelativeLayout.LayoutParams(48, 48);
        layoutParams2.leftMargin = viewWidth - 48 >> 1;
        layoutParams2.topMargin = getTopOffset() + viewHeight - 48;
        imageView2 = this.ptzDownView;
        if (imageView2.getParent() == null) {
            vl_layout.addView(imageView2);
        }
        imageView2.setLayoutParams(layoutParams2);
        imageView2.bringToFront();
        imageView2.setVisibility(4);
        layoutParams2 = new RelativeLayout.LayoutParams(48, 48);
        layoutParams2.leftMargin = 0;
        layoutParams2.topMargin = getTopOffset() + (viewHeight - 48 >> 1);
        imageView2 = this.ptzLeftView;
        if (imageView2.getParent() == null) {
            vl_layout.addView(imageView2);
        }
        imageView2.setLayoutParams(layoutParams2);
        imageView2.bringToFront();
        imageView2.setVisibility(4);
        layoutParams2 = new RelativeLayout.LayoutParams(48, 48);
        layoutParams2.leftMargin = viewWidth - 48;
        layoutParams2.topMargin = getTopOffset() + (viewHeight - 48 >> 1);
        imageView2 = this.ptzRightView;
        if (imageView2.getParent() == null) {
            vl_layout.addView(imageView2);
        }
        imageView2.setLayoutParams(layoutParams2);
        imageView2.bringToFront();
        imageView2.setVisibility(4);
        // With no camera in this slot the PTZ and record-block visibility are left as set above.
        Camera selectedCamera = config.cameras[channelId];
        if (selectedCamera != null) {
            setPtzIconVisible(channelId, selectedCamera.hasPtz());
            setRecBlockVisible(channelId, config.isEnabledAt(channelId));
        }
        // All placements above are done before layoutViews runs; the method reports 0 for success.
        layoutViews();
        return 0;
    }

    /**
     * Here isEnabled picks between corner placement and frame-relative placement of the quality
     * icon, mirroring the focus-mode branch in getChannelType. The colour and status icons still
     * follow liveView6.isToolbarShown. This always returns 0.
     */
    @Override
    public final int setChannelEnabled(int channelId, boolean isEnabled) {
        // Uses the full screen size for the corner placements, as getChannelType does.
        DisplayMetrics metrics = new DisplayMetrics();
        this.liveView.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        ImageView imageView = this.qualityIcons[channelId];
        // Icon size follows the stored viewHeight, so getChannelType must have set it for the size
        // to match the frame.
        int width2 = viewHeight / 8;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width2, width2);
        if (isEnabled) {
            layoutParams.leftMargin = width - width2 - 5;
            layoutParams.topMargin = 5;
        } else {
            layoutParams.leftMargin = getChannelX(channelId) + viewWidth - width2 - 24;
            layoutParams.topMargin = getChannelY(channelId) + 10;
        }
        imageView.setLayoutParams(layoutParams);
        imageView.setAlpha(128);
        imageView.bringToFront();
        layoutParams = new RelativeLayout.LayoutParams(24, 24);
        if (liveView6.isToolbarShown) {
            layoutParams.leftMargin = width - 48;
            layoutParams.topMargin = height - 48;
        } else {
            layoutParams.leftMargin = viewWidth - 48;
            layoutParams.topMargin = getTopOffset() + viewHeight - 48;
        }
        imageView = this.colorViews[channelId];
        imageView.setLayoutParams(layoutParams);
        imageView.bringToFront();
        int leftMargin = layoutParams.leftMargin;
        int topMargin = layoutParams.topMargin;
        layoutParams = new RelativeLayout.LayoutParams(24, 24);
        // As in getChannelType, the status icon sits 48 px left of the colour icon and its
        // background is refreshed from getChannelColor.
        layoutParams.leftMargin = leftMargin - 48;
        layoutParams.topMargin = topMargin;
        ImageView imageView2 = this.statusViews[channelId];
        imageView2.setBackgroundColor(getChannelColor(channelId));
        imageView2.setLayoutParams(layoutParams);
        imageView2.bringToFront();
        return 0;
    }

    @Override
    public final int getCameraMode(int channelId) {
        // Returns 0 for every channel.
        return 0;
    }

    @Override
    public final int removeViews() {
        RelativeLayout rlLayout = (RelativeLayout) liveView.findViewById(liveView.getResources().getIdentifier("vl_layout", "id", liveView.getPackageName()));
        // Works only on selectedChannel, the channel from the last getChannelType call; sub icons
        // beyond chunkCount are not visited.
        ImageView[] imageViewArr = subIcons[selectedChannel];
        for (int i = 0; i < ChunkDownloadManager.chunkCount; i++) {
            ImageView imageView = imageViewArr[i];
            if (imageView != null) {
                rlLayout.removeView(imageView);
            }
        }
        // PTZ icons are removed for all 24 slots, not just the selected one.
        for (int i2 = 0; i2 < 24; i2++) {
            ImageView imageView2 = ptzIcons[i2];
            if (imageView2 != null) {
                rlLayout.removeView(imageView2);
            }
        }
        rlLayout.removeView(this.previewImages[selectedChannel]);
        rlLayout.removeView(this.centerImages[selectedChannel]);
        rlLayout.removeView(this.titleTexts[selectedChannel]);
        rlLayout.removeView(this.statusViews[selectedChannel]);
        rlLayout.removeView(this.colorViews[selectedChannel]);
        rlLayout.removeView(this.overlayViews[selectedChannel]);
        rlLayout.removeView(this.qualityIcons[selectedChannel]);
        rlLayout.removeView(AbstractViewerLayout.retryButtons[selectedChannel]);
        rlLayout.removeView(this.loadingBars[selectedChannel]);
        // The base class cleanup runs last, after this layout's own widgets are detached.
        super.removeViews();
        return 0;
    }

    @Override
    protected final int getChannelX(int channelId) {
        RelativeLayout rlLayout = (RelativeLayout) liveView.findViewById(liveView.getResources().getIdentifier("vl_layout", "id", liveView.getPackageName()));
        // Returns a 16 px left offset when the frame is width-limited, e.g. an 800x600 container
        // with zero margins needs 864 px, so 16 is returned; when the full-height frame fits, the
        // offset is 0.
        if ((((rlLayout.getHeight() << 2) / 3) + marginLeft) + 64 + spacing > rlLayout.getWidth()) {
            return 16;
        }
        return 0;
    }

    @Override
    protected final int getChannelY(int channelId) {
        RelativeLayout rlLayout = (RelativeLayout) liveView.findViewById(liveView.getResources().getIdentifier("vl_layout", "id", liveView.getPackageName()));
        // The result is 0 whichever way the fit test goes.
        if ((((rlLayout.getHeight() << 2) / 3) + marginLeft) + 64 + spacing > rlLayout.getWidth()) {
        }
        return 0;
    }
}
