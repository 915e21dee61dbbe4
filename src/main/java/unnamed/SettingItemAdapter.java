/*
 * Builds the rows of the motion settings list from the activity's item list. Rows keyed "none" use
 * event_settings_item with an icon; all other rows use event_settings_subitem with a toggle and a
 * hidden info icon. The first bind of a view caches its widgets in a MotionSettingTag stored as
 * the view tag. Later binds of a recycled view refresh those widgets through the tag instead of
 * searching the view again.
 */
package unnamed;

import a.m.angel.android.MotionSettingAAO;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

// 列表适配器
public final class SettingItemAdapter extends ArrayAdapter
{
    private MotionSettingAAO activity;
    public SettingItemAdapter(MotionSettingAAO parent)
    {
    	// The activity's item list is handed to ArrayAdapter, so the row count and items follow
    	// that list.
    	super(parent, parent.getResources().getIdentifier("event_settings_item", "layout", parent.getPackageName()), MotionSettingAAO.getItems(parent));
    	activity = parent;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
    	View view = convertView;
    	SettingItem3 item = (SettingItem3) MotionSettingAAO.getAdapter(activity).getItem(position);

        // The layout is chosen only for a freshly inflated view. A recycled view built with the
        // other layout is not reused.
        if (view != null && view.getTag() != null
                && (((MotionSettingTag) view.getTag()).toggle == null) != item.key.equals("none")) {
            // Dropping the view makes the next block inflate the layout that this item needs.
            view = null;
        }
        if (view == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
    		if (item.key.equals("none")) {
        		view = inflater.inflate(activity.getResources().getIdentifier("event_settings_item", "layout", activity.getPackageName()), parent, false);
    		} else {
    			view = inflater.inflate(activity.getResources().getIdentifier("event_settings_subitem", "layout", activity.getPackageName()), parent, false);
    			ImageView info = (ImageView) view.findViewById(activity.getResources().getIdentifier("info", "id", activity.getPackageName()));
    			// The info icon is hidden on every toggle row.
    			info.setVisibility(View.GONE);
    		}
        }

        MotionSettingTag holder = (MotionSettingTag)view.getTag();

    	// A null tag means the view was just inflated, so its widgets are looked up once here and
    	// cached.
    	if (holder == null) {
    		ImageView icon = null;
    		TextView status = null;
    		TextView title = null;
    		ToggleButton toggleButton = null;

    		if (item.key.equals("none")) {
        		icon = (ImageView) view.findViewById(activity.getResources().getIdentifier("eventSettingItemIcon", "id", activity.getPackageName()));
        		if (icon != null) {
        			// Only positions 0 and 2 get an icon background; other "none" rows keep the
        			// layout's own.
        			if(position == 0) {
        				icon.setBackgroundResource(activity.getResources().getIdentifier("eventsettingicon", "drawable", activity.getPackageName()));
        			} else if (position == 2) {
        				icon.setBackgroundResource(activity.getResources().getIdentifier("eventaction", "drawable", activity.getPackageName()));
        			}
        		}
    		} else {
        		status = (TextView) view.findViewById(activity.getResources().getIdentifier("eventSettingItemStatusText", "id", activity.getPackageName()));
	            if (status != null) {
	            	status.setText("enable");
	        		// The status text is set but fully transparent, so it takes up space without
	        		// showing.
	        		status.setAlpha(0);
	            }
	            toggleButton = (ToggleButton) view.findViewById(activity.getResources().getIdentifier("enableSwitch", "id", activity.getPackageName()));
	            // Position 3 never shows its toggle. The recycled branch below sets visibility for
	            // every position, because a view hidden here can come back for another row.
	            if (position == 3)
	            	toggleButton.setVisibility(View.GONE);
    		}
    		title = (TextView) view.findViewById(activity.getResources().getIdentifier("eventSettingItemText", "id", activity.getPackageName()));
            if (title != null)
            	title.setText(item.title);
            
            view.setOnClickListener(MotionSettingAAO.getCellClickListener(activity));
            holder = new MotionSettingTag(activity, position, icon, title, status, toggleButton);
            view.setTag(holder);
            
            // A new listener is created on each bind so that it carries the current position.
            if (toggleButton != null) {
            	toggleButton.setChecked(item.enabled);
            	ToggleClickListener toggleClickListener = new ToggleClickListener(activity, position);
            	holder.toggle.setOnClickListener(toggleClickListener);
            }
    	} else {
    		// A recycled view may now show a different row, so it is rebound with the same
    		// per-position rules as a fresh view.
    		if (item.key.equals("none")) {
    			if (holder.icon != null) {
        			if(position == 0) {
        				holder.icon.setBackgroundResource(activity.getResources().getIdentifier("eventsettingicon", "drawable", activity.getPackageName()));
        			} else if (position == 2) {
        				holder.icon.setBackgroundResource(activity.getResources().getIdentifier("eventaction", "drawable", activity.getPackageName()));
        			}
    			}
    		} else {
    	        if (holder.status != null) {
    	        	holder.status.setText("enable");
    	    		holder.status.setAlpha(0);
    	        }
    	        if (holder.toggle != null)
    	            holder.toggle.setVisibility(position == 3 ? View.GONE : View.VISIBLE);
    		}
	        if (holder.title != null)
	        	holder.title.setText(item.title);
	        
	        view.setOnClickListener(MotionSettingAAO.getCellClickListener(activity));
	        
	        if (holder.toggle != null) {
	        	// Setting the checked state from the item replaces whatever the toggle showed for
	        	// the row this view held before.
	        	holder.toggle.setChecked(item.enabled);
	        	ToggleClickListener toggleClickListener = new ToggleClickListener(activity, position);
	        	holder.toggle.setOnClickListener(toggleClickListener);
	        }
    	}

        return view;
    }
}
