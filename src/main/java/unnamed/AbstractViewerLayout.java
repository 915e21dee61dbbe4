/*
 * Builds and positions the overlay views of a multi-channel live video screen hosted by a
 * LiveViewAAO activity. initViews must run first: it creates fresh per-channel views for 24 slots,
 * installs the content view and, in layout mode 4, attaches the shared record block, and the other
 * methods then look up the vl_layout container and place views on it. Subclasses supply each
 * channel cell's origin through getChannelX and getChannelY, and the overlay methods (PTZ badge,
 * quality icon, retry button, record block) combine that origin with viewWidth and viewHeight.
 * removeViews detaches what layoutViews and setRecBlockVisible attached, so a later call can
 * attach them again.
 */
package unnamed;

import a.m.android.ui.AImageViewHiddenOnAnimationEnd;
import a.m.angel.android.Camera;
import a.m.angel.android.LiveViewAAO;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.HashMap;

public abstract class AbstractViewerLayout {
    /**
     * Shared by every instance; initViews replaces all 24 entries each time it runs, so an array
     * element read before that call refers to an older button.
     */
    static Button[] retryButtons = new Button[24];
    /**
     * Time in milliseconds of the last retry hint; static so the 7 second throttle in
     * showRetryButton applies across all instances.
     */
    private static volatile long lastRetryToastTime = 0;
    /**
     * One record block is shared by all instances. It is inflated once per activity, then detached
     * and re-added to whichever vl_layout is current.
     */
    static View recBlockView = null;
    LiveViewAAO liveView = null;
    public HashMap itemMap = new HashMap();
    /**
     * Per-channel arrays hold 24 slots, so channel indexes passed to the methods below must stay
     * within 0 to 23; entries stay null until initViews fills them.
     */
    public ImageView[] centerImages = new ImageView[24];
    VideoView[] videoViews = new VideoView[24];
    ImageView[] previewImages = new ImageView[24];
    public TextView[] titleTexts = new TextView[24];
    TextView[] subtitleTexts = new TextView[24];
    /**
     * The second dimension follows ChunkDownloadManager.chunkCount; updateStatusColor shows these
     * icons only for status 3 in a release build.
     */
    public ImageView[][] subIcons = new ImageView[24][ChunkDownloadManager.chunkCount];
    public ImageView[] statusViews = new ImageView[24];
    public ImageView[] colorViews = new ImageView[24];
    public ImageView[] overlayViews = new ImageView[24];
    ImageView[] ptzIcons = new ImageView[24];
    public ProgressBar[] loadingBars = new ProgressBar[24];
    public ImageView[] qualityIcons = new ImageView[24];
    public ImageView snapshotView = null;
    public ImageView leadingExtraView = null;
    public ImageView trailingExtraView = null;
    public ImageView firstCellView = null;
    public ImageView secondCellView = null;
    public ImageView thirdCellView = null;
    public ImageView fourthCellView = null;
    public ImageView layoutIconView = null;
    public ImageView sixthCellView = null;
    public ImageView seventhCellView = null;
    public ImageView eighthCellView = null;
    public ImageView ninthCellView = null;
    public ImageView tenthCellView = null;
    public ImageView eleventhCellView = null;
    public ImageView ptzUpView = null;
    public ImageView ptzDownView = null;
    public ImageView ptzLeftView = null;
    public ImageView ptzRightView = null;
    public ImageView extraView = null;
    /**
     * Chooses the layout-icon drawable in layoutViews, limits retry buttons to the selected
     * channel when 1, and makes initViews attach the record block when 4.
     */
    public int layoutMode = 0;
    int screenMode = 0;
    /**
     * The channel whose retry button may show in layout mode 1; at -1 no channel index matches, so
     * no button shows in that mode.
     */
    int selectedChannel = -1;
    int paddingLeft = 0;
    int paddingTop = 0;
    /**
     * Size of one channel cell in pixels; this class only reads it, and every overlay size derived
     * from it is 0 until it is set.
     */
    int viewWidth = 0;
    int viewHeight = 0;
    /**
     * Added to paddingLeft to form the left margin of the landscape button strip.
     */
    int marginLeft = 24;
    int spacing = 16;
    ScrollView verticalScroll = null;
    private HorizontalScrollView horizontalScroll = null;
    LinearLayout contentLayout = null;

    /**
     * i becomes layoutMode and i2 screenMode; no views exist until initViews runs.
     */
    public AbstractViewerLayout(int i, int i2, LiveViewAAO liveViewAAO) {
        this.liveView = liveViewAAO;
        this.layoutMode = i;
        this.screenMode = i2;
    }

    public static Button[] getRetryButtons() {
        return retryButtons;
    }

    // Maps a session status level to an indicator color.
    private static int colorForStatus(int i) {
        // Levels 1, 2 and 3 each map to their own fixed ARGB constant; any other level, including
        // 0 and negatives, gets the default that getStatusColor and getChannelColor also return on
        // failure.
        switch (i) {
            case 1:
                return -16711936;
            case 2:
                return -256;
            case 3:
                return -65536;
            default:
                return -3355444;
        }
    }

    /**
     * Builds the strip of control buttons along the short edge of the screen and sets the layout
     * icon for the current layoutMode. It creates new scroll and content containers on each call,
     * so removeViews must run first or the earlier containers stay in vl_layout. Always returns 0;
     * a failure while placing one button is logged and the loop goes on to the next.
     */
    protected int layoutViews() {
        boolean devDebug;
        // The three sets hold eleven, ten and nine entries; the fields are read here, so they must
        // already hold views, or the loop's call on a null entry fails and is logged for that
        // index.
        ImageView[] allButtons = {this.firstCellView, this.secondCellView, this.thirdCellView, this.fourthCellView, this.layoutIconView, this.sixthCellView, this.seventhCellView, this.eighthCellView, this.ninthCellView, this.tenthCellView, this.eleventhCellView};
        ImageView[] basicButtons = {this.firstCellView, this.secondCellView, this.thirdCellView, this.fourthCellView, this.layoutIconView, this.sixthCellView, this.seventhCellView, this.eighthCellView, this.ninthCellView, this.tenthCellView};
        ImageView[] defaultButtons = {this.firstCellView, this.leadingExtraView, this.secondCellView, this.thirdCellView, this.fourthCellView, this.layoutIconView, this.tenthCellView, this.trailingExtraView, this.eleventhCellView};
        int buttonHeight;
        // Looks up the DEV_DEBUG bool resource by name at run time.
        if (this.liveView.getResources().getBoolean(this.liveView.getResources().getIdentifier("DEV_DEBUG", "bool", this.liveView.getPackageName()))) {
            devDebug = true;
        } else {
            devDebug = false;
        }
        // The button set depends on the app mode and the DEV_DEBUG resource flag
        ImageView[] buttons;
        AppState.getInstance();
        // Debug mode with DEV_DEBUG uses all eleven buttons, debug mode alone the nine-entry set
        // with the leading and trailing extras, and any other mode the ten basic ones.
        if (AppState.isDebugMode()) {
            if (devDebug) {
                buttons = allButtons;
            } else {
                buttons = defaultButtons;
            }
        } else {
            buttons = basicButtons;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.liveView.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        // Landscape means width at least height, so a square screen counts as landscape.
        if (widthPixels >= heightPixels) {
            // Smaller buttons when a 4:3 view plus the side bar does not fit the width
            if ((heightPixels << 2) / 3 + 16 + 64 + 24 > widthPixels) {
                buttonHeight = 45;
            } else {
                buttonHeight = 65;
            }
        } else {
            buttonHeight = 65;
        }
        DisplayMetrics densityMetrics = this.liveView.getResources().getDisplayMetrics();
        int scale;
        // The scale is a percentage from the DPI along the short side: 200 dpi or more divides by
        // 200, less by 120, so 320 dpi gives 160 and 160 dpi gives 133.
        if (widthPixels >= heightPixels) {
            if (densityMetrics.ydpi >= 200.0f) {
                scale = (int) ((densityMetrics.ydpi * 100.0f) / 200.0f);
            } else {
                scale = (int) ((densityMetrics.ydpi * 100.0f) / 120.0f);
            }
        } else if (densityMetrics.xdpi >= 200.0f) {
            scale = (int) ((densityMetrics.xdpi * 100.0f) / 200.0f);
        } else {
            scale = (int) ((densityMetrics.xdpi * 100.0f) / 120.0f);
        }
        // A result below 100, such as 83 from 100 dpi, is raised to 100, and the fit check below
        // is not run for it.
        if (scale < 100) {
            scale = 100;
        } else {
            // Shrink the scale so that all buttons fit along the short side
            int totalHeight = (buttons.length * buttonHeight * scale) / 100;
            if (widthPixels >= heightPixels) {
                if (totalHeight > heightPixels) {
                    // Removes just enough percent to fit the short side. With 9 buttons of 65 at
                    // scale 160 on a 720 pixel side: total 936, excess 216, 216 * 100 / 9 / 65 =
                    // 36, plus 1 gives 123, and 9 * 65 * 123 / 100 = 719 fits.
                    scale -= (((totalHeight - heightPixels) * 100) / buttons.length) / buttonHeight + 1;
                }
            } else if (totalHeight > widthPixels) {
                scale -= (((totalHeight - widthPixels) * 100) / buttons.length) / buttonHeight + 1;
            }
        }
        Log.d("zzz", "xdpi=" + densityMetrics.xdpi + ", ydpi=" + densityMetrics.ydpi + ", scale=" + scale + ", y=" + buttonHeight + ", h=" + heightPixels + ", max_btn_y=" + (buttonHeight * scale / 100 * buttons.length));
        AppState appState = AppState.getInstance();
        // New containers on every call; only removeViews detaches them again.
        this.verticalScroll = new ScrollView(this.liveView);
        this.horizontalScroll = new HorizontalScrollView(this.liveView);
        this.contentLayout = new LinearLayout(this.liveView);
        // When AppState is ready the buttons go into a scrolling strip; otherwise the loop below
        // places them straight on vl_layout.
        if (AppState.isReady()) {
            RelativeLayout relativeLayout = (RelativeLayout) this.liveView.findViewById(this.liveView.getResources().getIdentifier("vl_layout", "id", this.liveView.getPackageName()));
            if (widthPixels >= heightPixels) {
                this.verticalScroll.setBackgroundColor(this.liveView.getResources().getColor(this.liveView.getResources().getIdentifier("black", "color", this.liveView.getPackageName())));
                // WRAP_CONTENT wide and MATCH_PARENT high: a vertical strip on the left, offset by
                // paddingLeft plus marginLeft.
                RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(-2, -1);
                scrollParams.leftMargin = this.paddingLeft + this.marginLeft;
                scrollParams.topMargin = 0;
                this.contentLayout.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
                this.contentLayout.setOrientation(1);
                relativeLayout.addView(this.verticalScroll, scrollParams);
                this.verticalScroll.addView(this.contentLayout);
                AppState.getInstance();
                // In debug mode the landscape strip is GONE while the activity's toolbar is shown
                // and VISIBLE otherwise; in other modes its visibility stays as created.
                if (AppState.isDebugMode()) {
                    if (this.liveView.isToolbarShown) {
                        this.verticalScroll.setVisibility(8);
                    } else {
                        this.verticalScroll.setVisibility(0);
                    }
                }
            } else {
                this.horizontalScroll.setBackgroundColor(this.liveView.getResources().getColor(this.liveView.getResources().getIdentifier("black", "color", this.liveView.getPackageName())));
                // Portrait uses MATCH_PARENT width and WRAP_CONTENT height: a horizontal strip 40
                // pixels below paddingTop.
                RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(-1, -2);
                scrollParams.leftMargin = 0;
                scrollParams.topMargin = this.paddingTop + 40;
                this.contentLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                this.contentLayout.setOrientation(0);
                relativeLayout.addView(this.horizontalScroll, scrollParams);
                this.horizontalScroll.addView(this.contentLayout);
            }
        }
        for (int index = 0; index < buttons.length; index++) {
            try {
                RelativeLayout relativeLayout = (RelativeLayout) this.liveView.findViewById(this.liveView.getResources().getIdentifier("vl_layout", "id", this.liveView.getPackageName()));
                ImageView imageView = buttons[index];
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
                params.leftMargin = 0;
                params.topMargin = 0;
                Log.d("zzz", "left=" + params.leftMargin + ", top=" + params.topMargin);
                Log.d("ch0", "left=" + params.leftMargin + ", top=" + params.topMargin + ", w=" + this.paddingLeft);
                // In the ready path every button is added to contentLayout, and addView throws if
                // it still has a parent from an earlier strip; the catch logs that and the loop
                // continues.
                if (AppState.isReady()) {
                    if (index == 0) {
                        imageView.setVisibility(0);
                    }
                    this.contentLayout.addView(imageView, params);
                } else if (index == 0) {
                    imageView.setLayoutParams(params);
                    imageView.setVisibility(8);
                } else {
                    if (imageView.getParent() == null) {
                        relativeLayout.addView(imageView, params);
                    }
                }
                if (imageView == this.layoutIconView) {
                    // layoutMode 1 shows viewer_layout4, 8 shows viewer_layout16, 12 shows
                    // viewer_layout24 until AppState's initDone is set, and 4, 16, 24 and 12 after
                    // init show viewer_layout1; any other mode keeps the current image.
                    switch (this.layoutMode) {
                        case 1:
                            imageView.setImageResource(this.liveView.getResources().getIdentifier("viewer_layout4", "drawable", this.liveView.getPackageName()));
                            break;
                        case 4:
                            boolean multiChannel = this.liveView.isMultiChannel;
                            imageView.setImageResource(this.liveView.getResources().getIdentifier("viewer_layout1", "drawable", this.liveView.getPackageName()));
                            break;
                        case 8:
                            imageView.setImageResource(this.liveView.getResources().getIdentifier("viewer_layout16", "drawable", this.liveView.getPackageName()));
                            break;
                        case 12:
                            if (!appState.initDone) {
                                imageView.setImageResource(this.liveView.getResources().getIdentifier("viewer_layout24", "drawable", this.liveView.getPackageName()));
                                break;
                            } else {
                                imageView.setImageResource(this.liveView.getResources().getIdentifier("viewer_layout1", "drawable", this.liveView.getPackageName()));
                                break;
                            }
                        case 16:
                            imageView.setImageResource(this.liveView.getResources().getIdentifier("viewer_layout1", "drawable", this.liveView.getPackageName()));
                            break;
                        case 24:
                            imageView.setImageResource(this.liveView.getResources().getIdentifier("viewer_layout1", "drawable", this.liveView.getPackageName()));
                            break;
                    }
                }
                // Raises each button above the siblings already in its parent.
                imageView.bringToFront();
            } catch (Exception e) {
                Log.e("zzz", "ViewerLayout e=" + Log.getStackTraceString(e));
            }
        }
        return 0;
    }

    /**
     * Inflates the viewer_layout4 layout through initViews and returns its result: 0, or -1 when
     * layout mode 4 cannot attach the record block.
     */
    public int inflateViewerLayout(int i) {
        return initViews(this.liveView.getResources().getIdentifier("viewer_layout4", "layout", this.liveView.getPackageName()), 0);
    }

    public abstract int resolveChannel(int i, int i2);

    /**
     * Shows or hides the PTZ badge of channel i. Returns -100 when vl_layout is absent, else 0;
     * hiding only sets GONE and keeps the view attached.
     */
    public int setPtzIconVisible(int i, boolean z) {
        RelativeLayout relativeLayout = (RelativeLayout) this.liveView.findViewById(this.liveView.getResources().getIdentifier("vl_layout", "id", this.liveView.getPackageName()));
        if (relativeLayout == null) {
            return -100;
        }
        ImageView imageView = this.ptzIcons[i];
        if (imageView == null) {
            return 0;
        }
        if (z) {
            // A 48x48 badge 5 pixels in from the cell's left and bottom edges; with the cell at
            // (100, 50) and viewHeight 300, leftMargin is 105 and topMargin is 50 + 300 - 53 =
            // 297.
            RelativeLayout.LayoutParams pzLayoutParams = new RelativeLayout.LayoutParams(48, 48);
            pzLayoutParams.leftMargin = getChannelX(i) + 5;
            pzLayoutParams.topMargin = (getChannelY(i) + this.viewHeight) - 48 - 5;
            // Attached only while it has no parent, so repeated calls just move it.
            if (imageView.getParent() == null) {
                relativeLayout.addView(imageView);
            }
            imageView.setLayoutParams(pzLayoutParams);
            // ImageView.setAlpha(int) takes 0 to 255, so 153 leaves the badge 60 percent opaque.
            imageView.setAlpha(153);
            imageView.bringToFront();
            imageView.setVisibility(0);
        } else {
            imageView.setVisibility(8);
        }
        return 0;
    }

    public int getPadding() {
        return 0;
    }

    public abstract int getChannelType(int i);

    public abstract int setChannelEnabled(int i, boolean z);

    public int getOverlayFlags() {
        return 0;
    }

    public abstract int getCameraMode(int i);

    /**
     * Must run before the other methods, which look up views in the content it installs. Each call
     * builds new views for all 24 channels plus new shared retry buttons, then sets rId as the
     * activity's content view. Returns -1 only in layout mode 4 when vl_layout or the record block
     * is missing, else 0.
     */
    public final int initViews(int rId, int rDefault) {
        for (int i = 0; i < 24; i++) {
            this.centerImages[i] = new ImageView(this.liveView);
            this.centerImages[i].setScaleType(ImageView.ScaleType.CENTER);
            // The cell image's id equals its channel index, 0 to 23.
            this.centerImages[i].setId(i);
            this.titleTexts[i] = new TextView(this.liveView);
            this.subtitleTexts[i] = new TextView(this.liveView);
            this.statusViews[i] = new ImageView(this.liveView);
            this.colorViews[i] = new ImageView(this.liveView);
            for (int j = 0; j < ChunkDownloadManager.chunkCount; j++) {
                this.subIcons[i][j] = new ImageView(this.liveView);
            }
            this.loadingBars[i] = new ProgressBar(this.liveView);
            // Loading bars start hidden (GONE).
            this.loadingBars[i].setVisibility(8);
            this.videoViews[i] = new VideoView(this.liveView);
            this.previewImages[i] = new ImageView(this.liveView);
            this.overlayViews[i] = new ImageView(this.liveView);
            this.ptzIcons[i] = new ImageView(this.liveView);
            this.ptzIcons[i].setImageResource(this.liveView.getResources().getIdentifier("feature_ptz_icon", "drawable", this.liveView.getPackageName()));

            this.qualityIcons[i] = new ImageView(this.liveView);
            this.qualityIcons[i].setImageResource(this.liveView.getResources().getIdentifier("vq_std", "drawable", this.liveView.getPackageName()));

            // Overwrites the static buttons, so every instance sees the set made by the most
            // recent call.
            retryButtons[i] = new Button(this.liveView);
            retryButtons[i].setText(this.liveView.getString(this.liveView.getResources().getIdentifier("Retry", "string", this.liveView.getPackageName())));
        }
        // Set after the per-channel views are built; the lookups below search this new content.
        this.liveView.setContentView(rId);

        RelativeLayout relativeLayout = (RelativeLayout) this.liveView.findViewById(this.liveView.getResources().getIdentifier("vl_layout", "id", this.liveView.getPackageName()));
        this.snapshotView = (ImageView) this.liveView.findViewById(this.liveView.getResources().getIdentifier("snapshotView", "id", this.liveView.getPackageName()));
        // The four PTZ arrow views are rebuilt on each call; removeViews detaches them from
        // vl_layout.
        this.ptzUpView = new AImageViewHiddenOnAnimationEnd(this.liveView);
        this.ptzUpView.setImageResource(this.liveView.getResources().getIdentifier("ptz_up", "drawable", this.liveView.getPackageName()));
        this.ptzDownView = new AImageViewHiddenOnAnimationEnd(this.liveView);
        this.ptzDownView.setImageResource(this.liveView.getResources().getIdentifier("ptz_down", "drawable", this.liveView.getPackageName()));
        this.ptzLeftView = new AImageViewHiddenOnAnimationEnd(this.liveView);
        this.ptzLeftView.setImageResource(this.liveView.getResources().getIdentifier("ptz_left", "drawable", this.liveView.getPackageName()));
        this.ptzRightView = new AImageViewHiddenOnAnimationEnd(this.liveView);
        this.ptzRightView.setImageResource(this.liveView.getResources().getIdentifier("ptz_right", "drawable", this.liveView.getPackageName()));
        if (this.layoutMode == 4) {
            if (relativeLayout == null) {
                return -1;
            }
            // Inflates a new block when none exists or when the kept one was inflated for an
            // earlier activity, since a view stays bound to the context it was inflated with.
            if (recBlockView == null || recBlockView.getContext() != this.liveView) {
                recBlockView = (LayoutInflater.from(this.liveView)).inflate(this.liveView.getResources().getIdentifier("rec_block", "layout", this.liveView.getPackageName()), null);
                Log.d("zzz", "NEW_REC_BLK=" + recBlockView);
            }
            if (recBlockView == null) {
                return -1;
            }
            // Added, invisible, only when unattached, so a block already in a layout stays where
            // it is.
            if (recBlockView.getParent() == null) {
                relativeLayout.addView(recBlockView);
                recBlockView.setVisibility(View.INVISIBLE);
                Log.d("zzz", "ADD_REC_BLK=" + recBlockView + " to " + relativeLayout);
            }
        }
        return 0;
    }

    /**
     * Updates a channel's three status indicators. Status 3 hides the status view and any other
     * value paints it with getChannelColor. The color view always gets getStatusColor with status
     * as its flag, so a status of -1 reads the live transport type.
     */
    public final int updateStatusColor(int channel, int status) {
        ImageView imagev = this.statusViews[channel];
        if (status == 3) {
            imagev.setVisibility(View.INVISIBLE);
        } else {
            imagev.setBackgroundColor(getChannelColor(channel));
            imagev.setVisibility(View.VISIBLE);
        }
        this.colorViews[channel].setBackgroundColor(getStatusColor(channel, status));

        for (int i = 0; i < ChunkDownloadManager.chunkCount; i++) {
            ImageView imageView = this.subIcons[channel][i];
            // Sub-icons are visible only when status is 3 in a release build; every other case
            // hides them.
            if (status != 3 || !AppState.isReleaseBuild()) {
                imageView.setVisibility(View.INVISIBLE);
            } else {
                imageView.setVisibility(View.VISIBLE);
            }
        }
        return 0;
    }

    /**
     * Acts only in debug mode and otherwise returns 0 with no change. Returns -1 when AppState has
     * no camera at index i and -100 without vl_layout.
     */
    public final int setQualityIconVisible(int i, boolean z) {
        if (AppState.getInstance().isDebugMode()) {

            Camera camera = AppState.getInstance().cameras[i];
            if (camera == null) {
                return -1;
            }
            RelativeLayout relativeLayout = (RelativeLayout) this.liveView.findViewById(this.liveView.getResources().getIdentifier("vl_layout", "id", this.liveView.getPackageName()));
            if (relativeLayout == null) {
                return -100;
            }
            ImageView imageView = this.qualityIcons[i];
            if (imageView == null) {
                return 0;
            }
            if (z) {

                // The camera's retryCount picks the icon: 1 shows vq_smooth, 3 shows vq_hd,
                // anything else vq_std.
                switch (camera.retryCount) {
                    case 1:
                        imageView.setImageResource(this.liveView.getResources().getIdentifier("vq_smooth", "drawable", this.liveView.getPackageName()));
                        break;
                    case 3:
                        imageView.setImageResource(this.liveView.getResources().getIdentifier("vq_hd", "drawable", this.liveView.getPackageName()));
                        break;
                    default:
                        imageView.setImageResource(this.liveView.getResources().getIdentifier("vq_std", "drawable", this.liveView.getPackageName()));
                        break;
                }

                // The square side is an eighth of the cell height, placed 24 pixels in from the
                // cell's right edge and 10 below its top: a 400x240 cell gives a 30 pixel icon at
                // leftMargin x + 346.
                int sizeSet = this.viewHeight / 8;
                Log.d("zzz", "iv.w=" + imageView.getWidth());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizeSet, sizeSet);
                params.leftMargin = (getChannelX(i) + this.viewWidth) - sizeSet - 24;
                params.topMargin = getChannelY(i) + 10;
                if (imageView.getParent() == null) {
                    relativeLayout.addView(imageView);
                }
                imageView.setLayoutParams(params);
                // 128 of 255, about half opacity.
                imageView.setAlpha(128);
                imageView.bringToFront();
                imageView.setVisibility(0);
            } else {
                imageView.setVisibility(8);
            }
        }
        return 0;
    }

    /**
     * Detaches the buttons, PTZ arrows, scroll strip and record block from vl_layout so that
     * layoutViews and setRecBlockVisible can attach them again; the view objects themselves are
     * kept. Expects vl_layout in the current content.
     */
    public int removeViews() {
        RelativeLayout relativeLayout = (RelativeLayout) this.liveView.findViewById(this.liveView.getResources().getIdentifier("vl_layout", "id", this.liveView.getPackageName()));
        relativeLayout.removeView(this.leadingExtraView);
        relativeLayout.removeView(this.trailingExtraView);
        relativeLayout.removeView(this.secondCellView);
        relativeLayout.removeView(this.thirdCellView);
        relativeLayout.removeView(this.fourthCellView);
        relativeLayout.removeView(this.layoutIconView);
        relativeLayout.removeView(this.sixthCellView);
        relativeLayout.removeView(this.seventhCellView);
        relativeLayout.removeView(this.eighthCellView);
        relativeLayout.removeView(this.ninthCellView);
        relativeLayout.removeView(this.tenthCellView);
        relativeLayout.removeView(this.eleventhCellView);
        relativeLayout.removeView(this.extraView);
        relativeLayout.removeView(this.ptzUpView);
        relativeLayout.removeView(this.ptzDownView);
        relativeLayout.removeView(this.ptzLeftView);
        relativeLayout.removeView(this.ptzRightView);
        // The containers are emptied before removal so each button loses its parent and can join a
        // new strip, since addView refuses a child that still has one.
        if (this.verticalScroll != null) {
            this.verticalScroll.removeAllViews();
        }
        if (this.horizontalScroll != null) {
            this.horizontalScroll.removeAllViews();
        }
        if (this.contentLayout != null) {
            this.contentLayout.removeAllViews();
        }
        relativeLayout.removeView(this.verticalScroll);
        relativeLayout.removeView(this.horizontalScroll);
        // Only detached; the static reference is kept so later calls can reuse the block within
        // the same activity.
        if (recBlockView != null) {
            relativeLayout.removeView(recBlockView);
        }
        return 0;
    }

    /**
     * Left pixel position of channel i's cell within vl_layout, supplied by subclasses; every
     * overlay position in this class and in RecBlockLayoutListener starts from it.
     */
    protected abstract int getChannelX(int i);

    // Indicator color for a channel; a flag of -1 reads the current camera state.
    public final int getStatusColor(int channel, int flag) {
        int connectionMode;
        int defaultColor = -3355444;
        try {
            AppState.getInstance().getSlot(channel);
            // -1 asks the activity for the channel's current transport type in place of a caller
            // value.
            if (flag == -1) {
                flag = this.liveView.getTransportType(channel);
            }
            // Type 1 gives the first constant for connect type 0, rgb(60, 180, 255) for connect
            // type 1 and the default otherwise; type 3 always gives rgb(60, 180, 255), type 6 only
            // while AppState holds a camera status for the channel, and every other type, or any
            // exception, gives the default.
            switch (flag) {
                case 1:
                    connectionMode = this.liveView.getConnectType(channel);
                    Log.d("zzz", "ch" + channel + ": vl: ct=" + connectionMode);
                    if (connectionMode == 0) {
                        return -16711936;
                    }
                    if (connectionMode == 1) {
                        return Color.rgb(60, 180, 255);
                    }
                    return defaultColor;
                default:
                    return defaultColor;
                case 3:
                    return Color.rgb(60, 180, 255);
                case 6:
                    if (AppState.getInstance().getCameraStatus(channel) != null) {
                        return Color.rgb(60, 180, 255);
                    }
                    return defaultColor;
            }
        } catch (Exception e) {
            return defaultColor;
        }
    }

    /**
     * Shows or hides the retry button over channel i, acting only in debug mode. It relabels the
     * button with the ReplayRelay string, sizes it to a third of the cell and centers it. Returns
     * -1 with no camera at i, -100 without vl_layout, else 0.
     */
    public final int showRetryButton(int i, boolean z) {
        if (AppState.getInstance().isDebugMode()) {

            if (AppState.getInstance().cameras[i] == null) {
                return -1;
            }
            RelativeLayout relativeLayout = (RelativeLayout) this.liveView.findViewById(this.liveView.getResources().getIdentifier("vl_layout", "id", this.liveView.getPackageName()));
            if (relativeLayout == null) {
                return -100;
            }
            Button button = retryButtons[i];
            if (button == null) {
                return 0;
            }
            button.setText(this.liveView.getString(this.liveView.getResources().getIdentifier("ReplayRelay", "string", this.liveView.getPackageName())));
            int i2 = this.viewWidth / 3;
            int i3 = this.viewHeight / 3;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(i2, i3);
            int channelX = getChannelX(i);
            // Centering example: a 300x210 cell gives a 100x70 button at (x + 100, y + 70).
            layoutParams.leftMargin = channelX + ((this.viewWidth - i2) / 2);
            layoutParams.topMargin = getChannelY(i) + ((this.viewHeight - i3) / 2);
            if (button.getParent() == null) {
                relativeLayout.addView(button);
            }
            button.setLayoutParams(layoutParams);
            button.bringToFront();
            Log.d("zzz", "show_retry_btn: " + z + ", " + layoutParams.leftMargin + ", " + layoutParams.topMargin + ", " + getChannelX(i) + ", " + getChannelY(i) + ", " + this.viewWidth + ", " + this.viewHeight);
            // In single-channel mode only the selected channel shows the button
            boolean showButton = (this.layoutMode == 1 && i != this.selectedChannel) ? false : z;
            if (showButton) {
                button.setVisibility(View.VISIBLE);
                long currentTimeMillis = System.currentTimeMillis();
                // Show the hint at most once every 7 seconds
                if (currentTimeMillis - lastRetryToastTime > 7000) {
                    // The time is stored only when the hint is shown, so calls inside the 7
                    // seconds do not extend the wait.
                    MessageUtil.showMessage("TEXT_RELAY_TIME_UP_PLS_TOUCH_REPLAY_TO_VIEW_VIDEO_AGAIN", 1);
                    lastRetryToastTime = currentTimeMillis;
                }
            } else {
                // GONE takes it out of the layout but leaves it attached for the next call.
                button.setVisibility(View.GONE);
            }
        }
        return 0;
    }

    /**
     * Top pixel position of channel i's cell, the vertical counterpart of getChannelX.
     */
    protected abstract int getChannelY(int i);

    /**
     * Shows the shared record block at the top right of the channel's cell, or hides it. Returns
     * -100 when showing without vl_layout, else 0; hiding needs no container and does nothing
     * while no block exists.
     */
    public final int setRecBlockVisible(int channel, boolean state) {
        int result;
        {
            if (!state) {
                if (recBlockView != null) {
                    recBlockView.setVisibility(View.GONE);
                }
                result = 0;
            } else {
                RelativeLayout relativeLayout = (RelativeLayout) this.liveView.findViewById(this.liveView.getResources().getIdentifier("vl_layout", "id", this.liveView.getPackageName()));
                if (relativeLayout == null) {
                    result = -100;
                } else {
                    // A newly inflated block gets a one-shot layout listener that moves it again
                    // once measured, since getWidth is 0 before the first layout pass.
                    if (recBlockView == null || recBlockView.getContext() != this.liveView) {
                        recBlockView = (LayoutInflater.from(this.liveView)).inflate(this.liveView.getResources().getIdentifier("rec_block", "layout", this.liveView.getPackageName()), null);
                        recBlockView.getViewTreeObserver().addOnGlobalLayoutListener(new RecBlockLayoutListener(this, channel));
                    }
                    AppState.getInstance();
                    // Fallback widths are used until the block has been measured
                    int sizeSet;
                    // Debug mode reserves 34 pixels beyond the measured width and other modes 2,
                    // with 159 and 127 standing in while the width is still 0.
                    if (AppState.isDebugMode()) {
                        if (recBlockView.getWidth() > 0) {
                            sizeSet = recBlockView.getWidth() + 34;
                        } else {
                            sizeSet = 159;
                        }
                    } else if (recBlockView.getWidth() > 0) {
                        sizeSet = recBlockView.getWidth() + 2;
                    } else {
                        sizeSet = 127;
                    }
                    // Removing and re-adding handles a block left in another container as well as
                    // one already in vl_layout.
                    if (recBlockView.getParent() == null) {
                        relativeLayout.addView(recBlockView);
                    } else {
                        ((RelativeLayout) recBlockView.getParent()).removeView(recBlockView);
                        relativeLayout.addView(recBlockView);
                    }

                    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(-2, -2);
                    // Right-aligns the block to the cell: with the cell at x = 0, viewWidth 640
                    // and a measured width of 120 outside debug mode, sizeSet is 122 and
                    // leftMargin 518.
                    relativeParams.leftMargin = (getChannelX(channel) + this.viewWidth) - sizeSet;
                    relativeParams.rightMargin = 0;
                    relativeParams.topMargin = getChannelY(channel) + 2;
                    recBlockView.setLayoutParams(relativeParams);
                    Log.d("zzz", "rec_blk: rect=" + relativeParams.leftMargin + ", " + relativeParams.topMargin + ", " + relativeParams.rightMargin + ", " + relativeParams.bottomMargin + ", w=" + recBlockView.getWidth() + ", " + relativeParams.width + ", x=" + getChannelX(channel) + ", vw=" + this.viewWidth + ", blk=" + recBlockView);
                    // The record time is refreshed before the block becomes visible.
                    this.liveView.updateRecordTime();
                    recBlockView.setVisibility(View.VISIBLE);
                    recBlockView.bringToFront();
                    result = 0;
                }
            }
        }
        return result;
    }

    /**
     * Colors a channel by the directConn level of its AppState session through colorForStatus; no
     * session, or any exception, gives the default constant.
     */
    public final int getChannelColor(int i) {
        try {
            SessionStatus sessionStatus = AppState.getInstance().getSlot(i);
            if (sessionStatus != null) {
                return colorForStatus(sessionStatus.directConn);
            }
            return -3355444;
        } catch (Exception e) {
            return -3355444;
        }
    }
}
