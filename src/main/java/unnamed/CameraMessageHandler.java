/*
 * Turns messages from other threads into UI changes on the given activity. Message 0 carries a
 * text reply whose resolution field picks the profile spinner entry. Message 1 closes any visible
 * progress dialog and, when a resource name is attached, shows that string as a toast. Other
 * message codes change nothing, and every message is passed on to the base Handler afterwards.
 */
package unnamed;

import a.m.angel.android.RecordSettingAAO;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public final class CameraMessageHandler extends Handler
{
  /**
   * The activity whose spinner and progress dialog are reached through RecordSettingAAO's static
   * getters, and which serves as the toast's context.
   */
  private RecordSettingAAO activity = null;

  public CameraMessageHandler(RecordSettingAAO paramRecordSettingAAO)
  {
    this.activity = paramRecordSettingAAO;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 0:
      if (paramMessage.obj != null)
      {
        try
        {
          String str = (String)paramMessage.obj;
          AppState.getInstance();
          // The value that AppState.parseField extracts after this key decides the entry:
          // "1280x1024" selects position 0, and any other value selects position 1.
          if (AppState.parseField(str, "Image.I0.Appearance1.Resolution=").equals("1280x1024"))
            RecordSettingAAO.getProfileSpinner(this.activity).setSelection(0);
          else
            RecordSettingAAO.getProfileSpinner(this.activity).setSelection(1);
        }
        catch (Exception localException)
        {
          // a malformed reply leaves the selection unchanged
        }
      }
      break;
    case 1:
      // The isShowing check means a dialog that is already closed, or was never created, is left
      // alone.
      if ((RecordSettingAAO.getProgressDialog(this.activity) != null) && (RecordSettingAAO.getProgressDialog(this.activity).isShowing()))
        RecordSettingAAO.getProgressDialog(this.activity).dismiss();
      if (paramMessage.obj != null)
      {
        // the message carries the name of a string resource
        String str = (String)paramMessage.obj;
        // The name is resolved to a resource id at runtime; if no such string exists,
        // getIdentifier returns 0 and getString throws. Duration 1 equals Toast.LENGTH_LONG.
        Toast.makeText(this.activity, this.activity.getString(this.activity.getResources().getIdentifier(str, "string", this.activity.getPackageName())), 1).show();
      }
      break;
    default:
      break;
    }
    super.handleMessage(paramMessage);
  }
}
