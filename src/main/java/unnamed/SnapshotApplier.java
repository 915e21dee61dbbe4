/*
 * Runs on the main thread after SnapshotFetcher2 has downloaded a snapshot. It scans the rows in
 * the activity's alert dialog list and decodes the bytes into the first row whose device-id text
 * equals the target's dips.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ListView;

final class SnapshotApplier implements Runnable {
    private SnapshotFetcher2 fetcher;
    
    SnapshotApplier(SnapshotFetcher2 x) {
        fetcher = x;
    }

    @Override
    public final void run() {
        if (V7AddCameraActivity.getAlertDialog(fetcher.activity) != null) {
            ListView lv = V7AddCameraActivity.getAlertDialog(fetcher.activity).getListView();
            if (lv != null) {
                // getChildCount covers only the rows currently laid out, so a row scrolled out of
                // view gets no image.
                int childCount = lv.getChildCount();
                for (int i = 0; i < childCount; ++i) {
                    View child = lv.getChildAt(i);
                    CameraListItemHolder holder = (CameraListItemHolder) child.getTag();
                    if (holder.deviceIdView.getText().equals(fetcher.target.dips)) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(fetcher.target.snapshot, 0, fetcher.target.snapshot.length);
                        holder.imageView.setImageBitmap(bitmap);
                        return;
                    }
                }
            }
        }
    }
}
