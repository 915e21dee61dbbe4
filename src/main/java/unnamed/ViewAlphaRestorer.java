/*
 * Sets the current screen's back button alpha back to 1, undoing the 0.5 dim applied on click.
 */
package unnamed;

import a.m.angel.android.EventSettingsAAO;

/**戻るボタンのビューアルファを戻す処理.<br>
 * UIスレッド上で実行される.
 *
 */
final class ViewAlphaRestorer implements Runnable {
    
     ViewAlphaRestorer(DelayedUiRestore delayedUiRestore) {
    }

    /**単位実行ハンドラ.<br>
     * 画面の戻るボタンのビューアルファを1.0に戻す.
     * 
     */
    @Override
    public final void run() {
     EventSettingsAAO.getBackButton(EventSettingsAAO.getInstance()).setAlpha(1F);
    }
}
