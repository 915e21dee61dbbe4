package unnamed;

import a.m.angel.android.EventSettingsAAO;

/**
 * Holds the state of one event row. The action field holds "enable" or "disable" and is rewritten
 * in place by EventTypeSyncTask.
 */
public final class EventSettingEntry {
    /**データ項目インデックス */
    int index = 0;
    /**項目表示文字列 */
    String label = "";
    /**項目の状態("enable" / "disable") */
    String action = "";

    /**コンストラクタ.<br>
     * 
     * @param settings   イベント設定画面コントローラオブジェクト
     * @param itemIndex  データ項目インデックス
     * @param itemLabel  項目表示文字列
     * @param itemAction 項目の状態("enable" / "disable")
     */
    public EventSettingEntry(EventSettingsAAO settings, int itemIndex, String itemLabel, String itemAction) {
        this.index = itemIndex;
        this.label = itemLabel;
        this.action = itemAction;
    }
}
