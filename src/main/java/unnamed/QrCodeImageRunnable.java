/*
 * Shows the first bitmap of the given array in the QRcodeimage view, sized as a square that fits
 * the screen width. The view is looked up by name when the runnable runs. Because it changes
 * views, it must run on the UI thread.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class QrCodeImageRunnable implements Runnable
{
  private V6AddCameraActivity activity;
  private Bitmap[] bitmaps;

  public QrCodeImageRunnable(V6AddCameraActivity paramV6AddCameraActivity, Bitmap[] paramArrayOfBitmap)
  {
    this.activity = paramV6AddCameraActivity;
    this.bitmaps = paramArrayOfBitmap;
  }

  @Override
  public final void run()
  {
    ImageView iv = (ImageView)this.activity.findViewById(this.activity.getResources().getIdentifier("QRcodeimage", "id", this.activity.getPackageName()));
    DisplayMetrics metrics = new DisplayMetrics();
    this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int width = metrics.widthPixels;
    int height = metrics.heightPixels;
    // square image, screen width minus a 20 pixel margin on each side
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(width - 40, width - 40);
    localLayoutParams.leftMargin = 20;
    localLayoutParams.topMargin = 0;
    localLayoutParams.rightMargin = 0;
    localLayoutParams.bottomMargin = 0;
    // Only element 0 is shown, so the array must hold at least one bitmap.
    iv.setImageBitmap(this.bitmaps[0]);
    iv.setLayoutParams(localLayoutParams);
  }
}
