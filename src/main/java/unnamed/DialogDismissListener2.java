/*
 * Fills the dialog dismiss-listener role with a handler that does nothing and keeps nothing from
 * its constructor.
 */
package unnamed;

import a.m.angel.android.ManageSnapshotAAO;

import android.content.DialogInterface;

public final class DialogDismissListener2 implements DialogInterface.OnDismissListener {
		
		public DialogDismissListener2(final ManageSnapshotAAO activity) {
			
		}
		
		@Override
		public final void onDismiss(final DialogInterface dialog) {
			
		}
		
	}
