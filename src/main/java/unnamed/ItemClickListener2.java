/*
 * Selects a tapped row. It reads the row position from the view's ItemViewHolder tag, moves the
 * list selection there and stores the position as the selected day, which the delete button later
 * checks.
 */
package unnamed;

import a.m.angel.android.ListCloudRecAAO;

import android.view.View;

public final class ItemClickListener2 implements View.OnClickListener {

	private ListCloudRecAAO activity;

	public ItemClickListener2(ListCloudRecAAO activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		ItemViewHolder holder = (ItemViewHolder)v.getTag();
		ListCloudRecAAO.getRecordList(activity).requestFocusFromTouch();
		ListCloudRecAAO.getRecordList(activity).setSelection(holder.position);
		
		ListCloudRecAAO.setSelectedDay(activity, holder.position);
	}
}
