/*
 * ArrayAdapter that shows the owner's search results in rows inflated from the search_list_item
 * layout. Each row shows "label (name)" and an icon chosen by hasNoCameras. Each row's tag is a
 * ViewHolder2 that carries the row's current position, and that tag lets a click on the row be
 * traced back to its item.
 */
package unnamed;

import a.m.angel.android.EditCameraAAO;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Adapter for search result.
 */
public final class SearchListAdapter extends ArrayAdapter {
	/** The owner. */
	private EditCameraAAO owner;

	/**
	 * constructor.
	 * 
	 * @param activity
	 *            EditCameraAAO
	 */
	public SearchListAdapter(EditCameraAAO activity) {
		// The row layout id is resolved by name, and the data is whatever getSearchResults returns
		// for the activity.
		super(activity, activity.getResources().getIdentifier("search_list_item", "layout",
				activity.getPackageName()), EditCameraAAO.getSearchResults(activity));
		owner = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View searchItem = convertView;
		// Only a row that is not recycled is inflated. attachToRoot is false so the ListView, not
		// inflate, adds the row to the parent.
		if (null == searchItem) {
			LayoutInflater inflater = owner.getLayoutInflater();
			searchItem = inflater.inflate(
					owner.getResources().getIdentifier("search_list_item", "layout", owner.getPackageName()),
					parent, false);
		}
		// The item is read through owner.searchAdapter rather than through this adapter's own
		// getItem.
		SearchItem item = (SearchItem) owner.searchAdapter.getItem(position);
		ViewHolder2 viewHolder = (ViewHolder2) searchItem.getTag();
		// A freshly inflated row has no tag, so the holder is built and the click listener set
		// once for each row view.
		if (null == viewHolder) {
			TextView nameView = (TextView) searchItem.findViewById(owner.getResources()
					.getIdentifier("searchDevID", "id", owner.getPackageName()));
			// Rows read "label (name)". For example, label Door with name 12 gives "Door (12)".
			nameView.setText(String.format("%s (%s)", item.label, item.name));
			ImageButton icon = (ImageButton) searchItem.findViewById(owner.getResources()
					.getIdentifier("selectedListItemIcon", "id", owner.getPackageName()));
			// set_wifi is shown when hasNoCameras is true for the item's name, and check_icon
			// otherwise.
			if (EditCameraAAO.hasNoCameras(owner, item.name)) {
				icon.setImageResource(owner.getResources().getIdentifier("set_wifi", "drawable", owner.getPackageName()));
			} else {
				icon.setImageResource(owner.getResources().getIdentifier("check_icon", "drawable", owner.getPackageName()));
			}
			// The tag records the position for SearchResultClickListener.
			searchItem.setTag(new ViewHolder2(owner, position, nameView, icon));
			//Set ItemClickListener.
			searchItem.setOnClickListener(EditCameraAAO.getButtonClickListener(owner));
		} else {
			// A recycled row is rebound to the item at this position.
			viewHolder.position = position;
			// A recycled row repeats the same text and icon choice but uses the cached views
			// instead of findViewById. The position was updated above so a click selects the new
			// item.
			viewHolder.nameView.setText(String.format("%s (%s)", item.label, item.name));
			if (EditCameraAAO.hasNoCameras(owner, item.name)) {
				viewHolder.icon.setImageResource(
						owner.getResources().getIdentifier("set_wifi", "drawable", owner.getPackageName()));
			} else {
				viewHolder.icon.setImageResource(
						owner.getResources().getIdentifier("check_icon", "drawable", owner.getPackageName()));
			}
		}
		return searchItem;
	}
}
