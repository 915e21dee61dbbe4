/*
 * DialogInterface dismiss listener created with the event timeline screen; onDismiss returns
 * without changing any state.
 */
package unnamed;

import a.m.angel.android.EventTimeLineAAO;

import android.content.DialogInterface;

public final class TimeLineDismissListener implements DialogInterface.OnDismissListener {
	
	public TimeLineDismissListener(EventTimeLineAAO eventTimeLine) {
	
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
	}
}
