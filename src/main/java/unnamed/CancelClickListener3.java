/*
 * Dialog click listener that ignores its host and does nothing when clicked.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.content.DialogInterface;

public final class CancelClickListener3
implements DialogInterface.OnClickListener {
    public CancelClickListener3(LiveViewAAO liveViewAAO) {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
    }
}
