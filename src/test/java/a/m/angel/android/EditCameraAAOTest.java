package a.m.angel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.CameraGroup;
import unnamed.CameraStandIn;
import unnamed.StartFixture;

/** Adding and checking a camera by its address, user and password, or finding it by its DIPS id. */
@RunWith(RobolectricTestRunner.class)
public class EditCameraAAOTest {
	private CameraStandIn cam;
	private EditCameraAAO edit;

	@Before
	public void setUp() throws Exception {
		StartFixture.fresh();
		cam = new CameraStandIn().credentials("admin", "pw")
				.on("/config.cgi?action=list&group=Network.DIPS.ID", "Network.DIPS.ID=ABC123456\n\n\r\n")
				.on("/config.cgi", "OK\r\n");
		open(new Intent(RuntimeEnvironment.getApplication(), EditCameraAAO.class).putExtra("mode", 0).putExtra("groupNID", 1));
	}

	private void open(Intent intent) {
		edit = Robolectric.buildActivity(EditCameraAAO.class, intent).setup().get();
	}

	@After
	public void tearDown() {
		cam.close();
	}

	private static int id(String name) {
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "a.m.angel.android");
	}

	private void fill(int port, String password) {
		((EditText) edit.findViewById(id("nameValue"))).setText("Door");
		((EditText) edit.findViewById(id("ipValue"))).setText("127.0.0.1");
		((EditText) edit.findViewById(id("httpPortValue"))).setText(String.valueOf(port));
		((EditText) edit.findViewById(id("usernameValue"))).setText("admin");
		((EditText) edit.findViewById(id("passwordValue"))).setText(password);
	}

	@Test
	public void okStoresTheCameraWithTheDipsIdItReportsAndOpensTheLiveViewOfTheFirstCamera() throws Exception {
		fill(cam.port(), "pw");
		edit.findViewById(id("okButton")).performClick();
		StartFixture.await(() -> edit.isFinishing());

		assertEquals("GET /config.cgi?action=list&group=Network.DIPS.ID", cam.request("DIPS"));
		Camera saved = CameraGroup.findGroup(1).getCamera(0);
		assertEquals("Door", saved.altName);
		assertEquals("ABC123456", saved.dipsId);
		assertEquals("127.0.0.1:" + cam.port(), saved.host + ":" + saved.port);
		assertEquals("admin/pw", saved.username + "/" + saved.password);
		Intent live = shadowOf(edit).getNextStartedActivity();
		assertEquals(LiveViewAAO.class.getName(), live.getComponent().getClassName());
		assertEquals(1, live.getIntExtra("groupNID", 0));
	}

	@Test
	public void anNvrIsStoredOnceForEachPickedChannel() throws Exception {
		fill(cam.port(), "pw");
		((EditText) edit.findViewById(id("dipsIdValue"))).setText("NVR123456");
		((android.widget.ToggleButton) edit.findViewById(id("pdtTypeSwitch"))).setChecked(true);
		edit.findViewById(id("selChnBtn")).performClick();
		edit.getFragmentManager().executePendingTransactions();
		android.app.AlertDialog channels = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(channels).clickOnItem(2);
		channels.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		edit.findViewById(id("okButton")).performClick();
		StartFixture.await(() -> edit.isFinishing());

		CameraGroup group = CameraGroup.findGroup(1);
		assertEquals(2, group.getCameraCount());
		assertEquals(1, group.getCamera(0).sessionCount);
		assertEquals(3, group.getCamera(1).sessionCount);
		assertEquals(1, group.getCamera(1).model);
	}

	@Test
	public void theLanSearchShowsWhatItFoundHereNothing() {
		edit.findViewById(id("searchBtn")).performClick();
		android.app.AlertDialog found = EditCameraAAO.getSearchResultDialog(edit);
		assertTrue(found.isShowing());
		assertEquals(0, found.getListView().getAdapter().getCount());
	}

	@Test
	public void theTestButtonTellsOnlineWrongPasswordOrNotFound() throws Exception {
		fill(cam.port(), "pw");
		edit.findViewById(id("test")).performClick();
		StartFixture.await(() -> "Online".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(cam.requests.contains("GET /config.cgi"));

		fill(cam.port(), "wrong");
		edit.findViewById(id("test")).performClick();
		StartFixture.await(() -> "Wrong user name or password".equals(ShadowToast.getTextOfLatestToast()));

		cam.close();
		fill(cam.port(), "pw");
		edit.findViewById(id("test")).performClick();
		StartFixture.await(() -> "Cam not found pls chk".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, CameraGroup.findGroup(1).getCameraCount());
	}

	@Test
	public void applyLooksTheDipsIdUpOnTheServerAndFillsTheAddress() throws Exception {
		try (CameraStandIn server = StartFixture.vendorServer().on("/dips.php?id=ABC123456", "http://127.0.0.1:" + cam.port())) {
			((EditText) edit.findViewById(id("dipsIdValue"))).setText("ABC123456");
			edit.findViewById(id("applyDIPSButton")).performClick();
			StartFixture.await(() -> String.valueOf(cam.port()).equals(((EditText) edit.findViewById(id("httpPortValue"))).getText().toString()));
			assertEquals("127.0.0.1", ((EditText) edit.findViewById(id("ipValue"))).getText().toString());
		}
	}

	private static long dipsRequests(CameraStandIn server) {
		return server.requests.stream().filter(r -> r.contains("/dips.php")).count();
	}

	@Test
	public void anUnknownDipsIdIsAskedForThreeTimesThenGivenUp() throws Exception {
		try (CameraStandIn server = StartFixture.vendorServer()) {
			((EditText) edit.findViewById(id("dipsIdValue"))).setText("ZZZ999999");
			edit.findViewById(id("applyDIPSButton")).performClick();
			for (int i = 1; i <= 3; i++) {
				int asked = i;
				StartFixture.await(() -> dipsRequests(server) == asked);
				StartFixture.await(() -> "No data".equals(ShadowToast.getTextOfLatestToast()));
				ShadowToast.reset();
				shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
			}
			Thread.sleep(500);
			assertEquals(3, dipsRequests(server));
			assertEquals("GET /dips.php?id=ZZZ999999", server.request("/dips.php"));
			assertEquals("", ((EditText) edit.findViewById(id("ipValue"))).getText().toString());
		}
	}

	@Test
	public void theSameAddressTwiceInAGroupIsRefused() throws Exception {
		StartFixture.camera(cam, "Door", "D100", "admin", "pw");
		fill(cam.port(), "pw");
		edit.findViewById(id("okButton")).performClick();
		StartFixture.await(() -> "Camera has been added".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, CameraGroup.findGroup(1).getCameraCount());
		assertTrue(!edit.isFinishing());
	}

	@Test
	public void modifyRewritesTheStoredCamera() throws Exception {
		Camera door = StartFixture.camera(cam, "Door", "D100", "admin", "old");
		open(new Intent(RuntimeEnvironment.getApplication(), EditCameraAAO.class).putExtra("mode", 1).putExtra("nid", door.nid).putExtra("groupNID", 1));
		assertEquals("Door", ((EditText) edit.findViewById(id("nameValue"))).getText().toString());
		fill(cam.port(), "pw");
		((EditText) edit.findViewById(id("nameValue"))).setText("Front door");
		edit.findViewById(id("okButton")).performClick();
		StartFixture.await(() -> edit.isFinishing());

		Camera saved = Camera.loadById(door.nid);
		assertEquals("Front door", saved.altName);
		assertEquals("pw", saved.password);
		assertEquals("ABC123456", saved.dipsId);
		assertEquals(1, CameraGroup.findGroup(1).getCameraCount());
	}

	@Test
	public void aScannedQrCodeFillsTheDipsId() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
		unnamed.QrPreview.addBackCamera();
		edit.findViewById(id("applyDIPSQRButton")).performClick();
		android.view.ViewGroup frame = (android.view.ViewGroup) edit.findViewById(id("content_frame"));
		me.dm7.barcodescanner.zxing.ZXingScannerView scanner = (me.dm7.barcodescanner.zxing.ZXingScannerView) frame.getChildAt(0);
		unnamed.QrPreview.show(scanner, "QRC123456");
		assertEquals("QRC123456", ((EditText) edit.findViewById(id("dipsIdValue"))).getText().toString());
		assertEquals(android.view.View.VISIBLE, edit.findViewById(id("main_frame")).getVisibility());
	}
}
