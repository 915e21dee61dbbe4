/*
 * Puts the first given bitmap into the QRcodeimage view and resizes that view to a square sized
 * from the screen width. It changes views, so it has to run on the UI thread.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class QrCodeImageLoader implements Runnable {
	
	private V7AddCameraActivity activity = null;
	private Bitmap[] bitmaps = null;
	
	public QrCodeImageLoader(V7AddCameraActivity activity, Bitmap[] bitmapArray) {
		this.activity = activity;
		this.bitmaps = bitmapArray;
	}

	@Override
    public final void run() {
        ImageView imageView = (ImageView) activity.findViewById(
                        activity.getResources().getIdentifier("QRcodeimage", "id", activity.getPackageName()));
        
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;
        
        // The side is the screen width minus 60. For a 1080-pixel width, the view is 1020 by 1020,
        // and with the 30-pixel left margin it leaves 30 pixels on each side.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(displayWidth - 60, displayWidth - 60);
        layoutParams.leftMargin = 30;
        layoutParams.topMargin = 0;
        layoutParams.rightMargin = 0;
        layoutParams.bottomMargin = 0;
        // Only bitmaps[0] is shown, so the array needs at least one element.
        imageView.setImageBitmap(bitmaps[0]);
        imageView.setLayoutParams(layoutParams);
    }
}
