/*
 * Fills the dialog cancel-listener role with a handler that does nothing and keeps nothing from
 * its constructor.
 */
package unnamed;

import a.m.angel.android.ManageSnapshotAAO;

import android.content.DialogInterface;

public final class DialogCancelListener2 implements DialogInterface.OnCancelListener {
		
		public DialogCancelListener2(final ManageSnapshotAAO activity) {
			
		}
		
		@Override
		public final void onCancel(final DialogInterface dialog) {
			
		}
		
	}
