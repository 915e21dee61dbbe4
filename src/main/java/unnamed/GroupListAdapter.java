package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class GroupListAdapter extends ArrayAdapter {

	private LiveViewAAO activity;

	public GroupListAdapter(LiveViewAAO paramLiveViewAAO) {
		super(paramLiveViewAAO, paramLiveViewAAO.getResources().getIdentifier(
				"fragment_main", "layout", paramLiveViewAAO.getPackageName()),
				LiveViewAAO.getGroupItems(paramLiveViewAAO));
		this.activity = paramLiveViewAAO;
	}

	@Override
	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		View localView = paramView;
		if (localView == null)
			localView = this.activity.getLayoutInflater().inflate(
					this.activity.getResources().getIdentifier("fragment_main",
							"layout", this.activity.getPackageName()),
					paramViewGroup, false);
		// The item is read from the activity's groupAdapter, not from this adapter.
		GroupItem localGroupItem = (GroupItem) this.activity.groupAdapter
				.getItem(paramInt);
		GroupViewHolder localGroupViewHolder = ((GroupViewHolder) localView.getTag());
		TextView localTextView;
		ImageView localImageView1;
		ImageView localImageView2;
		CellTouchListener localCellTouchListener;
		// First use of this row view: look up the child views, build the holder and store it as
		// the tag.
		if (localGroupViewHolder == null) {
			localTextView = (TextView) localView.findViewById(this.activity.getResources()
							.getIdentifier("group_txt", "id", this.activity.getPackageName()));
			localTextView.setText(localGroupItem.name);
			localImageView1 = (ImageView) localView.findViewById(this.activity.getResources()
							.getIdentifier("editBtn", "id", this.activity.getPackageName()));
			localImageView2 = (ImageView) localView
					.findViewById(this.activity.getResources().getIdentifier(
							"deleteBtn", "id", this.activity.getPackageName()));
			// Delete is hidden for the default group and id 1. INVISIBLE keeps its space so rows
			// stay aligned.
			if ((localGroupItem.id == CameraGroup.DEFAULT_NID)
					|| (localGroupItem.id == 1))
			  localImageView2.setVisibility(View.INVISIBLE);
			else
			  localImageView2.setVisibility(View.VISIBLE);
			
			localGroupViewHolder = new GroupViewHolder(this.activity, paramInt, localTextView, localImageView1, localImageView2);
			localView.setTag(localGroupViewHolder);
			// A new touch listener is made on every call so edit and delete act on this row's
			// position, id and name.
			localCellTouchListener = new CellTouchListener(
					this.activity, paramInt, localGroupItem.id,
					localGroupItem.name);
			localGroupViewHolder.editButton
					.setOnTouchListener(localCellTouchListener);
			localGroupViewHolder.deleteButton
					.setOnTouchListener(localCellTouchListener);
			// set listener
			localView.setOnClickListener(LiveViewAAO.getGroupItemListener(this.activity));
		} else {
			// reuse the holder for the new row
			localGroupViewHolder.position = paramInt;
			localGroupViewHolder.nameView.setText(localGroupItem.name);
			// On reuse, the text, delete visibility and the listeners are refreshed.
			if ((localGroupItem.id == CameraGroup.DEFAULT_NID)
					|| (localGroupItem.id == 1))
			  localGroupViewHolder.deleteButton.setVisibility(View.INVISIBLE);
			else
			  localGroupViewHolder.deleteButton.setVisibility(View.VISIBLE);
			localCellTouchListener = new CellTouchListener(
					this.activity, paramInt, localGroupItem.id,
					localGroupItem.name);
			localGroupViewHolder.editButton
					.setOnTouchListener(localCellTouchListener);
			localGroupViewHolder.deleteButton
					.setOnTouchListener(localCellTouchListener);
		}
		
		// Set on every call because recycled views keep their last color. The default group gets
		// APP_COLOR and all others get white.
		if (localGroupItem.id == CameraGroup.DEFAULT_NID)
			localView.setBackgroundColor(this.activity.getResources().getColor(
					this.activity.getResources()
							.getIdentifier("APP_COLOR", "color",
									this.activity.getPackageName())));
		else
			localView.setBackgroundColor(this.activity.getResources().getColor(
					this.activity.getResources().getIdentifier("white", "color",
									this.activity.getPackageName())));
		return localView;
	}
}
