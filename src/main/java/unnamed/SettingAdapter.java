/*
 * Binds the activity's setting items to list rows. Items keyed "none" use the event_settings_item
 * layout with an icon chosen by position. Other items use the event_settings_subitem layout with a
 * toggle that mirrors item.enabled and reports clicks through a new SwitchClickListener. Each row
 * caches its child views in a ViewHolder tag and gets the activity's shared row click listener.
 * Edits the handler makes to the item list show up once it calls notifyDataSetChanged.
 */
package unnamed;

import a.m.angel.android.AudioSettingAAO;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

public final class SettingAdapter extends ArrayAdapter
{
  private AudioSettingAAO activity;

  public SettingAdapter(AudioSettingAAO msg)
  {
    super(msg, msg.getResources().getIdentifier("event_settings_item", "layout", msg.getPackageName()), AudioSettingAAO.getItems(msg));
    this.activity = msg;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    ImageView icon = null;
    SettingItem item = (SettingItem)AudioSettingAAO.getAdapter(this.activity).getItem(position);
    // Whether a holder has a switch tells which layout the row has. A subitem row offered for a
    // "none" item gives false != true, so the row is discarded. A view without a tag is kept and
    // gets a holder built below.
    if ((convertView != null) && (convertView.getTag() != null) && ((((ViewHolder)convertView.getTag()).enableSwitch == null) != item.key.equals("none")))
      convertView = null;
    if (convertView == null)
    {
      LayoutInflater inflater = this.activity.getLayoutInflater();
      // The layout is chosen only when inflating; a recycled view with the other layout is not reused.
      if (item.key.equals("none"))
        convertView = inflater.inflate(this.activity.getResources().getIdentifier("event_settings_item", "layout", this.activity.getPackageName()), parent, false);
      else
      {
        // Subitem rows hide their info view. The lookup result is used without a check, so the
        // layout must contain that id.
        convertView = inflater.inflate(this.activity.getResources().getIdentifier("event_settings_subitem", "layout", this.activity.getPackageName()), parent, false);
        ((ImageView)convertView.findViewById(this.activity.getResources().getIdentifier("info", "id", this.activity.getPackageName()))).setVisibility(View.GONE);
      }
    }
    // A freshly inflated view has no tag, so the first branch looks up its child views once. A
    // recycled view goes to the second branch and reuses the cached references.
    ViewHolder holder = (ViewHolder)convertView.getTag();
    if (holder == null)
    {
      ToggleButton enableSwitch = null;
      TextView statusText = null;
      if (item.key.equals("none"))
      {
        icon = (ImageView)convertView.findViewById(this.activity.getResources().getIdentifier("eventSettingItemIcon", "id", this.activity.getPackageName()));
        // Only rows 0 and 2 get an icon background; other plain rows keep the layout's own.
        if (icon != null)
          if (position == 0)
            icon.setBackgroundResource(this.activity.getResources().getIdentifier("eventsettingicon", "drawable", this.activity.getPackageName()));
          else if (position == 2)
            icon.setBackgroundResource(this.activity.getResources().getIdentifier("audiodetectionvolume", "drawable", this.activity.getPackageName()));
      }
      else
      {
        statusText = (TextView)convertView.findViewById(this.activity.getResources().getIdentifier("eventSettingItemStatusText", "id", this.activity.getPackageName()));
        if (statusText != null)
        {
          // The status text is filled in but fully transparent, so it takes up space without being
          // seen.
          statusText.setText("enable");
          statusText.setAlpha(0.0F);
        }
        enableSwitch = (ToggleButton)convertView.findViewById(this.activity.getResources().getIdentifier("enableSwitch", "id", this.activity.getPackageName()));
        // The row at position 3 shows no switch.
        if (position == 3)
          enableSwitch.setVisibility(View.GONE);
      }
      TextView title = (TextView)convertView.findViewById(this.activity.getResources().getIdentifier("eventSettingItemText", "id", this.activity.getPackageName()));
      if (title != null)
        title.setText(item.title);
      convertView.setOnClickListener(AudioSettingAAO.getItemListener(this.activity));
      ViewHolder newHolder = new ViewHolder(this.activity, position, icon, title, statusText, enableSwitch);
      convertView.setTag(newHolder);
      // setChecked does not fire OnClickListener, so syncing the switch from item.enabled does not
      // send a status change to the activity.
      if (enableSwitch != null)
      {
        enableSwitch.setChecked(item.enabled);
        SwitchClickListener listener = new SwitchClickListener(this.activity, position);
        newHolder.enableSwitch.setOnClickListener(listener);
      }
    }
    else
    {
      if (item.key.equals("none"))
      {
        if (holder.icon != null)
          if (position == 0)
            holder.icon.setBackgroundResource(this.activity.getResources().getIdentifier("eventsettingicon", "drawable", this.activity.getPackageName()));
          else if (position == 2)
            holder.icon.setBackgroundResource(this.activity.getResources().getIdentifier("audiodetectionvolume", "drawable", this.activity.getPackageName()));
      }
      else
      {
        if (holder.statusText != null)
        {
          holder.statusText.setText("enable");
          holder.statusText.setAlpha(0.0F);
        }
        if (holder.enableSwitch != null)
          holder.enableSwitch.setVisibility((position == 3) ? View.GONE : View.VISIBLE);
      }
      if (holder.title != null)
        holder.title.setText(item.title);
      convertView.setOnClickListener(AudioSettingAAO.getItemListener(this.activity));
      if (holder.enableSwitch != null)
      {
        // The switch is re-synced and gets a fresh listener on every bind, so a recycled row never
        // shows the previous item's state.
        holder.enableSwitch.setChecked(item.enabled);
        SwitchClickListener listener = new SwitchClickListener(this.activity, position);
        holder.enableSwitch.setOnClickListener(listener);
      }
    }
    return convertView;
  }
}
