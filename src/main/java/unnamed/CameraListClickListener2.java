/*
 * Handles a tap on a row of the camera list. The row view's tag must be a CameraListItemHolder,
 * and its position picks a SnapshotTarget from the adapter. A target that is not Wi-Fi direct is
 * kept as dipsUid; the dialog is then cancelled and step 9 is shown. A Wi-Fi direct target is kept
 * as dipsId instead, and the Wi-Fi password is asked for.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.util.Log;
import android.view.View;
import android.widget.ListView;

public final class CameraListClickListener2 implements View.OnClickListener {

    private V7AddCameraActivity activity;
    public CameraListClickListener2(V7AddCameraActivity V7A) {
        activity = V7A;
    }

    @Override
    public final void onClick(View v) {
        CameraListItemHolder tag = (CameraListItemHolder) v.getTag();
        V7AddCameraActivity owner = activity;
        ListView listView = activity.wifiListView;
        int pos = tag.position;
        v.getId();
        Log.d("zzz", "lst_item_clk: v=" + v + ", pos=" + pos);
        SnapshotTarget snapshotTarget = (SnapshotTarget) owner.networkAdapter.getItem(pos);
        if (!V7AddCameraActivity.isWifiDirect(snapshotTarget.dips)) {
            owner.dipsUid = snapshotTarget.dips;
            owner.alertDialog.cancel();
            owner.showStep(9);
        } else {
            owner.dipsId = snapshotTarget.dips;
            owner.askWifiPassword();
        }
    }
}
