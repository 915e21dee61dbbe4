/*
 * Handles touches on a group row in the navigation drawer, including its edit and delete buttons.
 * Every touch event sets the fragment flag and clears it 500 ms later through TouchResetTask. It
 * also makes this row's nid the default group nid and records the row position. A press refreshes
 * the adapter, opens the edit or delete dialog when the touched view is that button, and dims the
 * view for 200 ms.
 */
package unnamed;

import a.m.panotube.android.NavigationDrawerFragment;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public final class ItemTouchListener implements View.OnTouchListener { final NavigationDrawerFragment fragment;
    private int position;
    private int nid;
    private String groupName;
    
    public ItemTouchListener(NavigationDrawerFragment fragment2, int position2, int nid2, String groupName2) {
        fragment = fragment2;
        position = position2;
        nid = nid2;
        groupName = groupName2;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
    	NavigationDrawerFragment.setFlagM(fragment, true);
        new Handler().postDelayed(new TouchResetTask(this), 500L);
        // DEFAULT_NID is static, so this nid becomes the default for all code that reads
        // CameraGroup, not just this row.
        CameraGroup.DEFAULT_NID = nid;//group[position]的nid
        NavigationDrawerFragment.setPosition(fragment, position);
        // The edit and delete dialogs and the press dimming run only on the down event.
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.adapter.notifyDataSetChanged();
            //点击“编辑”号后，编辑
            if(view.getId() == fragment.getResources().getIdentifier("editBtn", "id", fragment.getActivity().getPackageName())) {
                NavigationDrawerFragment.showAddGroupDialog(fragment, groupName);
            }
            //点击“删除”号后，删除
            else if(view.getId() == fragment.getResources().getIdentifier("deleteBtn", "id", fragment.getActivity().getPackageName())) {
                NavigationDrawerFragment.showDeleteDialog(fragment, groupName);
            }
            view.setAlpha(0.7f);
            new Handler().postDelayed(new AlphaResetTask(this, view), 200L);
        }
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// receives it.
		return false;
    }
}
