/*
 * Holds per-row camera data that background fetch tasks fill in, and limits the Wi-Fi info fetch
 * to one thread start per second for each holder.
 */
package unnamed;

import a.m.panotube.android.MainmenuActivity;

public final class CameraInfoHolder {
  final MainmenuActivity activity;
  int index = 0;
  private long lastUpdate;
  String name = "";
  String wifiInfo = "";
  public CameraInfoHolder(MainmenuActivity activity, int index) {
    this.activity = activity;
    this.index = index;
    this.lastUpdate = 0L;
  }
  
  public static void refresh(CameraInfoHolder holder) {
    Long now = System.currentTimeMillis();
    // lastUpdate starts at 0, so the first call always fetches; it is set before the thread
    // starts, so calls within the next 1000 ms are dropped.
    if (now - holder.lastUpdate >= 1000L) {
      holder.lastUpdate = now;
      new Thread(new WifiInfoFetchTask(holder)).start();
    }
  }
}
