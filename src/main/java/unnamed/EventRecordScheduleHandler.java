/*
 * Handles messages for the event recording schedule screen on the handler's thread. Message what 0
 * paints the 7 by 12 cell grid from a hex schedule string, and a failure is logged. What 1
 * dismisses a showing progress dialog and then toasts the string resource named by msg.obj. A null
 * obj ends either case early, and any other code is ignored.
 */
package unnamed;

import a.m.angel.android.EventRecordScheduleAAO;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

/**
 * 排程設定Handler.
 */
public final class EventRecordScheduleHandler extends Handler {
    /** 所屬Activity. */
    private EventRecordScheduleAAO owner;
    /**
     * 建構子.
     * @param activity EventRecordScheduleAAO
     */
    public EventRecordScheduleHandler(final EventRecordScheduleAAO activity) {
        owner = activity;
    }
    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
        case 0: {
            if (null == msg.obj) {
                break;
            }
            try {
                String act = (String) msg.obj;
                String schedule = EventRecordScheduleAAO.hexToBinary(owner, act);
                //以0左補至84位.
                String padded = "000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                        .substring(0, 84 - schedule.length()) + schedule;
                // The padded string holds 84 digits, and digit day*12+hour drives cell
                // [day][hour]. For example, a 14-digit binary "11000000000000" gets 70 leading
                // zeros, so only [5][10] and [5][11] are selected.
                int index = 0;
                for (int day = 0; day < 7; day++) {
                    for (int hour = 0; hour < 12; hour++) {
                        // A "1" paints the cell as selected (alpha 1, APP_COLOR) and anything else
                        // as unselected (alpha 0.6, grey).
                        if (padded.substring(index, index + 1).equals("1")) {
                            EventRecordScheduleAAO.getCells(owner)[day][hour].setAlpha(1f);
                            EventRecordScheduleAAO.getCells(owner)[day][hour].setBackgroundColor(owner.getResources().getColor(owner.getResources().getIdentifier("APP_COLOR", "color", owner.getPackageName())));
                        } else {
                            EventRecordScheduleAAO.getCells(owner)[day][hour].setAlpha(0.6f);
                            EventRecordScheduleAAO.getCells(owner)[day][hour].setBackgroundColor(owner.getResources().getColor(owner.getResources().getIdentifier("color_grey", "color", owner.getPackageName())));
                        }
                        index++;
                    }
                }
            } catch (Exception e) {
                // A binary string over 84 digits makes the padding substring throw before any cell
                // changes, and that failure is logged here. A failure partway through the loop
                // leaves earlier cells painted.
                Log.e("EventRecordScheduleHandler", "Unable to paint schedule grid", e);
            }
            break;
        }
        case 1: {
            // The dialog closes before the null check, so a what 1 message with no text still ends
            // the progress display.
            if (null != EventRecordScheduleAAO.getProgressDialog(owner) && EventRecordScheduleAAO.getProgressDialog(owner).isShowing()) {
                EventRecordScheduleAAO.getProgressDialog(owner).dismiss();
            }
            if (null == msg.obj) {
                break;
            }
            String text = (String) msg.obj;
            // The text is a resource name resolved at display time. A name with no matching string
            // resource makes getString throw, because this case has no catch.
            Toast.makeText(owner, owner.getString(owner.getResources().getIdentifier(text, "string", owner.getPackageName())), Toast.LENGTH_LONG).show();
            break;
        }
        default:
            break;
        }
        super.handleMessage(msg);
    }
}
