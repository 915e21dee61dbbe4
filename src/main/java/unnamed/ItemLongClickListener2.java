/*
 * Long-press listener for list items that does nothing and returns false, so the long press is not
 * consumed.
 */
package unnamed;

import a.m.panotube.android.MainmenuActivity;

import android.view.View;
import android.widget.AdapterView;

// item长按动作
public final class ItemLongClickListener2 implements AdapterView.OnItemLongClickListener {
    public ItemLongClickListener2(MainmenuActivity mainmenuActivity) {
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        return false;
    }
}
