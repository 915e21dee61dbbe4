package unnamed;

import a.m.angel.android.EditCameraAAO;
import a.m.angel.android.EditCameraAAO$9;

public final class EditCameraRunnable implements Runnable {
    private EditCameraAAO$9 owner;

    public EditCameraRunnable(EditCameraAAO$9 o) {
        owner = o;
    }

    @Override
    public void run() {
        try {
            // Queries the activity held in owner.this$0. Any exception ends the task with no
            // effect.
            EditCameraAAO.runQueryDipsInfo(owner.this$0);
        }
        catch (Exception e) {
        }
    }

}
