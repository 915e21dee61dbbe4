/*
 * Run after a tap's delay, it queues an AlphaResetRunnable2 on the settings activity's UI thread
 * to restore the view's opacity.
 */
package unnamed;

import a.m.angel.android.EventSettingsAAO;

import android.view.View;

 final class FadeBackRunnable implements Runnable {
    final View view;

    FadeBackRunnable(ItemClickListener listener, View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        EventSettingsAAO.getInstance().runOnUiThread(new AlphaResetRunnable2(this));
    }
}
