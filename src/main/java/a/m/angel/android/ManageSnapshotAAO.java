/*
 * Shows the snapshots of one camera in two lists, chosen by a radio group: index 0 holds local
 * snapshots read through SnapshotDao, index 1 holds cloud files fetched asynchronously by
 * CloudFileList. Each index has its own item list and adapter, and currentType picks which adapter
 * the ListView shows. onCreate reads the camera id and starting type from the intent and fills
 * that list. It then wires the buttons to listener objects built with this activity. Those
 * listeners, and the handler that receives cloud results, reach private state through the public
 * static accessors. Cloud results are appended through addCameraItems.
 */
package a.m.angel.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.MessageUtil;
import unnamed.SnapshotListAdapter;
import unnamed.ConfirmDeleteAllListener;
import unnamed.SnapshotItemClickListener;
import unnamed.SnapshotItemLongClickListener;
import unnamed.CameraTypeClickListener;
import unnamed.DeleteItemClickListener2;
import unnamed.ViewItemClickListener;
import unnamed.BackClickListener4;
import unnamed.DialogCancelListener2;
import unnamed.DialogDismissListener2;
import unnamed.SnapshotHandler;
import unnamed.ExportClickListener2;
import unnamed.MediaScanCompletedListener;
import unnamed.SnapshotItem;
import unnamed.ProgressHelper;
import unnamed.AppState;
import unnamed.CloudFileList;
import unnamed.Snapshot;
import unnamed.SnapshotDao;

public class ManageSnapshotAAO extends Activity {

	private ProgressHelper		loader				= null;
	private ListView					listView			= null;
	private Button						exportButton		= null;
	private RadioGroup				typeGroup			= null;
	/**
	 * Radio button ids looked up by resource name, indexed by list type, so
	 * typeRadioIds[currentType] is the button for the shown list.
	 */
	private int[]							typeRadioIds	= new int[2];
	private int 							currentType		= 0; // type of snapshots (0: local / 1: cloud)
	private Camera						camera			= null;
	private int								cameraNid		= 0;
	/**
	 * Two raw lists of SnapshotItem, indexed like adapters and typeRadioIds: 0 for local, 1 for
	 * cloud.
	 */
	private ArrayList[]				itemLists			= new ArrayList[2];
	private SnapshotListAdapter[] adapters		= new SnapshotListAdapter[2];
	/**
	 * Timestamp of the item tapped last, or 0 when nothing is selected.
	 */
	private long							selectedId		= 0;
	private View							selectedView	= null;
	private Button						backButton		= null;
	private Button						purgeButton		= null;
	private Button						deleteButton	= null;
	private Button						viewButton		= null;
	private TextView					titleView			= null;
	private CloudFileList			cloudDownloader = null;
	public boolean						loaded				= false;
	private ProgressDialog		progressDialog		= null;

	private OnClickListener backListener = new BackClickListener4(this);	

	private Handler handler = new SnapshotHandler(this);

	private OnClickListener exportListener = new ExportClickListener2(this);

	private OnClickListener purgeListener = new SnapshotItemClickListener(this);

	private OnLongClickListener longClickListener = new SnapshotItemLongClickListener(this);


	private OnClickListener radioListener = new CameraTypeClickListener(this);

	/**
	 * Rebuilds the local list from the database for the current camera and clears the selection.
	 * Returns -1 without touching the list when no camera was loaded, otherwise 0.
	 */
	private int loadLocalSnapshots() {
		int result = 0;

		if (camera == null)
			return -1;

		if (itemLists[0] == null)
			itemLists[0] = new ArrayList();
		itemLists[0].clear();

		List<Snapshot> list = new ArrayList<Snapshot>();
		// The DAO fills the list passed in rather than returning a new one.
		new SnapshotDao().listByCamera(camera, list);
		Log.d("zzz", "list.size()=" + list.size() + ", cam_nid=" + cameraNid);
		if (list != null) {
			Snapshot snapshot = null;
			for (int i = 0, n = list.size(); i < n; i++) {
				snapshot = list.get(i);
				itemLists[0].add(new SnapshotItem(this, snapshot));
			}
			// Old positions and views no longer match the rebuilt list, so the selection is
			// dropped.
			selectedId = 0;
			selectedView = null;
		}
		return result;
	}

	public static int addCameraItems(ManageSnapshotAAO self, List<JSONObject> list) {
		return self.addCloudItems(list);
	}

	/**
	 * Appends one SnapshotItem per JSON entry to the cloud list without clearing it, so repeated
	 * calls add up. Entries are walked from last to first, so the list ends in reverse of the
	 * received order. An exception stops the loop and is logged, keeping the items already added.
	 * Always returns 0.
	 */
	private int addCloudItems(List<JSONObject> list) {
		if (list != null && list.size() > 0) {
			try {
				JSONObject json = null;
				for (int i = list.size() - 1; i >= 0; i--) {
					json = list.get(i);
					itemLists[1].add(new SnapshotItem(this, json));
				}
				selectedId = 0;
				selectedView = null;
			} catch (Exception e) {
				Log.e("zzz", "cre_cld_list: e=" + Log.getStackTraceString(e));
			}
		}
		return 0;
	}

	/**
	 * Public static accessors give code outside the class, such as the listener objects built with
	 * this activity, access to private fields.
	 */
	public static long getSelectedId(ManageSnapshotAAO self) {
		return self.selectedId;
	}

	/**
	 * Clears the selection whatever id is passed and returns 0.
	 */
	public static long resetSelectedId(ManageSnapshotAAO self, long id) {
		self.selectedId = 0;
		return self.selectedId;
	}

	public static View clearSelectedView(ManageSnapshotAAO self, View view) {
		self.selectedView = null;
		return self.selectedView;
	}

	/**
	 * Copies the file into a per-app folder under the public Pictures directory, keeping its name.
	 * It then asks the media scanner to index the copy so galleries show it. Returns 0, or -1
	 * after logging any exception.
	 */
	public static int saveToGallery(ManageSnapshotAAO self, String path) {
		try {
			File file = new File(path);
			// Builds Pictures/<app name> under public external storage, so each app gets its own
			// folder.
			File dest = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES
							+ "/" + AppState.appName(self));
			// mkdirs returns false when the folder already exists; the result is ignored and the
			// copy goes ahead either way.
			dest.mkdirs();
			File moved = new File(dest, file.getName());
			MessageUtil.copyFile(file, moved);
			// The scan runs after the copy so the scanner finds the file; a null MIME type array
			// lets the scanner infer the type from the extension.
			MediaScannerConnection.scanFile(
							AppState.getInstance().appContext,
							new String[] { moved.getAbsolutePath() },
							null,
							new MediaScanCompletedListener(self));
		} catch (Exception e) {
			Log.e("zzz", "save_to_gallery: e=" + Log.getStackTraceString(e));
			return -1;
		}
		return 0;
	}

	public static View getSelectedView(ManageSnapshotAAO self) {
		return self.selectedView;
	}

	public static ArrayList[] getItemLists(ManageSnapshotAAO self) {
		return self.itemLists;
	}

	public static int getCurrentType(ManageSnapshotAAO self) {
		return self.currentType;
	}

	public static int getCameraNid(ManageSnapshotAAO self) {
		return self.cameraNid;
	}

	public static Button getBackButton(ManageSnapshotAAO self) {
		return self.backButton;
	}

	public static ProgressHelper getLoader(ManageSnapshotAAO self) {
		return self.loader;
	}

	public static CloudFileList getCloudDownloader(ManageSnapshotAAO self) {
		return self.cloudDownloader;
	}

	public static SnapshotListAdapter[] getAdapters(ManageSnapshotAAO self) {
		return self.adapters;
	}

	public static ListView getListView(ManageSnapshotAAO self) {
		return self.listView;
	}

	/**
	 * Creates the spinner dialog once and reuses it; the message is looked up again on each call
	 * before showing.
	 */
	public static void showProgress(ManageSnapshotAAO self) {
		if (self.progressDialog == null) {
			self.progressDialog = new ProgressDialog(self);
			self.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			self.progressDialog.setOnCancelListener(new DialogCancelListener2(self));
			self.progressDialog.setOnDismissListener(new DialogDismissListener2(self));
		}
		self.progressDialog
						.setMessage(self.getString(self.getResources()
										.getIdentifier("Proceeding", "string",
														self.getPackageName())));
		self.progressDialog.show();
	}

	public static ProgressDialog getProgressDialog(ManageSnapshotAAO self) {
		return self.progressDialog;
	}

	public static OnClickListener getPurgeListener(ManageSnapshotAAO self) {
		return self.purgeListener;
	}

	public static OnLongClickListener getLongClickListener(ManageSnapshotAAO self) {
		return self.longClickListener;
	}

	public static Camera getCamera(ManageSnapshotAAO self) {
		return self.camera;
	}

	/**
	 * Records the tapped item's timestamp and flips its selected flag between 0 and 1, swapping
	 * the row icon to match. Other flag values leave the icon and flag as they are. A second tap
	 * on the same row clears the flag, but selectedId still holds that timestamp.
	 */
	public final void toggleSelection(View view, int position) {
		SnapshotItem item = (SnapshotItem) (listView.getAdapter().getItem(position));
		if (item == null) {
			selectedId = 0;
		} else {
			selectedId = item.timestamp;
			ImageView iv = (ImageView) view.findViewById(getResources()
							.getIdentifier("selectedListItemIcon", "id", getPackageName()));
			// The flag is read from itemLists[currentType] at the adapter position, so the adapter
			// must list items in the same order as that list.
			SnapshotItem tmp = (SnapshotItem) itemLists[currentType].get(position);
			switch (tmp.selected) {
			case 0:
				iv.setImageResource(getResources().getIdentifier("selected_item",
								"drawable", getPackageName()));
				SnapshotItem.setSelected(tmp, 1);
				break;
			case 1:
				iv.setImageBitmap(null);
				SnapshotItem.setSelected(tmp, 0);
				break;
			}
			selectedView = view;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Initialises shared app state when this activity is the first to run, so later uses of
		// appContext, as in saveToGallery, have a context.
		if (AppState.getInstance().appContext == null) {
			AppState.init(this);
		}

		// Layouts, ids and strings are resolved by name at run time, so a missing name yields id 0
		// rather than a build error.
		setContentView(getResources().getIdentifier("manage_snapshot", "layout",
						getPackageName()));

		loader = new ProgressHelper(this);

		typeGroup = (RadioGroup) findViewById(getResources().getIdentifier("typeRdoGrp",																							"id", getPackageName()));
		typeRadioIds[0] = getResources().getIdentifier("typeLocalRdo", "id", getPackageName());
		typeRadioIds[1] = getResources().getIdentifier("typeCloudRdo", "id", getPackageName());

		for (int i = 0; i < 2; i++) {
			itemLists[i] = new ArrayList();
			adapters[i] = new SnapshotListAdapter(this, i);
	    ((RadioButton) findViewById(typeRadioIds[i])).setOnClickListener(radioListener);
		}
		
		Intent intent = getIntent();
		// Camera id defaults to 1 and list type to 0 (local) when the extras are absent.
		cameraNid = intent.getIntExtra("cameraNID", 1);
		camera = Camera.loadById(cameraNid);
		int type = intent.getIntExtra("type", 0);

		listView = (ListView) findViewById(getResources().getIdentifier("objListView",																		"id", getPackageName()));

		// type indexes the two-entry array, so any value other than 0 or 1 throws here.
		typeGroup.check(typeRadioIds[type]);
		currentType = type;

		switch (currentType) {
		case 0:
			loadLocalSnapshots();
			break;
		case 1:
			if (camera != null) {
				if (itemLists[1] == null)
					itemLists[1] = new ArrayList();
				itemLists[1].clear();

				// The query asks for JPEG files whose title contains 'cnvr-' plus the camera's
				// query text. The second placeholder caps results per page; 1000 is passed both
				// here and to listFilesAsync.
				final String filterFmt = this.getString(this.getResources().getIdentifier("URL_GOOGLE_APIS", "string", this.getPackageName())) + "/drive/v2/files?q=title+contains+'cnvr-%s'+and+mimeType='image/jpeg'"
								+ "&maxResults=%d&fields=nextLink,items(downloadUrl,fileSize,title)";
				String filter = String.format(filterFmt, CloudFileList.queryText(camera.dipsId), 1000);
				if (cloudDownloader == null)
					cloudDownloader = new CloudFileList();
				// Results reach the activity through this handler, off the creating call.
				cloudDownloader.handler = handler;
				cloudDownloader.requestBody = camera.loadSysProps().getProperty("Storelay.authReqStr", "");
				cloudDownloader.downloadDir = Camera.getFallbackCacheDir();
				// Progress stays visible while the asynchronous listing runs.
				loader.showProgress(true);
				cloudDownloader.listFilesAsync(filter, 1000, true);
			}
			break;
		}
		// Local items are already loaded synchronously at this point, while cloud items arrive
		// into the same list the adapter was given.
		listView.setAdapter(adapters[currentType]);
		
		exportButton = (Button) findViewById(getResources().getIdentifier("ExportBtn", "id", getPackageName()));
		backButton = (Button) findViewById(getResources().getIdentifier("back", "id", getPackageName()));
		titleView = (TextView) findViewById(getResources().getIdentifier("topTitle", "id", getPackageName()));
		titleView.setText(this.getString(getResources().getIdentifier("Snapshots_Manager", "string", getPackageName())));
		
		purgeButton = (Button) findViewById(getResources().getIdentifier("purgeBtn", "id", getPackageName()));
		deleteButton = (Button) findViewById(getResources().getIdentifier("deleteBtn", "id", getPackageName()));
		viewButton = (Button) findViewById(getResources().getIdentifier("viewBtn", "id", getPackageName()));
		exportButton.setOnClickListener(exportListener);
		backButton.setOnClickListener(backListener);
		purgeButton.setOnClickListener(new ConfirmDeleteAllListener(this));
		deleteButton.setOnClickListener(new DeleteItemClickListener2(this));
		viewButton.setOnClickListener(new ViewItemClickListener(this));
	}
}
