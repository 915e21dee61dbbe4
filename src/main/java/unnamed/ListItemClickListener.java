/*
 * Handles a tap on a search-result row by reading the row position from the ResultViewHolder
 * stored in the view's tag and looking the item up in the activity's adapter.
 */
package unnamed;

import a.m.panotube.android.AddCameraActivity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

public final class ListItemClickListener implements View.OnClickListener {
    private AddCameraActivity activity;

    public ListItemClickListener(AddCameraActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ResultViewHolder holder = (ResultViewHolder) view.getTag();
        AddCameraActivity activity2 = this.activity;
        ListView listView = this.activity.searchListView;
        int index = holder.position;
        view.getId();
        SearchResultItem searchResult = (SearchResultItem) activity2.listAdapter.getItem(index);
        // Results that are not a direct SSID restart AddCameraActivity with the device id as
        // searchUID. Mode 1 is passed along with the camera's nid when the current mode is 1;
        // otherwise mode 2 is passed. Direct-SSID results instead store the device id and refresh
        // the WiFi state in place.
        if (!AddCameraActivity.isDirectSsid(searchResult.deviceId)) {
            activity2.directSet = false;
            Intent intent = new Intent();
            intent.setFlags(67108864);
            intent.putExtra("searchUID", searchResult.deviceId);
            if (activity2.mode == 1) {
                intent.putExtra("mode", 1);
                intent.putExtra("nid", activity2.camera.nid);
            } else {
                intent.putExtra("mode", 2);
            }
            intent.setClass(activity2, AddCameraActivity.class);
            activity2.startActivity(intent);
            return;
        }
        activity2.cameraDid = searchResult.deviceId;
        activity2.refreshWifi();
    }
}
