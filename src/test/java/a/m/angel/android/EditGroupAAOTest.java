package a.m.angel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CameraGroup;
import unnamed.StartFixture;

/** Creating a group, then renaming it, as the group list opens this screen. */
@RunWith(RobolectricTestRunner.class)
public class EditGroupAAOTest {
	@Before
	public void setUp() throws Exception {
		StartFixture.fresh();
	}

	private static EditGroupAAO saveAs(Intent intent, String name) {
		EditGroupAAO edit = Robolectric.buildActivity(EditGroupAAO.class, intent).setup().get();
		((EditText) edit.findViewById(edit.getResources().getIdentifier("nameValue", "id", edit.getPackageName()))).setText(name);
		edit.findViewById(edit.getResources().getIdentifier("okButton", "id", edit.getPackageName())).performClick();
		assertTrue(edit.isFinishing());
		assertEquals(ManageGroupAAO.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
		return edit;
	}

	@Test
	public void createsAGroupAndRenamesIt() {
		Intent create = new Intent(RuntimeEnvironment.getApplication(), EditGroupAAO.class).putExtra("mode", 0);
		saveAs(create, "Garden");
		assertEquals(2, CameraGroup.getGroupCount());
		CameraGroup garden = CameraGroup.getGroupAt(1);
		assertEquals("Garden", garden.name);

		Intent modify = new Intent(RuntimeEnvironment.getApplication(), EditGroupAAO.class).putExtra("mode", 1).putExtra("nid", garden.nid);
		saveAs(modify, "Backyard");
		assertEquals("Backyard", CameraGroup.findGroup(garden.nid).name);
		assertEquals(2, CameraGroup.getGroupCount());
	}
}
