/*
 * Dialog click listener with an empty body, so no button does anything through it. The
 * EditCameraAAO passed to the constructor is not stored.
 */
package unnamed;

import a.m.angel.android.EditCameraAAO;

import android.content.DialogInterface;

/**
 * 空操作的dialog listener.
 */
public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    /**
     * Constructor.
     * @param activity EditCameraAAO
     */
    public NoOpDialogListener(final EditCameraAAO activity) { }
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        /* left blank */
    }
}
