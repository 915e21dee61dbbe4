/*
 * Lays out up to four camera tiles as a two-by-two grid inside the RelativeLayout found by the
 * resource name "vl_layout". getChannelType sizes the tiles from the display metrics and the
 * fullScreen flag, storing the size in the shared viewWidth and viewHeight fields. It then places
 * every per-tile view on that layout: preview, center image or video, title, subtitle, status
 * dots, progress bar, overlay, and PTZ arrows on the focused tile. getChannelX, getChannelY,
 * statusMargin, statusTopMargin and resolveChannel all read those two fields, so their results
 * only match the screen after getChannelType has run. setChannelEnabled and getCameraMode re-enter
 * that layout work, and removeViews detaches the views again.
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
import android.widget.TextView;
import android.widget.VideoView;

///////////////////////////////////////////////////////////////////////////
// Grid layout
///////////////////////////////////////////////////////////////////////////
public final class ChannelGridLayout extends ViewerLayout {
	/**
	 * Set by setChannelEnabled. In landscape it decides whether tiles take half of the layout's
	 * own size or are fitted into the display minus fixed margins.
	 */
	private boolean fullScreen = false;
	private int frameIndex = 0;
	/**
	 * The same object as liveView, kept under this type so getChannelType can read isToolbarShown
	 * when it picks the image for extraView.
	 */
	private LiveViewAAO viewer = null;

	public ChannelGridLayout(int viewerid, LiveViewAAO view) {
		super(4, viewerid, view);
		viewer = view;
	}

	/**
	 * Horizontal offset of tile ch's status area: viewWidth for the right column, 0 for the left.
	 * Five pixels are added when a 4:3 view of the layout's height, plus marginLeft + 64 +
	 * spacing, is wider than the layout. For example, height 600 gives 800, and with marginLeft 10
	 * and spacing 6 that adds 80 to reach 880; at width 850 an odd channel returns viewWidth + 5.
	 */
	private int statusMargin(int ch) {
		int i3;
		RelativeLayout layout;
		int viewid =
			liveView.getResources().getIdentifier("vl_layout", "id", liveView
				.getPackageName());
		i3 = 0;
		layout = (RelativeLayout)liveView.findViewById(viewid);

		// Bit 0 of the channel picks the column, so channels 1 and 3 are in the right column.
		if( (ch & 1) == 1 ) {
			int i10, i11;

			i10 = (layout.getHeight() * 4) / 3;
			i11 = marginLeft + 64;
			i11 += spacing;

			if( ( i10 + i11 ) > layout.getWidth() )  {
				// layout narrower than a 4:3 view plus margins
				i3 = viewWidth;
				i3 += 5;	// margin for StatusView left
			}
			else {
				// normal
				i3 = viewWidth;
			}
		}
		else {
			int i10, i11;

			i10 = (layout.getHeight()*4)/3;
			i11 = marginLeft + 64;
			i11 += spacing;

			if( ( i10 + i11) > layout.getWidth() ) {
				// layout narrower than a 4:3 view plus margins
				i3 = 5;	// margin for StatusView left
			}
			else {
				// normal
				i3 = 0;
			}
		}
		return i3;
	}
	/**
	 * Vertical offset of tile ch's status area: viewHeight for channels above 1 (the lower row)
	 * and 0 otherwise. Both outcomes of the width test give the same value, so only the row
	 * matters.
	 */
	private int statusTopMargin(int ch) {

		int i3 = 0;

		RelativeLayout layout =
			(RelativeLayout)liveView.findViewById(liveView.getResources().getIdentifier("vl_layout", "id", liveView
					.getPackageName()));

        if( ch > 1 ) {
			int i8 = 0;
			int i9 = 0;
			i8 = ((layout.getHeight() * 4) / 3);
			i9 = marginLeft;
			i9 += 64;
			i9 += spacing;

			if(( i8 + i9 ) > layout.getWidth())	{
        		i3 = viewHeight;
			}
			else {
        		i3 = viewHeight;
			}
		}
		else {
			int i8 = 0;
			int i9 = 0;
			i8 = (( (layout.getHeight() * 4) /3) );

			i9 = marginLeft;
			i9 += 64;
			i9 += spacing;

			if(( i8 + i9 ) > layout.getWidth()) {
        		i3 = 0;
			}
			else {
        		i3 = 0;
			}
		}
    	return i3;
	}

	/**
	 * Maps a point in grid coordinates to a tile number counted row by row, or -1 outside the 2x2
	 * area. With viewWidth 400 and viewHeight 300, the point (450, 310) falls in x 400..799 and y
	 * 300..599, which gives 3.
	 */
	@Override
	public final int resolveChannel(int x, int y) {
		int ult;
		ult = 0;

		if( x >= 0 && x < viewWidth	&& y >= 0 && y < viewHeight ) {
			// upper left
			ult = 0;
		}
		else if( x >= viewWidth && x < (viewWidth*2)
			&& y >= 0 && y < viewHeight ) {
			// upper right
			ult = 1;
		}
		else if( x >= 0 && x < viewWidth		&& y >= viewHeight && y < (viewHeight*2) ) {
			// lower left
			ult = 2;
		}
		else if( x >= viewWidth
			&& x < (viewWidth*2)
			&& y >= viewHeight
			&& y < (viewHeight*2) ) {
			// lower right
			ult = 3;
		}
		else {
			// outside the grid
			ult = -1;
		}
		return ult;
	}
	/**
	 * Rebuilds the grid for the camera group holding desiredChannelIndex. It returns -1 for an
	 * index outside 0..23, -100 when the layout cannot be found, and 0 after placing all views.
	 */
	@Override
	public final int getChannelType(int desiredChannelIndex) {
		int focusIndex;
		// Tile within the group. With layoutMode 4, index 6 gives tile 2. It is computed and
		// logged before the range check below.
		focusIndex = desiredChannelIndex % layoutMode;

		Log.v("amtk_v4Layout4","vl4: layout: fvidx="+focusIndex);

		// Valid indices match the 24 slots that removeViews walks.
		if( desiredChannelIndex < 0 || desiredChannelIndex >= 24 ) {
			return -1;
		}

		int viewid =	liveView.getResources().getIdentifier("vl_layout","id",liveView.getPackageName());

		RelativeLayout layout = (RelativeLayout)liveView.findViewById(viewid);
		if( layout == null ) {
			int error = -100;
			return error;
		}

		AppState global = AppState.getInstance();
		LiveViewAAO liveViewRef = liveView;
		boolean debugMode = AppState.isDebugMode();
		selectedChannel = focusIndex;

		int dmWidth = 0;
		int dmHeight = 0;

		DisplayMetrics dm = new DisplayMetrics();
		liveView.getWindowManager().getDefaultDisplay().getMetrics(dm);

		dmWidth = dm.widthPixels;
		dmHeight = dm.heightPixels;

		// Landscape when the display is at least as wide as it is tall.
		if( dmWidth >= dmHeight ) {
			if( fullScreen ) {
				viewWidth = ( layout.getWidth() / 2 );
				viewHeight = ( layout.getHeight() / 2 );
			}
			else {
				// Reserves 240 px across and 64 px down, then another 10 and 20, and fits two 4:3
				// tiles into the rest. For a 1280x800 display, availWidth is 1030 and availHeight
				// is 716. Since 716*4/3 = 954 is below 1030, viewHeight becomes 358 and viewWidth
				// 477.
				dmWidth -= 240;
				int availWidth = dmWidth - 10;
				dmHeight -= 64;
				int availHeight = dmHeight - 20;

				if( (availHeight * 4) / 3 < availWidth ) {
					// height limits the view size
					viewHeight = availHeight / 2;
					viewWidth = (viewHeight * 4) / 3;
				}
				else {
					// width limits the view size
					viewWidth = availWidth / 2;
					viewHeight = (viewWidth * 3) / 4;
				}
			}
		}
		else {
			// Portrait: two tiles span the full display width at 4:3. A width of 720 gives tiles
			// of 360x270.
			viewWidth = dmWidth / 2;
			viewHeight = (viewWidth * 3) / 4;
		}
		// The full grid extent, used below to pin extraView to the grid's right edge.
		paddingLeft = viewWidth * 2;
		paddingTop = viewHeight * 2;

		Log.d("ch0","w="+paddingLeft+", "+"h="+paddingTop+", "+"vw="+viewWidth+", "+"vh="+viewHeight);

		frameIndex = 0;

		for( int channel = 0; channel < layoutMode; channel++ ) {
			ImageView imageView;
			RelativeLayout.LayoutParams imageLayout;

			// The preview fills the whole tile at the tile's origin.
			imageLayout =
				new RelativeLayout.LayoutParams(viewWidth,viewHeight);
			imageLayout.leftMargin = getChannelX(channel);
			imageLayout.topMargin = getChannelY(channel);
			imageLayout.rightMargin = 0;
			imageLayout.bottomMargin = 0;
			imageView = previewImages[channel];
			// Adding only parentless views lets repeated calls reuse the same views. Android's
			// addView throws IllegalStateException for a view that already has a parent.
			if (imageView.getParent() == null) {
				layout.addView(imageView);
			}
			imageView.setLayoutParams(imageLayout);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Inner rectangle inset 2 px on each side. It is shared by the center image
			// (screenMode 0) or the video view (screenMode 1); other modes place neither.
			imageLayout = new RelativeLayout.LayoutParams(viewWidth-4,viewHeight-4);
			imageLayout.leftMargin = getChannelX(channel)+2;
			imageLayout.topMargin = getChannelY(channel)+2;
			imageLayout.rightMargin = 2;
			imageLayout.bottomMargin = 2;

			switch( screenMode ) {
				case 0: {
					imageView = centerImages[channel];
					if (imageView.getParent() == null) {
						layout.addView(imageView);
					}
					imageView.setLayoutParams(imageLayout);
					imageView.bringToFront();
					break;
				}
				case 1: {
					VideoView VV;
					VV = videoViews[channel];
					if (VV.getParent() == null) {
						layout.addView(VV);
					}
					VV.setLayoutParams(imageLayout);
					VV.bringToFront();
					break;
				}
				default:
			}

			// A 120 px high title band centred vertically in the tile. With viewHeight 358, the
			// top is the tile's y + 119. It starts hidden with the NO_CAMERA text.
			imageLayout =
				new RelativeLayout.LayoutParams(viewWidth,120);
			imageLayout.leftMargin = getChannelX(channel);
			imageLayout.topMargin = getChannelY(channel) + (viewHeight-120)/2;
			imageLayout.rightMargin = 0;
			imageLayout.bottomMargin = 0;
			TextView title = titleTexts[channel];
			if (title.getParent() == null) {
				layout.addView(title);
			}
			title.setLayoutParams(imageLayout);
			title.setTextSize(16F);
			title.setTextColor(liveView.getResources().getColor(liveView.getResources().getIdentifier("color_white","color",liveView.getPackageName())));
			title.setText(liveView.getString(liveView.getResources().getIdentifier("NO_CAMERA", "string", liveView
				.getPackageName())));

			title.setGravity(Gravity.CENTER);
			title.bringToFront();
			title.setVisibility(View.GONE);

			// The subtitle sits 2 px in from the tile's top-left corner, also hidden with the
			// NO_CAMERA text.
			imageLayout =
				new RelativeLayout.LayoutParams(viewWidth,120);
			imageLayout.leftMargin = getChannelX(channel)+2;
			imageLayout.topMargin = getChannelY(channel)+2;
			imageLayout.rightMargin = 0;
			imageLayout.bottomMargin = 0;
			TextView subtitle = subtitleTexts[channel];
			if (subtitle.getParent() == null) {
				layout.addView(subtitle);
			}
			subtitle.setLayoutParams(imageLayout);
			subtitle.setTextSize(16F);

			subtitle.setText(liveView.getString(liveView.getResources().getIdentifier("NO_CAMERA", "string", liveView
				.getPackageName())));

			subtitle.bringToFront();
			subtitle.setVisibility(View.GONE);

			// In debug mode, a row of 12 px chunk markers sits 16 px apart and ends 50 px in from
			// the tile's right edge. With chunkCount 4, marker 0 starts at viewWidth - 114 from
			// the status area's left. Markers show only for channels whose transport type is 3.
			if (debugMode) {
				for( int i12 = 0; i12 < ChunkDownloadManager.chunkCount; i12++ ) {
					imageLayout =
						new RelativeLayout.LayoutParams(12,12);
					imageLayout.leftMargin =
						statusMargin(channel) + viewWidth - 50 - (ChunkDownloadManager.chunkCount - i12) * 16;

					imageLayout.topMargin =
						statusTopMargin(channel) + viewHeight - 12 - 10;
					imageView = subIcons[channel][i12];
					if (imageView.getParent() == null) {
						layout.addView(imageView);
					}
					imageView.setLayoutParams(imageLayout);
					imageView.setBackgroundColor(Color.LTGRAY);
					imageView.bringToFront();
					if( liveViewRef.getTransportType(channel) == 3 ) {
						imageView.setVisibility(View.VISIBLE);
					}
					else {
						imageView.setVisibility(View.INVISIBLE);
					}
				}
			}
			// A 12 px colour dot placed 30 px in from the tile's right edge and 22 px above its
			// bottom. Its colour comes from getStatusColor(channel, -1).
			imageLayout =
				new RelativeLayout.LayoutParams(12,12);
			imageLayout.leftMargin =
				getChannelX(channel) + viewWidth - 30;
			imageLayout.topMargin =
				getChannelY(channel) + viewHeight - 12 - 10;
			imageView = colorViews[channel];
			if (imageView.getParent() == null) {
				layout.addView(imageView);
			}
			SessionStatus ss = global.getSlot(channel);
			Log.d("ch0","ch"+channel+": conn_info: dir="+ss.directConn+", "
				+"relay="+ss.relayConn+", "
				+"auth="+ss.authState);
			imageView.setBackgroundColor(getStatusColor(channel, -1));
			imageView.setLayoutParams(imageLayout);
			imageView.bringToFront();
			global.isEnabledAt(channel);
			imageView.setVisibility(View.VISIBLE);
			int statusLeft = imageLayout.leftMargin;
			int statusTop = imageLayout.topMargin;

			// The status view sits 24 px left of the colour dot, on the same line. It is hidden
			// exactly when the chunk markers would be shown (transport type 3).
			imageLayout =
				new RelativeLayout.LayoutParams(12,12);
			imageLayout.leftMargin =
				statusLeft - 24;
			imageLayout.topMargin =
				statusTop;
			imageView = this.statusViews[channel];
			if (imageView.getParent() == null) {
				layout.addView(imageView);
			}
			Log.d("lena",
				"ch"+channel+":V4ViewerLayout4 conn_info: dir="+ss.directConn+", "
			+"relay="+ss.relayConn+", "
			+"auth="+ss.authState+" , color = "+getChannelColor(channel));
			imageView.setBackgroundColor(getChannelColor(channel));
			imageView.setLayoutParams(imageLayout);
			imageView.bringToFront();
			if( liveViewRef.getTransportType(channel) == 3 ) {
				imageView.setVisibility(View.INVISIBLE);
			}
			else {
				imageView.setVisibility(View.VISIBLE);
			}

			// A 50 px progress bar centred in the inner rectangle: the 2 px inset, plus half the
			// tile, minus half the bar.
			imageLayout =
				new RelativeLayout.LayoutParams(50,50);
			imageLayout.leftMargin =
				getChannelX(channel)+2+viewWidth/2-25;
			imageLayout.topMargin =
				getChannelY(channel)+2+viewHeight/2-25;
			imageLayout.rightMargin = 2;
			imageLayout.bottomMargin = 2;
			ProgressBar PB = loadingBars[channel];
			if (PB.getParent() == null) {
				layout.addView(PB);
			}
			PB.setLayoutParams(imageLayout);
			PB.bringToFront();
			PB.setVisibility(PB.getVisibility());

			// A 48 px overlay icon 10 px in from the tile's top-right corner, starting hidden.
			imageLayout =
				new RelativeLayout.LayoutParams(48,48);
			imageLayout.leftMargin =
				statusMargin(channel) + viewWidth - 48 - 10;
			imageLayout.topMargin =
				statusTopMargin(channel) + 10;
			imageView = overlayViews[channel];
			if (imageView.getParent() == null) {
				layout.addView(imageView);
			}
			imageView.setLayoutParams(imageLayout);
			imageView.bringToFront();
			imageView.setVisibility(View.INVISIBLE);

			// PTZ arrows are placed only for the focused tile, at top centre, bottom centre, left
			// middle and right middle, all starting hidden. getCameraMode then lays out the same
			// positions again along with the snapshot view.
			if (channel == focusIndex) {
				imageLayout =
					new RelativeLayout.LayoutParams(48,48);
				imageLayout.leftMargin = statusMargin(channel) + ((viewWidth-48) >> 1);
				imageLayout.topMargin =	statusTopMargin(channel);
				imageView = this.ptzUpView;
				if (imageView.getParent() == null) {
					layout.addView(imageView);
				}
				imageView.setLayoutParams(imageLayout);
				imageView.bringToFront();
				imageView.setVisibility(View.INVISIBLE);

				imageLayout =
					new RelativeLayout.LayoutParams(48,48);
				imageLayout.leftMargin = statusMargin(channel) + ((viewWidth-48) >> 1);
				imageLayout.topMargin =
					statusTopMargin(channel) + viewHeight - 48;
				imageView = this.ptzDownView;
				if (imageView.getParent() == null) {
					layout.addView(imageView);
				}
				imageView.setLayoutParams(imageLayout);
				imageView.bringToFront();
				imageView.setVisibility(View.INVISIBLE);

				imageLayout =
					new RelativeLayout.LayoutParams(48,48);
				imageLayout.leftMargin = statusMargin(channel);
				imageLayout.topMargin =
					statusTopMargin(channel) + ((viewHeight-48) >> 1);
				imageView = this.ptzLeftView;
				if (imageView.getParent() == null) {
					layout.addView(imageView);
				}
				imageView.setLayoutParams(imageLayout);
				imageView.bringToFront();
				imageView.setVisibility(View.INVISIBLE);

				imageLayout =
					new RelativeLayout.LayoutParams(48,48);
				imageLayout.leftMargin =
					statusMargin(channel) + viewWidth - 48;
				imageLayout.topMargin =
					statusTopMargin(channel) + ((viewHeight-48) >> 1);
				imageView = this.ptzRightView;
				if (imageView.getParent() == null) {
					layout.addView(imageView);
				}
				imageView.setLayoutParams(imageLayout);
				imageView.bringToFront();
				imageView.setVisibility(View.INVISIBLE);

				setRecBlockVisible(channel,global.isEnabledAt(channel));
				getCameraMode(channel);
			}

			// Rounds desiredChannelIndex down to a multiple of layoutMode, so tile n shows
			// camera group+n. With layoutMode 4, index 6 picks cameras 4 to 7.
			int group = desiredChannelIndex;
			group /= layoutMode;
			group *= layoutMode;
			Camera camera =
				global.cameras[group+channel];
			// An empty camera slot skips setPtzIconVisible for that tile.
			if( camera != null ) {
				boolean ptz = false;
				ptz = camera.hasPtz();
				setPtzIconVisible(channel,ptz);
			}
		}

		AppState.getInstance();
		// Built only outside debug mode, with its image chosen by viewer.isToolbarShown.
		if( !AppState.isDebugMode() ) {
			RelativeLayout.LayoutParams imageLayout;
			ImageView imageView;

			// A 64 px button 2 px in from the grid's top-right corner. Alpha 0 makes it invisible
			// while it stays in the layout.
			imageLayout =
				new RelativeLayout.LayoutParams(64,64);

			imageLayout.leftMargin = paddingLeft - 64 - 2;

			imageLayout.topMargin = 2;
			imageLayout.rightMargin = 0;
			imageLayout.bottomMargin = 0;
			imageView = extraView;
			if (imageView.getParent() == null) {
				layout.addView(imageView);
			}
			imageView.setLayoutParams(imageLayout);

			if( viewer.isToolbarShown ) {
				imageView.setImageResource(liveView.getResources().getIdentifier("fullscreenoff","drawable", liveView
					.getPackageName()));
			}
			else {
				imageView.setImageResource(liveView.getResources().getIdentifier("fullscreenon", "drawable", liveView
					.getPackageName()));
			}
			imageView.bringToFront();
			imageView.setAlpha(0.0F);
		}
		// Runs only after every tile view has its params. Then exactly one of getPadding or
		// getOverlayFlags follows, chosen by fullScreen.
		layoutViews();

		if( fullScreen ) {
			getPadding();
		}
		else {
			getOverlayFlags();
		}
		return 0;
	}

	/**
	 * The boolean becomes the fullScreen flag before the rebuild, and the int is passed to
	 * getChannelType as the channel index. Its result is not returned; this method returns 0.
	 */
	@Override
	public final int setChannelEnabled(int enabled, boolean channel) {
		fullScreen =channel;
		getChannelType(enabled);
		return 0;
	}

	/**
	 * Moves snapshotView and the four PTZ arrows onto tile desiredChannelIndex, and returns -100
	 * when the layout is missing. Each view has its own try block, so a missing view or a
	 * non-RelativeLayout params object skips only that view.
	 */
	@Override
	public final int getCameraMode(int desiredChannelIndex) {

		int ang = 0;
		int viewid =liveView.getResources().getIdentifier("vl_layout", "id", liveView.getPackageName());

		RelativeLayout rLayout = (RelativeLayout)liveView.findViewById(viewid);

		if( rLayout != null ) {
			RelativeLayout.LayoutParams layoutParams;
			ImageView upA =null;
			ImageView downA =null;
			ImageView lA =null;
			ImageView rA =null;
			layoutParams = new RelativeLayout.LayoutParams(viewWidth,viewHeight);

			layoutParams.leftMargin = statusMargin(desiredChannelIndex);
			layoutParams.topMargin = statusTopMargin(desiredChannelIndex);

   			try {
   				ImageView sV = (ImageView)liveView.findViewById( liveView.getResources().getIdentifier("snapshotView", "id", liveView.getPackageName()) );
   				sV.getLayoutParams();
   				layoutParams = new RelativeLayout.LayoutParams(64, 48);
   				layoutParams.leftMargin = statusMargin(desiredChannelIndex);
   				layoutParams.topMargin = statusTopMargin(desiredChannelIndex) + viewHeight - 48;
   				sV.setLayoutParams(layoutParams);
   				sV.bringToFront();
            }
            catch(Exception e) {
            }

   			try {
   				upA = ptzUpView;
   				// Reuses the arrow's existing params, which getChannelType created as
   				// RelativeLayout params. An arrow not yet laid out makes the cast or access fail
   				// and is skipped.
   				layoutParams = (RelativeLayout.LayoutParams)upA.getLayoutParams();
   				layoutParams.leftMargin = statusMargin(desiredChannelIndex) + ((viewWidth-48) >> 1);
   				layoutParams.topMargin = statusTopMargin(desiredChannelIndex);
   				upA.setLayoutParams(layoutParams);
   				upA.bringToFront();
            }
            catch(Exception e) {
            }

   			try {
   				downA = ptzDownView;
   				layoutParams = (RelativeLayout.LayoutParams)downA.getLayoutParams();
   				layoutParams.leftMargin = statusMargin(desiredChannelIndex) + ((viewWidth-48) >> 1);
   				layoutParams.topMargin = statusTopMargin(desiredChannelIndex) + viewHeight - 48;
   				downA.setLayoutParams(layoutParams);
   				downA.bringToFront();
            }
            catch(Exception e) {
            }

   			try {
   				lA = ptzLeftView;
   				layoutParams = (RelativeLayout.LayoutParams)lA.getLayoutParams();
   				layoutParams.leftMargin = statusMargin(desiredChannelIndex);
   				layoutParams.topMargin = statusTopMargin(desiredChannelIndex) + ((viewHeight-48) >> 1);
   				lA.setLayoutParams(layoutParams);
   				lA.bringToFront();

            }
            catch(Exception e) {
            }

   			try {
   				rA = ptzRightView;
   				layoutParams = (RelativeLayout.LayoutParams)rA.getLayoutParams();
   				layoutParams.leftMargin = statusMargin(desiredChannelIndex) + viewWidth - 48;
   				layoutParams.topMargin = statusTopMargin(desiredChannelIndex) + ((viewHeight-48) >> 1);
   				rA.setLayoutParams(layoutParams);
   				rA.bringToFront();
            }
            catch(Exception e) {
            }

		}
		else {
			ang = -100;
		}
		return ang;
	}

	/**
	 * Walks all 24 slots. PTZ icons and chunk markers are removed only when non-null, the other
	 * per-tile views are removed as they are, and then the base class does its own removal.
	 */
	@Override
	public final int removeViews() {
		int viewid =
			liveView.getResources().getIdentifier("vl_layout", "id", liveView
					.getPackageName());

		RelativeLayout layout =
			(RelativeLayout)liveView.findViewById(viewid);

		for( int i = 0; i < 24; i++ ) {
			ImageView imageView = ptzIcons[i];
			if( imageView != null ) {
				layout.removeView(imageView);
			}
			ImageView[] icons = subIcons[i];
			for( int i12 = 0; i12 < ChunkDownloadManager.chunkCount; i12++ ) {
				imageView = icons[i12];
				if( imageView != null ) {
					layout.removeView(imageView);
				}
			}

			layout.removeView(previewImages[i]);
			layout.removeView(centerImages[i]);
			layout.removeView(titleTexts[i]);
			layout.removeView(subtitleTexts[i]);
			layout.removeView(this.statusViews[i]);
			layout.removeView(colorViews[i]);
			layout.removeView(overlayViews[i]);
			layout.removeView(loadingBars[i]);
		}
		super.removeViews();
		return 0;
	}

	/**
	 * Left edge of a tile: 0 for even indices and viewWidth for odd ones, so tile 3 starts at
	 * viewWidth.
	 */
	@Override
	protected final int getChannelX(int i1) {
		int i8;
		int ic8;
		i8 = 0;

		ic8 = i1 & 1;
		if( (ic8 == 1) != true ) {
			// left
			i8 = 0;
		}
		else {
			//right
			i8 = viewWidth;
		}

		return i8 + 0;
	}

	/**
	 * Top edge of a tile: viewHeight for indices above 1 (the lower row) and 0 for tiles 0 and 1.
	 */
	@Override
	protected final int getChannelY(int i1) {
		int iv0;
		int ub7;
     	ub7 = 1;

		if( i1 > ub7 == true ) {
			// lower
   			iv0 = viewHeight;
     	}
		else {
			// upper
   			iv0 = 0;
     	}
		return iv0;
	}
}
// vim:sw=4:ts=4:sts=4
