/*
 * Builds the live view's group list rows from the activity's group items, inflating fragment_main
 * when no row can be recycled. A fresh row looks up its name, edit and delete views, stores them
 * in a GroupViewHolder tag and gets the shared group item click listener. A recycled row reuses
 * its holder and only updates position and name. Both paths set delete visibility, new touch
 * listeners and the background color.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class GroupListAdapter extends ArrayAdapter {

	private LiveViewAAO activity;

	public GroupListAdapter(LiveViewAAO activity) {
		super(activity, activity.getResources().getIdentifier(
				"fragment_main", "layout", activity.getPackageName()),
				LiveViewAAO.getGroupItems(activity));
		this.activity = activity;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null)
			rowView = this.activity.getLayoutInflater().inflate(
					this.activity.getResources().getIdentifier("fragment_main",
							"layout", this.activity.getPackageName()),
					parent, false);
		// Reads the item from the activity's groupAdapter field rather than from this adapter.
		GroupItem item = (GroupItem) this.activity.groupAdapter
				.getItem(position);
		// A null tag means the row was just inflated and has not been set up yet.
		GroupViewHolder holder = ((GroupViewHolder) rowView.getTag());
		TextView nameView;
		ImageView editButton;
		ImageView deleteButton;
		CellTouchListener touchListener;
		if (holder == null) {
			nameView = (TextView) rowView.findViewById(this.activity.getResources()
							.getIdentifier("group_txt", "id", this.activity.getPackageName()));
			nameView.setText(item.name);
			editButton = (ImageView) rowView.findViewById(this.activity.getResources()
							.getIdentifier("editBtn", "id", this.activity.getPackageName()));
			deleteButton = (ImageView) rowView
					.findViewById(this.activity.getResources().getIdentifier(
							"deleteBtn", "id", this.activity.getPackageName()));
			// The default group and group 1 hide their delete button, and INVISIBLE keeps its
			// space in the row.
			if ((item.id == CameraGroup.DEFAULT_NID)
					|| (item.id == 1))
			  deleteButton.setVisibility(View.INVISIBLE);
			else
			  deleteButton.setVisibility(View.VISIBLE);
			
			holder = new GroupViewHolder(this.activity, position, nameView, editButton, deleteButton);
			rowView.setTag(holder);
			// A new listener on each bind carries this row's position, id and name, so the buttons
			// on a recycled row act on the current item.
			touchListener = new CellTouchListener(
					this.activity, position, item.id,
					item.name);
			holder.editButton
					.setOnTouchListener(touchListener);
			holder.deleteButton
					.setOnTouchListener(touchListener);
			// set listener
			rowView.setOnClickListener(LiveViewAAO.getGroupItemListener(this.activity));
		} else {
			// reuse the holder for the new row
			holder.position = position;
			holder.nameView.setText(item.name);
			// On reuse, the text, delete visibility and the listeners are refreshed.
			if ((item.id == CameraGroup.DEFAULT_NID)
					|| (item.id == 1))
			  holder.deleteButton.setVisibility(View.INVISIBLE);
			else
			  holder.deleteButton.setVisibility(View.VISIBLE);
			touchListener = new CellTouchListener(
					this.activity, position, item.id,
					item.name);
			holder.editButton
					.setOnTouchListener(touchListener);
			holder.deleteButton
					.setOnTouchListener(touchListener);
		}
		
		// The background is set on every bind, so a recycled row never keeps the previous group's
		// color.
		if (item.id == CameraGroup.DEFAULT_NID)
			rowView.setBackgroundColor(this.activity.getResources().getColor(
					this.activity.getResources()
							.getIdentifier("APP_COLOR", "color",
									this.activity.getPackageName())));
		else
			rowView.setBackgroundColor(this.activity.getResources().getColor(
					this.activity.getResources().getIdentifier("white", "color",
									this.activity.getPackageName())));
		return rowView;
	}
}
