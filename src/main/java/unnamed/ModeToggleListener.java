/*
 * Toggles the shared ConnectionConfig maxChannels value between 0 and 2. It then reopens the
 * viewer for the current layout with either the focused camera or the live group.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.view.View;

public final class ModeToggleListener implements View.OnClickListener {
   private LiveViewAAO activity;

   private ModeToggleListener(LiveViewAAO activity) {
      this.activity = activity;
   }

   public ModeToggleListener(LiveViewAAO activity, byte ignored) {
      this(activity);
   }

   @Override
   public final void onClick(View view) {
      // Any value other than 0, including 2, resets to 0, so repeated taps alternate 0, 2, 0.
      switch(ConnectionConfig.getInstance().maxChannels) {
      case 0:
         ConnectionConfig.getInstance().maxChannels = 2;
         break;
      default:
         ConnectionConfig.getInstance().maxChannels = 0;
      }

      switch(LiveViewAAO.getLayout(this.activity).layoutMode) {
      case 1:
         // In layout 1, the camera at the selected index is passed by nid, with 0 when that slot
         // is empty.
         int cameraNid = LiveViewAAO.getLiveCameras(this.activity)[LiveViewAAO.getSelectedIndex(this.activity)] != null
               ? LiveViewAAO.getLiveCameras(this.activity)[LiveViewAAO.getSelectedIndex(this.activity)].nid
               : 0;
         int selectedIndex = LiveViewAAO.getSelectedIndex(this.activity);
         this.activity.openViewer(1, cameraNid, selectedIndex, 67108864);
         break;
      // Layout 4 passes the live group's nid and order; other layouts only toggle the setting.
      case 4:
         int groupNid = LiveViewAAO.getLiveGroup(this.activity).nid;
         int groupOrder = LiveViewAAO.getGroupOrder(this.activity);
         this.activity.openViewer(4, groupNid, groupOrder, 67108864);
      }

   }
}
