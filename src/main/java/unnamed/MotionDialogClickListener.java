/*
 * Responds to a tap on a channel's motion indicator by hiding that channel's menu view. It then
 * shows the activity's shared alert dialog with a motion-detected message, the current display's
 * timestamp and an OK button.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.view.View;

import java.util.Calendar;
import java.util.Date;

public final class MotionDialogClickListener implements View.OnClickListener {
   private LiveViewAAO owner;
   private int channel = 0;

   public MotionDialogClickListener(LiveViewAAO owner, int channel) {
      this.owner = owner;
      this.channel = channel;
   }

   @Override
   public final void onClick(View view) {
      // Visibility 4 is INVISIBLE, so the view keeps its space in the layout.
      LiveViewAAO.getMenuViews(this.owner)[this.channel].setVisibility(4);
      LiveViewAAO activity;
      int messageId = (activity = this.owner).getResources().getIdentifier("Motion_detected_on", "string", this.owner.getPackageName());
      String message = this.owner.getString(messageId);
      Calendar calendar;
      (calendar = Calendar.getInstance()).setTime(new Date(LiveViewAAO.getCurrentDisplay(this.owner).timestamp));
      StringBuffer text = new StringBuffer(message);
      // The timestamp, read as epoch milliseconds, follows a space and is formatted as
      // year-month-day hour:minute:second.milliseconds with zero padding.
      text.append(String.format(" %1$tY-%1$tm-%1$td %1$tH:%1$tM:%1$tS.%1$tL", calendar));
      int okId = activity.getResources().getIdentifier("OK", "string", activity.getPackageName());
      String okText = activity.getString(okId);
      MotionDialogDismissListener listener = new MotionDialogDismissListener(this);
      // The dialog is one shared instance, so its message and positive button (-1) are replaced on
      // every tap before it is shown.
      LiveViewAAO.getAlertDialog(activity).setMessage(text);
      LiveViewAAO.getAlertDialog(activity).setButton(-1, okText, listener);
      LiveViewAAO.getAlertDialog(activity).show();
   }
}
