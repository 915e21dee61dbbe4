/*
 * Opens a channel selection dialog on the owner EditCameraAAO, and the kind of dialog depends on
 * the activity's mode.
 */
package unnamed;

import a.m.angel.android.EditCameraAAO;

import android.view.View;

/**
 * Channel dialog button click listener.
 */
public final class ChannelDialogClickListener implements View.OnClickListener {
    /** The owner. */
    private EditCameraAAO owner;
    /**
     * 建構子.
     * @param activity EditCameraAAO
     */
    public ChannelDialogClickListener(EditCameraAAO activity) {
        owner = activity;
    }
    @Override
    public void onClick(View v) {
        // Mode 0 shows the multi-channel dialog and mode 1 the single-channel one, each under its
        // own fragment tag. Any other mode does nothing.
        switch (EditCameraAAO.getMode(owner)) {
        case 0:
            EditCameraAAO.getMultiChannelSelection(owner).show(owner.getFragmentManager(), "multi_sel_chn_dlg");
            break;
        case 1:
            EditCameraAAO.getChannelSelection(owner).show(owner.getFragmentManager(), "single_sel_chn_dlg");
            break;
        default:
            break;
        }
    }
}
