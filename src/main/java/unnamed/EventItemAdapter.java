package unnamed;

import a.m.angel.android.EventAAO;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Adapter for the event list. Every row uses the same item layout.
 */
public final class EventItemAdapter extends ArrayAdapter {
    private EventAAO activity;

    public EventItemAdapter(EventAAO activity) {
        super(activity, activity.getResources().getIdentifier("event_settings_item", "layout", activity.getPackageName()), EventAAO.getItems(activity));
        this.activity = activity;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        EventItem item = (EventItem) EventAAO.getAdapter(this.activity).getItem(position);
        if (convertView == null) {
            view = this.activity.getLayoutInflater().inflate(
                    this.activity.getResources().getIdentifier("event_settings_item", "layout", this.activity.getPackageName()),
                    parent, false);
        } else {
            view = convertView;
        }

        // Every view is filled in for its current position, since recycled views carry an older
        // holder.
        {
            ImageView iconView = (ImageView) view.findViewById(this.activity.getResources().getIdentifier("eventSettingItemIcon", "id", this.activity.getPackageName()));
            if (iconView != null) {
                // Position 0 gets the settings icon and 1 the playback icon. Other positions keep
                // the layout's default.
                if (position == 0) {
                    iconView.setBackgroundResource(this.activity.getResources().getIdentifier("eventsettingicon", "drawable", this.activity.getPackageName()));
                } else if (position == 1) {
                    iconView.setBackgroundResource(this.activity.getResources().getIdentifier("eventplaybackicon", "drawable", this.activity.getPackageName()));
                }
            }
            TextView textView = (TextView) view.findViewById(this.activity.getResources().getIdentifier("eventSettingItemText", "id", this.activity.getPackageName()));
            if (textView != null) {
                textView.setText(item.title);
            }
            // The shared click listener tells rows apart by the holder position stored below.
            view.setOnClickListener(EventAAO.getClickListener(this.activity));
            // The text and toggle slots stay null because the holder does not keep them.
            view.setTag(new EventItemHolder(this.activity, position, null, null));
        }
        return view;
    }
}
