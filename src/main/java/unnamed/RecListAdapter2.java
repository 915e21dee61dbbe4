/*
 * Adapter for the local recording list, backed by the activity's filtered recordings list, so
 * removing an entry there and notifying the adapter refreshes the rows. Each row carries a
 * RecItemHolder tag. A new row has its views found and all its listeners installed once. A
 * recycled row only gets new text and a play touch listener bound to its new position.
 */
package unnamed;

import a.m.angel.android.ListLocalRecAAO;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

public final class RecListAdapter2 extends ArrayAdapter {
		private ListLocalRecAAO activity;
		
		public RecListAdapter2(ListLocalRecAAO context) {
			super(context, context.getResources().getIdentifier("rec_list_item", "layout", context.getPackageName()), ListLocalRecAAO.getFilteredRecordings(context));
			this.activity = context;
		}
		
		// method to create a view for each item
		@Override
		public final View getView(final int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			if (rowView==null) {
		    	LayoutInflater inflater = this.activity.getLayoutInflater();
		    	rowView = inflater.inflate(this.activity.getResources().getIdentifier("rec_list_item", "layout", this.activity.getPackageName()), parent, false);
			}
			
			// The item comes from the adapter the list view currently holds, looked up by
			// position.
			LocalRecItem item = (LocalRecItem)ListLocalRecAAO.getListView(this.activity).getAdapter().getItem(position);
			RecItemHolder holder = (RecItemHolder) rowView.getTag();
			
			if (holder==null)
			{
					TextView textView = (TextView) rowView.findViewById(this.activity.getResources().getIdentifier("title", "id", this.activity.getPackageName()));
					textView.setText(item.title);

					TextView subtitleText = (TextView) rowView.findViewById(this.activity.getResources().getIdentifier("subtitle", "id", this.activity.getPackageName()));
					subtitleText.setText(item.subtitle);
					
					ImageButton selectBtn = (ImageButton) rowView.findViewById(this.activity.getResources().getIdentifier("selectedListItemIcon", "id", this.activity.getPackageName()));
					selectBtn.setOnTouchListener(new LocalRecPlayTouchListener(this.activity, position));
					
					rowView.setTag(new RecItemHolder(this.activity, position, textView, subtitleText, selectBtn));
					
					// Click and long-click listeners are shared ones taken from the activity and
					// set only when the row is first built.
					rowView.setOnClickListener(ListLocalRecAAO.getItemClickListener(this.activity));                 
					rowView.setOnLongClickListener(ListLocalRecAAO.getItemLongClickListener(this.activity));
			}
			else
			{
					// A recycled row may have shown another position, so its play listener is
					// replaced; the old one would still carry the old position.
					holder.position = position;
					holder.titleView.setText(item.title);
		            holder.subtitleView.setText(item.subtitle);

		            LocalRecPlayTouchListener listener = new LocalRecPlayTouchListener(this.activity, position);
					holder.selectButton.setOnTouchListener(listener);
			}
			
			return rowView;
			
		}
}
