package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Tag of a live-view camera-list row and its icon: the row position and its child views.
 */
public final class ItemTag {
	int position;
	ImageView icon;
	TextView nameView;
	TextView dipsIdView;
	TextView statusView;

	/**
	 * The activity argument is unused; position is the list row this view currently shows.
	 */
	ItemTag(LiveViewAAO activity, int position, ImageView icon, TextView nameView,
			TextView dipsIdView, TextView statusView) {
		this.position = position;
		this.icon = icon;
		this.nameView = nameView;
		this.dipsIdView = dipsIdView;
		this.statusView = statusView;
	}
}
