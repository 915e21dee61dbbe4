/*
 * Shows the playback menu for one camera as a list with a local and a remote recording entry,
 * built on the "motion_settings_pre" layout. onCreate stores itself as the static instance, builds
 * the items, reads the camera from the intent and only then creates the adapter. The static
 * getters expose the camera, index, layout, items, adapter, back button and item listener to
 * outside code that holds the activity.
 */
package a.m.angel.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.AppState;
import unnamed.DimBackClickListener;
import unnamed.RecordMenuAdapter;
import unnamed.RecordMenuClickListener;
import unnamed.RecordMenuItem;

public class RecordPlayBackMenuAAO extends Activity {
	
	/**
	 * Holds the activity most recently created; none of the lifecycle methods here clears it.
	 */
	private static RecordPlayBackMenuAAO instance = null;
	private Camera camera = null;
	/**
	 * Defaults to 1 when the intent has no "cameraNID"; it is the id passed to Camera.loadById.
	 */
	private int cameraNID = 0;
	private int cameraIndex = 0;
	private int viewerLayout = 0;
	private ListView menuList = null;
	private RecordMenuAdapter adapter = null;
	/**
	 * Raw list that onCreate fills with RecordMenuItem objects.
	 */
	private ArrayList items = new ArrayList();
	private Button backButton = null;
	private TextView titleView = null;
	
	/**
	 * Both listeners are built when the fields are initialised, and each receives this activity.
	 */
	private View.OnClickListener itemClickListener = new RecordMenuClickListener(this);
	private View.OnClickListener backListener = new DimBackClickListener(this);

	
	public static RecordPlayBackMenuAAO getInstance()
	{
		
		return instance;
		
	}

	public static RecordMenuAdapter getAdapter(RecordPlayBackMenuAAO activity)
	{
		return activity.adapter;
	}

	public static Camera getCamera(RecordPlayBackMenuAAO activity)
	{
		return activity.camera;
	}

	public static int getCameraIndex(RecordPlayBackMenuAAO activity)
	{
		return activity.cameraIndex;
	}

	public static int getViewerLayout(RecordPlayBackMenuAAO activity)
	{
		return activity.viewerLayout;
	}

	public static Button getBackButton(RecordPlayBackMenuAAO activity)
	{
		return activity.backButton;
	}

	public static ArrayList getItems(RecordPlayBackMenuAAO activity)
	{
		return activity.items;
	}

	public static android.view.View.OnClickListener getItemClickListener(
			RecordPlayBackMenuAAO activity) {

		return activity.itemClickListener;
	}

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		instance = this;
		// The window feature is requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(AppState.getInstance().appContext == null)
		{
		AppState.init(this);
		}
		this.setContentView(this.getResources().getIdentifier("motion_settings_pre", "layout", this.getPackageName()));
		menuList= (ListView)this.findViewById(this.getResources().getIdentifier("MotionItemList", "id", this.getPackageName()));
		backButton = (Button)this.findViewById(this.getResources().getIdentifier("back", "id", this.getPackageName()));
		backButton.setOnClickListener(backListener);
		titleView = (TextView)this.findViewById(this.getResources().getIdentifier("topTitle", "id", this.getPackageName()));		
		titleView.setText(getString( this.getResources().getIdentifier("Playback", "string", this.getPackageName())));	
		// Of the four passes, only indexes 0 and 1 add an item, so the menu holds two entries with
		// ids 0 and 1.
		for(int i = 0; i < 4; i++)
		{
			switch(i)
			{
			case 0:
				items.add(new RecordMenuItem(this, i, this.getString(this.getResources().getIdentifier("Record_Local", "string", this.getPackageName())), "none", false));
				break;
			case 1:
				items.add(new RecordMenuItem(this, i, this.getString(this.getResources().getIdentifier("Record_Remote", "string", this.getPackageName())), "none", false));
				break;
			default: break;
			}
		}
		Intent intent = getIntent();
		// The defaults are camera id 1, camera index 0 and viewer layout 1.
		cameraNID = intent.getIntExtra("cameraNID", 1);
		cameraIndex = intent.getIntExtra("cameraIndex", 0);
		viewerLayout = intent.getIntExtra("viewerLayout", 1);
		camera = Camera.loadById(cameraNID);
		// The readiness result is not used here.
		AppState.getInstance().isCameraReady(cameraIndex);		
		// The adapter is built last, after the items, camera and index are set.
		adapter = new RecordMenuAdapter(this);
		menuList.setAdapter(adapter);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

}
