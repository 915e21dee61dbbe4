/*
 * Supplies the rows of the live view's camera list, backed by the activity's camera item list.
 * Each row shows the camera's snapshot or a default icon, its alternate name, its dipsId and, for
 * model 1 cameras, a channel label. The first time a row view is inflated, it gets an ItemTag
 * holding its child views, plus click, long-click and drag-touch listeners. When Android recycles
 * that view, the tag is reused and only the contents, position and highlight are rewritten.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

public final class CameraListAdapter extends ArrayAdapter<CameraHolder> {
   private LiveViewAAO activity;

   public CameraListAdapter(LiveViewAAO activity) {
      super(activity, activity.getResources().getIdentifier("cam_list_item", "layout", activity.getPackageName()), LiveViewAAO.getCameraItems(activity));
      this.activity = activity;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      // A null convertView means no recycled row is available, so a fresh one is inflated without
      // attaching it to the parent.
      if(convertView == null) {
         LayoutInflater inflater = this.activity.getLayoutInflater();
         int layoutId = this.activity.getResources().getIdentifier("cam_list_item", "layout", this.activity.getPackageName());
         convertView = inflater.inflate(layoutId, parent, false);
      }

      // With zero items in the list view's adapter, null is returned instead of a row.
      if(LiveViewAAO.getCameraListView(this.activity).getAdapter().getCount() == 0) {
         return null;
      } else {
         CameraHolder holder = (CameraHolder)LiveViewAAO.getCameraListView(this.activity).getAdapter().getItem(position);
         ItemTag tag;
         // A missing tag marks a freshly inflated view that still needs its child lookups, sizing
         // and listeners; a recycled view already carries the ItemTag made in this branch.
         if((tag = (ItemTag)convertView.getTag()) == null) {
            ImageView icon = (ImageView)convertView.findViewById(this.activity.getResources().getIdentifier("icon", "id", this.activity.getPackageName()));
            // The icon path is checked on disk, and when no snapshot file exists the bundled
            // vidicon drawable is shown.
            File snapshot = new File(holder.camera.getIconPath());
            if(snapshot.exists()) {
               icon.setImageURI(Uri.fromFile(snapshot));
            } else {
               icon.setImageResource(this.activity.getResources().getIdentifier("vidicon", "drawable", this.activity.getPackageName()));
            }

            // Touches on the icon go to the activity's drag helper, so dragging starts from the
            // icon rather than from the row.
            icon.setOnTouchListener(LiveViewAAO.getDragHelper(this.activity));
            DisplayMetrics metrics = new DisplayMetrics();
            this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            Log.d("zzz_liveview", "wxh=" + width + ", " + height);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)icon.getLayoutParams();
            // Icon size is picked by screen pixel area and kept at 4:3. For example, 1920x1080
            // (2,073,600) gets 180x135, 1280x800 (1,024,000) gets 128x96, and 800x480 (384,000)
            // gets 96x72. Sizes are set only on first inflation, and recycled icons keep them.
            if(width * height >= 1440000) {
               layoutParams.width = 180;
               layoutParams.height = layoutParams.width * 3 / 4;
            } else if(width * height >= 770000) {
               layoutParams.width = 128;
               layoutParams.height = layoutParams.width * 3 / 4;
            } else {
               layoutParams.width = 96;
               layoutParams.height = layoutParams.width * 3 / 4;
            }

            TextView nameView;
            (nameView = (TextView)convertView.findViewById(this.activity.getResources().getIdentifier("name", "id", this.activity.getPackageName()))).setTextColor(this.activity.getResources().getColor(this.activity.getResources().getIdentifier("color_white", "color", this.activity.getPackageName())));
            nameView.setText(holder.camera.altName);
            TextView dipsIdView = (TextView)convertView.findViewById(this.activity.getResources().getIdentifier("dipsID", "id", this.activity.getPackageName()));
            dipsIdView.setTextColor(this.activity.getResources().getColor(this.activity.getResources().getIdentifier("color_white", "color", this.activity.getPackageName())));
            dipsIdView.setText(holder.camera.dipsId);
            TextView statusView;
            (statusView = (TextView)convertView.findViewById(this.activity.getResources().getIdentifier("status", "id", this.activity.getPackageName()))).setTextColor(this.activity.getResources().getColor(this.activity.getResources().getIdentifier("color_white", "color", this.activity.getPackageName())));
            // Only model 1 shows a channel label, so channel 3 gives "CH3"; other models clear the
            // text.
            if(holder.camera.model == 1) {
               statusView.setText((new StringBuilder("CH")).append(holder.camera.channel).toString());
            } else {
               statusView.setText("");
            }

            // The same tag goes on the row and on the icon, so handlers receiving either view can
            // read the position and child views.
            ItemTag newTag = new ItemTag(this.activity, position, icon, nameView, dipsIdView, statusView);
            convertView.setTag(newTag);
            icon.setTag(newTag);
            // Row click and long click both go to the activity's shared drag-state object, whose
            // selectedIndex also drives the highlight when the row is rebound.
            convertView.setOnClickListener(LiveViewAAO.getDragState(this.activity));
            convertView.setOnLongClickListener(LiveViewAAO.getDragState(this.activity));
         } else {
            // The highlight is reapplied on each rebind because a recycled view may have been
            // highlighted for another position.
            if(position == LiveViewAAO.getDragState(this.activity).selectedIndex) {
               convertView.setBackgroundColor(this.activity.getResources().getColor(this.activity.getResources().getIdentifier("SKY_BLUE", "color", this.activity.getPackageName())));
            } else {
               convertView.setBackgroundColor(0);
            }

            // The stored position must follow the item now shown, because click handlers read it
            // from the tag.
            tag.position = position;
            File snapshot;
            if((snapshot = new File(holder.camera.getIconPath())).exists()) {
               tag.icon.setImageURI(Uri.fromFile(snapshot));
            } else {
               tag.icon.setImageResource(this.activity.getResources().getIdentifier("vidicon", "drawable", this.activity.getPackageName()));
            }

            tag.nameView.setText(holder.camera.altName);
            tag.dipsIdView.setText(holder.camera.dipsId);
            if(holder.camera.model == 1) {
               tag.statusView.setText((new StringBuilder("CH")).append(holder.camera.channel).toString());
            } else {
               tag.statusView.setText("");
            }
         }

         return convertView;
      }
   }
}
