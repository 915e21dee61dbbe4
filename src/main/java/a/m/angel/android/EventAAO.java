/*
 * Builds a menu screen for one camera, chosen by the camera extras of the launching intent.
 * onCreate fills the items list, loads the camera, then binds an EventItemAdapter to the list
 * view. Static accessors that take the activity expose its adapter, camera, index, items and
 * shared click listener to the adapter and listener classes.
 */
package a.m.angel.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import unnamed.AppState;
import unnamed.EventItem;
import unnamed.EventItemAdapter;
import unnamed.EventItemClickListener;

/**
 * Holds the camera record and the list state that the helper classes read through the static
 * accessors.
 */
public class EventAAO extends Activity {
    private Camera camera = null;
    private int cameraNID = 0;
    private int cameraIndex = 0;
    
    private ListView motionList = null;
    private EventItemAdapter adapter = null;
    
    /**
     * Filled once in onCreate before the adapter is created; it holds two EventItem entries after
     * that.
     */
    private ArrayList items = new ArrayList ();
    
    /**
     * One listener object shared by every row, built with this activity so it can reach the state
     * through the accessors.
     */
    private View.OnClickListener clickListener = new EventItemClickListener (this);
    
    public static EventItemAdapter getAdapter (EventAAO instance){
    	return instance.adapter;
    }
    
    public static Camera getCamera (EventAAO instance){
    	return instance.camera;
    }
    
    public static int getCameraIndex (EventAAO instance){
    	return instance.cameraIndex;
    }
    
    public static ArrayList getItems (EventAAO instance){
    	return instance.items;
    }
    
    public static View.OnClickListener getClickListener (EventAAO instance) {
    	return instance.clickListener;
    }
 
    /** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
     	super.onCreate(savedInstanceState);

     	// The shared AppState is set up from this activity only when no activity has done so yet.
     	if (AppState.getInstance().appContext == null) {
     		AppState.init(this);
     	}
     	
		// Layout and view ids are looked up by resource name at run time, so renaming those
		// resources breaks this screen.
		this.setContentView (this.getResources().getIdentifier("motion_settings_pre", "layout", this.getPackageName()));
        motionList = (ListView)findViewById (this.getResources().getIdentifier("MotionItemList", "id", this.getPackageName()));
        
		// Set motion items
		for (int i = 0; i < 4; i ++) {
			// Only cases 0 and 1 add an item, with ids 0 and 1, so the list ends with two rows:
			// settings and records.
			switch (i) {
			case 0:
				items.add (new EventItem (this, 
					0, 
					this.getString (this.getResources().getIdentifier("Event_Settings", "string", this.getPackageName())),
					"none",
					false));
				break;
			
			case 1:
				items.add (new EventItem (this, 
						1, 
						this.getString (this.getResources().getIdentifier("Event_Records", "string", this.getPackageName())),
						"none",
						false));
			
			case 2:
				break;
			
			case 3:
				break;
			}
		}
		
		Intent intent = this.getIntent();
		// Defaults are camera id 1 and index 0 when the launching intent carries no extras.
		cameraNID = intent.getIntExtra ("cameraNID", 1);
		cameraIndex = intent.getIntExtra ("cameraIndex", 0);
		camera = Camera.loadById (cameraNID);
		
		AppState.getInstance().isCameraReady (cameraIndex);
		
		// By this point the items list and camera are both set, so the adapter is built over the
		// finished state.
		adapter = new EventItemAdapter (this);
        motionList.setAdapter (adapter);
    }
    
	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}
    
}
