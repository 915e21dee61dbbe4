package a.m.panotube.android;

import static a.m.panotube.android.MainmenuActivityTest.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import a.m.fipv.CamChatManager;
import unnamed.AppState;
import unnamed.CameraGroup;
import unnamed.StartFixture;

/** The groups drawer of the main menu: pick, add, rename and delete a group. */
@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerFragmentTest {
	private ActivityController<MainmenuActivity> controller;
	private MainmenuActivity menu;
	private ListView groups;

	@Before
	public void setUp() throws Exception {
		StartFixture.fresh();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainmenuActivity.class).putExtra("groupNID", 1);
		controller = Robolectric.buildActivity(MainmenuActivity.class, intent).setup();
		menu = controller.get();
		groups = (ListView) menu.findViewById(id("drawer_listview"));
	}

	@After
	public void tearDown() {
		CamChatManager ccm = AppState.getInstance().getChatManager();
		controller.pause().stop().destroy();
		// Robolectric does not destroy the bound chat service on unbind: end its login loop as Android would.
		if (ccm != null) ccm.onDestroy();
	}

	private void addGroup() {
		menu.findViewById(id("addBtn")).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		groups.measure(0, 0);
		groups.layout(0, 0, 500, 1000);
	}

	private static String name(View row) {
		return ((TextView) row.findViewById(id("group_txt"))).getText().toString();
	}

	private static void touch(View row, String button) {
		row.findViewById(id(button)).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	private static void ok() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void anAddedGroupIsListedAndPickingItReopensTheMenuOnIt() {
		assertEquals("GroupDefault", name(groups.getChildAt(0)));
		addGroup();
		assertEquals(2, CameraGroup.getGroupCount());
		assertEquals("Group 2", name(groups.getChildAt(1)));
		int nid = CameraGroup.getGroupAt(1).nid;
		assertNotEquals(1, nid);

		groups.getChildAt(1).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(MainmenuActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(nid, next.getIntExtra("groupNID", 0));
		assertEquals(nid, CameraGroup.DEFAULT_NID);
	}

	@Test
	public void aGroupIsRenamedAndDeletedButTheDefaultGroupCannotBe() {
		addGroup();
		int nid = CameraGroup.getGroupAt(1).nid;
		assertEquals(View.INVISIBLE, groups.getChildAt(0).findViewById(id("deleteBtn")).getVisibility());

		touch(groups.getChildAt(1), "editBtn");
		((EditText) ShadowDialog.getLatestDialog().findViewById(id("editGroupEdit"))).setText("Garden");
		ok();
		assertEquals("Garden", CameraGroup.findGroup(nid).name);
		assertEquals("Garden", name(groups.getChildAt(1)));

		touch(groups.getChildAt(1), "deleteBtn");
		ok();
		assertEquals(1, CameraGroup.getGroupCount());
		assertEquals(1, groups.getAdapter().getCount());
	}
}
