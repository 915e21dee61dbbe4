/*
 * Per-row cache of a row's views and current position, stored as the view tag so recycled rows
 * skip view lookups and long clicks find their recording.
 */
package unnamed;

import a.m.angel.android.ListEventRecAAO;

import android.widget.ImageButton;
import android.widget.TextView;

// class: EventRecViewHolder
public final class EventRecViewHolder {
	int position = 0;
	TextView titleView = null;
	TextView subtitleView = null;
	ImageButton iconButton = null;
	
	EventRecViewHolder(ListEventRecAAO activity, int position, TextView titleView, TextView subtitleView, ImageButton iconButton) {
		this.position = position;
		this.titleView = titleView;
		this.subtitleView = subtitleView;
		this.iconButton = iconButton;
	}
}
