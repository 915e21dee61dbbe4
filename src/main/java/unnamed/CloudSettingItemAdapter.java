package unnamed;

import a.m.angel.android.ConfigCloudSettingAAO;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * Adapter for the cloud settings list. Header rows and switchable sub-items use different layouts,
 * and some positions get fixed styling.
 */
public final class CloudSettingItemAdapter extends ArrayAdapter {

    private ConfigCloudSettingAAO settings = null;

    public CloudSettingItemAdapter(ConfigCloudSettingAAO activity) {
        super(activity,
                activity.getResources().getIdentifier(
                        "event_settings_item", "layout", activity.getPackageName()
                ),
                ConfigCloudSettingAAO.getItems(activity)
        );
        this.settings = activity;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        SettingItem2 item = (SettingItem2) ConfigCloudSettingAAO.getAdapter(this.settings).getItem(position);
        return item.key.equals("none") ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row's item is read through the adapter the activity returns, not through this
        // adapter's own getItem.
        SettingItem2 item = (SettingItem2) ConfigCloudSettingAAO.getAdapter(this.settings).getItem(position);
        View view;
        if (convertView == null)
        {
            LayoutInflater inflater = this.settings.getLayoutInflater();
            // items keyed "none" are header rows, all others are switchable sub-items
            if (item.key.equals("none")) {
                view = inflater.inflate(this.settings.getResources().getIdentifier("event_settings_item", "layout", this.settings.getPackageName()), parent, false);
            } else {
                view = inflater.inflate(this.settings.getResources().getIdentifier("event_settings_subitem", "layout", this.settings.getPackageName()), parent, false);
            }

        } else {
            view = convertView;
        }
        // A holder in the view tag marks a view that is already wired. Only views without one get
        // their children looked up and a holder built.
        CloudSettingHolder holder = (CloudSettingHolder) view.getTag();
        if (holder == null)
        {
            ToggleButton toggleButton = null;
            ImageView iconView = null;
            TextView statusText = null;
            if (item.key.equals("none")) {
                iconView = (ImageView) view.findViewById(this.settings.getResources().getIdentifier("eventSettingItemIcon", "id", this.settings.getPackageName()));
                if (iconView != null)
                {
                    // Header icons depend on position: 0 gets the settings icon and 2 the action
                    // icon. Any other header position keeps the layout's default.
                    if (position == 0) {
                        iconView.setBackgroundResource(this.settings.getResources().getIdentifier("eventsettingicon", "drawable", this.settings.getPackageName()));
                    } else if (position == 2) {
                        iconView.setBackgroundResource(this.settings.getResources().getIdentifier("eventaction", "drawable", this.settings.getPackageName()));
                    }
                }
            } else {
                statusText = (TextView) view.findViewById(this.settings.getResources().getIdentifier("eventSettingItemStatusText", "id", this.settings.getPackageName()));
                if (statusText != null)
                {
                    // The status text is filled in but set to alpha 0, so it keeps its space in
                    // the row without showing.
                    statusText.setText("enable");
                    statusText.setAlpha(0.0F);
                }
                toggleButton = (ToggleButton) view.findViewById(this.settings.getResources().getIdentifier("enableSwitch", "id", this.settings.getPackageName()));
                // Position 3 has no visible switch. 8 is View.GONE, so the switch also takes no
                // space.
                if (position == 3) {
                    toggleButton.setVisibility(8);
                }
            }
            TextView textView = (TextView) view.findViewById(this.settings.getResources().getIdentifier("eventSettingItemText", "id", this.settings.getPackageName()));
            if (textView != null) {
                textView.setText(item.title);
            }
            view.setOnClickListener(ConfigCloudSettingAAO.getClickListener(this.settings));
            CloudSettingHolder newHolder = new CloudSettingHolder(this.settings, position, iconView, textView, statusText, toggleButton);
            view.setTag(newHolder);
            if (toggleButton != null)
            {
                // Each bind gets a new listener so it carries this row's position. The third
                // argument is ignored by SwitchCheckListener.
                toggleButton.setChecked(item.enabled);
                SwitchCheckListener listener = new SwitchCheckListener(this.settings, position, 0);
                newHolder.toggle.setOnCheckedChangeListener(listener);
            }
        }
        else
        {
            // A recycled view may have shown another position, so the per-position styling is
            // applied again.
            if (item.key.equals("none"))
            {
                if (holder.icon != null)
                {
                    if (position == 0) {
                        holder.icon.setBackgroundResource(this.settings.getResources().getIdentifier("eventsettingicon", "drawable", this.settings.getPackageName()));
                    } else if (position == 2) {
                        holder.icon.setBackgroundResource(this.settings.getResources().getIdentifier("eventaction", "drawable", this.settings.getPackageName()));
                    }
                }
            }
            else
            {
                if (holder.statusText != null)
                {
                    holder.statusText.setText("enable");
                    holder.statusText.setAlpha(0.0F);
                }
                if (holder.toggle != null) {
                    holder.toggle.setVisibility((position == 3) ? 8 : View.VISIBLE);
                }
            }
            if (holder.text != null) {
                holder.text.setText(item.title);
            }
            view.setOnClickListener(ConfigCloudSettingAAO.getClickListener(this.settings));
            if (holder.toggle != null)
            {
                // The listener is replaced on every bind so the position it logs matches the row
                // now shown. The state read from the camera is shown with no listener attached, so
                // showing it sends nothing.
                holder.toggle.setOnCheckedChangeListener(null);
                holder.toggle.setChecked(item.enabled);
                SwitchCheckListener listener = new SwitchCheckListener(this.settings, position, 0);
                holder.toggle.setOnCheckedChangeListener(listener);
            }
        }

        return view;
    }
}
