/*
 * Shows the cameras of one group and runs actions on the selected camera from the options menu.
 * onCreate reads the group id from the intent, wraps each camera of that group in a CameraSummary
 * and preselects the first. The adapter and click listeners are given this activity and use the
 * static accessors to read the camera list and selection. onListItemClick records the camera id
 * and row and moves the selection marker, and onOptionsItemSelected hands them to the editor, live
 * view, snapshot and group screens or to a delete confirmation.
 */
package a.m.angel.android;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import unnamed.CameraGroup;
import unnamed.CameraListClickListener;
import unnamed.CameraListLongClickListener;
import unnamed.DeleteCameraDialogListener;
import unnamed.CameraSummary;
import unnamed.ConfirmDialog;
import unnamed.CameraListAdapter2;
import unnamed.AppState;

public class ManageCameraAAO extends ListActivity 
{
	
	/**
	 * Comes from the groupNID extra, 1 if the extra is absent; passed on when creating or editing
	 * a camera.
	 */
	private int groupNid = 1;	
	private ArrayList cameras = new ArrayList();     
	/**
	 * 1 and 0 are the fallbacks used when no valid row is selected, and they stay that way for an
	 * empty group.
	 */
	private int selectedCameraNid = 1;
	private int selectedPosition = 0;
	/**
	 * The row that currently shows the selection icon, kept so the icon can be cleared when
	 * another row is picked.
	 */
	private View selectedView = null;
    
	/**
	 * Reused for deletion: its nid is overwritten with the selected camera id before each
	 * confirmation dialog.
	 */
	private Camera camera = new Camera();	
	/**
	 * Created on the first delete, always from the camera object in the field above.
	 */
	private DeleteCameraDialogListener deleteConfirmListener = null;
	
	private View.OnClickListener clickListener = new CameraListClickListener(this);
	private View.OnLongClickListener longClickListener = new CameraListLongClickListener(this);  

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        AppState appState = AppState.getInstance();
        if (appState.appContext == null)
           appState.init(this);
        
        Intent intent = this.getIntent();
        this.groupNid = intent.getIntExtra("groupNID", 1);      
        int groupOrder = intent.getIntExtra("groupOrder", 0);      
        
        CameraGroup group = new CameraGroup();
        group.nid = this.groupNid;
        
        // Each camera becomes a CameraSummary; the first becomes the default selection so menu
        // actions have a target before any tap.
        int count = group.getCameraCount();
        for (int index = 0; index < count; index++)
        {
        	Camera camera = group.getCamera(index);
        	this.cameras.add(new CameraSummary(this, camera));
        	if (index == 0)
        	{
        		this.selectedCameraNid = camera.nid;
        		this.selectedPosition = 0;
        	}
        }
        
        // The adapter is set after the list is filled, so the first layout already sees every
        // camera.
        this.setListAdapter(new CameraListAdapter2(this));
    }
     
    
    @Override    
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        super.onCreateOptionsMenu(menu);
        
        // Item ids 1 to 7 are the cases handled in onOptionsItemSelected; each title is a string
        // resource id looked up by name.
        menu.add(Menu.NONE, 6, Menu.NONE, this.getResources()
           .getIdentifier("Back", "string", this.getPackageName()));
        menu.add(Menu.NONE, 3, Menu.NONE, this.getResources()
           .getIdentifier("Delete", "string", this.getPackageName()));
        menu.add(Menu.NONE, 2, Menu.NONE, this.getResources()
           .getIdentifier("Modify", "string", this.getPackageName()));
        menu.add(Menu.NONE, 1, Menu.NONE, this.getResources()
           .getIdentifier("Create", "string", this.getPackageName()));       
        menu.add(Menu.NONE, 4, Menu.NONE, this.getResources()
           .getIdentifier("Live_View", "string", this.getPackageName()));
        menu.add(Menu.NONE, 5, Menu.NONE, this.getResources()
           .getIdentifier("Snapshots", "string", this.getPackageName()));
        menu.add(Menu.NONE, 7, Menu.NONE, this.getResources()
           .getIdentifier("Groups", "string", this.getPackageName()));

        return true;
    }  
    

    
    /**
     * List Item Click !
     */
    @Override    
    public void onListItemClick(ListView listView, 
                                View view, 
                                int position, 
                                long id) 
    {
         // A null item, or one with nid zero or below, resets the id to 1, keeps the tapped
         // position and leaves the selection icon where it was.
         CameraSummary cameraSum = (CameraSummary)this.getListAdapter().getItem(position);
         
         if (cameraSum == null)
         {
            this.selectedCameraNid = 1;
            this.selectedPosition = position;
            return;  
         }   
         
         if (cameraSum.nid <= 0)
         {
            String tag = this.getString(this.getResources().getIdentifier("APP_NAME", "string", this.getPackageName()));
            Log.e(tag, "list_item_dpo.nid="+cameraSum.nid);
            
            this.selectedCameraNid = 1;
            this.selectedPosition = position;
            return; 
         } 
          
         this.selectedCameraNid = cameraSum.nid;
         this.selectedPosition = position;
        
         // The icon is first cleared on the previously marked row, so the earlier row no longer
         // shows it.
         if (this.selectedView != null)
         {
             ImageView imageView = (ImageView)this.selectedView.
                findViewById(this.getResources().getIdentifier("selectedListItemIcon",
                                                               "id",
                                                               this.getPackageName()));
             imageView.setImageBitmap(null);       
         }
         
         ImageView imageView = (ImageView)view.
                findViewById(this.getResources().getIdentifier("selectedListItemIcon",
                                                               "id",
                                                               this.getPackageName()));
         imageView.setImageResource(this.getResources().getIdentifier("selected_item",
                                                                      "drawable",
                                                                      this.getPackageName()));
        
         this.selectedView = view;
    }       
    
    /**
     * Menu Item Selected !
     */
    @Override    
    public boolean onOptionsItemSelected(MenuItem item) 
    {        
        // The base result is ignored; this method returns true for every item id, handled or not.
        super.onOptionsItemSelected(item);
        
        Camera camera = null; 
        CameraGroup group = null;
        Intent intent = null;
        
        int menuId = item.getItemId();
        switch (menuId)
        {         
           case 1 :             
              // Create: a new camera is added to the group found by id, and a non-zero result from
              // addCamera shows a toast and opens no editor.
              camera = new Camera();
              group = CameraGroup.findGroup(this.groupNid);
              int state = group.addCamera(camera);
              if (state != 0)
              {
                 int textInfo = this.getResources().getIdentifier("Can_not_create", "string", this.getPackageName());               
                 Toast.makeText(this,textInfo,Toast.LENGTH_LONG).show(); 
                 break;
              }
              
              // Mode 0 opens the editor for a new camera in this group; mode 1 below edits the
              // selected nid.
              intent = new Intent();
              intent.putExtra("mode", 0); 
              intent.putExtra("groupNID", this.groupNid);
              intent.setClass(this,EditCameraAAO.class);            
              this.startActivity(intent);    
              
              break;
           case 6 :     
              this.finish();
              break;
           case 2 :
              
              intent = new Intent();
              intent.putExtra("mode", 1);
              intent.putExtra("nid", this.selectedCameraNid); 
              intent.putExtra("groupNID", this.groupNid);
              intent.setClass(this,EditCameraAAO.class);           
              this.startActivity(intent);    
              
              break;
          case 3 : 
             
             // Delete acts only when the selected id belongs to a listed camera; the fallback id 1
             // passes only if a listed camera has nid 1.
             if (!this.isListedCamera(this.selectedCameraNid))
                break;
             
             // The selected id goes into the same camera object the delete listener is built with.
             this.camera.nid = this.selectedCameraNid;
             Camera.isReady();
             
             if (this.deleteConfirmListener == null)
                this.deleteConfirmListener = new DeleteCameraDialogListener(this,this.camera);
             
             // The prompt joins the Confirm_to text, a space, the lowercased Delete text and a
             // question mark, and the dialog is given the stored listener.
             new ConfirmDialog(this,
                               this.getString(this.getResources().getIdentifier("Confirm", "string", this.getPackageName())),  
                               this.getString(this.getResources().getIdentifier("Confirm_to", "string", this.getPackageName())) + " " +
                                this.getString(this.getResources().getIdentifier("Delete", "string", this.getPackageName())).toLowerCase() + "?",
                               this.getString(this.getResources().getIdentifier("OK", "string", this.getPackageName())),
                               this.getString(this.getResources().getIdentifier("Cancel", "string", this.getPackageName())),
                               this.deleteConfirmListener)
               .show();
             
             break;
         case 7 :
        
             intent = new Intent();
             intent.setClass(this, ManageGroupAAO.class);                     
             this.startActivity(intent); 
             
            break;
         case 4 :
       
            intent = new Intent();
            // CLEAR_TOP closes activities above an existing LiveViewAAO in the task instead of
            // stacking another; the row goes as cameraOrder with viewerLayout 1.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
            intent.putExtra("cameraNID", this.selectedCameraNid);    
            intent.putExtra("cameraOrder", this.selectedPosition);
            intent.putExtra("viewerLayout", 1);  
            intent.setClass(this, LiveViewAAO.class);            
            this.startActivity(intent); 
            
           break;
        case 5:
            
             intent = new Intent();
             // Only the selected camera id is passed to the snapshot screen.
             intent.putExtra("cameraNID", this.selectedCameraNid);
             intent.setClass(this, ManageSnapshotAAO.class);                     
             this.startActivity(intent); 
            
            break;
      }     
      
      return true;
    }
    
    /**
     * Linear scan of the listed summaries, ignoring items of other types; with listed nids 3 and
     * 8, nid 8 returns true and nid 1 false.
     */
    private boolean isListedCamera(int nid)
    {
        for (Object item : this.cameras)
        {
            if (item instanceof CameraSummary && ((CameraSummary)item).nid == nid)
                return true;
        }
        return false;
    }
    
    /**
     * These static accessors let the adapter and listeners, which only get this activity, read and
     * change its private selection and data.
     */
    public static int getSelectedCameraNid(ManageCameraAAO ui)
    {
        return ui.selectedCameraNid;
    }
    
    /**
     * Stores the marked row view and returns it.
     */
    public static View setSelectedView(ManageCameraAAO ui, View selectedView)
    {
        ui.selectedView = selectedView;
        return ui.selectedView;
    }
    
    /**
     * Returns the list itself, not a copy.
     */
    public static ArrayList getCameras(ManageCameraAAO ui)
    {
        return ui.cameras;
    }
    
    public static Camera getCamera(ManageCameraAAO ui)
    {
        return ui.camera;
    }
    
    public static View.OnClickListener getClickListener(ManageCameraAAO ui)
    {
        return ui.clickListener;
    }
    
    public static View.OnLongClickListener getLongClickListener(ManageCameraAAO ui)
    {
        return ui.longClickListener;
    }

	/**
	 * The group id this screen was opened for.
	 */
	public static int getGroupNid(ManageCameraAAO ui) {		
		return ui.groupNid;
	}
    
}
