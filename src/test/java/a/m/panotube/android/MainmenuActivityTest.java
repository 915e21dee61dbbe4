package a.m.panotube.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
		if (controller != null) controller.pause().stop().destroy();
		cam.close();
	}

	private static int id(String name) {
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "a.m.angel.android");
	}

	private MainmenuActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainmenuActivity.class).putExtra("groupNID", 1);
		controller = Robolectric.buildActivity(MainmenuActivity.class, intent).setup();
		return controller.get();
	}

	private static View row(MainmenuActivity menu, int i) {
		ListView list = (ListView) menu.findViewById(id("listviewCamera"));
		return list.getChildAt(i);
	}

	private static String status(MainmenuActivity menu, int i) {
		return ((TextView) row(menu, i).findViewById(id("status"))).getText().toString();
	}

	@Test
	public void listsTheGroupsCamerasWithTheirStatusFromTheCameraPoll() throws Exception {
		StartFixture.camera(cam, "Door", "D100", "admin", "pw");
		StartFixture.camera(cam, "Yard", "D200", "admin", "wrong");
		MainmenuActivity menu = open();
		assertEquals("Door", ((TextView) row(menu, 0).findViewById(id("name"))).getText().toString());
		assertEquals("Yard", ((TextView) row(menu, 1).findViewById(id("name"))).getText().toString());

		StartFixture.await(() -> "Online".equals(status(menu, 0)) && "Password Error".equals(status(menu, 1)));
		assertEquals("GET /config.cgi", cam.request("/config.cgi"));
	}
}
