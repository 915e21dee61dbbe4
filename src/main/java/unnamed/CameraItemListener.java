/*
 * Handles taps and long presses on camera list rows. A tap moves the sky-blue highlight from the
 * previously tapped row to the new one. Unless relay mode is on, it then selects every one of the
 * 24 grid slots currently showing that camera. A long press does the same, then opens the camera
 * editor for that camera. selectedIndex and selectedView persist between events so the next tap
 * can clear the old highlight.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.EditCameraAAO;
import a.m.angel.android.LiveViewAAO;

import android.content.Intent;
import android.view.View;

public final class CameraItemListener implements View.OnClickListener, View.OnLongClickListener {
   public int selectedIndex = -1;
   public View selectedView = null;
   public View previousView = null;
   public Camera selectedCamera = null;
   private LiveViewAAO activity;
   private int previousIndex = 0;

   private CameraItemListener(LiveViewAAO activity) {
      this.activity = activity;
   }

   public CameraItemListener(LiveViewAAO activity, byte ignored) {
      this(activity);
   }

   @Override
   public final void onClick(View view) {
      if(view != null) {
         Camera camera = null;
         // Every row view set up by CameraListAdapter carries an ItemTag whose position indexes
         // the activity's camera item list.
         this.selectedIndex = ((ItemTag)view.getTag()).position;
         this.previousView = this.selectedView;
         this.selectedView = view;
         if(this.previousView == null) {
            this.previousIndex = 0;
         } else {
            // Colour 0 makes the old row transparent again, so only one row stays highlighted.
            this.previousView.setBackgroundColor(0);
         }

         view.setBackgroundColor(this.activity.getResources().getColor(this.activity.getResources().getIdentifier("SKY_BLUE", "color", this.activity.getPackageName())));
         if(!LiveViewAAO.getRelayMode(this.activity)) {

            // Select every grid slot that shows the same camera as the chosen list item
            for(int slot = 0; slot < 24; ++slot) {
               camera = this.activity.getCamera(slot);
               CameraHolder holder = (CameraHolder)LiveViewAAO.getCameraItems(this.activity).get(this.selectedIndex);
               // Matching is by nid, so a camera shown in several slots gets each of them
               // selected; empty slots return null and are skipped.
               if(camera != null && camera.nid == holder.camera.nid) {
                  LiveViewAAO.selectChannel(this.activity, slot, camera);
               }
            }

         }
      }
   }

   @Override
   public final boolean onLongClick(View view) {
      if(view == null) {
         return false;
      } else {
         LiveViewAAO.markNavigatingAway(this.activity, true);
         this.onClick(view);
         ItemTag tag = (ItemTag)view.getTag();
         CameraHolder holder = (CameraHolder)LiveViewAAO.getCameraItems(this.activity).get(tag.position);
         Intent intent;
         (intent = new Intent()).putExtra("mode", 1);
         intent.putExtra("nid", holder.camera.nid);
         intent.putExtra("groupNID", holder.camera.groupId);
         intent.setClass(this.activity, EditCameraAAO.class);
         this.activity.startActivity(intent);
         // Returning true consumes the long press, so no ordinary click is delivered afterwards.
         return true;
      }
   }
}
