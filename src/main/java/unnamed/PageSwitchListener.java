/*
 * Moves the live view grid to its next layout when tapped and carries out the switch. onClick maps
 * the current layout to the next channel count. showGroup starts playback for the block of slots
 * the selection falls in, switches the layout and points the renderer at the focused channel
 * range. If the drawer was open, it also resets the zoom button and cell scaling before closing
 * it.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

public final class PageSwitchListener implements View.OnClickListener {
   private LiveViewAAO activity;

   private PageSwitchListener(LiveViewAAO activity) {
      this.activity = activity;
   }

   public PageSwitchListener(LiveViewAAO activity, byte ignored) {
      this(activity);
   }

   public final void showGroup(int count) {
      // The surface view stays visible only for layouts of four or fewer cells, since 0 is VISIBLE
      // and 8 is GONE.
      if(count <= 4) {
         LiveViewAAO.getSurfaceView(this.activity).setVisibility(0);
      } else {
         LiveViewAAO.getSurfaceView(this.activity).setVisibility(8);
      }

      // start and end bound a block of count slots; for example, subgroup 1 with count 4 gives
      // slots 4 to 7.
      int subgroupIndex = LiveViewAAO.quotient(this.activity, count, LiveViewAAO.getSelectedIndex(this.activity));
      int start = subgroupIndex * count;
      int end = start + count;
      Log.v("zzz_liveview", (new StringBuilder("currentSubgroupIndex = ")).append(subgroupIndex).append(" start = ").append(start).append(" end = ").append(end).toString());

      for(int index = start; index < end; ++index) {
         this.activity.startPlay(index, "vga");
      }

      Log.v("zzz_liveview", (new StringBuilder("first=")).append(LiveViewAAO.getSingleMode(this.activity)).append(", focus=").append(LiveViewAAO.getSelectedIndex(this.activity)).toString());
      LiveViewAAO.getControlBarHider(this.activity).visible = false;
      // When leaving single mode, slots in the block that are not flagged visible get another
      // startPlay call.
      if(LiveViewAAO.getSingleMode(this.activity)) {
         LiveViewAAO.clearSingleMode(this.activity, false);

         for(int index = start; index < end; ++index) {
            if(!LiveViewAAO.getVisibleFlags(this.activity)[index]) {
               this.activity.startPlay(index, "vga");
            }
         }
      }

      LiveViewAAO.setLayoutChanged(this.activity, true);
      LiveViewAAO.callSwitchLayout(this.activity, count);
      // Focus wraps the selection into 0..3, and first rounds it down to a multiple of count.
      // Selection 6 gives focus 2, so count 1 yields range 2..3 and count 4 yields range 0..4.
      int focus = LiveViewAAO.getSelectedIndex(this.activity) % 4;
      int first = focus / count * count;
      this.activity.renderer.setViewMode(count);
      this.activity.renderer.focusedChannel = focus;
      this.activity.renderer.setChannelRange(first, first + count);

      if(LiveViewAAO.getDrawerOpen(this.activity)) {
         LiveViewAAO.getZoomButton(this.activity).setColorFilter(null);
         LiveViewAAO.getZoomButton(this.activity).setAlpha(255);

         for(int cell = 0; cell < count; ++cell) {
            LiveViewAAO.getCellViews(this.activity)[cell].setScaleType(ImageView.ScaleType.FIT_CENTER);
            // In the single-cell layout the focused channel is reset; otherwise each cell resets
            // its own index modulo 4.
            switch(count) {
            case 1:
               this.activity.renderer.resetChannel(LiveViewAAO.getSelectedIndex(this.activity) % 4, LiveViewAAO.getDrawerOpen(this.activity));
               break;
            default:
               this.activity.renderer.resetChannel(cell % 4, LiveViewAAO.getDrawerOpen(this.activity));
            }
         }

         LiveViewAAO.setDrawerOpen(this.activity, false);
      }

   }

   @Override
   public final void onClick(View view) {
      AppState appState = AppState.getInstance();
      // Layout 1 goes to 4, and 4 goes to 12 with multi-channel outside relay mode, otherwise to
      // 1. Layout 8 goes to 16. Layout 12 goes to 24 until initDone, and after that falls into
      // case 24 and goes to 1. Layouts 16 and 24 return to 1, and any other mode does nothing.
      switch(LiveViewAAO.getLayout(this.activity).layoutMode) {
      case 1:
         this.showGroup(4);
         break;
      case 4:
         if(LiveViewAAO.getMultiChannel(this.activity) && !LiveViewAAO.getRelayMode(this.activity)) {
            this.showGroup(12);
         } else {
            this.showGroup(1);
         }
         break;
      case 8:
         this.showGroup(16);
         break;
      case 12:
         if(!appState.initDone) {
            this.showGroup(24);
            break;
         }
      case 24:
         this.showGroup(1);
         break;
      case 16:
         this.showGroup(1);
      }

   }
}
