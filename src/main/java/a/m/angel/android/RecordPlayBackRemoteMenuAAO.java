/*
 * Shows the remote playback menu for one camera, choosing its entries from the debug mode and the
 * camera's model code. onCreate reads the intent and loads the camera before finding the views,
 * fills items, and creates the adapter last. The static getters give outside code that holds the
 * activity its adapter, camera, index, layout, items, back button and item listener.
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
import unnamed.RemoteDimBackClickListener;
import unnamed.RemoteMenuClickListener;
import unnamed.RemoteMenuItem;
import unnamed.RemoteMenuAdapter;

public class RecordPlayBackRemoteMenuAAO extends Activity {
	

	/**
	 * Holds the activity most recently created; none of the lifecycle methods here clears it.
	 */
	private static RecordPlayBackRemoteMenuAAO instance = null;
	private Camera camera = null;
	private int cameraNID = 0;
	private int cameraIndex = 0;
	private int viewerLayout = 0;
	private ListView menuList = null;
	private RemoteMenuAdapter adapter = null;
	private ArrayList items = new ArrayList();
	private Button backButton = null;
	private TextView titleView = null;

	/**
	 * Both listeners are built at field initialisation, each with this activity.
	 */
	private View.OnClickListener backListener = new RemoteDimBackClickListener(this);
	private View.OnClickListener itemClickListener = new RemoteMenuClickListener(this);
	

	public static RecordPlayBackRemoteMenuAAO getInstance()
	{
		return instance;
	}

	public static Button getBackButton(RecordPlayBackRemoteMenuAAO activity)
	{
		return activity.backButton;

	}

	public static RemoteMenuAdapter getAdapter(RecordPlayBackRemoteMenuAAO activity)
	{

		return activity.adapter;
	}

	public static Camera getCamera(RecordPlayBackRemoteMenuAAO activity)
	{
		return activity.camera;
	}

	public static int getCameraIndex(RecordPlayBackRemoteMenuAAO activity)
	{
		return activity.cameraIndex;
	}

	public static int getViewerLayout(RecordPlayBackRemoteMenuAAO activity)
	{
		return activity.viewerLayout;
	}

	public static ArrayList getItems(RecordPlayBackRemoteMenuAAO activity)
	{

		return activity.items;
	}

	public static android.view.View.OnClickListener getItemClickListener(
			RecordPlayBackRemoteMenuAAO activity) {

		return activity.itemClickListener;
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// The window feature is requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (AppState.getInstance().appContext == null)
		{
			AppState.init(this);
		}

		this.setContentView(this.getResources().getIdentifier(
				"motion_settings_pre", "layout", this.getPackageName()));
		Intent intent = getIntent();
		// The defaults are camera id 1, camera index 0 and viewer layout 1.
		cameraNID = intent.getIntExtra("cameraNID", 1);
		cameraIndex = intent.getIntExtra("cameraIndex", 0);
		viewerLayout = intent.getIntExtra("viewerLayout", 1);
		camera = Camera.loadById(cameraNID);
		menuList = (ListView) this.findViewById(this.getResources()
				.getIdentifier("MotionItemList", "id", this.getPackageName()));
		backButton = (Button) this.findViewById(this.getResources()
				.getIdentifier("back", "id", this.getPackageName()));
		backButton.setOnClickListener(backListener );
		titleView = (TextView) this.findViewById(this.getResources()
				.getIdentifier("topTitle", "id", this.getPackageName()));
		// The title is the "Record_Remote" string resource, looked up by name.
		titleView.setText(getString( this.getResources().getIdentifier("Record_Remote", "string", this.getPackageName())));
		
		// Outside debug mode the menu has event and continuous entries with ids 0 and 1. In debug
		// mode, a model code of 0 gives SD and cloud entries (ids 0 and 1), and any other code
		// gives event, continuous cloud and continuous SD entries (ids 0, 1 and 2). Index 3 adds
		// nothing.
		for (int i = 0; i < 4; i++)
		{

			switch (i)
			{
			case 0:
			{
				// Debug mode alone decides whether the model code is consulted for this entry.
				if(AppState.getInstance().isDebugMode())
				{

					if (AppState.getInstance().getModelCode(cameraIndex) != 0)
					{
						items.add(new RemoteMenuItem(this, i, this.getString(this.getResources().getIdentifier("event_Rec_Playback", "string", this.getPackageName())), "none",
								false));
					}
					else
					{
						items.add(new RemoteMenuItem(this, i, this.getString(this.getResources().getIdentifier("SD_Rec_Playback", "string", this.getPackageName())), "none",
								false));
					}
				}
				else
				{
					items.add(new RemoteMenuItem(this, i, this.getString(this.getResources().getIdentifier("event_Rec_Playback", "string", this.getPackageName())), "none",
							false));
				}
			}
			break;
		case 1:
			{
				// As in case 0, the model code matters only in debug mode.
				if(AppState.getInstance().isDebugMode())
				{
					
				    if (AppState.getInstance().getModelCode(cameraIndex) != 0)
					{
						items.add(new RemoteMenuItem(this, i, this.getString(this.getResources().getIdentifier("cont_cloud_Rec_Playback", "string", this.getPackageName())), "none",
								false));
					}
					else
					{
						items.add(new RemoteMenuItem(this, i, this.getString(this.getResources().getIdentifier("Cloud_Rec_Playback", "string", this.getPackageName())), "none",
								false));
					}
				
				}
				else
				{
				items.add(new RemoteMenuItem(this, i, this.getString(this.getResources().getIdentifier("cont_Rec_Playback", "string", this.getPackageName())), "none",
						false));
				}
			}	
			break;
		case 2:
			
			// Case 2 adds an item only in debug mode with a non-zero model code, so the id 2 never
			// appears otherwise.
			if(AppState.getInstance().isDebugMode())
			{
			if (AppState.getInstance().getModelCode(cameraIndex) != 0)
			{
				items.add(new RemoteMenuItem(this, i, this.getString(this.getResources().getIdentifier("cont_sd_Rec_Playback", "string", this.getPackageName())), "none",
						false));
			}
			}
			break;
		default:
			break;
		}

	}

	
		// The readiness result is not used; the adapter is created only after every item has been
		// added.
		AppState.getInstance().isCameraReady(cameraIndex);
			adapter = new RemoteMenuAdapter(this);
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
