/*
 * Runs on the main thread after a snapshot download. It shows the image in the visible row of the
 * add-camera dialog's list whose device id text equals the entry's DIPS id. Nothing happens if the
 * dialog or its list is missing or if no visible row matches.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ListView;

final class SnapshotUpdater implements Runnable
{
  private SnapshotFetcher owner;

  SnapshotUpdater(SnapshotFetcher paramSnapshotFetcher)
  {
    this.owner = paramSnapshotFetcher;
  }

  @Override
  public final void run()
  {
    if (V6AddCameraActivity.getAlertDialog(this.owner.activity) == null)
      return;
	ListView lv;
    if ((lv = V6AddCameraActivity.getAlertDialog(this.owner.activity).getListView()) == null)
      return;
    int i = 0;
	int n = lv.getChildCount();
	ViewHolder3 holder;
	// find the visible row of this camera and show its snapshot
	while (true)
    {
	  if (i >= n) {
		break;
	  }
	  View v = lv.getChildAt(i);
	  // Every child must carry a ViewHolder3 tag, and only rows currently on screen are searched.
	  holder = (ViewHolder3)v.getTag();
	  if (holder.devIdView.getText().equals(this.owner.info.dips)) {
	    // Bytes that do not decode as an image give a null bitmap, which clears the row's image.
	    Bitmap bmp = BitmapFactory.decodeByteArray(this.owner.info.snapshot, 0, this.owner.info.snapshot.length);
	    holder.snapshotView.setImageBitmap(bmp);
	    return;
	  }
	  i += 1;
	}    
  }
}
