/*
 * List adapter for the remote record menu, built on the activity's item list and the
 * event_settings_item layout looked up by name at runtime. Each row gets an icon chosen by
 * position, the item's title and the activity's shared click listener. It also gets a
 * RemoteMenuTag with its position, which RemoteMenuClickListener uses to pick the screen to open.
 */
package unnamed;

import a.m.angel.android.RecordPlayBackRemoteMenuAAO;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class RemoteMenuAdapter extends ArrayAdapter {
    private RecordPlayBackRemoteMenuAAO activity;

    public RemoteMenuAdapter(RecordPlayBackRemoteMenuAAO activity) {
        super(activity, activity.getResources().getIdentifier("event_settings_item", "layout", activity.getPackageName()), RecordPlayBackRemoteMenuAAO.getItems(activity));
        this.activity = activity;
    }

    @Override
    public final View getView(int position, View view, ViewGroup container) {
        // The item comes through the activity's getAdapter rather than this adapter's own list;
        // the cast requires a RemoteMenuItem.
        RemoteMenuItem item = (RemoteMenuItem) RecordPlayBackRemoteMenuAAO.getAdapter(activity).getItem(position);
        if (view == null) {
            // attachToRoot is false because the ListView adds the row to its parent itself.
            view = activity.getLayoutInflater().inflate(activity.getResources().getIdentifier("event_settings_item", "layout", activity.getPackageName()), container, false);
        }

        // Every call binds the icon, title and position, so a recycled view shows its new row.
        {
            ImageView img = (ImageView) view.findViewById(activity.getResources().getIdentifier("eventSettingItemIcon", "id", activity.getPackageName()));
            // A missing icon or text view in the layout is skipped instead of throwing.
            if (img != null) {
                // Positions 0, 1 and 2 each get their own drawable; any higher position leaves the
                // icon's background unchanged.
                if (position == 0) {
                    img.setBackgroundResource(activity.getResources().getIdentifier("eventplaybackicon", "drawable", activity.getPackageName()));
                } else if (position == 1) {
                    img.setBackgroundResource(activity.getResources().getIdentifier("ic_cloud_cont_rec", "drawable", activity.getPackageName()));
                } else if (position == 2) {
                    img.setBackgroundResource(activity.getResources().getIdentifier("ic_sd_cont_rec", "drawable", activity.getPackageName()));
                }
            }

            TextView textView = (TextView) view.findViewById(activity.getResources().getIdentifier("eventSettingItemText", "id", activity.getPackageName()));
            if (textView != null) {
                textView.setText(item.title);
            }

            // All rows share one listener; only the tag set next tells the rows apart.
            view.setOnClickListener(RecordPlayBackRemoteMenuAAO.getItemClickListener(activity));
            // The tag gives RemoteMenuClickListener the row position.
            view.setTag(new RemoteMenuTag(activity, position, null, null));
        }

        return view;
    }
}
