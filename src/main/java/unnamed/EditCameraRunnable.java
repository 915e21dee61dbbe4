package unnamed;

import a.m.angel.android.EditCameraAAO;

public final class EditCameraRunnable implements Runnable {
    private EditCameraAAO owner;

    public EditCameraRunnable(EditCameraAAO o) {
        owner = o;
    }

    @Override
    public void run() {
        try {
            // Queries the activity held in owner. Any exception ends the task with no effect.
            EditCameraAAO.runQueryDipsInfo(owner);
        }
        catch (Exception e) {
        }
    }

}
