/*
 * Builds rows for the cloud recordings list, inflating a layout found by its resource name when no
 * recycled row is given. A new row gets an ItemViewHolder tag and the host's click and long-click
 * listeners. A recycled row only has its holder updated. In both cases the title and subtitle are
 * left blank.
 */
package unnamed;

import a.m.angel.android.ListCloudRecAAO;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public final class RecListAdapter
extends ArrayAdapter {
    private ListCloudRecAAO activity;

    protected RecListAdapter(ListCloudRecAAO activity) {
        super(activity, 0);
        this.activity = activity;
    }

    @Override
    public final View getView(int n, View view, ViewGroup parent) {
        if (view == null) {
            view = this.activity.getLayoutInflater().inflate(this.activity.getResources().getIdentifier("rec_list_item", "layout", this.activity.getPackageName()), parent, false);
        }
        ListCloudRecAAO.getRecordList(this.activity).getAdapter().getItem(n);
        ItemViewHolder holder = (ItemViewHolder) view.getTag();
        // A row without a tag has never been set up, so its listeners are attached once here and
        // stay with it when it is recycled.
        if (holder == null) {
            TextView textView = (TextView) view.findViewById(this.activity.getResources().getIdentifier("title", "id", this.activity.getPackageName()));
            textView.setText((CharSequence) null);
            TextView textView2 = (TextView) view.findViewById(this.activity.getResources().getIdentifier("subtitle", "id", this.activity.getPackageName()));
            textView2.setText((CharSequence) null);
            view.setTag(new ItemViewHolder(this.activity, n, textView, textView2));
            view.setOnClickListener(ListCloudRecAAO.getItemClickListener(this.activity));
            view.setOnLongClickListener(ListCloudRecAAO.getItemLongClickListener(this.activity));
        } else {
            // The position is updated so that the holder matches the entry this recycled row now
            // shows.
            holder.position = n;
            holder.title.setText((CharSequence) null);
            holder.subtitle.setText((CharSequence) null);
        }
        return view;
    }
}
