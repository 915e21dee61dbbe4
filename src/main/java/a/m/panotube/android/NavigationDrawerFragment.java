/*
 * Runs the navigation drawer that lists camera groups. onCreateView rebuilds the group list from
 * the static CameraGroup registry, wires the add button and the adapter, and later refreshes copy
 * a list back through setGroups. The static helpers take the fragment as their first argument and
 * give listeners and the adapter access to private state such as the list, the name field and the
 * flags. The selected position lives in pendingPosition, which onSaveInstanceState saves and
 * onCreate reads back.
 */
package a.m.panotube.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Random;

import unnamed.AppState;
import unnamed.CameraGroup;
import unnamed.ConnectionConfig;
import unnamed.DrawerClickListener;
import unnamed.GroupDeleteListener;
import unnamed.GroupDialogCancelListener;
import unnamed.GroupDialogNoOpListener;
import unnamed.GroupItem2;
import unnamed.GroupItemClickListener3;
import unnamed.GroupListAdapter3;
import unnamed.GroupRenameListener;
import unnamed.MessageUtil;
import unnamed.Updatable;

public class NavigationDrawerFragment extends Fragment {
	/**
	 * Whether the user has learned the drawer; read from the shared preferences.
	 */
	private boolean                 learned = false;

	/**
	 * Set when the state is restored from a saved instance.
	 */
	private boolean                 restored;

	/**
	 * Nothing in this class assigns these, so the null checks in onCreate and onCreateOptionsMenu
	 * skip the drawer steps until other code in the package sets them.
	 */
	DrawerLayout                	drawerLayout = null;
	private ListView                drawerList = null;
	View                         	drawerView = null;
	
	/**
	 * Set by showAddGroupDialog to the dialog's text field and read through getGroupNameEdit, so
	 * it stays null until that dialog has been shown once.
	 */
	private EditText			    groupNameEdit = null;
	private ImageView                addButton = null;
	/**
	 * Written by setPosition and saved across recreation; getSelectedPosition returns this field,
	 * not selectedPosition.
	 */
	private int						pendingPosition = 0;

	private boolean                 flagM = false;
	private boolean                 flagN = false;

	/**
	 * Holds GroupItem2 entries. It is cleared and refilled in place and never replaced, so the
	 * reference returned by getGroups stays current.
	 */
	private ArrayList				groups = new ArrayList();;

	public GroupListAdapter3		    adapter = null;
	/**
	 * Created once with the fragment, so getItemClickListener returns the same instance each time.
	 */
	private View.OnClickListener                     itemClickListener = new GroupItemClickListener3(this); 
	/**
	 * Set from the host in onAttach and cleared in onDetach; onCreate calls update only while it
	 * is non-null.
	 */
	private Updatable                callbacks;
	ActionBarDrawerToggle                     drawerToggle;
	private int						selectedPosition = 0;

	/**
	 * This writes pendingPosition, which getSelectedPosition reads; pendingPosition is saved, and
	 * restored into both positions.
	 */
	public static int setPosition(NavigationDrawerFragment object, int param)
	{
		object.pendingPosition = param;
		return object.pendingPosition;
	}

	/**
	 * Casts the host to AppCompatActivity, so a host of another type throws ClassCastException.
	 */
	ActionBar getActionBarCompat() {
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		ActionBar actionBar = activity.getSupportActionBar();
		return actionBar;
	}

	/**
	 * Draws random ids through Math.abs until CameraGroup.findGroup returns a group whose created
	 * flag is false, then fills in that group, registers it and appends a matching item.
	 */
	public static void addGroup(NavigationDrawerFragment object)
	{
		final Random random = new Random();
		int nid = 0;
		CameraGroup camGroup = null;
		boolean found = true;
		while(found){
			nid = Math.abs(random.nextInt());
			camGroup =  CameraGroup.findGroup(nid);
			found = camGroup.created;
		}
		camGroup.nid = nid;
		// The count is read before the group is registered, so with three groups the new one is
		// named Group 4.
		camGroup.name = "Group "+(CameraGroup.getGroupCount()+1);
		
		CameraGroup.addGroup(camGroup);
		
		String name = camGroup.name;
		int gid = camGroup.nid;
		GroupItem2 ni = new GroupItem2(object,gid,name);
		// adapter must already exist, so this works only after onCreateView has run.
		object.groups.add(ni);
		object.adapter.notifyDataSetChanged();
	}

	/**
	 * Shows a dialog that asks for a group name in the inflated editgroup layout and keeps its
	 * text field for getGroupNameEdit; Cancel goes to GroupDialogCancelListener and OK to
	 * GroupRenameListener.
	 */
	public static void showAddGroupDialog(NavigationDrawerFragment object, String selname)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(object.getActivity());
		StringBuffer sb = new StringBuffer();
		sb.append("輸入群組名稱");
		
		builder.setTitle("注意");
		builder.setMessage(sb);
		
		LayoutInflater mInflaterAdd = LayoutInflater.from(object.getActivity());
		
		View viewAdd = mInflaterAdd.inflate(
		object.getActivity().getResources().getIdentifier("editgroup", "layout", object.getActivity().getPackageName()), null);
		
		object.groupNameEdit = ((EditText)viewAdd.findViewById(
				object.getActivity().getResources().getIdentifier("editGroupEdit", "id", object.getActivity().getPackageName())));

		builder.setView(viewAdd);
		
		builder.setNegativeButton(object.getActivity().getString(
				object.getActivity().getResources().getIdentifier("Cancel", "string", object.getActivity().getPackageName())), 
				new GroupDialogCancelListener(object));
		
		builder.setPositiveButton(object.getActivity().getString(
				object.getActivity().getResources().getIdentifier("OK", "string", object.getActivity().getPackageName())), 
				new GroupRenameListener(object));

		AlertDialog dialog = builder.create();
		// The window type is set before show, while the dialog window is not yet added.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		dialog.show();
	}

	/**
	 * Stores true and returns true whatever param holds.
	 */
	public static boolean setLearned(NavigationDrawerFragment object, boolean param)
	{
		object.learned = true;
		return true;
	}

	/**
	 * Asks the user to confirm, with selname placed between the prompt and a trailing question
	 * mark; Cancel goes to GroupDialogNoOpListener and OK to GroupDeleteListener.
	 */
	public static void showDeleteDialog(NavigationDrawerFragment object, String selname)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(object.getActivity());
		StringBuffer sb = new StringBuffer();
		sb.append("你確定要刪除 ");
		sb.append(selname);
		sb.append(" ?");

		builder.setTitle("注意");
		builder.setMessage(sb);
		
		builder.setNegativeButton(object.getActivity().getString(
				object.getActivity().getResources().getIdentifier("Cancel", "string", object.getActivity().getPackageName())), 
				new GroupDialogNoOpListener(object));
		
		builder.setPositiveButton(object.getActivity().getString(
				object.getActivity().getResources().getIdentifier("OK", "string", object.getActivity().getPackageName())), 
				new GroupDeleteListener(object));

		AlertDialog dialog = builder.create();
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		dialog.show();
	}

	public static boolean isLearned(NavigationDrawerFragment object)
	{
		return object.learned;
	}

	/**
	 * flagN backs the initialized state; the setter returns the value it stored.
	 */
	public static boolean setInitialized(NavigationDrawerFragment object, boolean param)
	{
		object.flagN = param;
		return param;
	}

	public static boolean isInitialized(NavigationDrawerFragment object)
	{
		return object.flagN;
	}

	public static boolean setFlagM(NavigationDrawerFragment object, boolean param)
	{
		object.flagM = param;
		return param;
	}

	/**
	 * Returns the live list rather than a copy; changes show in the drawer after
	 * notifyDataSetChanged.
	 */
	public static ArrayList getGroups(NavigationDrawerFragment object)
	{
		return object.groups;
	}

	public static ActionBarDrawerToggle getDrawerToggle(NavigationDrawerFragment object)
	{
		return object.drawerToggle;
	}

	public static boolean isFlagM(NavigationDrawerFragment object)
	{
		return object.flagM;
	}

	public static ListView getDrawerList(NavigationDrawerFragment object)
	{
		return object.drawerList;
	}

	public static View.OnClickListener getItemClickListener(NavigationDrawerFragment object)
	{
		return object.itemClickListener;
	}

	public static EditText getGroupNameEdit(NavigationDrawerFragment object)
	{
		return object.groupNameEdit;
	}

	/**
	 * Enables the options menu callbacks, so onCreateOptionsMenu and onOptionsItemSelected run for
	 * this fragment.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	/**
	 * Reflects the last setPosition call or the restored value, and is 0 otherwise.
	 */
	public static int getSelectedPosition(NavigationDrawerFragment object)
	{
		return object.pendingPosition;
	}

	/**
	 * The host activity must implement Updatable; a failed cast is rethrown with a message.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			callbacks = (Updatable) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forward the new configuration the drawer toggle component.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// Read from the default shared preferences, and false when the key is absent.
		this.learned = PreferenceManager.getDefaultSharedPreferences(getActivity())
				.getBoolean("navigation_drawer_learned", false);

		// On recreation both positions take the saved value, so a saved 2 makes each of them 2; on
		// first creation both stay 0.
		if (savedInstanceState != null) {
			this.selectedPosition = this.pendingPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
			this.restored = true;
		}

		int idx = this.selectedPosition = selectedPosition;
		// onCreate runs before onCreateView, so drawerList is normally still null here and the
		// check is skipped.
		if (drawerList != null)
			drawerList.setItemChecked(idx, true);

		if (drawerLayout != null) {
			drawerLayout.closeDrawer(drawerView);
		}

		// onAttach runs before onCreate, so callbacks is normally set at this point.
		if (callbacks != null)
			callbacks.update();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
	{
		// If the drawer is opened, show the global app actions in the toolbar.
		if (drawerLayout != null && (drawerLayout != null && drawerLayout.isDrawerOpen(drawerView))) {
			AppState mAppState = AppState.getInstance();
			Context context = mAppState.appContext;
			// The menu and title resources are looked up by name in the application context's
			// package.
			inflater.inflate(getResources().getIdentifier("global", 
					"menu", context.getPackageName()), menu);
			
			context = AppState.getInstance().appContext;
			ActionBar actionBar = getActionBarCompat();
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			actionBar.setTitle(getResources().getIdentifier("app_name", 
					"string", context.getPackageName()));
			// Passes a copy because setGroups clears groups before adding; passing groups itself
			// would empty the list.
			setGroups ( new ArrayList(groups) );
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		AppState mAppState = AppState.getInstance();
		Context context = mAppState.appContext;

		View resView = inflater.inflate(
				getResources().getIdentifier("fragment_navigation_drawer", 
						"layout", context.getPackageName()), container, false);

		// The existing list is cleared, then refilled with the current groups.
		groups.clear();
		// The count is read once, and the loop fetches each group by index up to that count.
		int groupcount = CameraGroup.getGroupCount();
		new CameraGroup();
		for(int index = 0; index < groupcount; index++){
			CameraGroup camGroup = CameraGroup.getGroupAt(index);
			// A DEFAULT_NID of -1 means it is unset, and the first group's nid fills it; with nids
			// 7 and 9 it becomes 7.
			if(CameraGroup.DEFAULT_NID == -1){
				CameraGroup.DEFAULT_NID = camGroup.nid;
			}
			String name = camGroup.name;
			GroupItem2 ni = new GroupItem2(this,camGroup.nid,name);
			groups.add(ni);
		}
		MessageUtil msg = new MessageUtil();
		// A non-empty lastgroup preference overrides that default and must hold a decimal integer,
		// or Integer.valueOf throws NumberFormatException.
		String lastname =  msg.readPref(ConnectionConfig.appName,"lastgroup");
		if(!lastname.equals("")){
			CameraGroup.DEFAULT_NID = Integer.valueOf(lastname);
		}

		// The layout must contain drawer_listview and addBtn; if either is missing, a null view
		// makes the calls below throw.
		drawerList = (ListView) resView.findViewById(
				getResources().getIdentifier("drawer_listview", 
						"id", context.getPackageName()));

		addButton = (ImageView) resView.findViewById( 
				getResources().getIdentifier("addBtn", 
						"id", context.getPackageName()));
		
		addButton.setOnClickListener(new DrawerClickListener(this));
		
		// The adapter is created after groups is filled, and addGroup and setGroups rely on it
		// being non-null.
		adapter = new GroupListAdapter3(this);

		drawerList.setAdapter(adapter);

		return resView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callbacks = null;
	}

	/**
	 * The toggle sees each item first, and only an item it does not handle goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		return drawerToggle.onOptionsItemSelected(item) ? true : super.onOptionsItemSelected(item);
	}

	/**
	 * Clears groups, then copies mGs into the same list, so mGs must not be groups itself.
	 */
	public final void setGroups(ArrayList mGs)
	{
		groups.clear();
		groups.addAll(mGs);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		// Uses the same key that onCreate reads when it restores the state.
		outState.putInt("selected_navigation_drawer_position", pendingPosition);
	}
}
