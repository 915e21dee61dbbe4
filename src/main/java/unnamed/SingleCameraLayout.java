/*
 * Lays out a single camera channel so that it fills the "vl_layout" RelativeLayout of the
 * live-view screen. getChannelType(fv) works out a 4:3 view size from the display and the
 * fullScreen flag. It records fv as selectedChannel, then places that channel's image or video,
 * texts, status squares, spinner, overlay, snapshot button, PTZ arrows and corner icon, adding
 * each one only if it has no parent yet. setChannelEnabled stores the fullScreen flag and runs
 * that layout again. resolveChannel and removeViews then act on the channel chosen by the latest
 * layout.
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

public final class SingleCameraLayout extends ViewerLayout
{
/**
 * Set only by setChannelEnabled; when true the view takes the measured size of vl_layout instead
 * of a computed 4:3 box.
 */
private boolean fullScreen=false;

private int mode=0;
    /**
     * Read during layout for its isToolbarShown flag, which picks the drawable of the corner icon.
     */
    private LiveViewAAO liveView3 = null;
public SingleCameraLayout(int type, LiveViewAAO liveView)
{
    super(1, type, liveView);
    liveView3 = liveView;
}
    /**
     * Returns 0 whatever the layout size, so every topMargin that adds it starts at the top edge
     * of the view.
     */
    private int getTopOffset()
    {
        RelativeLayout layout = (RelativeLayout)liveView.findViewById(liveView.getResources().getIdentifier("vl_layout", "id", liveView.getPackageName()));

        if ( layout.getHeight() * 4 / 3 + marginLeft  + 64 + spacing > layout.getWidth()) {
        }
        return 0;
    }

@Override
public final int resolveChannel( int x, int y ){
    if( x>=0 && x<viewWidth && y>=0 && y<viewHeight) return selectedChannel;
    return -1;
}

@Override
public final int getChannelType( int fv )
{
Log.v("amtk_v4Layout1","vl1: layout: fvidx="+fv);

if( fv<0 ){
	return -1;
}
if( fv>=24 ){
    return -1;
}
RelativeLayout layout = (RelativeLayout)(liveView.findViewById(liveView.getResources().getIdentifier("vl_layout", "id", liveView.getPackageName())));
if( layout==null ){
	return -100;
}
AppState appState = AppState.getInstance();
LiveViewAAO liveView = this.liveView;

boolean debugMode = AppState.isDebugMode();

// Set before any view is placed, so resolveChannel and removeViews target this channel even if a
// later step throws.
selectedChannel = fv;

DisplayMetrics outMetrics = new DisplayMetrics();
liveView.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

int width_ = outMetrics.widthPixels;
int height_ = outMetrics.heightPixels;
// Landscape without full screen reserves 250 px of width and 84 px of height, then fits 4:3. For a
// 1920x1080 display that leaves 1670x996; since 996*4/3=1328 < 1670, the view becomes 1328x996.
if( width_ >= height_ ){
	if( fullScreen ){
		viewWidth = layout.getWidth();
		viewHeight = layout.getHeight();
	}else{
		width_ -= 240;
                
		width_ -= 5*2;		// 周囲の隙間
		height_ -= 64;
		
		height_ -= 20;
		if( (height_ * 4/3) < width_ ){
			viewHeight = height_;
			viewWidth = viewHeight * 4 / 3;
		}else{
			viewWidth = width_;
			viewHeight = viewWidth * 3 / 4;
		}
	}
}else{
	// Portrait always uses the full width, for example 1080 wide gives 1080x810.
	viewWidth = width_;
	viewHeight = viewWidth * 3 / 4;
}
// paddingLeft keeps the view width; the corner icon near the end is right-aligned against it.
paddingLeft = viewWidth;
paddingTop = viewHeight;
mode = 0;

{
	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( viewWidth, viewHeight );
	lp.leftMargin = 0;
	lp.topMargin = 0;
	lp.rightMargin = 0;
	lp.bottomMargin = 0;
	ImageView iv = previewImages[fv];
	// The picture is inset by 5 px on every side, so a 640x480 view draws a 630x470 image starting
	// at (5,5).
	RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams( viewWidth - 10, viewHeight - 10 );
	lp2.leftMargin = 5;
	lp2.topMargin = 5;
	lp2.rightMargin = 5;
	lp2.bottomMargin = 5;
	Log.d("amtk_v4Layout1","layout: fv="+fv);
	// screenMode 0 shows the still image and 1 shows the video view; any other value places
	// neither. The getParent checks avoid adding a child that already has a parent, which Android
	// rejects with IllegalStateException. Each later bringToFront puts its view above the earlier
	// ones, so the order of these blocks sets the stacking order.
	switch( this.screenMode ){
	case 0:
		{
			ImageView iv2 = centerImages[fv];
                        if(iv2.getParent() == null) {
                            layout.addView(iv2);
                        }
			iv2.setLayoutParams( lp2 );
			iv2.bringToFront();
		}
	break;
	case 1:
		{
			VideoView vv = videoViews[fv];
			if( vv.getParent()==null ) layout.addView( vv );
			vv.setLayoutParams( lp2 );
			vv.bringToFront();
		}
	break;
	}
}
{
	// A 120 px band centred vertically, e.g. topMargin (480-120)/2 = 180; it stays GONE until
	// other code shows it.
	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( viewWidth, 120 );
	lp.leftMargin = 0;
	lp.topMargin = (viewHeight - 120) / 2;
	lp.rightMargin = 0;
	lp.bottomMargin = 0;
	TextView tv = titleTexts[fv];
	if( tv.getParent()==null ) layout.addView( tv );
	tv.setLayoutParams( lp );
	tv.setTextSize( 16.0f );
	tv.setTextColor( liveView.getResources().getColor( liveView.getResources().getIdentifier("color_white","color",liveView.getPackageName()) ) );
	tv.setText( liveView.getString( liveView.getResources().getIdentifier( "NO_CAMERA", "string", liveView.getPackageName() ) ) );
	tv.setGravity( Gravity.CENTER );
	tv.bringToFront();
	tv.setVisibility( View.GONE );

	// The subtitle sits 2 px in from the top-left corner and is also hidden here.
	RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams( viewWidth, 120 );
	lp2.leftMargin = 2;
	lp2.topMargin = 2;
	lp2.rightMargin = 0;
	lp2.bottomMargin = 0;
	TextView stv = subtitleTexts[fv];
	if( stv.getParent()==null ) layout.addView( stv );
	stv.setLayoutParams( lp2 );
	stv.setTextSize( 16.0f );
	stv.setText( liveView.getString( liveView.getResources().getIdentifier( "NO_CAMERA", "string", liveView.getPackageName() ) ) );
	stv.bringToFront();
	stv.setVisibility( View.GONE );
}
{
	// Debug-only chunk squares run right to left: with chunkCount 3 and width 640, j=0 lands at
	// 640-68-120=452 and j=2 at 532. They show only for transport type 3.
	if( debugMode ){
		for( int j=0;j<ChunkDownloadManager.chunkCount;j++){
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( 24, 24 );
			lp.leftMargin = viewWidth - 24*2 - 20 - (ChunkDownloadManager.chunkCount-j)*40;
			lp.topMargin = this.getTopOffset() + viewHeight - 24*2;
			ImageView iv = subIcons[fv][j];
			if( iv.getParent()==null ) layout.addView( iv );
			iv.setBackgroundColor( Color.LTGRAY );
			iv.setLayoutParams( lp );
			iv.bringToFront();
			if( liveView.getTransportType(fv) == 3 ){
				iv.setVisibility( View.VISIBLE );
			}else{
				iv.setVisibility( View.INVISIBLE );
			}
		}
	}

	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( 24, 24 );
	// The colour square sits 48 px in from the bottom-right corner; the status square is placed a
	// further 48 px to its left.
	lp.leftMargin = viewWidth - 24*2;
	lp.topMargin = this.getTopOffset() + viewHeight - 24*2;
	ImageView iv = colorViews[fv];
	if( iv.getParent()==null ) layout.addView( iv );
	iv.setBackgroundColor( getStatusColor(fv,-1) );
	iv.setLayoutParams( lp );
	iv.bringToFront();
	if( appState.isEnabledAt( fv ) ){
		iv.setVisibility( View.VISIBLE );
	}else{
		iv.setVisibility( View.VISIBLE );
	}

	int left = lp.leftMargin;
	int top = lp.topMargin;
	RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams( 24, 24 );
	lp2.leftMargin = left - 24*2;
	lp2.topMargin = top;
	ImageView iv2 = statusViews[fv];
	if( iv2.getParent()==null ) layout.addView( iv2 );
	iv2.setBackgroundColor( getChannelColor(fv) );
	iv2.setLayoutParams( lp2 );
	iv2.bringToFront();
	// The status square is hidden for transport type 3, the case in which the debug chunk squares
	// are shown.
	if( liveView.getTransportType(fv) == 3 ){
		iv2.setVisibility( View.INVISIBLE );
	}else{
		iv2.setVisibility( View.VISIBLE );
	}

}
{
	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( 50, 50 );
	// Centres the 50 px spinner on the inset picture: 640/2+5-25 = 300.
	lp.leftMargin = viewWidth/2 + 10/2 - 50/2;
	lp.topMargin = viewHeight/2 + 10/2 - 50/2;
	lp.rightMargin = 5;
	lp.bottomMargin = 5;
	ProgressBar pb = loadingBars[fv];
	if( pb.getParent()==null ) layout.addView( pb );
	pb.setLayoutParams( lp );
	pb.bringToFront();
	pb.setVisibility( pb.getVisibility() );
}
int w, h;
{
	w = 48;
	h = 48;
	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( w, h );
	// The overlay icon sits 10 px in from the top-right corner and starts hidden.
	lp.leftMargin = viewWidth - w - 10;
	lp.topMargin = this.getTopOffset() + 10;
	ImageView iv2 = overlayViews[fv];
	if( iv2.getParent()==null ) layout.addView( iv2 );
	iv2.setLayoutParams( lp );
	iv2.bringToFront();
	iv2.setVisibility( View.INVISIBLE );
}
// snapshot
try{
	// Any failure here, such as the id not being found, is swallowed so the rest of the layout
	// still runs; the button is 64x48 at the bottom-left.
	ImageView iv2 = (ImageView)liveView.findViewById( liveView.getResources().getIdentifier( "snapshotView", "id", liveView.getPackageName() ) );
	iv2.getLayoutParams();
	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( 64, 48 );
	lp.leftMargin = 0;
	lp.topMargin = viewHeight - 48;
	iv2.setLayoutParams( lp );
	iv2.bringToFront();
}catch( Exception e ){}
{
	w = 48;
	h = 48;
	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( w, h );
	// The four PTZ arrows are 48 px and centred on their edges, e.g. (640-48)>>1 = 296; all start
	// hidden.
	lp.leftMargin = (viewWidth - w) >> 1;
	lp.topMargin = this.getTopOffset();
	ImageView iv2 = ptzUpView;
	if( iv2.getParent()==null ) layout.addView( iv2 );
	iv2.setLayoutParams( lp );
	iv2.bringToFront();
	iv2.setVisibility( View.INVISIBLE );
}
{
	w = 48;
	h = 48;
	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( w, h );
	lp.leftMargin = (viewWidth - w) >> 1;
	lp.topMargin = this.getTopOffset() + viewHeight - h;
	ImageView iv2 = ptzDownView;
	if( iv2.getParent()==null ) layout.addView( iv2 );
	iv2.setLayoutParams( lp );
	iv2.bringToFront();
	iv2.setVisibility( View.INVISIBLE );
}
{
	w = 48;
	h = 48;
	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( w, h );
	lp.leftMargin = 0;
	lp.topMargin = this.getTopOffset() + ((viewHeight - h) >> 1);
	ImageView iv2 = ptzLeftView;
	if( iv2.getParent()==null ) layout.addView( iv2 );
	iv2.setLayoutParams( lp );
	iv2.bringToFront();
	iv2.setVisibility( View.INVISIBLE );
}
{
	w = 48;
	h = 48;
	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( w, h );
	lp.leftMargin = viewWidth - w;
	lp.topMargin = this.getTopOffset() + ((viewHeight - h) >> 1);
	ImageView iv2 = ptzRightView;
	if( iv2.getParent()==null ) layout.addView( iv2 );
	iv2.setLayoutParams( lp );
	iv2.bringToFront();
	iv2.setVisibility( View.INVISIBLE );
}
{
	Camera c = appState.cameras[fv];
	// Only a configured camera updates the PTZ arrows and the rec block; with a null camera the
	// arrows stay hidden.
	if( c != null ){
		this.setPtzIconVisible( fv, c.hasPtz() );
		setRecBlockVisible( fv, appState.isEnabledAt( fv ) );
	}
}
AppState.getInstance();
// Outside debug mode a 64 px icon is placed at the top-right. It shows "fullscreenoff" while the
// toolbar is shown and "fullscreenon" otherwise, and alpha 0 draws it fully transparent.
if( !AppState.isDebugMode() )
{
	w = 64;
	h = 64;
	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( w, h );
	lp.leftMargin = paddingLeft - w - 2;
	lp.topMargin = 2;
	lp.rightMargin = 0;
	lp.bottomMargin = 0;
	ImageView iv2 = extraView;
	if( iv2.getParent()==null ) layout.addView( iv2 );
	iv2.setLayoutParams( lp );
	if(liveView3.isToolbarShown){
		iv2.setImageResource(liveView.getResources().getIdentifier("fullscreenoff", "drawable", liveView.getPackageName() ));
	}else {
		iv2.setImageResource(liveView.getResources().getIdentifier("fullscreenon", "drawable", liveView.getPackageName() ));
	}
	iv2.bringToFront(); iv2.setAlpha(0f);
}
// Runs after every child has its parameters; fullScreen chooses which of the two follow-up calls
// runs.
this.layoutViews();
if( fullScreen ){
	this.getPadding();
}else{
	this.getOverlayFlags();
}
return 0;
}


@Override
public final int setChannelEnabled( int fvidx, boolean enabled ){
	// The flag is stored before the layout is rerun, so the new size takes effect at once; the
	// layout result is discarded and 0 is returned.
	this.fullScreen = enabled;
	this.getChannelType( fvidx );
	return 0;
}

@Override
public final int getCameraMode( int fvidx )
{
final int mode = 0;
return mode;
}

@Override
public final int removeViews(){
// Expects vl_layout to exist. It removes the selected channel's views, its debug chunk squares and
// all 24 PTZ icons, then hands the rest to the base class.
RelativeLayout layout = (RelativeLayout)liveView.findViewById( liveView.getResources().getIdentifier("vl_layout", "id", liveView.getPackageName()) );
ImageView [] svs = subIcons[selectedChannel];
for( int i=0; i<ChunkDownloadManager.chunkCount; i++ ){
	ImageView snapshotImageView = svs[i];
	if( snapshotImageView!=null ) layout.removeView( snapshotImageView );
}
for( int fv=0; fv<24; fv++ ){
	ImageView picon = ptzIcons[fv];
	if( picon!=null ) layout.removeView( picon );
}
layout.removeView( previewImages	[selectedChannel] );
layout.removeView( centerImages		[selectedChannel] );
layout.removeView( titleTexts		[selectedChannel] );
layout.removeView( subtitleTexts	[selectedChannel] );
layout.removeView( colorViews		[selectedChannel] );
layout.removeView( statusViews		[selectedChannel] );
layout.removeView( overlayViews		[selectedChannel] );
layout.removeView( loadingBars		[selectedChannel] );
super.removeViews();
return 0;
}
	@Override
	protected final int getChannelX( int fv ){
		
		return 0;
	}
	@Override
	protected final int getChannelY( int fv ){
		
		return 0;
	}

}
