/*
 * Handles the back button on the event settings screen. Each click dims the button to half
 * opacity, posts a DelayedUiRestore to the main looper to run 100 ms later, and calls
 * onBackPressed on the screen given to the constructor.
 */
package unnamed;

import a.m.angel.android.EventSettingsAAO;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**イベント設定画面の戻るボタンのクリック処理.<br>
 * クリックされたら戻るボタンを半透明にするとともに, {@link a.m.angel.android.EventSettingsAAO#onBackPressed()}
 * を呼び出す
 *
 */
public final class BackButtonListener implements View.OnClickListener {
    
    private EventSettingsAAO settings;

    /**コンストラクタ.<br>
     * 画面オブジェクトを待避する.
     * 
     * @param settingsScreen   呼び出し先の画面オブジェクト
     */
    public BackButtonListener(EventSettingsAAO settingsScreen) {
        this.settings = settingsScreen;
    }

    /**クリックハンドラ.<br>
     * 戻るボタンのビューアルファを0.5に下げ, 100ms後に戻す処理を登録した上で
     * 終了処理を呼び出す.<br>
     * <code>ViewAlphaRestorer#run()</code>でビューアルファを戻す.
     * 
     * @param view   クリックされたビュー
     */
    @Override
    public final void onClick(View view) {
        // The button is found through the static getInstance() screen, not the stored field, the
        // same way the restore finds it.
        EventSettingsAAO.getBackButton(EventSettingsAAO.getInstance()).setAlpha(0.5F);
        (new Handler(Looper.getMainLooper())).postDelayed(new DelayedUiRestore(this), 100L);
        // Called at once, without waiting for the delayed alpha restore.
        this.settings.onBackPressed();
    }
    
}
