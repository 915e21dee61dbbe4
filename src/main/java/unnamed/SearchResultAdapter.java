/*
 * Array adapter for the device search list, built over the activity's scan results and the
 * search_list_item layout. getView reuses rows. A new row has its label and icon found and cached
 * in a ResultViewHolder tag, and a recycled row updates that holder in place. The icon is set_wifi
 * for IDs that isDirectSsid accepts and check_icon otherwise, and every row gets the activity's
 * click listener.
 */
package unnamed;

import a.m.panotube.android.AddCameraActivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

public final class SearchResultAdapter extends ArrayAdapter {
    private AddCameraActivity activity;

    SearchResultAdapter(AddCameraActivity addCameraActivity) {
        super(addCameraActivity, addCameraActivity.getResources().getIdentifier("search_list_item", "layout", addCameraActivity.getPackageName()), AddCameraActivity.getScanResults(addCameraActivity));
        this.activity = addCameraActivity;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A null convertView means no recycled row is available, so one is inflated without being
        // attached to parent; the list attaches it later.
        if (row == null) {
            row = this.activity.getLayoutInflater().inflate(this.activity.getResources().getIdentifier("search_list_item", "layout", this.activity.getPackageName()), parent, false);
        }
        // Reads the item through the activity's listAdapter field, not through this adapter's own
        // getItem.
        SearchResultItem ssidItem = (SearchResultItem) this.activity.listAdapter.getItem(position);
        ResultViewHolder holder = (ResultViewHolder) row.getTag();
        TextView textView;
        // No tag means the row has never been bound, so its views are found once here and cached
        // in a new holder.
        if (holder == null) {
            textView = (TextView) row.findViewById(this.activity.getResources().getIdentifier("searchDevID", "id", this.activity.getPackageName()));
            textView.setText(ssidItem.deviceId);
            ImageButton imgBtn = (ImageButton) row.findViewById(this.activity.getResources().getIdentifier("selectedListItemIcon", "id", this.activity.getPackageName()));
            if (AddCameraActivity.isDirectSsid(ssidItem.deviceId)) {
                imgBtn.setImageResource(this.activity.getResources().getIdentifier("set_wifi", "drawable", this.activity.getPackageName()));
            } else {
                imgBtn.setImageResource(this.activity.getResources().getIdentifier("check_icon", "drawable", this.activity.getPackageName()));
            }
            row.setTag(new ResultViewHolder(this.activity, position, textView, imgBtn));
            // The listener is attached only on a row's first bind; recycled rows keep it.
            row.setOnClickListener(AddCameraActivity.getClickListener(this.activity));
        } else {
            // Updated on every reuse so the stored index matches the item the row now shows.
            holder.position = position;
            holder.label.setText(ssidItem.deviceId);
            if (AddCameraActivity.isDirectSsid(ssidItem.deviceId)) {
                holder.icon.setImageResource(this.activity.getResources().getIdentifier("set_wifi", "drawable", this.activity.getPackageName()));
            } else {
                holder.icon.setImageResource(this.activity.getResources().getIdentifier("check_icon", "drawable", this.activity.getPackageName()));
            }
        }
        return row;
    }
}
