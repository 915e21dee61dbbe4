/*
 * Lays out one camera group as a 4x3 grid of cells inside the vl_layout container and maps touch
 * points back to cells. getChannelType does the main pass. It sizes the cells from the display
 * metrics and the fullscreen flag, places a gray backdrop, a blue selection frame and the
 * per-channel views, then calls getCameraMode for the selected channel. getCameraMode moves the
 * frame, snapshot and PTZ arrows onto that cell, using getChannelX/getChannelY for cell corners
 * and colorForStatus/getOverlayTop for overlay corners. setChannelEnabled changes the fullscreen
 * flag and rebuilds everything, and removeViews detaches the views again. The cell sizes written
 * by getChannelType are read by every other method.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

// CameraGridLayout - 12-camera grid layout (4x3 grid)
// Extends ViewerLayout with 12 view layouts.
public final class CameraGridLayout extends ViewerLayout {

	/**
	 * Picks the cell size in getChannelType: true fills vl_layout, false fits the grid to the
	 * screen minus reserved margins. It also decides whether getPadding or getOverlayFlags ends
	 * the pass.
	 */
	private boolean fullscreen = false;
	private int currentIndex = 0;
	/**
	 * The activity passed to the constructor; it is only read for isToolbarShown when choosing the
	 * fullscreen icon image.
	 */
	private LiveViewAAO liveView4 = null;

	/**
	 * Passes 12 as the channel count, together with the group and the activity, to ViewerLayout.
	 */
	public CameraGridLayout(int group, LiveViewAAO view) {
		super(12, group, view);
		liveView4 = view;
	}

	// horizontal offset of the overlay area for a channel
	private int colorForStatus(int idx) {
		// idx: camera index within group
		int i0 = idx % layoutMode;
		// The column (index % 4) gives the offset in viewWidth units, and 5 is added
		// when the fit test fails. The test asks whether a 4:3 area as tall as vl_layout, plus
		// marginLeft, spacing and 64 px, fits its width.
		RelativeLayout relLayout = (RelativeLayout)liveView.findViewById(
				liveView.getResources().getIdentifier("vl_layout", "id", liveView.getPackageName()));
		// Odd and even indices give the same offsets, and only the fit test changes the value. For
		// example, viewWidth 200 and index 6 give 400 when it fits and 405 when it does not.
		if ((i0 & 0x01) == 0x01) {
			// odd index
			if (((relLayout.getHeight() * 4) / 3) + marginLeft + 64 + spacing <= relLayout.getWidth()) {
				return (viewWidth * (i0 % 4) + 0);
			} else {
				return (viewWidth * (i0 % 4)) + 5 + 0;
			}
		} else {
			// even index
			if (((relLayout.getHeight() * 4) / 3) + marginLeft + 64 + spacing <= relLayout.getWidth()) {
				return (viewWidth * (i0 % 4)) + 0;
			} else {
				return (viewWidth * (i0 % 4)) + 5;
			}
		}
	}

	// vertical offset of the overlay area for a channel
	private int getOverlayTop(int idx) {
		// idx: camera index within group
		int i0 = idx % layoutMode;
		// For index 0 or 1, index / 4 is already 0, so the result is always viewHeight * (index /
		// 4). For example, index 9 with viewHeight 150 gives 300.
		RelativeLayout relLayout = (RelativeLayout)liveView.findViewById(
				liveView.getResources().getIdentifier("vl_layout", "id", liveView.getPackageName()));
		// Indices above 1 start one viewHeight per row (index / 4) down, the rest at 0; both branches of the width
		// test give the same value.
		if (i0 > 1) {
			if (((relLayout.getHeight() * 4) / 3) + marginLeft + 64 + spacing <= relLayout.getWidth()) {
				return viewHeight * (i0 / 4);
			} else {
				return (viewHeight * (i0 / 4));
			}
		} else {
			if (((relLayout.getHeight() * 4) / 3) + marginLeft + 64 + spacing <= relLayout.getWidth()) {
				return 0;
			} else {
				return (viewHeight * 0);
			}
		}
	}

	@Override
	public final int resolveChannel(int x, int y) {
		// 4x3 grid layout
		int cw = viewWidth;  // width of view
		int ch = viewHeight;  // height of view
		int cidx = x / cw;
		int ridx = y / ch;
		// Converts a pixel point by integer division by the cell size. For example, 200x150 cells
		// and point (450, 200) give column 2, row 1, index 6. Points beyond four columns or three
		// rows return -1.
		if (ridx < 3 && cidx < 4) {
			// return camera index within group
			return ridx * 4 + cidx;
		}
		return -1;
	}

	// Draw layout - creates and positions all 12 preview views for 4x3 grid
	@SuppressWarnings("deprecation")
	@Override
	public final int getChannelType(int idx) {
		Log.v("amtk_v4Layout16", "vl12: layout: fvidx=" + idx);
		int i0, i3;
		int x;

		// idx counts channels across all groups and i0 is its position within the group; idx
		// outside 0..23 returns -1.
		i0 = idx % layoutMode;
		if (idx < 0 || idx >= (3 * 8)) {
			return -1;
		}

		RelativeLayout vl_layout_rel = (RelativeLayout)liveView.findViewById(
				liveView.getResources().getIdentifier("vl_layout", "id", liveView.getPackageName()));
		// -100 means the container is not in the current content view, so nothing is placed.
		if (vl_layout_rel == null) {
			return -100;
		}
		AppState sd = AppState.getInstance();
		LiveViewAAO lv = liveView;
		boolean flgDebug = AppState.isDebugMode();
		// Records the selected channel; getCameraMode moves the frame and overlays to it later in
		// this pass.
		selectedChannel = i0;
		int resId = 0;
		View view = null;
		RelativeLayout.LayoutParams params = null;

		// (1) DisplayMetrics
		DisplayMetrics dm = new DisplayMetrics();
		// Screen size in pixels decides the orientation and, outside fullscreen, the space left
		// for the grid.
		liveView.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		// (2) Calculate view size
		if (width >= height) {
			// landscape
			if (fullscreen) {
				viewWidth = vl_layout_rel.getWidth() / 4;
				viewHeight = vl_layout_rel.getHeight() / 3;
			} else {
				// subtract reserved space
				int w0 = width - 240;
				// Reserves 250 px of width and 84 px of height. A 1920x1080 screen leaves w1 1670
				// and h1 996.
				int w1 = w0 - 10;
				int h0 = height - 64;
				int h1 = h0 - 20;
				// With those numbers 996*4/3 = 1328 < 1670, so height limits: viewHeight 332 and
				// viewWidth (442*3)/4 = 331. Otherwise width limits, e.g. w1 800 gives 200x150
				// cells.
				if ((h1 * 4) / 3 < w1) {
					// limited by height
					viewHeight = h1 / 3;
					viewWidth = ((viewHeight * 4) / 3 * 3) / 4;
				} else {
					// limited by width
					viewWidth = w1 / 4;
					viewHeight = (viewWidth * 3) / 4;
				}
			}
		} else {
			// Portrait always gives each cell a quarter of the screen width with a 4:3 height;
			// 1080 px wide gives 270x202.
			viewWidth = width / 4;
			viewHeight = (viewWidth * 3) / 4;
		}

		// paddingLeft and paddingTop hold the total grid size, and the fullscreen icon below is
		// placed from paddingLeft.
		paddingLeft = viewWidth * 4;
		paddingTop = viewHeight * 3;
		Log.d("amtk_v4Layout16", "w=" + paddingLeft + ", h=" + paddingTop + ", vw=" + viewWidth + ", vh=" + viewHeight);

		boolean flgFull = fullscreen;
		int i1;
		currentIndex = 0;

		// background covering the whole grid
		params = new RelativeLayout.LayoutParams(viewWidth * 4, viewHeight * 3);
		params.leftMargin = 0;
		params.topMargin = 0;
		params.rightMargin = 0;
		params.bottomMargin = 0;
		int CIDX0 = 0;
		// Slot 0 is the gray backdrop spanning the grid. A view is added only when it has no
		// parent, so repeated passes reuse it instead of adding it twice.
		view = previewImages[CIDX0];
		if (view.getParent() == null) {
			vl_layout_rel.addView(view);
		}
		view.setLayoutParams(params);
		((ImageView)view).setScaleType(ImageView.ScaleType.FIT_XY);
		view.setBackgroundColor(Color.GRAY);

		// selection frame of one channel
		params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
		params.leftMargin = 0;
		params.topMargin = 0;
		params.rightMargin = 0;
		params.bottomMargin = 0;
		int IDX0 = 1;
		// Slot 1 is the blue selection frame, one cell in size; getCameraMode moves it onto the
		// selected cell.
		view = previewImages[IDX0];
		if (view.getParent() == null) {
			vl_layout_rel.addView(view);
		}
		view.setLayoutParams(params);
		((ImageView)view).setScaleType(ImageView.ScaleType.FIT_XY);
		view.setBackgroundColor(Color.BLUE);


		// create camera views (draw camera)
		for (i1 = 0; i1 < layoutMode; ++i1) {
			// create stream view
			x = i1;
			// Stream views are inset 2 px on each side. Once brought to front, they leave a 2 px
			// rim of backdrop visible, or of the blue frame on the selected cell.
			RelativeLayout.LayoutParams params2 = (new RelativeLayout.LayoutParams(viewWidth - 4, viewHeight - 4));
			params2.leftMargin = getChannelX(x) + 2;
			params2.topMargin = getChannelY(x) + 2;
			params2.rightMargin = 2;
			params2.bottomMargin = 2;

			// screenMode 0 uses centerImages and 1 uses videoViews; any other value places no
			// stream view for the channel.
			switch (screenMode) {
				case 0: {
					// cview
					view = centerImages[i1];
					if (view.getParent() == null) {
						vl_layout_rel.addView(view);
					}
					view.setLayoutParams(params2);
					view.setBackgroundColor(Color.BLACK);
					((ImageView)view).setScaleType(ImageView.ScaleType.FIT_XY);
					view.bringToFront();
					break;
				}
				case 1: {
					// cview
					view = videoViews[i1];
					if (view.getParent() == null) {
						vl_layout_rel.addView(view);
					}
					view.setLayoutParams(params2);
					view.bringToFront();
					break;
				}
			}

			// create OSD
			params2 = (new RelativeLayout.LayoutParams(viewWidth, 120));
			params2.leftMargin = getChannelX(x);
			params2.topMargin = getChannelY(x) + (viewHeight - 120) / 2;
			params2.rightMargin = 0;
			params2.bottomMargin = 0;
			view = titleTexts[i1];
			if (view.getParent() == null) {
				vl_layout_rel.addView(view);
			}
			view.setLayoutParams(params2);
			((TextView)view).setTextSize(10);
			((TextView)view).setTextColor(liveView.getResources().getColor(liveView.getResources().getIdentifier(
					"color_white", "color", liveView.getPackageName())));
			((TextView)view).setText(liveView.getString(liveView.getResources().getIdentifier(
					"NO_CAMERA", "string", liveView.getPackageName())));
			((TextView)view).setGravity(Gravity.CENTER);
			view.bringToFront();
			view.setVisibility(View.GONE);

			// create sub icon
			if (flgDebug) {
				for (i3 = 0; i3 < ChunkDownloadManager.chunkCount; ++i3) {
					params2 = (new RelativeLayout.LayoutParams(12, 12));
					// Chunk icons are 12 px squares every 16 px, ending 50 px short of the overlay
					// area's right edge. With chunkCount 3 and viewWidth 200 they sit at offsets
					// 102, 118 and 134. They show only when the channel's transport type is 3.
					params2.leftMargin = colorForStatus(x) + (viewWidth - 50 - (ChunkDownloadManager.chunkCount - i3) * 16);
					params2.topMargin = getOverlayTop(x) + viewHeight - 12 - 10;
					view = subIcons[i1][i3];
					if (view.getParent() == null) {
						vl_layout_rel.addView(view);
					}
					view.setLayoutParams(params2);
					view.setBackgroundColor(Color.LTGRAY);
					view.bringToFront();
					if (lv.getTransportType(i1) == 3) {
						view.setVisibility(View.VISIBLE);
					} else {
						view.setVisibility(View.INVISIBLE);
					}
				}
			}

			// create progress indicator
			params2 = (new RelativeLayout.LayoutParams(50, 50));
			// Centers the 50 px indicator in the inset stream view; viewWidth 200 gives offset
			// 2+100-25 = 77.
			params2.leftMargin = getChannelX(x) + 2 + (viewWidth / 2) - (50 / 2);
			params2.topMargin = getChannelY(x) + 2 + (viewHeight / 2) - (50 / 2);
			params2.rightMargin = 2;
			params2.bottomMargin = 2;
			view = loadingBars[i1];
			if (view.getParent() == null) {
				vl_layout_rel.addView(view);
			}
			view.setLayoutParams(params2);
			view.bringToFront();
			// Re-applies the current visibility, so a loading state set earlier survives the
			// relayout.
			view.setVisibility(view.getVisibility());

			// recording icon
			if (i1 == i0) {
				// Only the selected channel gets its recording block state set and the frame and
				// overlays moved to it.
				setRecBlockVisible(i1, sd.isEnabledAt(i1));
				getCameraMode(i1);
			}
			// Cameras are indexed across groups, and idx / layoutMode * layoutMode is the first
			// index of idx's group; 12 channels and idx 15 give cameras 12 to 23. A null entry
			// leaves that PTZ icon unchanged.
			Camera cdata = sd.cameras[(idx / layoutMode * layoutMode) + i1];
			if (cdata != null) {
				boolean flag = false;
				if (cdata.hasPtz()) {
					flag = true;
				}
				setPtzIconVisible(i1, flag);
			}
		}
		// ---- BEGIN UI definition setup (fullscreen) ----
		if (AppState.getInstance().isDebugMode() == false) {
			// create fullscreen icon (EXTRA)
			String drawableName;
			// Outside debug mode the fullscreen toggle sits 66 px in from the grid's right edge
			// and 2 px down. Its image follows the toolbar state, and alpha 0 keeps it laid out
			// but not drawn.
			RelativeLayout.LayoutParams params2 = (new RelativeLayout.LayoutParams(64, 64));
			params2.leftMargin = (paddingLeft - 64 - 2) + 0;
			params2.topMargin = 2;
			params2.rightMargin = 0;
			params2.bottomMargin = 0;
			view = extraView;
			if (view.getParent() == null) {
				vl_layout_rel.addView(view);
			}
			view.setLayoutParams(params2);
			if (liveView4.isToolbarShown) {
				drawableName = "fullscreenoff";
			} else {
				drawableName = "fullscreenon";
			}
			resId = liveView.getResources().getIdentifier(drawableName, "drawable", liveView.getPackageName());
			((ImageView)view).setImageResource(resId);
			view.bringToFront();
			view.setAlpha(0.0f);
		}
		// ---- END UI definition setup ----


		// reallocate subViews
		layoutViews();

		// Child views are placed first, then the padding or overlay step matching the fullscreen
		// flag runs.
		if (fullscreen) {
			getPadding();
		} else {
			getOverlayFlags();
		}
		return 0;
	}

	// setFullscreenMode(mode)
	@Override
	public final int setChannelEnabled(int idx, boolean flag) {
		// The flag must be stored before the rebuild, because the cell size calculation reads it.
		fullscreen = flag;
		getChannelType(idx);
		return 0;
	}

	/**
	 * Moves the selection frame, snapshot and PTZ arrows onto the cell of idx within the group.
	 * Returns -100 when vl_layout is missing, otherwise 0.
	 */
	@Override
	public final int getCameraMode(int idx) {
		int i0 = 0;
		int x, y;
		RelativeLayout vl_layout_rel = (RelativeLayout)liveView.findViewById(
				liveView.getResources().getIdentifier("vl_layout", "id", liveView.getPackageName()));
		if (vl_layout_rel == null) {
			return -100;
		}
		i0 = idx % layoutMode;
		x = getChannelX(i0);
		y = getChannelY(i0);
		// move the selection frame to the channel
		View view = previewImages[1];
		// Reuses the frame's params, which getChannelType set as one-cell RelativeLayout params.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
		params.leftMargin = x;
		params.topMargin = y;
		params.rightMargin = 0;
		params.bottomMargin = 0;
		view.setLayoutParams(params);
		RelativeLayout.LayoutParams params2 = (new RelativeLayout.LayoutParams(viewWidth, viewHeight));
		params2.leftMargin = 0 + colorForStatus(i0);
		params2.topMargin = 0 + getOverlayTop(i0);
		view = null;
		int x0, y0;

		// camera snapshot
		try {
			// Each overlay has its own try block, so a missing view or an unexpected params type
			// skips only that overlay. The 64x48 snapshot goes to the bottom-left of the overlay
			// area.
			view = (ImageView)liveView.findViewById(liveView.getResources().getIdentifier("snapshotView", "id", liveView.getPackageName()));
			view.getLayoutParams();
			params = new RelativeLayout.LayoutParams(64, 48);
			x0 = colorForStatus(i0);
			y0 = getOverlayTop(i0);
			params.leftMargin = x0;
			params.topMargin = y0 + viewHeight - 48 - 0;
			params.rightMargin = 0;
			params.bottomMargin = 0;
			view.setLayoutParams(params);
			view.bringToFront();
		} catch (Exception e) {
		}

		// ---- BEGIN PTZ direction overlay ----
		// PTZ up
		try {
			view = ptzUpView;
			params = (RelativeLayout.LayoutParams)view.getLayoutParams();
			x0 = colorForStatus(i0);
			y0 = getOverlayTop(i0);
			// The 48 px up arrow is centered horizontally; viewWidth 200 gives (200-48)>>1 = 76.
			params.leftMargin = x0 + ((viewWidth / 1 - 48) >> 1);
			params.topMargin = y0;
			view.setLayoutParams(params);
			view.bringToFront();
		} catch (Exception e) {
		}

		// PTZ down
		try {
			view = ptzDownView;
			params = (RelativeLayout.LayoutParams)view.getLayoutParams();
			x0 = colorForStatus(i0);
			y0 = getOverlayTop(i0);
			params.leftMargin = x0 + ((viewWidth / 1 - 48) >> 1);
			// The down arrow sits flush with the cell bottom, at the same horizontal offset as the
			// up arrow.
			params.topMargin = y0 + viewHeight - 48;
			view.setLayoutParams(params);
			view.bringToFront();
		} catch (Exception e) {
		}

		// PTZ left
		try {
			view = ptzLeftView;
			params = (RelativeLayout.LayoutParams)view.getLayoutParams();
			x0 = colorForStatus(i0);
			y0 = getOverlayTop(i0);
			params.leftMargin = x0;
			// The left arrow sits at the left edge, centered vertically; viewHeight 150 gives
			// (150-48)>>1 = 51.
			params.topMargin = y0 + ((viewHeight / 1 - 48) >> 1);
			view.setLayoutParams(params);
			view.bringToFront();
		} catch (Exception e) {
		}

		// PTZ right
		try {
			view = ptzRightView;
			params = (RelativeLayout.LayoutParams)view.getLayoutParams();
			x0 = colorForStatus(i0);
			y0 = getOverlayTop(i0);
			// The right arrow sits flush with the right edge of the overlay area.
			params.leftMargin = x0 + viewWidth - 48;
			params.topMargin = y0 + ((viewHeight / 1 - 48) >> 1);
			view.setLayoutParams(params);
			view.bringToFront();
		} catch (Exception e) {
		}
		// ---- END PTZ direction overlay ----

		return 0;
	}

	// ---- BEGIN view management ----
	@Override
	public final int removeViews() {
		RelativeLayout vlRel = (RelativeLayout)liveView.findViewById(
				liveView.getResources().getIdentifier("vl_layout", "id", liveView.getPackageName()));
		View v;
		// Walks all 24 slots, not just the 12 this grid fills; only PTZ and chunk icons are
		// null-checked before removal.
		for (int i0 = 0; i0 < (3 * 8); ++i0) {
			// PTZ icon
			v = ptzIcons[i0];
			if (v != null) {
				vlRel.removeView(v);
			}
			for (int i1 = 0; i1 < ChunkDownloadManager.chunkCount; ++i1) {
				v = subIcons[i0][i1];
				if (v != null) {
					vlRel.removeView(v);
				}
			}
			v = previewImages[i0];
			vlRel.removeView(v);
			v = centerImages[i0];
			vlRel.removeView(v);
			v = titleTexts[i0];
			vlRel.removeView(v);
			v = subtitleTexts[i0];
			vlRel.removeView(v);
			v = statusViews[i0];
			vlRel.removeView(v);
			v = colorViews[i0];
			vlRel.removeView(v);
			v = overlayViews[i0];
			vlRel.removeView(v);
			v = loadingBars[i0];
			vlRel.removeView(v);
		}

		// Base-class cleanup runs after these views are detached.
		super.removeViews();
		return 0;
	}
	// ---- END view management ----

	// ---- 4x3 grid coordinate calculation ----
	// column = index % 4, row = index / 4
	@Override
	protected final int getChannelX(int idx) {
		int i0 = 0;
		i0 = idx % layoutMode;
		// Column is index % 4 times cell width; index 6 with viewWidth 200 gives 400.
		return (viewWidth * (i0 % 4)) + 0;
	}

	@Override
	protected final int getChannelY(int idx) {
		int i0 = 0;
		i0 = idx % layoutMode;
		// Row is index / 4 times cell height; index 6 with viewHeight 150 gives 150.
		return viewHeight * (i0 / 4);
	}
}
