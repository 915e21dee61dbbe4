/*
 * Binds camera rows in the main menu list from MainmenuActivity's list items, using a
 * CameraItemTag stored on each row view to tell three cases apart. A view without a tag is set up
 * fully: icon, labels, status check, and touch, click and context-menu listeners. A tagged view
 * whose index differs from the requested position is rebound to the new camera. A tagged view
 * already at this position is returned unchanged. Each newly inflated row is added to the
 * activity's item list, and the row whose camera id matches selectedNid is reported back as the
 * clicked view.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.MainmenuActivity;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

public final class CameraListAdapter3 extends ArrayAdapter {
  
  private MainmenuActivity activity = null;

  public CameraListAdapter3(MainmenuActivity activity) {
    // The row layout "menu_camera" is resolved by name at runtime rather than through a generated
    // R id.
    super(activity, activity.getResources().getIdentifier("menu_camera", "layout", activity.getPackageName()), MainmenuActivity.getListItems(activity));
    this.activity = activity;
  }
  
  @Override
  public final View getView(int position, View view, ViewGroup viewGroup) {
    if (view == null) {
      // Only newly inflated rows are appended to getItems, so recycled views are not added a
      // second time.
      view = activity.getLayoutInflater().inflate(activity.getResources().getIdentifier("menu_camera", "layout", activity.getPackageName()), viewGroup, false);
      MainmenuActivity.getItems(activity).add(view);
    }

      // The item is read from activity.adapter, not from this instance's own getItem.
      CameraInfo cam = (CameraInfo) activity.adapter.getItem(position);
           
      CameraItemTag tag = (CameraItemTag) view.getTag();
      // A missing tag means this view has never been bound. Full setup runs once here, and the
      // click listener is set only in this branch.
      if (tag == null) {
      	ProgressBar progress = (ProgressBar)view.findViewById(activity.getResources().getIdentifier("progress", "id", activity.getPackageName()));
        ImageView thumbnail = (ImageView)view.findViewById(activity.getResources().getIdentifier("icon", "id", activity.getPackageName()));
        // The last camera is replaced by the one loaded for cam.cameraNID, and the rest of this
        // branch reads the icon path and nid from it.
        MainmenuActivity.getLastCamera(activity).nid = cam.cameraNID;
        MainmenuActivity.setLastCamera(activity, Camera.loadById(cam.cameraNID));
         Log.v("zzz", "Mainmenu resolution = "+MainmenuActivity.getLastCamera(activity).lastStatus);
         File filepath = new File((MainmenuActivity.getLastCamera(activity).getIconPath()));
         Log.v("zzz", "main menu icon ch"+position+" size = "+filepath.length());
        thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
        // A missing or empty icon file falls back to the vidicon drawable as a background; for
        // example, a file of length 0 shows the default icon.
        if (filepath.exists() && filepath.length() > 0){
        	thumbnail.setImageURI(Uri.fromFile(new File(MainmenuActivity.getLastCamera(activity).getIconPath())));
        } else {
        	thumbnail.setBackgroundResource(activity.getResources().getIdentifier("vidicon", "drawable", activity.getPackageName()));
        }
        TextView name = (TextView)view.findViewById(activity.getResources().getIdentifier("name", "id", activity.getPackageName()));
        name.setText(cam.cameraName);
        
        TextView dips = (TextView)view.findViewById(activity.getResources().getIdentifier("dips", "id", activity.getPackageName()));
        dips.setText("(DIPS : " + cam.cameraModel + ")");
        
        TextView status = (TextView)view.findViewById(activity.getResources().getIdentifier("status", "id", activity.getPackageName()));
        // cameras[position] is tried first; if that call throws for any reason, the camera just
        // loaded as the last camera is used instead.
        try {
        	MainmenuActivity.checkStatus(activity, MainmenuActivity.getCameras(activity)[position], thumbnail, status, progress, position);
        } catch (Exception e) {
        	Log.d("zzz", "get_view: null_cam: pos="+position);
        	MainmenuActivity.checkStatus(activity, MainmenuActivity.getLastCamera(activity), thumbnail, status, progress, position);
        }
        
        ImageButton menu = (ImageButton)view.findViewById(activity.getResources().getIdentifier("selectedListItemIcon", "id", activity.getPackageName()));
        menu.setImageResource(activity.getResources().getIdentifier("main_right_menu", "drawable", activity.getPackageName()));
        
        ImageView wifi = (ImageView)view.findViewById(activity.getResources().getIdentifier("wifisignal", "id", activity.getPackageName()));
        wifi.setImageResource(activity.getResources().getIdentifier("nowifisignal", "drawable", activity.getPackageName()));
                   
        // The tag keeps the child views, so a recycled row can rebind them.
        tag = new CameraItemTag(activity,
        		position, thumbnail, name, dips, 
        	wifi, menu, status, progress);  
        view.setTag(tag);
        
        CameraTouchListener camTouchListen = new CameraTouchListener(activity, position, cam.cameraNID);
        tag.menuButton.setOnTouchListener(camTouchListen);
        view.setOnClickListener(MainmenuActivity.getClickListener(activity));
        // The context-menu listener gets the nid of the camera loaded above and the row position.
        view.setOnCreateContextMenuListener(new CameraContextMenuListener(activity, MainmenuActivity.getLastCamera(activity).nid,position));
      } else if (tag.index != position) {
    	  tag.index = position;
    	  // Rebinding loads the camera afresh by nid instead of using getLastCamera, and it keeps
    	  // the click listener set on the first bind.
    	  Camera camera = Camera.loadById(cam.cameraNID);
    	  tag.thumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);
    	  File filepath = new File((camera.getIconPath()));
    	  if (filepath.exists() && filepath.length() > 0){
    		  tag.thumbnailView.setImageURI(Uri.fromFile(new File(camera.getIconPath())));
    	  } else {
    		  tag.thumbnailView.setBackgroundResource(activity.getResources().getIdentifier("vidicon", "drawable", activity.getPackageName()));
    	  }
    	  tag.nameView.setText(cam.cameraName);
    	  tag.dipsView.setText("(DIPS : " + cam.cameraModel + ")");
    	  tag.menuButton.setImageResource(activity.getResources().getIdentifier("main_right_menu", "drawable", activity.getPackageName()));
    	  tag.wifiView.setImageResource(activity.getResources().getIdentifier("nowifisignal", "drawable", activity.getPackageName()));
    	  CameraTouchListener camTouchListen = new CameraTouchListener(activity, position, cam.cameraNID);
          tag.menuButton.setOnTouchListener(camTouchListen);
          view.setOnCreateContextMenuListener(new CameraContextMenuListener(activity, camera.nid, position));
          // Status is checked again for the newly bound camera, so the row does not keep the
          // previous camera's status.
          MainmenuActivity.checkStatus(activity, camera, tag.thumbnailView, (TextView)view.findViewById(activity.getResources().getIdentifier("status", "id", activity.getPackageName())), (ProgressBar)view.findViewById(activity.getResources().getIdentifier("progress", "id", activity.getPackageName())), position);
      }
      
      // Runs on every bind, so the clicked view follows the selected camera as rows are recycled.
      if (activity.selectedNid == cam.cameraNID){
      	MainmenuActivity.setClickedView(activity, view);
      }
      
    return view;
  }
}
