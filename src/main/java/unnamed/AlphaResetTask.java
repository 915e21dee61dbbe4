/*
 * Sets a view back to full opacity when run, ending the press dimming that ItemTouchListener
 * applies.
 */
package unnamed;

import android.view.View;

final class AlphaResetTask implements Runnable { private View view;

    AlphaResetTask(ItemTouchListener onTouchListener, View view2) {
        view = view2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        view.setAlpha(1.0f);
    }
}
