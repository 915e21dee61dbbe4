package a.m.angel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import a.m.panotube.android.MainmenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The launcher: the EULA on first start, then the main menu. */
@RunWith(RobolectricTestRunner.class)
public class EntryManagerTest {
	private static int id(EntryManager a, String name) {
		return a.getResources().getIdentifier(name, "id", a.getPackageName());
	}

	@Test
	public void firstStartShowsTheEulaAndOkWithTheBoxTickedOpensTheMainMenu() {
		ActivityController<EntryManager> controller = Robolectric.buildActivity(EntryManager.class).setup();
		EntryManager entry = controller.get();
		TextView eula = entry.findViewById(id(entry, "eulaText"));
		assertTrue(eula.getText().toString().startsWith("END-USER LICENCE AGREEMENT"));

		((CheckBox) entry.findViewById(id(entry, "eulaCheck"))).setChecked(true);
		entry.findViewById(id(entry, "okButton")).performClick();

		Intent next = shadowOf(entry).getNextStartedActivity();
		assertEquals(MainmenuActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(entry.isFinishing());

		MainmenuActivity menu = Robolectric.buildActivity(MainmenuActivity.class, next).setup().get();
		assertTrue(!menu.isFinishing());
	}

	@Test
	public void okWithoutTheBoxTickedOnlyCloses() {
		EntryManager entry = Robolectric.buildActivity(EntryManager.class).setup().get();
		entry.findViewById(id(entry, "okButton")).performClick();
		assertTrue(entry.isFinishing());
		assertEquals(null, shadowOf(entry).getNextStartedActivity());
	}
}
