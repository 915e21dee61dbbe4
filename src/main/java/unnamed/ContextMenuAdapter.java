package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Rows of a camera's context menu (ContextMenuDialog): 0 settings, 1 event recordings,
 * 2 cloud recordings, each an icon and a text from the event_settings_item layout. The row
 * number is what CameraActionListener.onCameraAction receives as its type.
 */
public final class ContextMenuAdapter extends BaseAdapter {
    private static final String[] TITLES = { "setting", "Event_Rec_Playback", "Cloud_Rec_Playback" };
    private static final String[] ICONS = { "eventsettingicon", "ic_menu_event", "ic_menu_checkvideo" };

    private Context context;
    // rows from the top that the menu shows (the whole menu, or the settings row only)
    private int rowCount;

    /**
     * @param kind 1 = the full menu (settings, event and cloud recordings), 0 = settings only
     * @param cameraIndex the camera's place in the list (the rows are the same for every camera)
     */
    public ContextMenuAdapter(Context context, int kind, int cameraIndex) {
        this.context = context;
        this.rowCount = (kind == 1) ? TITLES.length : 1;
    }

    @Override
    public final int getCount() {
        return this.rowCount;
    }

    @Override
    public final Object getItem(int position) {
        return TITLES[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup container) {
        ThumbnailRowHolder holder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(this.context.getResources().getIdentifier("event_settings_item", "layout", this.context.getPackageName()), container, false);
            holder = new ThumbnailRowHolder(this, (byte) 0);
            holder.thumb = (android.widget.ImageView) view.findViewById(this.context.getResources().getIdentifier("eventSettingItemIcon", "id", this.context.getPackageName()));
            holder.item = (android.widget.TextView) view.findViewById(this.context.getResources().getIdentifier("eventSettingItemText", "id", this.context.getPackageName()));
            view.setTag(holder);
        }
        else {
            holder = (ThumbnailRowHolder) view.getTag();
        }
        if (holder.thumb != null) {
            holder.thumb.setBackgroundResource(this.context.getResources().getIdentifier(ICONS[position], "drawable", this.context.getPackageName()));
        }
        if (holder.item != null) {
            holder.item.setText(this.context.getString(this.context.getResources().getIdentifier(TITLES[position], "string", this.context.getPackageName())));
        }
        return view;
    }
}
