/*
 * DialogInterface cancel listener created with the event timeline screen; onCancel makes no state
 * changes.
 */
package unnamed;

import a.m.angel.android.EventTimeLineAAO;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
	
	public CancelListener(EventTimeLineAAO eventTimeLine) {
	
	}

	@Override
	public void onCancel(DialogInterface arg0) {
	}
}
