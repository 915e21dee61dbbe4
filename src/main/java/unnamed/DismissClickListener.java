package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.content.DialogInterface;

public final class DismissClickListener
implements DialogInterface.OnClickListener {
    public DismissClickListener(LiveViewAAO liveViewAAO) {
    }

    /**
     * Does nothing here. An AlertDialog button closes its dialog on its own after the click.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
    }
}
