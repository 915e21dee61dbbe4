/*
 * Treats a click on any item in the group list as the add-camera action, whatever the position or
 * id, and calls MainmenuActivity.addCamera.
 */
package unnamed;

import a.m.panotube.android.MainmenuActivity;

import android.view.View;
import android.widget.AdapterView;

// 处理camera group的点击
public final class GroupItemClickListener4 implements AdapterView.OnItemClickListener {

    private MainmenuActivity activity;

    public GroupItemClickListener4(MainmenuActivity mainmenuActivity) {
        activity = mainmenuActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
    	//群组界面点击+，即添加一个camera的操作
    	MainmenuActivity.addCamera(activity);
    }
}
