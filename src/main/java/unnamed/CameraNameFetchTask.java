/*
 * Fetches the camera's display name by dipsId on the calling thread, from the server named by the
 * URL_MIPCAM_SERVER string resource. It stores the name in the CameraInfoHolder and posts
 * CameraNameUpdater2 to the main thread to show it.
 */
package unnamed;

import a.m.panotube.android.MainmenuActivity;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class CameraNameFetchTask implements Runnable {
  final CameraInfoHolder info;

  public CameraNameFetchTask(CameraInfoHolder info) {
    this.info = info;
  }
  
  @Override
  public final void run() {
    try {
      final HttpFetcher fetcher = new HttpFetcher();
      // Get DIPS id from camera
      String dipsId = MainmenuActivity.getCameras(info.activity)[info.index].dipsId;
      // The reply is trimmed before it is stored; any exception, including a bad index or a
      // network error, is only logged and no update is posted.
      String response = fetcher.fetch(
          info.activity.getString(
          info.activity.getResources().getIdentifier(
          "URL_MIPCAM_SERVER", "string", info.activity.getPackageName())) +
          "/getCameraName.php?DIPS="+dipsId, null, null).trim();
      info.name = response;
      Handler handler = new Handler(Looper.getMainLooper());
      handler.post(new CameraNameUpdater2(this));
      Log.v("okhttp", "response = "+response);
    } catch(Exception e) {
      Log.v("okhttp", "e = "+Log.getStackTraceString(e));
    }
  }
}
