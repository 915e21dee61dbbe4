/*
 * Runs on the background thread started by SearchStartListener. It first sends the Wi-Fi password
 * field's text, with a random tag character appended, through sendMulticastString up to 2000
 * times. It then polls searchCamera once a second for up to 60 seconds, looking for the camera ID
 * that was typed. The activity's shared search-running flag is checked after each send and each
 * poll, so clearing that flag elsewhere stops the work. A timeout posts SearchTimeoutRunnable to
 * the main thread, and the loading dialog is dismissed on every way out.
 */
package unnamed;

import a.m.panotube.android.AddCameraActivity;

import android.os.Handler;
import android.util.Log;

import java.util.Random;

final class CameraSearchTask
  implements Runnable
{
  final SearchStartListener owner;

  CameraSearchTask(SearchStartListener paramSearchStartListener)
  {
    this.owner = paramSearchStartListener;
  }

  @Override
  public final void run()
  {
    Log.d("zzz", "easy_wifi: th: START");
    try
    {
      Random localRandom = new Random();
      // random printable ASCII character appended to every packet
      this.owner.activity.status = (33 + localRandom.nextInt(94));
      char c = (char)this.owner.activity.status;
      Log.d("zzz", "easy_wifi: id=" + c);
      // The flag is checked after each of the 2000 sends, so a cancel stops the sends almost at
      // once instead of after the whole burst.
      for (int i = 0; i < 2000; i++)
      {
        AddCameraActivity.sendMulticastString(this.owner.activity, AddCameraActivity.getWifiPwdEdit(this.owner.activity).getText().toString() + c);
        if (!AddCameraActivity.isSearchRunning(this.owner.activity))
        {
          if ((AddCameraActivity.getLoadingDialog(this.owner.activity) != null) && (AddCameraActivity.getLoadingDialog(this.owner.activity).isShowing()))
            AddCameraActivity.getLoadingDialog(this.owner.activity).dismiss();
          Log.d("zzz", "easy_wifi: th: END");
          // Returning from inside try still runs the finally block, so the guarded dismiss there
          // runs again and finds the dialog already closed.
          return;
        }
      }
      if (!AddCameraActivity.isSearchRunning(this.owner.activity))
      {
        if ((AddCameraActivity.getLoadingDialog(this.owner.activity) != null) && (AddCameraActivity.getLoadingDialog(this.owner.activity).isShowing()))
          AddCameraActivity.getLoadingDialog(this.owner.activity).dismiss();
        Log.d("zzz", "easy_wifi: th: END");
        return;
      }
      // The typed ID is trimmed, so leading or trailing spaces do not affect the search.
      AddCameraActivity.setSearchDid(this.owner.activity, AddCameraActivity.getCameraIdEdit(this.owner.activity).getText().toString().trim());
      // Start time for the 60 second limit; for example, a poll at 60001 ms after this point ends
      // the search.
      long l = System.currentTimeMillis();
      do
      {
        if (AddCameraActivity.searchCamera(this.owner.activity))
        {
          Log.d("zzz", "easy_wifi: found cam=" + AddCameraActivity.getSearchDid(this.owner.activity));
          MessageUtil.showMessage("setting_wifi_OK", 1);
          break;
        }
        if (System.currentTimeMillis() - l > 60000L)
        {
          MessageUtil.showMessage("TEXT_ERR_CAM_NOT_FOUND_PLS_CHK", 1);
          // The dialog has to be shown from the main thread, so this worker thread posts it to a
          // Handler on the main looper instead of calling it directly.
          new Handler(this.owner.activity.getMainLooper()).post(new SearchTimeoutRunnable(this));
          break;
        }
        try
        {
          // An interrupt only cuts this pause short; the loop still ends only when the while test
          // finds the flag cleared.
          Thread.sleep(1000L);
        }
        catch (Exception localException1)
        {
        }
      }
      while (AddCameraActivity.isSearchRunning(this.owner.activity));
    }
    catch (Exception localException2)
    {
      // the dialog is closed below
      Log.e("zzz", "easy_wifi: th: error", localException2);
    }
    finally
    {
      // Runs on every exit, including an exception, so a failed search does not leave the loading
      // dialog on screen.
      if ((AddCameraActivity.getLoadingDialog(this.owner.activity) != null) && (AddCameraActivity.getLoadingDialog(this.owner.activity).isShowing()))
        AddCameraActivity.getLoadingDialog(this.owner.activity).dismiss();
    }
    Log.d("zzz", "easy_wifi: th: END");
  }
}
