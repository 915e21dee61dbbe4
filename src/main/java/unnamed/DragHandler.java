/*
 * Handles drops on the live-view screen from two kinds of source: a grid cell, whose tag is null
 * and whose id is its cell on the page, and a camera-list row tagged with an ItemTag. A cell
 * dropped right of the grid is emptied; a row dropped outside the grid is deleted through the
 * delete button or swapped with the row under it, then every camera's channel is renumbered and
 * saved. A drop on a grid cell puts the camera there, moving or swapping cells, and restarts
 * playback under the AppState lock.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.LiveViewAAO;

import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;

public final class DragHandler implements View.OnDragListener
{ 
  private LiveViewAAO liveView;
  
  public DragHandler(LiveViewAAO liveView)
  {
    this.liveView = liveView;
  }
  
  
  /**
   * Returns true for every action, including rejected drops, so the view keeps receiving the
   * drag's events.
   */
  public final boolean onDrag(View view, DragEvent event)
  {
    switch (event.getAction())
    {
      case DragEvent.ACTION_DRAG_ENTERED: 
        Log.d("zzz_liveview", "DRAR_ENTERED"); 
        return true; 
      case DragEvent.ACTION_DRAG_EXITED: 
        Log.d("zzz_liveview", "DRAR_EXITED"); 
        return true; 
      case DragEvent.ACTION_DROP: 
        Object localState = event.getLocalState(); 
        // Only drags carrying a View as local state are handled; any other drop is ignored.
        if ((localState != null) && ((localState instanceof View))) 
        {
          boolean out_of_vwr = false; 
          View sourceView = (View)localState; 
          // A null tag marks a grid cell; list rows carry an ItemTag.
          if (sourceView.getTag() == null) 
          {
            // offset is the value LiveViewAAO.quotient returns for the layout and selected index,
            // times layoutMode; with quotient 2 and layoutMode 4 it is 8, so cell id 1 becomes
            // slot 9.
            int offset = LiveViewAAO.quotient(this.liveView, LiveViewAAO.getLayout(this.liveView).layoutMode, LiveViewAAO.getSelectedIndex(this.liveView)) * LiveViewAAO.getLayout(this.liveView).layoutMode; 
            int sourceIndex = sourceView.getId(); 
            // With a layoutMode under 4 the view id is used as the slot as it is.
            if (LiveViewAAO.getLayout(this.liveView).layoutMode >= 4) {
              sourceIndex += offset; 
            }
            // Dragging an empty grid cell does nothing.
            if (LiveViewAAO.getLiveCameras(this.liveView)[sourceIndex] == null) {
              break;
            }
            try {
              ((ImageView)sourceView).setImageDrawable(null);
            } catch (Exception e1) {
            }
            // From here the source is a grid cell, which sends the drop down the move path instead
            // of the list handling.
            out_of_vwr = true; 
            // A drop right of the grid (paddingLeft is its width), onto the camera list, removes
            // the camera from its cell instead of moving it.
            if (event.getX() > LiveViewAAO.getLayout(this.liveView).paddingLeft)
            {
              Log.d("zzz_liveview", "lv: rmv_cam=" + sourceIndex); 

              synchronized (AppState.getInstance()) {
                this.liveView.stopPlay(sourceIndex); 
                LiveViewAAO.callSaveLiveCamera(this.liveView, sourceIndex, null, true); 
                 this.liveView.updateStatusTexts(); 
              } 
              break;
            } 
             
          } 
           
          Log.d("zzz_liveview", "vwr: " + LiveViewAAO.getLayout(this.liveView).paddingLeft + ", " + LiveViewAAO.getLayout(this.liveView).paddingTop + ", " + event.getX() + ", " + event.getY() + ", id=" + view.getId()); 
          
          Log.d("zzz_liveview", "in_vwr=" + LiveViewAAO.getLayout(this.liveView).resolveChannel((int)event.getX(), (int)event.getY())); 
          // resolveChannel maps the drop point to a cell on the current page, negative outside the
          // grid; a non-negative cell gets the same page offset as the source.
          int pageCell = LiveViewAAO.getLayout(this.liveView).resolveChannel((int)event.getX(), (int)event.getY()); 
          int quot = LiveViewAAO.quotient(this.liveView, LiveViewAAO.getLayout(this.liveView).layoutMode, LiveViewAAO.getSelectedIndex(this.liveView)); 
          int pageOffset = 0; 
          if (LiveViewAAO.getLayout(this.liveView).layoutMode >= 4) {
            pageOffset = LiveViewAAO.getLayout(this.liveView).layoutMode * quot; 
          }
          int targetIndex = (pageCell < 0) ? pageCell : pageCell + pageOffset; 
          // A negative target is only acted on for a list row.
          if ((!out_of_vwr) && (targetIndex < 0)) 
          {
            View delButton = this.liveView.findViewById(this.liveView.getResources().getIdentifier("delCamBtn", "id", this.liveView.getPackageName())); 
            float dropX = event.getX() - LiveViewAAO.getCameraListView(this.liveView).getX(); 
            // x is shifted into the list's frame and y into the delete button's parent frame
            // before the hit test against the button's bounds.
            float dropY = event.getY() - ((View)delButton.getParent()).getY(); 
            ItemTag rowTag = (ItemTag)sourceView.getTag(); 
            if ((dropX >= delButton.getX()) && (dropX < delButton.getX() + delButton.getWidth()) && (dropY >= delButton.getY()) && (dropY < delButton.getY() + delButton.getHeight()))
            {
              Log.d("zzz_liveview", "drag_drop: del_cam: pos=" + rowTag.position); 
              // Only a visible row can be clicked, so the dragged row is selected and delete
              // clicked only when it is on screen; an off-screen row is not deleted.
              for (int i = LiveViewAAO.getCameraListView(this.liveView).getFirstVisiblePosition(); i <= LiveViewAAO.getCameraListView(this.liveView).getLastVisiblePosition(); i++)
              {
                if (i != rowTag.position) 
                  continue; 
                LiveViewAAO.getCameraListView(this.liveView).getChildAt(i - LiveViewAAO.getCameraListView(this.liveView).getFirstVisiblePosition()).callOnClick(); 
                delButton.callOnClick(); 
              }
            }
            else 
            {
              // Otherwise the drop is tested against each visible row, in the list's own
              // coordinates, to find the row to swap with.
              dropX = event.getX() - LiveViewAAO.getCameraListView(this.liveView).getX(); 
              dropY = event.getY() - LiveViewAAO.getCameraListView(this.liveView).getY(); 
              CameraHolder draggedHolder = (CameraHolder)LiveViewAAO.getCameraItems(this.liveView).get(rowTag.position); 
              boolean succ = false; 
              for (int i = LiveViewAAO.getCameraListView(this.liveView).getFirstVisiblePosition(); i <= LiveViewAAO.getCameraListView(this.liveView).getLastVisiblePosition(); i++)
              {
                CameraHolder holder = (CameraHolder)LiveViewAAO.getCameraListView(this.liveView).getItemAtPosition(i); 
                View row = LiveViewAAO.getCameraListView(this.liveView).getChildAt(i - LiveViewAAO.getCameraListView(this.liveView).getFirstVisiblePosition()); 
                if ((row == null) || (dropX < row.getX()) || (dropX >= row.getX() + row.getWidth()) || (dropY < row.getY()) || (dropY >= row.getY() + row.getHeight())) 
                  continue; 
                // dropped onto its own row: nothing to swap
                if (holder == draggedHolder) 
                  break; 
                // Swap the two entries in the backing list and refresh the adapter.
                LiveViewAAO.getCameraItems(this.liveView).set(i, draggedHolder); 
                LiveViewAAO.getCameraItems(this.liveView).set(rowTag.position, holder); 
                ((CameraListAdapter)LiveViewAAO.getCameraListView(this.liveView).getAdapter()).notifyDataSetChanged(); 
                succ = true; 
                break;
              }
              if (succ) 
              {
                // After a swap each camera's channel becomes its list index and is saved, so the
                // stored order follows the list; empty entries and entries without a camera are
                // skipped.
                for (int i = 0; i < LiveViewAAO.getCameraItems(this.liveView).size(); i++)
                {
                  CameraHolder holder = (CameraHolder)LiveViewAAO.getCameraItems(this.liveView).get(i); 
                  if ((holder != null) && (holder.camera != null)) 
                  {
                    holder.camera.channel = i; 
                    holder.camera.persistCamera();
                  }
                }
              }
            } 
          }
          // Only slots 0 to 23 are accepted as targets.
          if ((targetIndex >= 0) && (targetIndex < 24)) 
          {
            ItemTag rowTag = (ItemTag)sourceView.getTag(); 
            // true when the camera is moved from another cell of the live view
            boolean has_cam = false; 
            Camera camera = null; 
            int sourceIndex = -1; 
            // A list row gives its holder's camera; a grid cell gives the camera in its own slot,
            // and dropping a cell on itself ends the drop. An exception here leaves camera null,
            // which shows the NO_CAMERA message.
            try{
            if (!out_of_vwr) 
            {
              camera = ((CameraHolder)LiveViewAAO.getCameraItems(this.liveView).get(rowTag.position)).camera; 
            } 
            else 
            {
              sourceIndex = sourceView.getId() + pageOffset; 
              if (sourceIndex == targetIndex) 
                break;
              camera = LiveViewAAO.getLiveCameras(this.liveView)[sourceIndex]; 
              has_cam = true; 
            }
            } catch (Exception e1) { }
            if (camera == null) 
            {
              MessageUtil.showMessage("NO_CAMERA", 0);
              break;
            }
            boolean dup = false; 
            // A camera from the list is refused if its nid is already in any of the 24-slot arrays
            // loadCameras returns for indices 0 to 7 of the live group; cells moved within the
            // grid skip this check.
            for (int i = 0; i < 8 && !has_cam && !dup; i++)
            {
              Camera[] groupCameras = AppState.getInstance().loadCameras(LiveViewAAO.getLiveGroup(this.liveView).nid, i); 
              for (int slot = 0; slot < 24; slot++)
              {
                if ((groupCameras[slot] == null) || (camera.nid != groupCameras[slot].nid)) 
                  continue; 
                MessageUtil.showMessage("TEXT_ALREADY_IN_LIVE_VIEW", 0); 
                dup = true; 
                break;
              }

            }
            if (dup) {
              break;
            }
            // Stopping, saving and restarting all run while holding the AppState lock.
            synchronized (AppState.getInstance()) 
            {
              // Both slots stop first. On a move the source slot takes whatever camera was in the
              // target, null if it was empty, so two filled cells swap, and it restarts only if it
              // got a camera.
              if (has_cam) 
                this.liveView.stopPlay(sourceIndex); 
              if (LiveViewAAO.getLiveCameras(this.liveView)[targetIndex] != null) {
                this.liveView.stopPlay(targetIndex); 
              }
              if (has_cam) 
              {
                LiveViewAAO.callSaveLiveCamera(this.liveView, sourceIndex, LiveViewAAO.getLiveCameras(this.liveView)[targetIndex], false); 
                if (LiveViewAAO.getLiveCameras(this.liveView)[sourceIndex] != null) 
                  this.liveView.startPlay(sourceIndex, "vga"); 
              }
              // The target slot then takes the dragged camera, the menu is refreshed if it is the
              // selected slot, and playback starts with the vga stream.
              LiveViewAAO.callSaveLiveCamera(this.liveView, targetIndex, camera, true);
              if (targetIndex == LiveViewAAO.getSelectedIndex(this.liveView)) 
              {
                LiveViewAAO.callUpdateMenu(this.liveView, LiveViewAAO.getSelectedIndex(this.liveView));
              }
              this.liveView.startPlay(targetIndex, "vga"); 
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
