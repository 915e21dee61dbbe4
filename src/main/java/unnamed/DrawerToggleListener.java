/*
 * Drawer toggle that tracks whether the live view's drawer is moving. When the slide offset
 * returns to zero, the dragging flag is cleared. On the first nonzero offset, the current group's
 * nid becomes CameraGroup.DEFAULT_NID and the group items are copied into a new list set on the
 * live view. The options menu is invalidated on each slide event before the base class handles it.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import java.util.ArrayList;

public final class DrawerToggleListener extends ActionBarDrawerToggle
{
    private LiveViewAAO liveView;
    public DrawerToggleListener(LiveViewAAO liveView, Activity activity, DrawerLayout layout, int p1, int p2, int p3)
    {
        super(activity, layout, p1, p2, p3);
        this.liveView = liveView;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset)
    {
        if (slideOffset == 0.0F)
        {
            LiveViewAAO.setDragging(liveView, false);
            this.liveView.invalidateOptionsMenu();
        }
        else if (slideOffset != 0.0F)
        {
            if (!LiveViewAAO.getDragging(liveView))
            {
                CameraGroup.DEFAULT_NID = LiveViewAAO.getLiveGroup(this.liveView).nid;
                ArrayList items = new ArrayList<>(LiveViewAAO.getGroupItems(this.liveView));
                this.liveView.setGroupItems(items);
                LiveViewAAO.setDragging(liveView, true);
            }

            this.liveView.invalidateOptionsMenu();
        }

        super.onDrawerSlide(drawerView, slideOffset);
    }
}
