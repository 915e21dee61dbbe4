/*
 * Arranges the controls of the live-view activity inside its "vl_layout" RelativeLayout: the
 * camera list header and list, per-channel PTZ icons, and a set of button ImageViews. Which
 * buttons take part depends on the AppState debug flag and the DEV_DEBUG boolean resource. Buttons
 * that have an entry in itemMap are hidden rather than placed. getPadding stacks the visible
 * buttons in a ScrollView that wraps a vertical LinearLayout, and keeps both in verticalScroll and
 * contentLayout. getOverlayFlags instead puts them in a row directly in vl_layout, first detaching
 * them from contentLayout. Every resource is looked up by name at run time through getIdentifier.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public abstract class ViewerLayout extends AbstractViewerLayout {
	
	/**
	 * Holds the constructor's activity with its LiveViewAAO type, used for resource lookups and
	 * for reading isMultiChannel.
	 */
	private LiveViewAAO liveView2;

	public ViewerLayout(int layoutMode, int cameraCount, LiveViewAAO liveViewAAO) {
		super(layoutMode, cameraCount, liveViewAAO);
		liveView2 = null;
		liveView2 = liveViewAAO;
	}

	/**
	 * Reports type 0 for every channel; the index is not read.
	 */
	@Override
	public int getChannelType(int i) {
		return 0;
	}

	/**
	 * Reports mode 0 for every index; the index is not read.
	 */
	@Override
	public int getCameraMode(int index) {
		return 0;
	}
	
	// Places the camera list header and the camera list view to the right of the button column.
	@Override
	protected final int layoutViews() {
		// Returns -1 without touching any view when the activity has no camListView, so callers
		// can tell that nothing was laid out.
		ListView listView = (ListView) liveView.findViewById(liveView.getResources().getIdentifier("camListView", "id", liveView.getPackageName()));
		if (listView == null) {
			return -1;
		}
		
		RelativeLayout vl_layout = (RelativeLayout) liveView.findViewById(liveView.getResources().getIdentifier("vl_layout", "id", liveView.getPackageName()));
		DisplayMetrics displayMetrics = new DisplayMetrics();
		liveView.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int widthPixels = displayMetrics.widthPixels;
		int heightPixels = displayMetrics.heightPixels;
		View view = liveView.findViewById(liveView.getResources().getIdentifier("camListHeader", "id", liveView.getPackageName()));
		android.widget.RelativeLayout.LayoutParams lay_header = (android.widget.RelativeLayout.LayoutParams) view.getLayoutParams();
		// Header and list share the left edge paddingLeft + 10 and stretch to the right screen
		// edge; e.g. paddingLeft 200 on a 1280 px wide screen gives leftMargin 210 and width 1070.
		lay_header.leftMargin = paddingLeft;
		lay_header.leftMargin += 10;
		lay_header.topMargin = 0;
		lay_header.width = widthPixels - lay_header.leftMargin;
		lay_header.height = 84;
		
		// A view that is already attached keeps its parent and only gets its modified params
		// object, so repeated calls do not add duplicates.
		if (view.getParent() == null) {
			vl_layout.addView(view, lay_header);
		}
		
		view.bringToFront();
		android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) listView.getLayoutParams();
		layoutParams.leftMargin = paddingLeft;
		layoutParams.leftMargin += 10;
		// The list starts right below the 84 px header and fills the rest of the screen height,
		// e.g. 720 - 84 = 636 px.
		layoutParams.topMargin = 84;
		layoutParams.width = widthPixels - layoutParams.leftMargin;
		layoutParams.height = heightPixels - 84;
		if (listView.getParent() == null) {
			vl_layout.addView(listView, layoutParams);
		}
		listView.bringToFront();
		return 0;
	}
	
	@Override
	public final int inflateViewerLayout(int viewerLayout) {
		// Layout modes 8 and above inflate the drawer variant of the live view layout; the result
		// is whatever initViews returns.
		if (viewerLayout >= 8) {
			return super.initViews(liveView.getResources().getIdentifier("live_view_drawer", "layout", liveView.getPackageName()), viewerLayout);
		} else {
			return super.initViews(liveView.getResources().getIdentifier("live_view", "layout", liveView.getPackageName()), viewerLayout);
		}
	}

	@Override
	public final int setPtzIconVisible(int channelNo, boolean visible) {
		RelativeLayout vl_layout = (RelativeLayout) liveView.findViewById(liveView.getResources().getIdentifier("vl_layout", "id", liveView.getPackageName()));
		if (vl_layout == null) {
			// -100 signals a missing container, distinct from 0, which is also returned when the
			// channel simply has no icon.
			return -100;
		}

		// channelNo indexes ptzIcons directly, so it must lie within that array's bounds.
		ImageView ptzIcon = ptzIcons[channelNo];
		if (ptzIcon == null) {
			return 0;
		}
		
		if (visible) {
			android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(48, 48);
			// The 48 px icon sits in the bottom-left corner of the channel's cell with a 5 px
			// inset: for a cell at (320, 0) with viewHeight 240 it lands at left 325, top 240 - 48
			// - 5 = 187.
			lp.leftMargin = getChannelX(channelNo) + 5;
			lp.topMargin = getChannelY(channelNo) + viewHeight - 48 - 5;
			if (ptzIcon.getParent() == null) {
				vl_layout.addView(ptzIcon);
			}
			
			ptzIcon.setLayoutParams(lp);
			// 0x99 is 153 on the 0 to 255 scale of ImageView.setAlpha(int), so the icon is drawn
			// partly transparent over the video.
			ptzIcon.setAlpha(0x99);
			ptzIcon.bringToFront();
			ptzIcon.setVisibility(View.VISIBLE);
		} else {
			// Hiding leaves the icon attached to vl_layout; showing it again only replaces its
			// params.
			ptzIcon.setVisibility(View.GONE);
		}
		
		return 0;
	}
	
	/**
	 * Lays the visible buttons out as a black, scrollable vertical column, sizing them from screen
	 * orientation and density, and returns 0 once the loop ends. Exceptions inside the
	 * view-building blocks are logged and the work carries on.
	 */
	@Override
	public final int getPadding() {
		ImageView[] fixedButtons = {
				firstCellView,
				leadingExtraView,
				secondCellView,
				thirdCellView,
				fourthCellView,
				layoutIconView,
				sixthCellView,
				seventhCellView,
				eighthCellView,
				ninthCellView,
				tenthCellView,
				eleventhCellView
			};
		ImageView[] drawerButtons = {
			firstCellView,
			secondCellView,
			thirdCellView,
			fourthCellView,
			layoutIconView,
			sixthCellView,
			seventhCellView,
			eighthCellView,
			ninthCellView,
			tenthCellView
			};
		ImageView[] otherButtons = {firstCellView, leadingExtraView, secondCellView, thirdCellView, fourthCellView, layoutIconView, tenthCellView, eleventhCellView};
		
		int nButtonWidth = 65;
		ImageView[] buttons = otherButtons;	// buttons to check
		int scale = 100;		// %
		boolean DEV_DEBUG = liveView.getResources().getBoolean(liveView.getResources().getIdentifier("DEV_DEBUG", "bool", liveView.getPackageName()));
		AppState.getInstance();
		boolean debugMode = AppState.isDebugMode();
		
		// Outside debug mode the ten drawerButtons are used; in debug mode all twelve fixedButtons
		// are used only when DEV_DEBUG is set, otherwise the eight otherButtons.
		if (debugMode) {
			if (DEV_DEBUG) {
				buttons = fixedButtons;
			}
		} else {
			buttons = drawerButtons;
		}
		
		// 가로, 세로 비교해서 현재 보여지는 monitor view의 방향이 가로 방향인지, 세로 방향인지 알아냄.
		
		DisplayMetrics dm = new DisplayMetrics();
		liveView.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		
		if (width >= height) {	// 가로 방향
			// In landscape the space needed is the 4:3 video width for the screen height plus 16,
			// 64 and 24 px; if that exceeds the screen width the button size drops from 65 to 45.
			// E.g. 1024x768 needs 1024 + 104 = 1128 > 1024, so 45; 1280x720 needs 960 + 104 =
			// 1064, which fits, so 65 stays.
			int togal_button_size_px = (height * 4 / 3 + 16) + 64 + 24;	// 각 버튼의 간격이 16씩 생기는 것을 감안하여 px로 계산한다.
			
			if (togal_button_size_px > width) {
				nButtonWidth -= 20;	// 현재 monitor view의 세로가, 펼쳐지는 버튼목록 전체(세로)의 길이보다 작다면 버튼의 가로, 세로폭을 더욱 줄임.
			}
		}

		DisplayMetrics metrics = liveView2.getResources().getDisplayMetrics();
		if (width >= height) {	// 가로방향
			int raw;
			if (metrics.ydpi >=200) {
				raw = 200;
			} else {
				raw = 120;
			}
			
			// Scale is the density in percent along the axis the column runs (ydpi in landscape,
			// xdpi in portrait), taken relative to 200 dpi or 120 dpi: ydpi 320 gives 160, ydpi
			// 160 gives 133, ydpi 240 gives 120.
			scale =  (int) ((metrics.ydpi * 100) / raw);
		} else {	// 세로방향
			int raw;
			if (metrics.xdpi >=200) {
				raw = 200;
			} else {
				raw = 120;
			}
			scale = (int)(metrics.xdpi*100/raw);
		}
		
		// A scale below 100 is raised to 100, and in that case it is not checked against the
		// screen size.
		if (scale < 100) {	// scale은 최소 100, 즉 100%로 함.
			scale = 100;
		} else {
			// When the scaled buttons would overrun the screen's short side, scale is lowered by
			// the overflow per button per pixel of size, plus 1 to absorb integer truncation. E.g.
			// scale 160, size 65, ten buttons and height 720 give sum 1040 and overflow 320; 32000
			// / 10 / 65 = 49, so scale becomes 110 and the total of 715 fits.
			int sum_height = scale * nButtonWidth * buttons.length / 100;	// 버튼들의 전체길이(화면 폭 방향)를 구함.
			if (width >= height) {	// monitor가 가로방향인 경우
				if (sum_height > height) {	// 버튼들의 길이가 Monitor 세로폭을 넘어가는 경우
					scale = scale - ((sum_height - height)*100/buttons.length/nButtonWidth + 1);
				}
			} else {	// monitor가 세로방향인 경우
				if (sum_height > width) {	// 버튼들의 길이가 Monitor 가로폭을 넘어가는 경우
					scale = scale - ((sum_height - width)*100/buttons.length/nButtonWidth + 1);
				}
			}
		}
		
		Log.d("zzz", "xdpi=" + metrics.xdpi + ", ydpi=" + metrics.ydpi + ", scale=" + scale + ", y=" + nButtonWidth + ", h=" + height + ", max_btn_y=" + scale * nButtonWidth / 100 * buttons.length);
		
		AppState appState = AppState.getInstance();
		ScrollView sv = verticalScroll;
		LinearLayout ll = contentLayout;
		try {
		if (sv == null) {
			sv = new ScrollView(liveView2);
		}
		
		if (ll == null) {
			ll = new LinearLayout(liveView2);
		}
		
		RelativeLayout root = (RelativeLayout) liveView2.findViewById(liveView2.getResources().getIdentifier("vl_layout", "id", liveView2.getPackageName()));
		sv.setBackgroundColor(liveView2.getResources().getColor(liveView2.getResources().getIdentifier("black", "color", liveView2.getPackageName())));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The column is centred in the width right of paddingLeft, less 88 px: with width 1280,
		// paddingLeft 200 and marginLeft 0, margin is (1280 - 288) / 2 = 496 and leftMargin is
		// 696.
		int margin = (width-paddingLeft-64-24)/2;
		lp.leftMargin = paddingLeft + marginLeft + margin;
		lp.topMargin = 0;
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		ll.setLayoutParams(llp);
		ll.setOrientation(LinearLayout.VERTICAL);
		// Both containers are emptied before buttons are re-added, so each call rebuilds the
		// column from scratch instead of appending to it.
		sv.removeAllViews();	// remove all previously attached views from this ScrollView.
		ll.removeAllViews();	// remove all previously attached views from this Linear Layout
		if (sv.getParent() == null) {
			root.addView(sv, lp);
		}
		if (ll.getParent() == null) {
			sv.addView(ll);
		}

		// The fields are updated only if every step above succeeded; an exception leaves them as
		// they were, and the loop still uses the local views.
		this.verticalScroll = sv;
		this.contentLayout = ll;
		}catch(Exception e){
			Log.e("zzz", "ViewerLayout e=" + Log.getStackTraceString(e));
		}
		
		int top = 0;
		for (int i = 0;i < buttons.length; i++) {
			RelativeLayout root = null;
			try{
				root = (RelativeLayout) liveView2.findViewById(liveView2.getResources().getIdentifier("vl_layout", "id", liveView2.getPackageName()));
				ImageView ba = buttons[i];
				try {
					if (ba.getParent() != null) {
						ll.removeView(ba);
					}
				}catch(Exception e) {Log.e("zzz", "ViewerLayout e=" + Log.getStackTraceString(e));};
				
				// Buttons with an itemMap entry are hidden and skipped before top moves, so they
				// take no space in the column.
				if (itemMap.get(buttons[i]) != null) {
					buttons[i].setVisibility(View.GONE);
					continue;
				}
				
			// addView throws IllegalStateException for a child that still has a parent, so the
			// button is also detached from vl_layout in case getOverlayFlags put it there.
			try {
				if (ba.getParent() != null) {
					root.removeView(ba);
				}
			}catch(Exception e) {Log.e("zzz", "ViewerLayout e=" + Log.getStackTraceString(e)); }
			
			android.widget.RelativeLayout.LayoutParams lp2 = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			
			// Landscape lets the vertical column stack the buttons; portrait lines them up
			// through leftMargin, advanced by the scaled button size.
			if (width >= height) {	// 가로방향
				lp2.leftMargin = paddingLeft;
				lp2.leftMargin += marginLeft;
				lp2.topMargin = 0;
			} else {				// 세로방향
				lp2.leftMargin = top;
				lp2.topMargin = paddingTop;
				lp2.topMargin += 40;
			}
			
			Log.d("zzz", "left=" + lp2.leftMargin + ", top=" + lp2.topMargin);
			Log.d("ch0", "left=" + lp2.leftMargin + ", top=" + lp2.topMargin + ", w=" + paddingLeft);
				
			// Each placed button advances top by its scaled size, e.g. 65 * 110 / 100 = 71 px.
			int LinearLayoutHeight = (nButtonWidth * scale)/100;
			top += LinearLayoutHeight;
			
			if (i == 0) {
				buttons[i].setVisibility(View.VISIBLE);
			}
			
			if (ba == layoutIconView) {	// 화면모드 버튼 icon
				// Picks the layout icon by layoutMode: 1 gives viewer_layout4; 4 gives
				// viewer_layout12 for multi-channel and viewer_layout1 otherwise; 8 gives
				// viewer_layout16; 12 gives viewer_layout24 until AppState.initDone, then
				// viewer_layout1; 16 and 24 give viewer_layout1. Any other mode keeps the current
				// image.
				switch(layoutMode) {
				case 1: buttons[i].setImageResource(liveView2.getResources().getIdentifier("viewer_layout4", "drawable", liveView2.getPackageName()));break;
				case 4: if (liveView2.isMultiChannel){
						buttons[i].setImageResource(liveView2.getResources().getIdentifier("viewer_layout12", "drawable", liveView2.getPackageName()));
					} else {
						buttons[i].setImageResource(liveView2.getResources().getIdentifier("viewer_layout1", "drawable", liveView2.getPackageName()));
					}
					break;
				case 8: buttons[i].setImageResource(liveView2.getResources().getIdentifier("viewer_layout16", "drawable", liveView2.getPackageName()));break;
				case 12: {
						if (!appState.initDone) {
							buttons[i].setImageResource(liveView2.getResources().getIdentifier("viewer_layout24", "drawable", liveView2.getPackageName()));
						} else {
							buttons[i].setImageResource(liveView2.getResources().getIdentifier("viewer_layout1", "drawable", liveView2.getPackageName()));
						}
					}
					break;
				case 16: buttons[i].setImageResource(liveView2.getResources().getIdentifier("viewer_layout1", "drawable", liveView2.getPackageName()));break;
				case 24: buttons[i].setImageResource(liveView2.getResources().getIdentifier("viewer_layout1", "drawable", liveView2.getPackageName()));break;
				}
			}
			
			buttons[i].setVisibility(View.VISIBLE);
			buttons[i].bringToFront();
			ll.addView(ba, lp2);
			} catch (Exception e) {
				Log.e("zzz", "ViewerLayout e=" + Log.getStackTraceString(e));
			}
		}
		
		return 0;
	}
	
	// move the button to the bottom
	@Override
	public final int getOverlayFlags() {
		// Places the visible buttons in one horizontal row directly in vl_layout at paddingTop +
		// 20, sharing out the width paddingLeft - 8 among them, and returns 0.
		ImageView[] fixedButtons = {
				firstCellView,
				leadingExtraView,
				secondCellView,
				thirdCellView,
				fourthCellView,
				layoutIconView,
				sixthCellView,
				seventhCellView,
				eighthCellView,
				ninthCellView,
				tenthCellView,
				eleventhCellView
			};
		ImageView[] drawerButtons = {
			firstCellView,
			secondCellView,
			thirdCellView,
			fourthCellView,
			layoutIconView,
			sixthCellView,
			seventhCellView,
			eighthCellView,
			ninthCellView,
			tenthCellView
			};
		ImageView[] otherButtons = {firstCellView, leadingExtraView, secondCellView, thirdCellView, fourthCellView, layoutIconView, tenthCellView, eleventhCellView};
		
		int nButtonWidth = 64;
		ImageView[] buttons = otherButtons;
		boolean DEV_DEBUG = liveView.getResources().getBoolean(liveView.getResources().getIdentifier("DEV_DEBUG", "bool", liveView.getPackageName()));
		AppState.getInstance();
		boolean debugMode = AppState.isDebugMode();
		
		if (debugMode) {
			if (DEV_DEBUG) {
				buttons = fixedButtons;
			}
		} else {
			buttons = drawerButtons;
		}
		
		LinearLayout ll = contentLayout;
		DisplayMetrics dm = new DisplayMetrics();
		liveView.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		
		// Hidden buttons are counted first, so the available width is shared only among the
		// buttons that will be shown.
		int invisibleButtons = 0;
		for (int i = 0; i < buttons.length; i++) {
			try {
				if (itemMap.get(buttons[i]) != null) {
					invisibleButtons++;
				}
			} catch (Exception e) {}
		}
		
		// If every button has an itemMap entry the divisor is 0, and the division throws
		// ArithmeticException outside any try block.
		int uButtonSpace = (paddingLeft-8)/(buttons.length - invisibleButtons);
		// Each slot keeps at least 8 px between buttons: paddingLeft 600 with ten visible buttons
		// gives a 59 px slot and 51 px buttons, while paddingLeft 808 gives an 80 px slot and the
		// 64 px cap.
		if (uButtonSpace < 72) { // 8 px for buttons
			nButtonWidth = uButtonSpace-8;
		} else {
			nButtonWidth = 64;
		}
		
		// The row starts 8 px from the left and moves right by one slot per shown button; hidden
		// buttons do not advance it.
		int leftPos = 8; // 8 px for side
		for (int i = 0;i < buttons.length; i++) {
			try {
				if (itemMap.get(buttons[i]) != null) {
					buttons[i].setVisibility(View.GONE);
				} else {
					Activity activity = liveView;
					RelativeLayout root = (RelativeLayout) liveView.findViewById(liveView.getResources().getIdentifier("vl_layout", "id", liveView.getPackageName()));
					ImageView ba = buttons[i];

					try {
						ba.getLayoutParams();
					} catch (Exception e) {
						Log.d("zzz", "lay_bot: e=" + Log.getStackTraceString(e));
					}
					
					android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					lp.width = nButtonWidth;
					lp.height = nButtonWidth;
					lp.leftMargin = leftPos;
					lp.topMargin = paddingTop + 20;
					
					leftPos += uButtonSpace;
					
					// The params are set before the button is added, so root.addView(buttons[i])
					// below uses them.
					ba.setLayoutParams(lp);
					
					// The button is detached from contentLayout and then from vl_layout, because
					// addView throws IllegalStateException for a child that still has a parent;
					// failures of either removal are swallowed.
					try {
						if (ba.getParent() != null) {
							ll.removeView(ba);
						}
					} catch (Exception ee) {}
					
					try {
						if (ba.getParent() != null) {
							root.removeView(ba);
						}
					} catch (Exception e) {}

					AppState state = AppState.getInstance();
					
					// Same icon choice by layoutMode as in getPadding, with resources resolved
					// through the same activity.
					if (ba == layoutIconView) {
						switch(layoutMode) {
						case 1: buttons[i].setImageResource(activity.getResources().getIdentifier("viewer_layout4", "drawable", activity.getPackageName()));break;
						case 4: if (liveView2.isMultiChannel){
								buttons[i].setImageResource(activity.getResources().getIdentifier("viewer_layout12", "drawable", activity.getPackageName()));
							} else {
								buttons[i].setImageResource(activity.getResources().getIdentifier("viewer_layout1", "drawable", activity.getPackageName()));
							}
							break;
						case 8: buttons[i].setImageResource(activity.getResources().getIdentifier("viewer_layout16", "drawable", activity.getPackageName()));break;
						case 12: {
								if (!state.initDone) {
									buttons[i].setImageResource(activity.getResources().getIdentifier("viewer_layout24", "drawable", activity.getPackageName()));
								} else {
									buttons[i].setImageResource(activity.getResources().getIdentifier("viewer_layout1", "drawable", activity.getPackageName()));
								}
							}
							break;
						case 16: buttons[i].setImageResource(activity.getResources().getIdentifier("viewer_layout1", "drawable", activity.getPackageName()));break;
						case 24: buttons[i].setImageResource(activity.getResources().getIdentifier("viewer_layout1", "drawable", activity.getPackageName()));break;
						}
					}
					
					buttons[i].bringToFront();
					buttons[i].setVisibility(View.VISIBLE);
					root.addView(buttons[i]);
				}
			}catch(Exception e){
				Log.d("zzz", "lay_bot: e=" + Log.getStackTraceString(e));
			}
		}
		
		return 0;
	}
	
}
