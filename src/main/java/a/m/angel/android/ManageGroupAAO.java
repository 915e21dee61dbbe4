/*
 * Lists every camera group and runs actions on the selected group from the options menu. The list
 * is rebuilt from CameraGroup in onStart, so it is refreshed each time the screen becomes visible
 * again, for example after returning from the group editor. onListItemClick records the group id
 * and row and moves the selection marker; onOptionsItemSelected hands them to the group editor,
 * the camera list, live view or a delete confirmation. The adapter and listeners get this activity
 * and reach its state through the static accessors.
 */
package a.m.angel.android;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import unnamed.CameraGroup;
import unnamed.ConfirmDialog;
import unnamed.GroupItemClickListener2;
import unnamed.GroupItemLongClickListener;
import unnamed.DeleteGroupDialogListener;
import unnamed.ListItemState;
import unnamed.GroupListAdapter2;
import unnamed.AppState;

public class ManageGroupAAO extends ListActivity 
{ 
	 
	/**
	 * One ListItemState per group, filled in onStart.
	 */
	private ArrayList groups = new ArrayList();  

	
	/**
	 * 1 and 0 are the defaults and also the fallback when a tapped row has no valid id.
	 */
	private int selectedGroupNid = 1;
	private int selectedPosition = 0;
	private View selectedView = null;
	
	/**
	 * Created on the first delete and then reused for later dialogs.
	 */
	private DeleteGroupDialogListener deleteConfirmListener = null;
	private View.OnClickListener clickListener = new GroupItemClickListener2(this);
	private View.OnLongClickListener longClickListener = new GroupItemLongClickListener(this);  

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        // Only the shared state is set up here; the list is built in onStart, which runs after
        // onCreate.
        super.onCreate(savedInstanceState);
        
        AppState appState = AppState.getInstance();
        if (appState.appContext == null)
           appState.init(this);            
    }
     
    
    @Override    
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        super.onCreateOptionsMenu(menu);
  
        // Ids 1 to 6 match cases in onOptionsItemSelected; each title is a string resource id
        // looked up by name.
        menu.add(Menu.NONE, 6, Menu.NONE, this.getResources()
           .getIdentifier("Back", "string", this.getPackageName()));
        menu.add(Menu.NONE, 3, Menu.NONE, this.getResources()
           .getIdentifier("Delete", "string", this.getPackageName()));
        menu.add(Menu.NONE, 2, Menu.NONE, this.getResources()
           .getIdentifier("Modify", "string", this.getPackageName()));
        menu.add(Menu.NONE, 1, Menu.NONE, this.getResources()
           .getIdentifier("Create", "string", this.getPackageName()));       
        menu.add(Menu.NONE, 4, Menu.NONE, this.getResources()
           .getIdentifier("Cameras", "string", this.getPackageName()));
        menu.add(Menu.NONE, 5, Menu.NONE, this.getResources()
           .getIdentifier("Live_View", "string", this.getPackageName()));
        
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
         // Group items carry the group id in the field named cameraId; a null item or an id of
         // zero or below resets the id to 1 without moving the marker.
         ListItemState itemState = (ListItemState)this.getListAdapter().getItem(position);
         
         if (itemState == null)
         {
            this.selectedGroupNid = 1;
            this.selectedPosition = position;   
            return;  
         }   
         
         if (itemState.cameraId <= 0)
         {
            this.selectedGroupNid = 1;
            this.selectedPosition = position;  
            return; 
         } 
          
         this.selectedGroupNid = itemState.cameraId;
         this.selectedPosition = position;
        
         // The marker is cleared on the earlier row before the tapped row is marked.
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
        // Every branch ends with true, whatever the base class returns.
        super.onOptionsItemSelected(item);
        
        Intent intent = null;
        CameraGroup group = null;
        
        int menuId = item.getItemId();
        switch (menuId)
        {         
           case 1 :             
            
              // Create asks CameraGroup.canAddGroup first; when that is false, only a toast
              // appears and the editor is not opened.
              if (!CameraGroup.canAddGroup())
              {
                 int textInfo = this.getResources().getIdentifier("Can_not_create", "string", this.getPackageName());               
                 Toast.makeText(this,textInfo,Toast.LENGTH_LONG).show(); 
                 break;
              }
              
              // Mode 0 asks the editor for a new group; mode 1 below passes the selected nid to
              // edit.
              intent = new Intent();
              intent.putExtra("mode", 0);          
              intent.setClass(this,EditGroupAAO.class);            
              this.startActivity(intent);    
              
              break;
           case 6 :     
              this.finish();
              break;
           case 2 :
              
              intent = new Intent();
              intent.putExtra("mode", 1);
              intent.putExtra("nid", this.selectedGroupNid);           
              intent.setClass(this,EditGroupAAO.class);           
              this.startActivity(intent);    
              
              break;
          case 3 : 
             
             // A new group object carries the selected id for the isRemovable check; a group that
             // is not removable gets a toast and no dialog.
             group = new CameraGroup();
             group.nid = this.selectedGroupNid;
             
             if (!group.isRemovable())
             {
                int textInfo = this.getResources().getIdentifier("Can_not_delete", "string", this.getPackageName());               
                Toast.makeText(this,textInfo,Toast.LENGTH_LONG).show(); 
                
                break;
             }
             
             if (this.deleteConfirmListener == null)
                this.deleteConfirmListener = new DeleteGroupDialogListener(this,group);
             
             // The prompt is the Confirm_to text, a space, the lowercased Delete text and a
             // question mark, and the dialog gets the stored listener.
             new ConfirmDialog(this,
                               this.getString(this.getResources().getIdentifier("Confirm", "string", this.getPackageName())),  
                               this.getString(this.getResources().getIdentifier("Confirm_to", "string", this.getPackageName())) + " " +
                                this.getString(this.getResources().getIdentifier("Delete", "string", this.getPackageName())).toLowerCase() + "?",
                               this.getString(this.getResources().getIdentifier("OK", "string", this.getPackageName())),
                               this.getString(this.getResources().getIdentifier("Cancel", "string", this.getPackageName())),
                               this.deleteConfirmListener)
               .show();
             
             break;
         case 4 :
        
             // Opens the camera list for the selected group through the groupNID extra that
             // ManageCameraAAO reads.
             intent = new Intent();
             intent.putExtra("groupNID", this.selectedGroupNid);
             intent.setClass(this, ManageCameraAAO.class);                     
             this.startActivity(intent); 
            
            break;
         case 5 :
       
            intent = new Intent();
            // Live view of the whole group: CLEAR_TOP closes activities above an existing
            // LiveViewAAO, the row goes as groupOrder, and viewerLayout is 4, where
            // ManageCameraAAO sends 1 for a single camera.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
            intent.putExtra("groupNID", this.selectedGroupNid);    
            intent.putExtra("groupOrder", this.selectedPosition);
            intent.putExtra("viewerLayout", 4);  
            
            intent.setClass(this, LiveViewAAO.class);            
            this.startActivity(intent); 
            
           break;
        case 7 :           
          break;
      }     
      
      return true;
    }
    
    @Override    
    public void onStart() 
    {
        super.onStart();        
        
        // Clearing first keeps repeated onStart calls from appending twice: three groups give
        // three entries every time, not six after a second visit.
        this.groups.clear();
        
        int count = CameraGroup.getGroupCount();
        for (int index = 0; index < count; index++)
        {
        	CameraGroup group = CameraGroup.getGroupAt(index);
        	ListItemState itemState = new ListItemState(this,group);
        	this.groups.add(itemState);
        }
        
        // The first start creates the adapter; later starts set the same adapter again so the list
        // view queries the rebuilt groups.
        if (this.getListAdapter() == null)
            this.setListAdapter(new GroupListAdapter2(this));
        else
            this.setListAdapter(this.getListAdapter());
    }
    
    /**
     * Static accessors give the adapter and listeners, which only hold this activity, access to
     * its selection and data.
     */
    public static int getSelectedGroupNid(ManageGroupAAO ui)
    {
        return ui.selectedGroupNid;
    }
    
    public static View setSelectedView(ManageGroupAAO ui, View selectedView)
    {
        ui.selectedView = selectedView;
        return ui.selectedView;
    }
    
    /**
     * Returns the list itself, not a copy.
     */
    public static ArrayList getGroups(ManageGroupAAO ui)
    {
        return ui.groups;
    }
    
    public static View.OnClickListener getClickListener(ManageGroupAAO ui)
    {
        return ui.clickListener;
    }
    
    public static View.OnLongClickListener getLongClickListener(ManageGroupAAO ui)
    {
        return ui.longClickListener;
    }
    
    
}
