/*
 * Sets a view back to full opacity when run, ending the 200 ms press dimming that
 * ButtonClickListener applies.
 */
package unnamed;

import android.view.View;

final class AlphaRestoreTask implements Runnable { private View view;

    AlphaRestoreTask(ButtonClickListener buttonClickListener, View view2) {
        view = view2;
    }

    @Override
    public final void run() {
        view.setAlpha(1.0f);
    }
}
