package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import android.util.Log;
import android.view.View;
import android.widget.ListView;

public final class CameraItemClickListener2 implements View.OnClickListener {
    private V6AddCameraActivity activity;

    public CameraItemClickListener2(V6AddCameraActivity activity) {
        this.activity = activity;
    }

    /**
     * The row's tag must be a ViewHolder3, and its position indexes dialogHelper. A non-AP dips
     * closes the dialog and shows the password page 9. A camera AP SSID connects to that AP
     * instead.
     */
    public final void onClick(View v) {

        ViewHolder3 holderLst = (ViewHolder3) v.getTag();
        V6AddCameraActivity current = activity;
        ListView listView = activity.listView;
        int position = holderLst.position;
        int viewId = v.getId();

        Log.d("zzz", "lst_item_clk: v=" + v + ", pos=" + position);

        CameraEntry camaera = (CameraEntry) activity.dialogHelper.getItem(position);

        if (!V6AddCameraActivity.isWifiDirect(camaera.dips)) {

            activity.dipsId = camaera.dips;
            activity.alertDialog.cancel();

            activity.showPage(9);
        } else {
            activity.cameraDips = camaera.dips;
            activity.promptWifiPassword();
        }
    }
}
