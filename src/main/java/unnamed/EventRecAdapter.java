/*
 * List adapter for one day's event recordings, filling each row of the activity's list from the
 * recordings list passed to the superclass. Each row keeps an EventRecViewHolder as its tag. The
 * first binding of a fresh view looks up the title, subtitle and icon views and attaches the click
 * and long-click listeners. Later bindings of a recycled view only rewrite the texts, the position
 * and the icon's touch listener.
 */
package unnamed;

import a.m.angel.android.ListEventRecAAO;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

// class: EventRecAdapter
public final class EventRecAdapter extends ArrayAdapter<EventRecItem> {
	private ListEventRecAAO activity;
	public EventRecAdapter(ListEventRecAAO activity) {
		// Backed by the activity's list of the selected day's recordings, so changes to that list
		// show after notifyDataSetChanged.
		super(activity, activity.getResources().getIdentifier("rec_list_item", "layout", activity.getPackageName()), ListEventRecAAO.getDayRecordings(activity));
		this.activity = activity;
	}
			
	@Override
	public View getView(int position, View listItemView, ViewGroup parent) {
		// A null view means there is no recycled row to reuse, so a new one is inflated from the
		// rec_list_item layout.
		if (listItemView == null) {
			// get the inflater to convert layout into individual view object
			LayoutInflater inflater = activity.getLayoutInflater();
			listItemView = inflater.inflate(activity.getResources().getIdentifier("rec_list_item", "layout", activity.getPackageName()), parent, false);
		}
		
		// get current event recording		
		EventRecItem currentItem = (EventRecItem) ListEventRecAAO.getListView(activity).getAdapter().getItem(position);
		
		// populate the views
		EventRecViewHolder viewHolder = (EventRecViewHolder) listItemView.getTag();
		if(viewHolder == null) {
			TextView titleView =
					(TextView) listItemView.findViewById(activity.getResources().getIdentifier("title", "id", activity.getPackageName()));
			titleView.setText(currentItem.title);
			
			TextView subtitleView =
					(TextView) listItemView.findViewById(activity.getResources().getIdentifier("subtitle", "id", activity.getPackageName()));
			subtitleView.setText(currentItem.subtitle);
			
			if(ListEventRecAAO.getFolderState(activity) == 1) {
				// hide the subtitle
				subtitleView.setVisibility(View.INVISIBLE);
			}
			
			ImageButton iconButton = (ImageButton) listItemView.findViewById(activity.getResources().getIdentifier("selectedListItemIcon", "id", activity.getPackageName()));
			iconButton.setOnTouchListener(new EventRecTouchListener(activity, position));
						
			// track the view references using ViewHolder
			listItemView.setTag(new EventRecViewHolder(activity, position, titleView, subtitleView, iconButton));
			
			listItemView.setOnClickListener(ListEventRecAAO.getItemListener(activity));
			listItemView.setOnLongClickListener(ListEventRecAAO.getItemListener(activity));
		}
		else {
			// Updating the holder's position keeps the long-click lookup aligned with the row now
			// shown.
			viewHolder.position = position;
			viewHolder.titleView.setText(currentItem.title);										
			viewHolder.subtitleView.setText(currentItem.subtitle);
			
			if(ListEventRecAAO.getFolderState(activity) == 1) {
				// hide the subtitle
				viewHolder.subtitleView.setVisibility(View.INVISIBLE);
			}
			
			// A new touch listener is made on every binding because each one holds the row
			// position fixed at construction; keeping the old one would open the recording of the
			// row's previous position.
			EventRecTouchListener evl = new EventRecTouchListener(activity, position);
			viewHolder.iconButton.setOnTouchListener(evl);
		}
		return listItemView;
	}
}
