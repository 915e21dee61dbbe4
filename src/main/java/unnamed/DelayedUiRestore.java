/*
 * BackButtonListener posts this task; when it runs, it hands a ViewAlphaRestorer to the current
 * screen's runOnUiThread.
 */
package unnamed;

import a.m.angel.android.EventSettingsAAO;

/**戻るボタンのビューアルファを戻す遅延実行クラス.<br>
 * UIスレッド上で{@link ViewAlphaRestorer}を実行する.
 * 
 */
final class DelayedUiRestore implements Runnable {
    
    DelayedUiRestore(BackButtonListener backButtonListener) {
    }

    /**実行ハンドラ.<br>
     * UIスレッド上でビューアルファを戻す処理を実行する.
     */
    @Override
    public final void run() {
        // getInstance() is read when this runs, 100 ms after the click.
        EventSettingsAAO.getInstance().runOnUiThread(new ViewAlphaRestorer(this));
    }
}
