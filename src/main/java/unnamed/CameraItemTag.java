package unnamed;

import a.m.panotube.android.MainmenuActivity;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Tag of a main-menu camera row: the row index and its child views, so a recycled row can rebind
 * without findViewById.
 */
public final class CameraItemTag {
	int index;
	ImageView thumbnailView;
	TextView nameView;
	TextView dipsView;
	ImageView wifiView;
	ImageButton menuButton;
	TextView statusView;
	ProgressBar progressBar;

	/**
	 * The activity argument is unused; index is the list row this view currently shows.
	 */
	CameraItemTag(MainmenuActivity activity, int index, ImageView thumbnailView, TextView nameView,
			TextView dipsView, ImageView wifiView, ImageButton menuButton, TextView statusView,
			ProgressBar progressBar) {
		this.index = index;
		this.thumbnailView = thumbnailView;
		this.nameView = nameView;
		this.dipsView = dipsView;
		this.wifiView = wifiView;
		this.menuButton = menuButton;
		this.statusView = statusView;
		this.progressBar = progressBar;
	}
}
