/*
 * Main-thread handler for the motion-detection settings screen. Message 0 closes the progress
 * dialog and, when obj holds a value, shows it with a percent sign in the sensitivity view;
 * message 1 closes the dialog and shows a long toast of the string resource whose name is obj.
 * Other codes only reach the base handler.
 */
package unnamed;

import a.m.angel.android.MotionDetectionSettingAAO;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public final class MotionSettingHandler extends Handler
{
  private MotionDetectionSettingAAO activity;

  

  public MotionSettingHandler(MotionDetectionSettingAAO activity)
  {
    this.activity = activity;
  }
  
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
      default: 
 	break;
     
      case 0:
        if ((MotionDetectionSettingAAO.getProgressDialog(this.activity) != null) && (MotionDetectionSettingAAO.getProgressDialog(this.activity).isShowing()))
          MotionDetectionSettingAAO.getProgressDialog(this.activity).dismiss(); 
        if (paramMessage.obj != null)
        {
          String val = (String)paramMessage.obj;
          MotionDetectionSettingAAO.getSensitiveValueView(this.activity).setText(val + "%");
        }
        break;
      case 1: 
        if ((MotionDetectionSettingAAO.getProgressDialog(this.activity) != null) && (MotionDetectionSettingAAO.getProgressDialog(this.activity).isShowing()))
          MotionDetectionSettingAAO.getProgressDialog(this.activity).dismiss(); 
        if (paramMessage.obj != null)
        {
          String strKey = (String) paramMessage.obj;
          // If no string resource has that name, getIdentifier returns 0 and getString throws.
          Toast.makeText( activity,  activity.getString( activity.getResources().getIdentifier(strKey, "string", this.activity.getPackageName())) , Toast.LENGTH_LONG).show(); 
        }
        break; 
    }
    super.handleMessage(paramMessage);
  }
}
