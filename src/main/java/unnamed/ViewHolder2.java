package unnamed;

import a.m.angel.android.EditCameraAAO;

import android.widget.ImageButton;
import android.widget.TextView;

public final class ViewHolder2 {
	int position = 0;
	TextView nameView = null;
	ImageButton icon = null;

	/**
	 * 建構子.
	 * 
	 * @param pos
	 *            position
	 * @param tv
	 *            TextView for device ID
	 * @param ib
	 *            ImageButton for the item icon
	 */
	ViewHolder2(EditCameraAAO activity, int pos, TextView tv, ImageButton ib) {
		// position records which adapter row these views show. SearchListAdapter compares it to
		// decide whether to rebind.
		position = pos;
		nameView = tv;
		icon = ib;
	}
}
