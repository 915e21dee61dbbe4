package unnamed;

import a.m.angel.android.ManageCameraAAO;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * this is the class used to hold views for manage camera list
 *
 */
public final class CameraListViewHolder {

	int position = 0;
	ImageView icon = null;
	TextView nameView = null;
	TextView hostView = null;
	
	/**
	 * position is the row this holder was built for. Click listeners read it back from the view
	 * tag.
	 */
	CameraListViewHolder(ManageCameraAAO activity, int position, ImageView icon, TextView nameView, TextView hostView) {
		this.position = position;
		this.icon = icon;
		this.nameView = nameView;
		this.hostView = hostView;
	}
}
