/*
 * Applies results that are posted back to the motion settings screen. Both handled message kinds
 * first dismiss the progress dialog if it is showing. Kind 0 carries the enable state as a string,
 * rewrites list item 1 and refreshes the adapter. Kind 1 carries a string resource name and shows
 * it as a long toast.
 */
package unnamed;

import a.m.angel.android.MotionSettingAAO;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/* 可以处理的消息类型：
 * 1	弹窗提示
 * 0	更新界面
 *  */
public final class MotionSettingHandler2 extends Handler
{
    private MotionSettingAAO activity;
    public MotionSettingHandler2(MotionSettingAAO parent)
    {
        activity = parent;
    }
    
    @Override
    public final void handleMessage(Message msg)
    {
    	switch (msg.what) {
		case 0:
			if(MotionSettingAAO.getProgressDialog(activity) != null && MotionSettingAAO.getProgressDialog(activity).isShowing())
				MotionSettingAAO.getProgressDialog(activity).dismiss();
			if(msg.obj != null) {
				String ret = (String) msg.obj;
				SettingItem3 item3 = (SettingItem3)MotionSettingAAO.getItems(activity).get(1);
				// Only the exact string "yes" enables. Any other non-null value, such as "true",
				// is treated as "no".
				if(ret.equals("yes")) {
					MotionSettingAAO.setEnableState(activity, "yes");
					// A null slot is filled with a new item titled from Motion_Enable_Set; an
					// existing item is changed in place.
					if(item3 == null)
						item3 = new SettingItem3(activity, 1, activity.getString(activity.getResources().getIdentifier("Motion_Enable_Set", "string", activity.getPackageName())), "enable", true);
					else
						item3.enabled = true;
				} else {
					MotionSettingAAO.setEnableState(activity, "no");
					if(item3 == null)
						item3 = new SettingItem3(activity, 1, activity.getString(activity.getResources().getIdentifier("Motion_Enable_Set", "string", activity.getPackageName())), "enable", false);
					else
						item3.enabled = false;
				}
				MotionSettingAAO.getItems(activity).set(1, item3);
				MotionSettingAAO.getAdapter(activity).notifyDataSetChanged();
			}
			break;
		case 1:
			if(MotionSettingAAO.getProgressDialog(activity) != null && MotionSettingAAO.getProgressDialog(activity).isShowing())
				MotionSettingAAO.getProgressDialog(activity).dismiss();
			if(msg.obj != null) {
				String message = (String) msg.obj;
				// The payload must name a string resource of this package, because it is looked up
				// by identifier.
				Toast toast = Toast.makeText(activity, activity.getString(activity.getResources().getIdentifier(message, "string", activity.getPackageName())), Toast.LENGTH_LONG);
				toast.show();
			}
			break;
		}
        // Any other message kind passes through the switch untouched and reaches only the base
        // handler.
        super.handleMessage(msg);
    }
}
