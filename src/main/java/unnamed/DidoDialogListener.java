/*
 * Click listener that opens a DiDoDialog, tagged "set_dido_dlg", for the camera in the selected
 * slot. The public constructor's byte argument is ignored.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.view.View;

public final class DidoDialogListener implements View.OnClickListener {
    private LiveViewAAO liveView;

    private DidoDialogListener(LiveViewAAO l) {
        this.liveView = l;
    }

    public DidoDialogListener(LiveViewAAO l, byte marker) {
        this(l);
    }

    @Override
    public final void onClick(View v) {
        DiDoDialog dialog = new DiDoDialog();
        // An empty selected slot gives the dialog a null camera.
        dialog.camera = LiveViewAAO.getLiveCameras(liveView)[LiveViewAAO.getSelectedIndex(liveView)];
        dialog.show(liveView.getFragmentManager(), "set_dido_dlg");
    }
}
