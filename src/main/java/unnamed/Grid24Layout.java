/*
 * Positions the views of a 24-cell live-view grid, 6 columns by 4 rows, inside the activity's
 * vl_layout RelativeLayout. getChannelType is the layout pass: it derives cell width and height
 * from the display or from the parent layout, attaches each per-cell view to the parent if it is
 * not yet attached, and sets its margins. It then calls getCameraMode to place the blue one-cell
 * image, the snapshot view and the PTZ arrows on the selected cell. setChannelEnabled stores the
 * full-screen flag and reruns that pass, and resolveChannel, getChannelX and getChannelY convert
 * between pixel positions and cell indexes using the cell size that pass left behind. removeViews
 * detaches the per-cell views again before delegating to the base class.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.LiveViewAAO;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Every index computation in this class hard-codes 6 columns and 4 rows rather than reading the
 * columns argument.
 */
public final class Grid24Layout extends ViewerLayout {
    /**
     * Chooses how getChannelType sizes cells in landscape: from the parent layout's size when
     * true, from the display minus fixed margins when false. It also picks getPadding or
     * getOverlayFlags at the end of the pass, and it is set only by setChannelEnabled.
     */
    private boolean fullScreen = false;
    /**
     * Reset to 0 on every layout pass.
     */
    private int pendingMode = 0;
    /**
     * The LiveViewAAO passed to the constructor, kept under this type so isToolbarShown can be
     * read when choosing the full-screen icon image.
     */
    private LiveViewAAO liveView5 = null;

    public Grid24Layout(int columns, LiveViewAAO liveView) {
        super(24, columns, liveView);
        this.liveView5 = liveView;
    }

    // Left offset of the overlay area used for the given cell.
    private int colorForStatus(int fvidx) {
        RelativeLayout localRelativeLayout = (RelativeLayout) this.liveView.findViewById(this.liveView.getResources().getIdentifier("vl_layout", "id", this.liveView.getPackageName()));
        int j;
        // Cells past the first column add their column offset. The extra 5 px applies only when
        // 4/3 of the layout height plus paddings and 64 exceeds the layout width. For example,
        // height 600 gives 800 + paddings + 64.
        if (fvidx % 6 != 0){
            // paddingLeft and paddingTop hold the full grid width and height set by
            // getChannelType, so this compares layout height*4/3 plus the grid's width and height
            // plus 64 against the layout width.
            j = localRelativeLayout.getHeight() * 4 / 3 + this.paddingLeft + 64 + this.paddingTop;
            int k = localRelativeLayout.getWidth();
            if (j > k)
              return getChannelX(fvidx) + 5 + 0;
            return getChannelX(fvidx) + 0;
        }
        // First-column cell: same test, and since getChannelX is 0 for this column, the result for
        // every index equals getChannelX(fvidx), plus 5 when the test holds.
        int k = localRelativeLayout.getHeight() * 4 / 3 + this.paddingLeft + 64 + this.paddingTop;
        int m = localRelativeLayout.getWidth();
        if (k > m)
          return 5 + 0;
        return 0;
    }

    // Top offset of the overlay area used for the given cell.
    private int markerTopOffset(int fvidx) {
        RelativeLayout localRelativeLayout = (RelativeLayout) this.liveView.findViewById(this.liveView.getResources().getIdentifier("vl_layout", "id", this.liveView.getPackageName()));
        int j;

        // Cells past the first row are shifted by their row offset. Both width-comparison
        // branches return the same value.
        if (fvidx >= 6) {
            j = localRelativeLayout.getHeight() * 4 / 3 + this.paddingLeft + 64 + this.paddingTop;
            int k = localRelativeLayout.getWidth();
            if (j > k)
              return getChannelY(fvidx) + 0;
            return getChannelY(fvidx) + 0;
        }
        // First-row cell: getChannelY is also 0 here, so for every index the result equals
        // getChannelY(fvidx) whatever the size test gives.
        j = localRelativeLayout.getHeight() * 4 / 3 + this.paddingLeft + 64 + this.paddingTop;
        int m = localRelativeLayout.getWidth();
        if (j > m)
          return 0;
        return 0;
    }

    /**
     * Maps a pixel position to a row-major cell index. With 221×249 cells, (500, 300) gives column
     * 2 and row 1, so index 8; past 6 columns or 4 rows it gives -1. Integer division truncates
     * toward zero, so -100 still lands in column 0. The cell size comes from the last
     * getChannelType pass, which must have run so it is non-zero.
     */
    @Override
    public final int resolveChannel(int xPos, int yPos) {
        int width = this.viewWidth;
        int height = this.viewHeight;
        int column = xPos / width;
        int row = yPos / height;
        if (row < 4 && column < 6)
              return column + row * 6;
        return -1;
    }

    /**
     * Full layout pass for the page holding fvidx. It returns -1 for an index outside 0..23, -100
     * when vl_layout is not found, and 0 after sizing and placing the views; repeated calls reuse
     * the same view objects.
     */
    @Override
    public final int getChannelType(int fvidx) {
        Log.v("amtk_v4Layout16", "vl24: layout: fvidx=" + fvidx);

        // Index of the selected cell within the current page; it is stored in selectedChannel and
        // compared against j in the loop below.
        int chIdx = fvidx % this.layoutMode;
        int result;
        if (fvidx >= 0 && fvidx < 24) {
            RelativeLayout parentLayout = ((RelativeLayout)this.liveView.findViewById(this.liveView.getResources().getIdentifier("vl_layout", "id", this.liveView.getPackageName())));
            if (parentLayout == null) {
                result = -100;
            } else {
                AppState localAppState = AppState.getInstance();
                LiveViewAAO liveViewRef = this.liveView;
                boolean debugMode = AppState.isDebugMode();
                this.selectedChannel = chIdx;

                // Raw display size in pixels. Its orientation decides whether cells are fitted
                // into a reserved area (landscape) or simply split the screen 6 by 4 (portrait).
                DisplayMetrics localDisplayMetrics = new DisplayMetrics();
                this.liveView.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);

                int widthPixels = localDisplayMetrics.widthPixels;
                int heightPixels = localDisplayMetrics.heightPixels;

                if (widthPixels >= heightPixels) {
                    if (this.fullScreen) {
                        this.viewWidth = (parentLayout.getWidth() / 6);
                        this.viewHeight = (parentLayout.getHeight() / 4);
                    } else {
                        // Windowed landscape: 240 + 10 px of width and 64 + 20 px of height are
                        // held back before the grid is fitted.
                        widthPixels -= 240;
                        int availWidth = widthPixels - 10;
                        heightPixels -= 64;
                        int availHeight = heightPixels - 20;
                        // Height is the limit when a 4:3 area of the available height is narrower
                        // than the available width. Example 1920×1080: availWidth 1670,
                        // availHeight 996, 996*4/3 = 1328 < 1670, so viewHeight = 249 and
                        // viewWidth = 332*4/6 = 221.
                        if (availHeight * 4 / 3 < availWidth) {
                            this.viewHeight = availHeight / 4;
                            this.viewWidth = this.viewHeight * 4 / 3 * 4 / 6;
                        } else {
                            // Width is the limit: each cell gets a sixth of the width and a
                            // quarter of the height, with no aspect constraint.
                            this.viewWidth = availWidth / 6;
                            this.viewHeight = availHeight / 4;
                        }
                    }
                } else {
                    this.viewWidth = (widthPixels / 6);
                    this.viewHeight = (heightPixels / 4);
                }

                // These hold the total grid width and height, e.g. 1326 and 996 for 221×249 cells.
                // colorForStatus, markerTopOffset and the extraView position read them.
                this.paddingLeft = (this.viewWidth * 6);
                this.paddingTop = (this.viewHeight * 4);

                Log.d("amtk_v4Layout16", "w=" + this.paddingLeft + ", h=" + this.paddingTop + ", vw=" + this.viewWidth + ", vh=" + this.viewHeight);
                boolean isFullScreen = this.fullScreen;
                this.pendingMode = 0;

                // Full-grid gray image at the top-left corner of the layout.
                RelativeLayout.LayoutParams labView = new RelativeLayout.LayoutParams(this.viewWidth * 6, this.viewHeight * 4);
                labView.leftMargin = 0;
                labView.topMargin = 0;
                labView.rightMargin = 0;
                labView.bottomMargin = 0;
                ImageView v = this.previewImages[0];
                // addView throws if the view already has a parent, so each view is attached only
                // on the first pass and merely repositioned on later ones.
                if (v.getParent() == null) {
                    parentLayout.addView(v);
                }
                v.setLayoutParams(labView);
                v.setScaleType(ImageView.ScaleType.FIT_XY);
                v.setBackgroundColor(Color.GRAY);

                // One-cell blue image, created at the origin here and moved onto the selected cell
                // by getCameraMode.
                RelativeLayout.LayoutParams labHm = new RelativeLayout.LayoutParams(this.viewWidth, this.viewHeight);
                labHm.leftMargin = 0;
                labHm.topMargin = 0;
                labHm.rightMargin = 0;
                labHm.bottomMargin = 0;
                ImageView vh = this.previewImages[1];
                if (vh.getParent() == null) {
                    parentLayout.addView(vh);
                }
                vh.setLayoutParams(labHm);
                vh.setScaleType(ImageView.ScaleType.FIT_XY);
                vh.setBackgroundColor(Color.BLUE);

                for (int j = 0; j < this.layoutMode; j++) {
                    // 2 px inset on each side of cell j; only screenMode 0 applies it, to the
                    // center image.
                    RelativeLayout.LayoutParams labSq = new RelativeLayout.LayoutParams(this.viewWidth - 4, this.viewHeight - 4);
                    labSq.leftMargin = (getChannelX(j) + 2);
                    labSq.topMargin = (getChannelY(j) + 2);
                    labSq.rightMargin = 2;
                    labSq.bottomMargin = 2;
                    switch (this.screenMode)
                    {
                    case 0:
                      {
                        ImageView vc = this.centerImages[j];
                        if (vc.getParent() == null) {
                          parentLayout.addView(vc);
                        }
                        vc.setLayoutParams(labSq);
                        vc.setBackgroundColor(Color.BLACK);
                        vc.setScaleType(ImageView.ScaleType.FIT_XY);
                        vc.bringToFront();
                        break;
                      }
                    default:
                      break;
                    }

                    // Title band 120 px tall, vertically centered: with viewHeight 249 its top is
                    // (249 - 120) / 2 = 64 px below the cell top.
                    RelativeLayout.LayoutParams labTx = new RelativeLayout.LayoutParams(this.viewWidth, 120);
                    labTx.leftMargin = getChannelX(j);
                    labTx.topMargin = getChannelY(j) + (this.viewHeight - 120) / 2;
                    labTx.rightMargin = 0;
                    labTx.bottomMargin = 0;
                    TextView vt = this.titleTexts[j];
                    if (vt.getParent() == null) {
                      parentLayout.addView(vt);
                    }
                    vt.setLayoutParams(labTx);
                    vt.setTextSize(10.0F);
                    vt.setTextColor(this.liveView.getResources().getColor(this.liveView.getResources().getIdentifier("color_white", "color", this.liveView.getPackageName())));
                    vt.setText(this.liveView.getString(this.liveView.getResources().getIdentifier("NO_CAMERA", "string", this.liveView.getPackageName())));
                    // 17 is Gravity.CENTER. The text is reset to the NO_CAMERA string and hidden
                    // with GONE (8) on every pass.
                    vt.setGravity(17);
                    vt.bringToFront();
                    vt.setVisibility(8);

                    // Debug-only row of chunkCount 12×12 markers, 16 px apart, 10 px above the
                    // cell bottom. With chunkCount 3 their lefts are viewWidth - 98, -82 and -66.
                    // They are visible only when the cell's transport type is 3, otherwise
                    // INVISIBLE (4).
                    if (debugMode) {
                      for (int i = 0; i < ChunkDownloadManager.chunkCount; i++) {
                        RelativeLayout.LayoutParams labMk = new RelativeLayout.LayoutParams(12, 12);
                        labMk.leftMargin = (colorForStatus(j) + this.viewWidth - 50 - (ChunkDownloadManager.chunkCount - i) * 16);
                        labMk.topMargin = (markerTopOffset(j) + this.viewHeight - 12 - 10);
                        ImageView vm = this.subIcons[j][i];
                        if (vm.getParent() == null) {
                          parentLayout.addView(vm);
                        }
                        vm.setLayoutParams(labMk);
                        vm.setBackgroundColor(Color.LTGRAY);
                        vm.bringToFront();
                        if (liveViewRef.getTransportType(j) == 3) {
                          vm.setVisibility(0);
                        } else {
                          vm.setVisibility(4);
                        }
                      }
                    }

                    // 50×50 spinner centered in the cell and shifted 2 px like the inset image.
                    // Setting its own visibility back leaves its shown state unchanged.
                    RelativeLayout.LayoutParams labLb = new RelativeLayout.LayoutParams(50, 50);
                    labLb.leftMargin = (getChannelX(j) + 2 + this.viewWidth / 2 - 25);
                    labLb.topMargin = (getChannelY(j) + 2 + this.viewHeight / 2 - 25);
                    labLb.rightMargin = 2;
                    labLb.bottomMargin = 2;
                    ProgressBar lb = this.loadingBars[j];
                    if (lb.getParent() == null) {
                      parentLayout.addView(lb);
                    }
                    lb.setLayoutParams(labLb);
                    lb.bringToFront();
                    lb.setVisibility(lb.getVisibility());

                    // 48×48 overlay 10 px in from the cell's top-right corner, made INVISIBLE on
                    // each pass.
                    RelativeLayout.LayoutParams labOv = new RelativeLayout.LayoutParams(48, 48);
                    labOv.leftMargin = (colorForStatus(j) + this.viewWidth - 48 - 10);
                    labOv.topMargin = (markerTopOffset(j) + 10);
                    ImageView vo = this.overlayViews[j];
                    if (vo.getParent() == null) {
                      parentLayout.addView(vo);
                    }
                    vo.setLayoutParams(labOv);
                    vo.bringToFront();
                    vo.setVisibility(4);

                    // Only the selected cell gets its record block updated from AppState and has
                    // the highlight and arrows moved onto it.
                    if (j == chIdx) {
                      setRecBlockVisible(j, localAppState.isEnabledAt(j));
                      getCameraMode(j);
                    }
                    // First global index of the page holding fvidx, so cell j shows camera
                    // pageStart + j. With layoutMode 6 and fvidx 14, pageStart is 12 and chIdx is
                    // 2. A null camera leaves that cell's PTZ icon as it was.
                    int pageStart = fvidx / this.layoutMode * this.layoutMode;
                    Camera localCamera = localAppState.cameras[pageStart + j];
                    if (localCamera != null) {
                        boolean hasPtz = false;
                        if (localCamera.hasPtz())
                          hasPtz = true;
                        setPtzIconVisible(j, hasPtz);
                    }
                }
                AppState.getInstance();
                // Outside debug mode, a 64×64 toggle icon sits 2 px from the grid's top-right
                // corner. Its image follows isToolbarShown, and it is made fully transparent.
                if (!AppState.isDebugMode()) {
                  RelativeLayout.LayoutParams labPz = new RelativeLayout.LayoutParams(64, 64);
                  labPz.leftMargin = (this.paddingLeft - 64 - 2 + 0);
                  labPz.topMargin = 2;
                  labPz.rightMargin = 0;
                  labPz.bottomMargin = 0;
                  ImageView pz = this.extraView;
                  if (pz.getParent() == null) {
                    parentLayout.addView(pz);
                  }
                  pz.setLayoutParams(labPz);
                  if (this.liveView5.isToolbarShown)
                    pz.setImageResource(this.liveView.getResources().getIdentifier("fullscreenoff", "drawable", this.liveView.getPackageName()));
                  else {
                    pz.setImageResource(this.liveView.getResources().getIdentifier("fullscreenon", "drawable", this.liveView.getPackageName()));
                  }
                  pz.bringToFront();
                  pz.setAlpha(0.0F);
                }
                this.layoutViews();
                if (this.fullScreen)
                  getPadding();
                else
                  getOverlayFlags();

                result = 0;
            }
        } else {
            result = -1;
        }
        return result;
      }

    /**
     * Stores the flag first so the pass that follows sizes cells with it. enable is used as the
     * cell index, and the pass's -1 or -100 result is discarded, so this always returns 0.
     */
    @Override
    public final int setChannelEnabled(int enable, boolean fullscreen) {
        this.fullScreen = fullscreen;
        // trigger re-layout
        getChannelType(enable);
        return 0;
    }

    /**
     * Moves the selection-dependent views onto cell mode % layoutMode: the blue one-cell image,
     * the 64×48 snapshot view at the cell's bottom-left, and four 48 px arrows at the middle of
     * each edge. Returns -100 when vl_layout is missing, else 0.
     */
    @Override
    public final int getCameraMode(int mode) {
        RelativeLayout localRelativeLayout1 =
            (RelativeLayout)this.liveView.findViewById(this.liveView.getResources().getIdentifier("vl_layout", "id", this.liveView.getPackageName()));
        if (localRelativeLayout1 == null) {
          return -100;
        }
        int channelIdx = mode % this.layoutMode;
        // The cast needs the RelativeLayout.LayoutParams set by getChannelType, and it is outside
        // any try, so getChannelType must have run first.
        ImageView v = this.previewImages[1];
        RelativeLayout.LayoutParams rlp = 
            (RelativeLayout.LayoutParams)v.getLayoutParams();
        rlp.leftMargin = getChannelX(channelIdx);
        rlp.topMargin = getChannelY(channelIdx);
        rlp.rightMargin = 0;
        rlp.bottomMargin = 0;
        v.setLayoutParams(rlp);
        rlp = 
            new RelativeLayout.LayoutParams(this.viewWidth, this.viewHeight);
        rlp.leftMargin = colorForStatus(channelIdx);
        rlp.topMargin = markerTopOffset(channelIdx);
        // Each later view is placed inside its own try, so a missing view or an unexpected params
        // type skips only that view.
        try {
          v = (ImageView)this.liveView.findViewById(this.liveView.getResources().getIdentifier("snapshotView", "id", this.liveView
              .getPackageName()));
          v.getLayoutParams();
          rlp = 
              new RelativeLayout.LayoutParams(64, 48);
          rlp.leftMargin = colorForStatus(channelIdx);
          rlp.topMargin = (markerTopOffset(channelIdx) + this.viewHeight - 48);
          v.setLayoutParams(rlp);
          v.bringToFront();
        } catch (Exception localException1) {
        }
        try {
          ImageView sv = this.ptzUpView;
          rlp = 
              (RelativeLayout.LayoutParams)sv.getLayoutParams();
          // The shift binds after the subtraction, so this adds half the spare width: for
          // viewWidth 221, (221 - 48) >> 1 = 86, centering the up arrow on the top edge.
          rlp.leftMargin = (colorForStatus(channelIdx) + (this.viewWidth - 48 >> 1));
          rlp.topMargin = markerTopOffset(channelIdx);
          sv.setLayoutParams(rlp);
          sv.bringToFront();
        } catch (Exception localException2) {
        }
        try {
          ImageView sv = this.ptzDownView;
          rlp = 
              (RelativeLayout.LayoutParams)sv.getLayoutParams();
          rlp.leftMargin = (colorForStatus(channelIdx) + (this.viewWidth - 48 >> 1));
          // Down arrow: same horizontal centering, flush with the cell bottom.
          rlp.topMargin = (markerTopOffset(channelIdx) + this.viewHeight - 48);
          sv.setLayoutParams(rlp);
          sv.bringToFront();
        } catch (Exception localException3) {
        }
        try {
          ImageView sv = this.ptzLeftView;
          rlp = 
              (RelativeLayout.LayoutParams)sv.getLayoutParams();
          rlp.leftMargin = colorForStatus(channelIdx);
          // Left arrow, vertically centered: (249 - 48) >> 1 = 100 for viewHeight 249.
          rlp.topMargin = (markerTopOffset(channelIdx) + (this.viewHeight - 48 >> 1));
          sv.setLayoutParams(rlp);
          sv.bringToFront();
        } catch (Exception localException4) {
        }
        try {
          ImageView sv = this.ptzRightView;
          rlp = 
              (RelativeLayout.LayoutParams)sv.getLayoutParams();
          // Right arrow, flush with the right edge at the same height.
          rlp.leftMargin = (colorForStatus(channelIdx) + this.viewWidth - 48);
          rlp.topMargin = (markerTopOffset(channelIdx) + (this.viewHeight - 48 >> 1));
          sv.setLayoutParams(rlp);
          sv.bringToFront();
        } catch (Exception localException5) {
        }
        return 0;
      }

    /**
     * Left edge of a cell: column fvidx % 6 times viewWidth; fvidx 14 is column 2, giving 442 for
     * 221-px cells.
     */
    @Override
    protected final int getChannelX(int fvidx)
      {
        return fvidx % 6 * this.viewWidth + 0;
      }

    /**
     * Top edge of a cell: row fvidx / 6 times viewHeight; fvidx 14 is row 2, giving 498 for 249-px
     * cells.
     */
    @Override
    protected final int getChannelY(int fvidx)
      {
        return fvidx / 6 * this.viewHeight;
      }

    /**
     * Detaches the per-cell views of all 24 cells from vl_layout, including each cell's chunkCount
     * debug markers, then lets the base class finish. Only ptzIcons and subIcons entries are
     * checked for null first.
     */
    @Override
    public final int removeViews()
      {
        RelativeLayout layout = (RelativeLayout)this.liveView.findViewById(this.liveView.getResources().getIdentifier("vl_layout", "id", this.liveView.getPackageName()));
        for (int i = 0; i < 24; i++) {
          ImageView icon = this.ptzIcons[i];
          if (icon != null) {
            layout.removeView(icon);
          }
          ImageView [] s = this.subIcons[i];
          for (int j = 0; j < ChunkDownloadManager.chunkCount; j++) {
            ImageView iv = s[j];
            if (iv != null)
              layout.removeView(iv);
          }
          layout.removeView(this.previewImages[i]);
          layout.removeView(this.centerImages[i]);
          layout.removeView(this.titleTexts[i]);
          layout.removeView(this.subtitleTexts[i]);
          layout.removeView(this.statusViews[i]);
          layout.removeView(this.colorViews[i]);
          layout.removeView(this.overlayViews[i]);
          layout.removeView(this.loadingBars[i]);
        }
        super.removeViews();
        return 0;
      }
  }
