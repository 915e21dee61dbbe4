package a.m.angel.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CameraGroup;
import unnamed.CameraStandIn;
import unnamed.StartFixture;

/** The cameras of a group: add, edit, live view, snapshots, groups, delete. */
@RunWith(RobolectricTestRunner.class)
public class ManageCameraAAOTest {
	private ManageCameraAAO cameras;
	private Camera yard;
	private int port;

	@Before
	public void setUp() throws Exception {
		StartFixture.fresh();
		try (CameraStandIn cam = new CameraStandIn()) {
			port = cam.port();
			StartFixture.camera(cam, "Door", "D100", "admin", "pw");
			yard = StartFixture.camera(cam, "Yard", "D200", "admin", "pw");
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManageCameraAAO.class).putExtra("groupNID", 1);
		cameras = Robolectric.buildActivity(ManageCameraAAO.class, intent).setup().get();
	}

	private View row(int i) {
		return cameras.getListView().getChildAt(i);
	}

	private Intent menu(int item, Class<?> expected) {
		shadowOf(cameras).clickMenuItem(item);
		Intent next = shadowOf(cameras).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void listsTheGroupsCamerasAndOpensTheScreensForThePickedOne() {
		int ip = cameras.getResources().getIdentifier("ip", "id", cameras.getPackageName());
		assertEquals("127.0.0.1:" + port, ((TextView) row(1).findViewById(ip)).getText().toString());

		assertEquals(0, menu(1, EditCameraAAO.class).getIntExtra("mode", -1));
		row(1).performClick();
		Intent edit = menu(2, EditCameraAAO.class);
		assertEquals(1, edit.getIntExtra("mode", -1));
		assertEquals(yard.nid, edit.getIntExtra("nid", 0));
		assertEquals(yard.nid, menu(4, LiveViewAAO.class).getIntExtra("cameraNID", 0));
		assertEquals(yard.nid, menu(5, ManageSnapshotAAO.class).getIntExtra("cameraNID", 0));
		menu(7, ManageGroupAAO.class);
	}

	@Test
	public void deletesThePickedCamera() {
		row(1).performClick();
		shadowOf(cameras).clickMenuItem(3);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, CameraGroup.findGroup(1).getCameraCount());
		assertEquals("Door", CameraGroup.findGroup(1).getCamera(0).altName);
		assertEquals(ManageCameraAAO.class.getName(), shadowOf(cameras).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deleteInAnEmptyGroupKeepsTheCamerasOfAnother() {
		CameraGroup garden = new CameraGroup();
		garden.name = "Garden";
		CameraGroup.addGroup(garden);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManageCameraAAO.class).putExtra("groupNID", garden.nid);
		ManageCameraAAO empty = Robolectric.buildActivity(ManageCameraAAO.class, intent).setup().get();
		shadowOf(empty).clickMenuItem(3);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		if (confirm != null)
			confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, CameraGroup.findGroup(1).getCameraCount());
	}
}
