/*
 * List adapter for the record playback menu, backed by the activity's item list and the
 * event_settings_item layout resolved by name at runtime. Each row shows an icon chosen by
 * position, the item's title and the activity's shared click listener. Each row also gets a
 * RecordMenuTag with its position, which RecordMenuClickListener reads to decide which screen to
 * open.
 */
package unnamed;

import a.m.angel.android.RecordPlayBackMenuAAO;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class RecordMenuAdapter extends ArrayAdapter {
    private RecordPlayBackMenuAAO activity;

    public RecordMenuAdapter(RecordPlayBackMenuAAO activity) {
        super(activity, activity.getResources().getIdentifier("event_settings_item", "layout", activity.getPackageName()), RecordPlayBackMenuAAO.getItems(activity));
        this.activity = activity;
    }

    @Override
    public final View getView(int position, View view, ViewGroup container) {
        // The item is read through the activity's getAdapter, not this adapter's own list; the
        // cast requires a RecordMenuItem there.
        RecordMenuItem item = (RecordMenuItem) RecordPlayBackMenuAAO.getAdapter(activity).getItem(position);
        if(view == null) {
            // attachToRoot is false so the ListView attaches the row itself.
            view = activity.getLayoutInflater().inflate(activity.getResources().getIdentifier("event_settings_item", "layout", activity.getPackageName()), container, false);
        }

        // A recycled view may come from another position, so its icon, text and position are
        // bound again on every call.
        {
            ImageView icon = (ImageView)view.findViewById(activity.getResources().getIdentifier("eventSettingItemIcon", "id", activity.getPackageName()));
            // Rows whose layout lacks the icon or text id are left as they are instead of failing.
            if(icon != null) {
                // Only positions 0 and 1 set an icon; other positions leave the icon's background
                // unchanged.
                if(position == 0) {
                    icon.setBackgroundResource(activity.getResources().getIdentifier("ic_menu_checkvideo", "drawable", activity.getPackageName()));
                } else if(position == 1) {
                    icon.setBackgroundResource(activity.getResources().getIdentifier("ic_menu_event", "drawable", activity.getPackageName()));
                }
            }

            TextView label = (TextView)view.findViewById(activity.getResources().getIdentifier("eventSettingItemText", "id", activity.getPackageName()));
            if(label != null) {
                label.setText(item.title);
            }

            view.setOnClickListener(RecordPlayBackMenuAAO.getItemClickListener(activity));
            // The tag carries its position for RecordMenuClickListener.
            view.setTag(new RecordMenuTag(activity, position, null, null));        }

        return view;
    }
}
