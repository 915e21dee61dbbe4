/*
 * Shows a list of strings as settings rows inflated from a layout that is looked up by name at run
 * time. One enabled flag decides whether every row is clickable and how rows are coloured. getView
 * reuses recycled rows through the SettingItemHolder stored in each row's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class SettingListAdapter extends BaseAdapter {
    private Context context;
    private boolean enabled;
    private List items;
    private LayoutInflater layoutInflater;

    /**
     * Keeps the caller's list itself rather than a copy, so getCount and getView see later changes
     * to it. Every element must be a String, or getView fails on the cast.
     */
    public SettingListAdapter(Context context, List items, boolean enabled) {
        this.context = null;
        this.layoutInflater = null;
        this.enabled = false;
        this.items = new ArrayList();
        this.context = context;
        this.items = items;
        this.layoutInflater = LayoutInflater.from(context);
        this.enabled = enabled;
    }

    @Override // android.widget.BaseAdapter, android.widget.ListAdapter
    public final boolean isEnabled(int position) {
        return this.enabled;
    }

    @Override // android.widget.BaseAdapter, android.widget.ListAdapter
    public final boolean areAllItemsEnabled() {
        return this.enabled;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return null;
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return 0;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        // On first use the row is inflated and its holder cached. The background set there is
        // replaced on every call by the per-position background below.
        SettingItemHolder holder;
        if (convertView == null) {
            holder = new SettingItemHolder(this);
            convertView = this.layoutInflater.inflate(this.context.getResources().getIdentifier("setting_list_item", "layout", this.context.getPackageName()), null);
            holder.nameView = (TextView) convertView.findViewById(this.context.getResources().getIdentifier("settingName", "id", this.context.getPackageName()));
            convertView.findViewById(this.context.getResources().getIdentifier("settingImg", "id", this.context.getPackageName()));
            convertView.setTag(holder);
            if (this.enabled) {
                convertView.setBackgroundResource(this.context.getResources().getIdentifier("listitem_pressed_top_corner_selector", "drawable", this.context.getPackageName()));
            } else {
                convertView.setBackgroundColor(this.context.getResources().getColor(this.context.getResources().getIdentifier("veryLightGray", "color", this.context.getPackageName())));
            }
        } else {
            holder = (SettingItemHolder) convertView.getTag();
        }
        String item = (String) this.items.get(position);
        holder.nameView.setText(item);
        // The last row gets the bottom-corner selector and all others the plain selector. With
        // three items, position 2 gets the bottom-corner one.
        if (position == this.items.size() - 1) {
            convertView.setBackgroundResource(this.context.getResources().getIdentifier("listitem_pressed_bottom_corner_selector", "drawable", this.context.getPackageName()));
        } else {
            convertView.setBackgroundResource(this.context.getResources().getIdentifier("listitem_pressed_selector", "drawable", this.context.getPackageName()));
        }
        // When disabled, the light gray background and grey text override the selector chosen
        // above.
        if (!this.enabled) {
            convertView.setBackgroundColor(this.context.getResources().getColor(this.context.getResources().getIdentifier("veryLightGray", "color", this.context.getPackageName())));
            holder.nameView.setTextColor(this.context.getResources().getColor(this.context.getResources().getIdentifier("color_grey", "color", this.context.getPackageName())));
        }
        return convertView;
    }
}
