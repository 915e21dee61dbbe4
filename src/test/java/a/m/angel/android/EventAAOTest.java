package a.m.angel.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.CameraStandIn;

/** The event menu of a camera: row 0 opens its event settings; row 1 its event records. */
@RunWith(RobolectricTestRunner.class)
public class EventAAOTest {
	@Test
	public void settingsRowOpensTheEventSettingsOfTheCamera() throws Exception {
		try (CameraStandIn standIn = EventTestCamera.standIn()) {
			Camera camera = EventTestCamera.add(standIn, true);
			EventAAO screen = Robolectric.buildActivity(EventAAO.class, EventTestCamera.intent(EventAAO.class, camera)).setup().get();
			ListView list = screen.findViewById(screen.getResources().getIdentifier("MotionItemList", "id", screen.getPackageName()));
			assertEquals(2, list.getAdapter().getCount());

			list.getChildAt(1).performClick();
			Intent records = shadowOf(screen).getNextStartedActivity();
			assertEquals(EventTimeLineAAO.class.getName(), records.getComponent().getClassName());
			assertEquals(camera.nid, records.getIntExtra("cameraNID", -1));
			assertEquals(0, records.getIntExtra("cameraIndex", -1));
			list.getChildAt(0).performClick();
			Intent next = shadowOf(screen).getNextStartedActivity();
			assertEquals(EventSettingsAAO.class.getName(), next.getComponent().getClassName());
			assertEquals(camera.nid, next.getIntExtra("cameraNID", -1));
			assertEquals(0, next.getIntExtra("cameraIndex", -1));
		}
	}
}
