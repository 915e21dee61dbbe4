package a.m.panotube.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import a.m.angel.android.Camera;
import a.m.angel.android.ListEventRecAAO;
import a.m.angel.android.LiveViewAAO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import a.m.fipv.CamChatManager;
import unnamed.AppState;
import unnamed.CameraStandIn;
import unnamed.StartFixture;

/** The main menu: the cameras of the current group with their status, and what a row leads to. */
@RunWith(RobolectricTestRunner.class)
public class MainmenuActivityTest {
	private CameraStandIn cam;
	private ActivityController<MainmenuActivity> controller;

	@Before
	public void setUp() throws Exception {
		StartFixture.fresh();
		cam = new CameraStandIn().credentials("admin", "pw").on("/config.cgi", "OK\r\n");
	}

	@After
	public void tearDown() {
		CamChatManager ccm = AppState.getInstance().getChatManager();
		if (controller != null) controller.pause().stop().destroy();
		// Robolectric does not destroy the bound chat service on unbind: end its login loop as Android would.
		if (ccm != null) ccm.onDestroy();
		cam.close();
	}

	static int id(String name) {
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "a.m.angel.android");
	}

	private MainmenuActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainmenuActivity.class).putExtra("groupNID", 1);
		controller = Robolectric.buildActivity(MainmenuActivity.class, intent).setup();
		return controller.get();
	}

	private static View row(MainmenuActivity menu, int i) {
		return ((ListView) menu.findViewById(id("listviewCamera"))).getChildAt(i);
	}

	private static String status(MainmenuActivity menu, int i) {
		return ((TextView) row(menu, i).findViewById(id("status"))).getText().toString();
	}

	@Test
	public void listsTheGroupsCamerasWithTheirStatusFromTheCameraPoll() throws Exception {
		try (CameraStandIn server = StartFixture.vendorServer().on("/getCameraName.php?DIPS=D100", "Door").on("/getCameraName.php?DIPS=D200", "Yard")) {
			StartFixture.camera(cam, "Door", "D100", "admin", "pw");
			StartFixture.camera(cam, "Yard", "D200", "admin", "wrong");
			MainmenuActivity menu = open();
			assertEquals("Door", ((TextView) row(menu, 0).findViewById(id("name"))).getText().toString());
			assertEquals("Yard", ((TextView) row(menu, 1).findViewById(id("name"))).getText().toString());

			StartFixture.await(() -> "Online".equals(status(menu, 0)) && "Password Error".equals(status(menu, 1)));
			assertTrue(cam.requests.contains("GET /config.cgi"));
		}
	}

	@Test
	public void aCameraThatDoesNotAnswerIsShownOfflineAndATapDoesNotOpenIt() throws Exception {
		CameraStandIn gone = new CameraStandIn();
		StartFixture.camera(gone, "Attic", "D300", "admin", "pw");
		gone.close();
		MainmenuActivity menu = open();
		StartFixture.await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
			return status(menu, 0).equalsIgnoreCase("offline");
		});
		row(menu, 0).performClick();
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void theRelayTellsWhenACameraIsBusyOrPrivate() throws Exception {
		try (CameraStandIn relay = StartFixture.vendorServer().on("/stoc/D100/", "event:scan_busy\ndata:x\n\n").on("/stoc/D200/", "event:scan_private\ndata:x\n\n")) {
			CameraStandIn gone = new CameraStandIn();
			StartFixture.camera(gone, "Door", "D100", "admin", "pw");
			StartFixture.camera(gone, "Yard", "D200", "admin", "pw");
			gone.close();
			MainmenuActivity menu = open();
			StartFixture.await(() -> "Busy".equals(status(menu, 0)) && "Private".equals(status(menu, 1)));
		}
	}

	@Test
	public void anOnlineRowAndTheLiveButtonOpenTheLiveView() throws Exception {
		Camera door = StartFixture.camera(cam, "Door", "D100", "admin", "pw");
		MainmenuActivity menu = open();
		StartFixture.await(() -> "Online".equals(status(menu, 0)));

		row(menu, 0).performClick();
		Intent live = shadowOf(menu).getNextStartedActivity();
		assertEquals(LiveViewAAO.class.getName(), live.getComponent().getClassName());
		assertEquals(door.nid, live.getIntExtra("cameraNID", 0));
		assertEquals(1, live.getIntExtra("viewerLayout", 0));

		menu.findViewById(id("ptz_vert_muscreen")).performClick();
		live = shadowOf(menu).getNextStartedActivity();
		assertEquals(LiveViewAAO.class.getName(), live.getComponent().getClassName());
		assertEquals(4, live.getIntExtra("viewerLayout", 0));
	}

	@Test
	public void theLiveButtonWithoutCamerasOnlyTellsSo() throws Exception {
		MainmenuActivity menu = open();
		menu.findViewById(id("ptz_vert_muscreen")).performClick();
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertEquals("No camera", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theFooterRowOpensTheAddCameraWizardForTheGroup() throws Exception {
		MainmenuActivity menu = open();
		ListView list = (ListView) menu.findViewById(id("listviewCamera"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent add = shadowOf(menu).getNextStartedActivity();
		assertEquals(V7AddCameraActivity.class.getName(), add.getComponent().getClassName());
		assertEquals(0, add.getIntExtra("mode", -1));
		assertEquals(1, add.getIntExtra("groupNID", -1));
	}

	@Test
	public void theContextMenuEditsOrDeletesTheCamera() throws Exception {
		StartFixture.camera(cam, "Door", "D100", "admin", "pw");
		Camera yard = StartFixture.camera(cam, "Yard", "D200", "admin", "pw");
		MainmenuActivity menu = open();

		row(menu, 1).performLongClick();
		menu.onContextItemSelected(new RoboMenuItem(0));
		Intent edit = shadowOf(menu).getNextStartedActivity();
		assertEquals(AddCameraActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(1, edit.getIntExtra("mode", 0));
		assertEquals(yard.nid, edit.getIntExtra("nid", 0));

		menu.onContextItemSelected(new RoboMenuItem(1));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, unnamed.CameraGroup.findGroup(1).getCameraCount());
		assertEquals(MainmenuActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRowReusedForAnotherCameraEditsThatCamera() throws Exception {
		StartFixture.camera(cam, "Door", "D100", "admin", "pw");
		Camera yard = StartFixture.camera(cam, "Yard", "D200", "admin", "pw");
		MainmenuActivity menu = open();
		ListView list = (ListView) menu.findViewById(id("listviewCamera"));

		// the list hands the first row's view back to show the second camera, as when it scrolls
		View reused = list.getAdapter().getView(1, row(menu, 0), list);
		reused.performLongClick();
		menu.onContextItemSelected(new RoboMenuItem(0));
		assertEquals(yard.nid, shadowOf(menu).getNextStartedActivity().getIntExtra("nid", 0));
	}

	@Test
	public void aDeleteAfterACancelledOneAndOtherMenusRemovesTheCameraLastChosen() throws Exception {
		StartFixture.camera(cam, "Door", "D100", "admin", "pw");
		StartFixture.camera(cam, "Yard", "D200", "admin", "pw");
		MainmenuActivity menu = open();

		row(menu, 0).performLongClick();
		menu.onContextItemSelected(new RoboMenuItem(1));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		row(menu, 1).performLongClick();
		row(menu, 0).performLongClick();
		menu.onContextItemSelected(new RoboMenuItem(1));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, unnamed.CameraGroup.findGroup(1).getCameraCount());
		assertEquals("D200", unnamed.CameraGroup.findGroup(1).getCamera(0).dipsId);
	}

	@Test
	public void theRowMenuButtonOpensSettingsOrTheRecordingsOfAnOfflineCamera() throws Exception {
		Camera door = StartFixture.camera(cam, "Door", "D100", "admin", "wrong");
		MainmenuActivity menu = open();
		StartFixture.await(() -> "Password Error".equals(status(menu, 0)));
		View button = row(menu, 0).findViewById(id("selectedListItemIcon"));

		button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		ListView items = (ListView) menu.popupDialog.findViewById(id("context_listview"));
		items.performItemClick(null, 0, 0);
		Intent settings = shadowOf(menu).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
		assertEquals(door.nid, settings.getIntExtra("cameraNID", 0));

		button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		((ListView) menu.popupDialog.findViewById(id("context_listview"))).performItemClick(null, 1, 1);
		Intent events = shadowOf(menu).getNextStartedActivity();
		assertEquals(ListEventRecAAO.class.getName(), events.getComponent().getClassName());
		assertTrue(events.getBooleanExtra("isoffline", false));

		button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		((ListView) menu.popupDialog.findViewById(id("context_listview"))).performItemClick(null, 2, 2);
		Intent cloud = shadowOf(menu).getNextStartedActivity();
		assertEquals(a.m.angel.android.CloudRecordDateAAO.class.getName(), cloud.getComponent().getClassName());
		assertTrue(cloud.getBooleanExtra("isoffline", false));
	}

	@Test
	public void theAppIconShowsAboutAndBackGoesHome() throws Exception {
		MainmenuActivity menu = open();
		menu.findViewById(id("appicon")).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		// the app's version and revision number, no resource key
		assertTrue(((android.widget.TextView) ((android.view.ViewGroup) about.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).getText().toString().contains("\n版本 1.0 r1\n"));

		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent home = shadowOf(menu).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void theVendorServerTellsWhetherAnOnlineCameraIsOnWifi() throws Exception {
		try (CameraStandIn server = StartFixture.vendorServer().on("/getWifiInfo.php?DIPS=D100", "1,80")) {
			StartFixture.camera(cam, "Door", "D100", "admin", "pw");
			MainmenuActivity menu = open();
			int wifi = menu.getResources().getIdentifier("wifisignal", "drawable", menu.getPackageName());
			android.widget.ImageView icon = (android.widget.ImageView) row(menu, 0).findViewById(id("wifisignal"));
			StartFixture.await(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == wifi);
			assertEquals("Online", status(menu, 0));
		}
	}
}
