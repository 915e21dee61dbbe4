/*
 * Started by CameraInfoHolder.refresh on a new thread, it fetches the camera's Wi-Fi info by
 * dipsId from the URL_MIPCAM_SERVER string resource. It stores the trimmed reply in info.wifiInfo
 * and posts WifiInfoUpdater to the main thread.
 */
package unnamed;

import a.m.panotube.android.MainmenuActivity;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

final class WifiInfoFetchTask implements Runnable {
  final CameraInfoHolder info;
  WifiInfoFetchTask(CameraInfoHolder info) {
    this.info = info;
  }
  
  @Override
  public final void run() {
    try{
      final HttpFetcher fetcher = new HttpFetcher();
      // Get DIPS id from camera
      String dipsId = MainmenuActivity.getCameras(info.activity)[info.index].dipsId;
      // Any failure, including a network error or an index past the end of the cameras array, is
      // only logged, so wifiInfo keeps its previous value.
      String response = fetcher.fetch(
          info.activity.getString(
          info.activity.getResources().getIdentifier(
          "URL_MIPCAM_SERVER", "string", info.activity.getPackageName())) +
          "/getWifiInfo.php?DIPS="+dipsId, null, null).trim();
      info.wifiInfo = response;
      Handler handler = new Handler(Looper.getMainLooper());
      handler.post(new WifiInfoUpdater(this));
      Log.v("okhttp", "response = "+response);
    } catch(Exception e){
      Log.v("okhttp", "e = "+Log.getStackTraceString(e));
    }
  }
}
