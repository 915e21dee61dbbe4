/*
 * Restores full opacity on the view held by a FadeBackRunnable, undoing the dimming applied when
 * that view was tapped.
 */
package unnamed;

final class AlphaResetRunnable2 implements Runnable {
    private FadeBackRunnable fadeBackTask;

    AlphaResetRunnable2(FadeBackRunnable fadeBackTask) {
        this.fadeBackTask = fadeBackTask;
    }

    @Override
    public final void run() {
        this.fadeBackTask.view.setAlpha(1f);
    }
}
