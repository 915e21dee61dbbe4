/*
 * Renders the group list rows for ManageGroupAAO. Each row is inflated from the manage_group
 * layout or recycled, and is labelled with the group name and port in parentheses. New rows also
 * get a GroupItemHolder tag and the activity's click and long-click listeners. The selected icon
 * shows only when the row's camera id matches the activity's selected group id.
 */
package unnamed;

import a.m.angel.android.ManageGroupAAO;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class GroupListAdapter2 extends ArrayAdapter {
	
	private ManageGroupAAO activity;
	
	public GroupListAdapter2(final ManageGroupAAO activity){
		super(
			activity,
			activity.getResources().getIdentifier("manage_group", "layout", activity.getPackageName()),
			ManageGroupAAO.getGroups(activity)
		);
		this.activity = activity;
	}
	
	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		View vi = convertView;
		if (vi == null) {
			vi = activity.getLayoutInflater().inflate(activity.getResources().getIdentifier("manage_group", "layout", activity.getPackageName()), parent, false);
		}
		// Row data comes through the activity's list adapter, cast to ListItemState.
		final ListItemState state = ((ListItemState)activity.getListAdapter().getItem(position));
		final GroupItemHolder holder = (GroupItemHolder)vi.getTag();
        // A missing tag marks a freshly inflated view, so child lookups and listener wiring happen
        // only once per view; recycled views keep theirs.
        if (holder == null) {
        	final ImageView thumbIcon = (ImageView)vi.findViewById(activity.getResources().getIdentifier("icon", "id", activity.getPackageName()));
        	final TextView  nameView  = (TextView)vi.findViewById(activity.getResources().getIdentifier("name", "id", activity.getPackageName()));
        	nameView.setText(state.name + " (" + state.port + ")");
        	vi.setTag(new GroupItemHolder(activity, position, thumbIcon, nameView));
        	vi.setOnClickListener(ManageGroupAAO.getClickListener(activity));
        	vi.setOnLongClickListener(ManageGroupAAO.getLongClickListener(activity));
        }
        else {
        	// A recycled view may now stand for another position, so the holder is updated before
        	// the label is rewritten.
        	if (holder.position != position) {
        		// re-bind with the new position
        		holder.position = position;
        	}
        	holder.nameView.setText(state.name + " (" + state.port + ")");
        }
		final ImageView selectedIcon = (ImageView)vi.findViewById(activity.getResources().getIdentifier("selectedListItemIcon", "id", activity.getPackageName()));
		if (ManageGroupAAO.getSelectedGroupNid(activity) == state.cameraId) {
			selectedIcon.setImageResource(activity.getResources().getIdentifier("selected_item", "drawable", activity.getPackageName()));
            // Each bind of the selected row also records that view as the activity's selected
            // view.
            ManageGroupAAO.setSelectedView(activity, vi);
		}
		else {
			// The icon must be cleared explicitly because a recycled view may still show the icon
			// from a previously selected row.
			selectedIcon.setImageBitmap(null);
		}
		return vi;
	}
	
}
// end of file
