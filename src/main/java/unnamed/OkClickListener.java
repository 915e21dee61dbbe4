/*
 * On OK, copies the mode and speed of PtControlDialog into the shared ConnectionConfig and saves
 * it.
 */
package unnamed;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener {
    private PtControlDialog owner;

    OkClickListener(PtControlDialog ptControlDialog) {
        this.owner = ptControlDialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        ConnectionConfig.getInstance().defaultState = this.owner.mode;
        // Speed is clamped to 1..100 before saving, for example 0 becomes 1 and 150 becomes 100.
        // The clamped value is also written back to owner.speed.
        if (this.owner.speed <= 0) {
            this.owner.speed = 1;
        } else if (this.owner.speed > 100) {
            this.owner.speed = 100;
        }
        ConnectionConfig.getInstance().defaultThreshold = this.owner.speed;
        ConnectionConfig.getInstance().saveConfig();
    }
}
