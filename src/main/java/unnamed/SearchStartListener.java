/*
 * Dialog button handler that starts a camera search, restarting it if needed. If an earlier search
 * thread is still alive while the loading dialog shows, the click is ignored. If that thread is
 * alive without the dialog showing, it is stopped and waited for first. Then a progress message
 * appears, a sound plays on its own thread, and a new CameraSearchTask thread is stored and
 * started.
 */
package unnamed;

import a.m.panotube.android.AddCameraActivity;

import android.content.DialogInterface;
import android.util.Log;

public final class SearchStartListener
  implements DialogInterface.OnClickListener
{
  final AddCameraActivity activity;

  public SearchStartListener(AddCameraActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    try
    {
      if (AddCameraActivity.getPingThread(this.activity) != null)
      {
        // A NEW or TERMINATED thread needs no stopping, so it goes straight to the restart.
        switch (AddCameraActivity.getPingThread(this.activity).getState())
        {
        case NEW:
        case TERMINATED:
          break;
        default:
          // a search is still shown: leave it running
          if ((AddCameraActivity.getLoadingDialog(this.activity) != null) && (AddCameraActivity.getLoadingDialog(this.activity).isShowing()))
            return;
          try
          {
            // The interrupt only wakes a thread that is sleeping or waiting; the clearing of the
            // flag below is what makes the task end.
            if ((AddCameraActivity.getPingThread(this.activity).getState() == Thread.State.WAITING) || (AddCameraActivity.getPingThread(this.activity).getState() == Thread.State.TIMED_WAITING))
              AddCameraActivity.getPingThread(this.activity).interrupt();
          }
          catch (Exception localException2)
          {
            Log.e("zzz", "easy_wifi: chk_th_sta: e2=" + Log.getStackTraceString(localException2));
          }
          AddCameraActivity.setSearchRunning(this.activity, false);
          // Waits for the old task to return before a new one is created; an exception here is
          // logged and the restart goes ahead.
          AddCameraActivity.getPingThread(this.activity).join();
          break;
        }
      }
    }
    catch (Exception localException1)
    {
      Log.e("zzz", "easy_wifi: chk_th_sta: e=" + Log.getStackTraceString(localException1));
    }
    AddCameraActivity.showActivityProgress(this.activity, "searching_tip");
    new Thread(new SummarySoundPlayer(this)).start();
    AddCameraActivity.setPingThread(this.activity, new Thread(new CameraSearchTask(this)));
    // The flag is set before start, so the new task's first check sees it as true.
    AddCameraActivity.setSearchRunning(this.activity, true);
    AddCameraActivity.getPingThread(this.activity).start();
  }
}
