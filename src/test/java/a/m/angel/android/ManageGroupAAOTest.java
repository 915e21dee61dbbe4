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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.CameraGroup;
import unnamed.CameraStandIn;
import unnamed.StartFixture;

/** The group list: a group's cameras or live view, a new group, deleting a group but not the default one. */
@RunWith(RobolectricTestRunner.class)
public class ManageGroupAAOTest {
	private ManageGroupAAO groups;
	private CameraGroup garden;

	@Before
	public void setUp() throws Exception {
		StartFixture.fresh();
		garden = new CameraGroup();
		garden.name = "Garden";
		CameraGroup.addGroup(garden);
		try (CameraStandIn cam = new CameraStandIn()) {
			StartFixture.camera(cam, "Door", "D100", "admin", "pw");
		}
		groups = Robolectric.buildActivity(ManageGroupAAO.class).setup().get();
	}

	private View row(int i) {
		return groups.getListView().getChildAt(i);
	}

	@Test
	public void listsTheGroupsAndOpensTheCamerasOrTheLiveViewOfThePickedOne() {
		int name = groups.getResources().getIdentifier("name", "id", groups.getPackageName());
		assertEquals("GroupDefault (1)", ((TextView) row(0).findViewById(name)).getText().toString());
		assertEquals("Garden (0)", ((TextView) row(1).findViewById(name)).getText().toString());

		row(1).performClick();
		shadowOf(groups).clickMenuItem(4);
		Intent cameras = shadowOf(groups).getNextStartedActivity();
		assertEquals(ManageCameraAAO.class.getName(), cameras.getComponent().getClassName());
		assertEquals(garden.nid, cameras.getIntExtra("groupNID", 0));

		row(0).performLongClick();
		Intent live = shadowOf(groups).getNextStartedActivity();
		assertEquals(LiveViewAAO.class.getName(), live.getComponent().getClassName());
		assertEquals(1, live.getIntExtra("groupNID", 0));
		assertEquals(4, live.getIntExtra("viewerLayout", 0));

		shadowOf(groups).clickMenuItem(1);
		Intent create = shadowOf(groups).getNextStartedActivity();
		assertEquals(EditGroupAAO.class.getName(), create.getComponent().getClassName());
		assertEquals(0, create.getIntExtra("mode", -1));
	}

	@Test
	public void deletesAPickedGroupButNotTheDefaultOne() {
		row(0).performClick();
		shadowOf(groups).clickMenuItem(3);
		assertEquals("Can not delete", ShadowToast.getTextOfLatestToast());

		row(1).performClick();
		shadowOf(groups).clickMenuItem(3);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, CameraGroup.getGroupCount());
		assertEquals(ManageGroupAAO.class.getName(), shadowOf(groups).getNextStartedActivity().getComponent().getClassName());
	}
}
