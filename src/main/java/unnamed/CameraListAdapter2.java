/*
 * Binds the activity's camera summaries into list rows. The first time, it inflates a row and
 * caches its views in a holder tag; when a row is recycled for another position, it refills that
 * row. Each bind borrows the activity's shared Camera to find the icon file. Each call also
 * refreshes the selection mark and reports the selected row back to the activity.
 */
package unnamed;

import a.m.angel.android.ManageCameraAAO;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

public final class CameraListAdapter2 extends ArrayAdapter {
	private ManageCameraAAO activity;
    public CameraListAdapter2(ManageCameraAAO activity2) {
        // Rows use the "manage_camera" layout, which is resolved by name at runtime, and the
        // adapter's items are the list returned by getCameras.
        super(activity2, activity2.getResources().getIdentifier("manage_camera", "layout", activity2.getPackageName()), ManageCameraAAO.getCameras(activity2));
        this.activity = activity2;
    }

    @Override
    public final View getView(int position, View cameraItemLayout, ViewGroup parent) {
        View cameraItemLayout2;
        if (cameraItemLayout == null) {
        	cameraItemLayout2 = this.activity.getLayoutInflater().inflate(activity.getResources().getIdentifier("manage_camera", "layout", activity.getPackageName()), parent, false);
        } else {
        	cameraItemLayout2 = cameraItemLayout;
        }
        CameraSummary cameraSummary = (CameraSummary) this.activity.getListAdapter().getItem(position);
        CameraListViewHolder cameraListViewHolder = (CameraListViewHolder) cameraItemLayout2.getTag();
        // A missing holder means a freshly inflated row. Its views are looked up once, filled, and
        // cached in the tag along with the position, and the click listeners are attached only
        // here, so they stay with the row when it is recycled.
        if (cameraListViewHolder == null) {
            ImageView imageView = (ImageView) cameraItemLayout2.findViewById(activity.getResources().getIdentifier("icon", "id", activity.getPackageName()));
            // The activity's shared Camera is used as scratch: its nid is set to this item's nid
            // so that getIconPath resolves this camera's icon file.
            ManageCameraAAO.getCamera(activity).nid = cameraSummary.nid;
            imageView.setImageURI(Uri.fromFile(new File(ManageCameraAAO.getCamera(activity).getIconPath())));
            TextView textView = (TextView) cameraItemLayout2.findViewById(activity.getResources().getIdentifier("name", "id", activity.getPackageName()));
            textView.setText(cameraSummary.name);
            TextView textView2 = (TextView) cameraItemLayout2.findViewById(activity.getResources().getIdentifier("ip", "id", activity.getPackageName()));
            textView2.setText(cameraSummary.host + ":" + cameraSummary.port);
            cameraItemLayout2.setTag(new CameraListViewHolder(activity, position, imageView, textView, textView2));
            cameraItemLayout2.setOnClickListener(ManageCameraAAO.getClickListener(activity));
            cameraItemLayout2.setOnLongClickListener(ManageCameraAAO.getLongClickListener(activity));
        } else if (cameraListViewHolder.position != position) {
            cameraListViewHolder.position = position;
            ManageCameraAAO.getCamera(activity).nid = cameraSummary.nid;
            cameraListViewHolder.icon.setImageURI(Uri.fromFile(new File(ManageCameraAAO.getCamera(activity).getIconPath())));
            cameraListViewHolder.nameView.setText(cameraSummary.name);
            cameraListViewHolder.hostView.setText(cameraSummary.host + ":" + cameraSummary.port);
        }
        ImageView imageView2 = (ImageView) cameraItemLayout2.findViewById(activity.getResources().getIdentifier("selectedListItemIcon", "id", activity.getPackageName()));
        // The selection mark is refreshed on every call, and a row that is not selected gets a
        // null bitmap so a recycled row never keeps another row's mark.
        if (ManageCameraAAO.getSelectedCameraNid(activity) == cameraSummary.nid) {
            imageView2.setImageResource(activity.getResources().getIdentifier("selected_item", "drawable", activity.getPackageName()));
            ManageCameraAAO.setSelectedView(this.activity, cameraItemLayout2);
        } else {
            imageView2.setImageBitmap(null);
        }
        return cameraItemLayout2;
    }
}
