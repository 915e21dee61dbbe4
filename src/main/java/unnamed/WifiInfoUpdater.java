package unnamed;

import a.m.panotube.android.MainmenuActivity;

import android.view.View;
import android.widget.ImageView;

/**
 * Shows the fetched Wi-Fi info on the camera row's Wi-Fi icon: "wifisignal" when the reply's first
 * comma field is "1" (the camera is on Wi-Fi), "nowifisignal" otherwise.
 */
final class WifiInfoUpdater implements Runnable {
  private WifiInfoFetchTask task = null;

  WifiInfoUpdater(WifiInfoFetchTask task) {
    this.task = task;
  }

  @Override
  public final void run() {
    CameraInfoHolder info = task.info;
    // getChildAt returns null for an index outside the list's current children, and such rows
    // are skipped.
    View cameraItem = MainmenuActivity.getCameraList(info.activity).getChildAt(info.index);
    if (cameraItem == null || info.wifiInfo == null) {
      return;
    }
    ImageView wifi = (ImageView)cameraItem.findViewById(info.activity.getResources().getIdentifier("wifisignal", "id", info.activity.getPackageName()));
    if (wifi == null) {
      return;
    }
    String[] fields = info.wifiInfo.split(",");
    String icon = fields[0].equals("1") ? "wifisignal" : "nowifisignal";
    wifi.setImageResource(info.activity.getResources().getIdentifier(icon, "drawable", info.activity.getPackageName()));
  }
}
