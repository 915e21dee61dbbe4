package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.LiveViewAAO;

import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Drop target for camera drags. An untagged source view is a live-view cell whose id is its index
 * on the current page. A tagged source is a camera-list row carrying an ItemTag.
 */
public final class DragHandler implements View.OnDragListener
{ 
  private LiveViewAAO liveView;
  
  public DragHandler(LiveViewAAO paramLiveViewAAO)
  {
    this.liveView = paramLiveViewAAO;
  }
  
  
  /**
   * Always returns true, for every action, so this view keeps receiving the events of the drag.
   */
  public final boolean onDrag(View paramView, DragEvent paramDragEvent)
  {
    paramDragEvent.getAction();
    switch (paramDragEvent.getAction())
    {
      case DragEvent.ACTION_DRAG_ENTERED: 
        Log.d("zzz_liveview", "DRAR_ENTERED"); 
        return true; 
      case DragEvent.ACTION_DRAG_EXITED: 
        Log.d("zzz_liveview", "DRAR_EXITED"); 
        return true; 
      case DragEvent.ACTION_DROP: 
        // The local state is the view the drag started from. A drop with any other local state
        // does nothing.
        Object localObject2 = paramDragEvent.getLocalState(); 
        if ((localObject2 != null) && ((localObject2 instanceof View))) 
        {
          boolean out_of_vwr = false; 
          View localView2 = (View)localObject2; 
          if (localView2.getTag() == null) 
          {
            int i1 = localView2.getId(); 
            // Page offset, applied only when the layout has 4 or more columns. With 4 columns and
            // a quotient of 2 the offset is 8, so cell id 1 becomes camera index 9.
            int i23 = LiveViewAAO.quotient(this.liveView, LiveViewAAO.getLayout(this.liveView).layoutMode, LiveViewAAO.getSelectedIndex(this.liveView)) * LiveViewAAO.getLayout(this.liveView).layoutMode; 
            int i24 = i1; 
            if (LiveViewAAO.getLayout(this.liveView).layoutMode >= 4) {
              i24 += i23; 
            }
            // An empty source cell has nothing to move or remove, so the drop ends here.
            if (LiveViewAAO.getLiveCameras(this.liveView)[i24] == null) {
              break;
            }
            // The source image is cleared for both a remove and a move. A source that is not an
            // ImageView is left as it is.
            try {
              ((ImageView)localView2).setImageDrawable(null);
            } catch (Exception e1) {
            }
            out_of_vwr = true; 
            // A drop right of the grid (paddingLeft is its width), onto the camera list, removes
            // the camera from its cell instead of moving it.
            if (paramDragEvent.getX() > LiveViewAAO.getLayout(this.liveView).paddingLeft)
            {
              Log.d("zzz_liveview", "lv: rmv_cam=" + i24); 

              // Stop, clear and refresh run while holding the AppState lock, so no other block
              // synchronized on it sees them half done.
              synchronized (AppState.getInstance()) {
                this.liveView.stopPlay(i24); 
                LiveViewAAO.callSaveLiveCamera(this.liveView, i24, null, true); 
                 this.liveView.updateStatusTexts(); 
              } 
              break;
            } 
             
          } 
           
          Log.d("zzz_liveview", "vwr: " + LiveViewAAO.getLayout(this.liveView).paddingLeft + ", " + LiveViewAAO.getLayout(this.liveView).paddingTop + ", " + paramDragEvent.getX() + ", " + paramDragEvent.getY() + ", id=" + paramView.getId()); 
          
          Log.d("zzz_liveview", "in_vwr=" + LiveViewAAO.getLayout(this.liveView).resolveChannel((int)paramDragEvent.getX(), (int)paramDragEvent.getY())); 
          // A negative cell index is treated below as a drop outside the grid.
          int local_cell = LiveViewAAO.getLayout(this.liveView).resolveChannel((int)paramDragEvent.getX(), (int)paramDragEvent.getY()); 
          int quot = LiveViewAAO.quotient(this.liveView, LiveViewAAO.getLayout(this.liveView).layoutMode, LiveViewAAO.getSelectedIndex(this.liveView)); 
          int i2 = 0; 
          if (LiveViewAAO.getLayout(this.liveView).layoutMode >= 4) {
            i2 = LiveViewAAO.getLayout(this.liveView).layoutMode * quot; 
          }
          int local_cell2 = (local_cell < 0) ? local_cell : local_cell + i2; 
          // A list row dropped outside the grid either hits the delete button or is swapped with
          // the row under the drop point.
          if ((!out_of_vwr) && (local_cell2 < 0)) 
          {
            View localView3 = this.liveView.findViewById(this.liveView.getResources().getIdentifier("delCamBtn", "id", this.liveView.getPackageName())); 
            float f3 = paramDragEvent.getX() - LiveViewAAO.getCameraListView(this.liveView).getX(); 
            float f4 = paramDragEvent.getY() - ((View)localView3.getParent()).getY(); 
            ItemTag localItemTag2 = (ItemTag)localView2.getTag(); 
            if ((f3 >= localView3.getX()) && (f3 < localView3.getX() + localView3.getWidth()) && (f4 >= localView3.getY()) && (f4 < localView3.getY() + localView3.getHeight()))
            {
              Log.d("zzz_liveview", "drag_drop: del_cam: pos=" + localItemTag2.position); 
              // Only a row that is on screen can be clicked. The dragged row is clicked first,
              // then the delete button.
              for (int i = LiveViewAAO.getCameraListView(this.liveView).getFirstVisiblePosition(); i <= LiveViewAAO.getCameraListView(this.liveView).getLastVisiblePosition(); i++)
              {
                if (i != localItemTag2.position) 
                  continue; 
                LiveViewAAO.getCameraListView(this.liveView).getChildAt(i - LiveViewAAO.getCameraListView(this.liveView).getFirstVisiblePosition()).callOnClick(); 
                localView3.callOnClick(); 
              }
            }
            else 
            {
              f3 = paramDragEvent.getX() - LiveViewAAO.getCameraListView(this.liveView).getX(); 
              f4 = paramDragEvent.getY() - LiveViewAAO.getCameraListView(this.liveView).getY(); 
              CameraHolder localObject3 = (CameraHolder)LiveViewAAO.getCameraItems(this.liveView).get(localItemTag2.position); 
              boolean succ = false; 
              for (int i = LiveViewAAO.getCameraListView(this.liveView).getFirstVisiblePosition(); i <= LiveViewAAO.getCameraListView(this.liveView).getLastVisiblePosition(); i++)
              {
                CameraHolder localCameraHolder = (CameraHolder)LiveViewAAO.getCameraListView(this.liveView).getItemAtPosition(i); 
                View localView5 = LiveViewAAO.getCameraListView(this.liveView).getChildAt(i - LiveViewAAO.getCameraListView(this.liveView).getFirstVisiblePosition()); 
                // Rows not under the drop point, or with no child view, are skipped.
                if ((localView5 == null) || (f3 < localView5.getX()) || (f3 >= localView5.getX() + localView5.getWidth()) || (f4 < localView5.getY()) || (f4 >= localView5.getY() + localView5.getHeight())) 
                  continue; 
                // dropped onto its own row: nothing to swap
                if (localCameraHolder == localObject3) 
                  break; 
                // Swaps the two holders in the item list, then refreshes the adapter.
                LiveViewAAO.getCameraItems(this.liveView).set(i, localObject3); 
                LiveViewAAO.getCameraItems(this.liveView).set(localItemTag2.position, localCameraHolder); 
                ((CameraListAdapter)LiveViewAAO.getCameraListView(this.liveView).getAdapter()).notifyDataSetChanged(); 
                succ = true; 
                break;
              }
              if (succ) 
              {
                // After a swap every camera's channel is renumbered to its list index and
                // persisted, so channels follow list order.
                for (int i = 0; i < LiveViewAAO.getCameraItems(this.liveView).size(); i++)
                {
                  CameraHolder localCameraHolder = (CameraHolder)LiveViewAAO.getCameraItems(this.liveView).get(i); 
                  if ((localCameraHolder != null) && (localCameraHolder.camera != null)) 
                  {
                    localCameraHolder.camera.channel = i; 
                    localCameraHolder.camera.persistCamera();
                  }
                }
              }
            } 
          }
          // Only cells 0 to 23 exist.
          if ((local_cell2 >= 0) && (local_cell2 < 24)) 
          {
            ItemTag localItemTag3 = (ItemTag)localView2.getTag(); 
            // true when the camera is moved from another cell of the live view
            boolean has_cam = false; 
            Camera localCamera2 = null; 
            int i3 = -1; 
            try{
            // A list source supplies the camera of the dragged row. A cell source supplies the
            // camera of its own cell, and a drop back onto that cell does nothing.
            if (!out_of_vwr) 
            {
              localCamera2 = ((CameraHolder)LiveViewAAO.getCameraItems(this.liveView).get(localItemTag3.position)).camera; 
            } 
            else 
            {
              i3 = localView2.getId() + i2; 
              if (i3 == local_cell2) 
                break;
              localCamera2 = LiveViewAAO.getLiveCameras(this.liveView)[i3]; 
              has_cam = true; 
            }
            } catch (Exception e1) { }
            // An empty row, or a failed lookup, ends the drop with NO_CAMERA.
            if (localCamera2 == null) 
            {
              MessageUtil.showMessage("NO_CAMERA", 0);
              break;
            }
            boolean dup = false; 
            // Only cameras coming from the list are checked. The check scans 8 × 24 slots of the
            // live group and matches by nid.
            for (int i = 0; i < 8 && !has_cam && !dup; i++)
            {
              Camera[] arrayOfCamera = AppState.getInstance().loadCameras(LiveViewAAO.getLiveGroup(this.liveView).nid, i); 
              for (int i25 = 0; i25 < 24; i25++)
              {
                if ((arrayOfCamera[i25] == null) || (localCamera2.nid != arrayOfCamera[i25].nid)) 
                  continue; 
                MessageUtil.showMessage("TEXT_ALREADY_IN_LIVE_VIEW", 0); 
                dup = true; 
                break;
              }

            }
            if (dup) {
              break;
            }
            // Both cells stop before being rewritten. On a cell-to-cell move the target's old
            // camera, possibly null, goes to the source cell, which restarts only if it received
            // one.
            synchronized (AppState.getInstance()) 
            {
              if (has_cam) 
                this.liveView.stopPlay(i3); 
              if (LiveViewAAO.getLiveCameras(this.liveView)[local_cell2] != null) {
                this.liveView.stopPlay(local_cell2); 
              }
              if (has_cam) 
              {
                LiveViewAAO.callSaveLiveCamera(this.liveView, i3, LiveViewAAO.getLiveCameras(this.liveView)[local_cell2], false); 
                if (LiveViewAAO.getLiveCameras(this.liveView)[i3] != null) 
                  this.liveView.startPlay(i3, "vga"); 
              }
              // The target cell gets the dragged camera, the menu refreshes if that cell is
              // selected, and playback starts with "vga".
              LiveViewAAO.callSaveLiveCamera(this.liveView, local_cell2, localCamera2, true);
              if (local_cell2 == LiveViewAAO.getSelectedIndex(this.liveView)) 
              {
                LiveViewAAO.callUpdateMenu(this.liveView, LiveViewAAO.getSelectedIndex(this.liveView));
              }
              this.liveView.startPlay(local_cell2, "vga"); 
            }
          }
        }
        break;
      case DragEvent.ACTION_DRAG_ENDED: 
        Log.d("zzz_liveview", "DRAR_ENDED"); 
        break;
    }
    return true;
  }
}
