package a.m.angel.android;

import static a.m.angel.android.PlaybackTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ConnectionConfig;

/** The playback menu (local / remote) and the remote menu, whose rows depend on the camera model. */
@RunWith(RobolectricTestRunner.class)
public class RecordPlayBackMenuAAOTest {
	private Camera cam;

	@Before
	public void setUp() throws Exception {
		freshApp();
	}

	private Intent fromLiveView() {
		return new Intent().putExtra("cameraNID", cam.nid).putExtra("cameraIndex", 0).putExtra("viewerLayout", 4);
	}

	/** Clicks the row and returns the screen it starts. */
	private static Intent clickRow(Activity a, int row) {
		ListView lv = a.findViewById(id(a, "MotionItemList"));
		org.robolectric.Shadows.shadowOf(lv).populateItems();
		lv.getChildAt(row).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	private static String rowText(Activity a, int row) {
		ListView lv = a.findViewById(id(a, "MotionItemList"));
		return ((TextView) lv.getChildAt(row).findViewById(id(a, "eventSettingItemText"))).getText().toString();
	}

	@Test
	public void localRowOpensTheLocalListAndRemoteRowTheRemoteMenu() throws Exception {
		cam = liveCamera(80, "Brand.ProdNbr=X1\n");
		RecordPlayBackMenuAAO menu = Robolectric.buildActivity(RecordPlayBackMenuAAO.class, fromLiveView()).setup().get();
		assertEquals("Record Local", rowText(menu, 0));

		Intent local = clickRow(menu, 0);
		assertEquals(ListLocalRecAAO.class.getName(), local.getComponent().getClassName());
		assertEquals(cam.nid, local.getIntExtra("cameraNID", -1));
		Intent remote = clickRow(menu, 1);
		assertEquals(RecordPlayBackRemoteMenuAAO.class.getName(), remote.getComponent().getClassName());
		assertEquals(4, remote.getIntExtra("viewerLayout", -1));
	}

	@Test
	public void otherModelGetsEventCloudAndSdRows() throws Exception {
		cam = liveCamera(80, "Brand.ProdNbr=X1\n");
		RecordPlayBackRemoteMenuAAO menu = Robolectric.buildActivity(RecordPlayBackRemoteMenuAAO.class, fromLiveView()).setup().get();
		assertEquals("Cont sd Rec Playback", rowText(menu, 2));

		assertEquals(ListEventRecAAO.class.getName(), clickRow(menu, 0).getComponent().getClassName());
		assertEquals(CloudRecordDateAAO.class.getName(), clickRow(menu, 1).getComponent().getClassName());
		Intent sd = clickRow(menu, 2);
		assertEquals(ListEventRecAAO.class.getName(), sd.getComponent().getClassName());
		assertEquals(1, sd.getIntExtra("type", -1));
	}

	@Test
	public void licensedModelGetsSdAndCloudRows() throws Exception {
		cam = liveCamera(80, "Brand.ProdNbr=" + ConnectionConfig.licenseKey + "\n");
		RecordPlayBackRemoteMenuAAO menu = Robolectric.buildActivity(RecordPlayBackRemoteMenuAAO.class, fromLiveView()).setup().get();
		ListView lv = menu.findViewById(id(menu, "MotionItemList"));
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("SD Rec Playback", rowText(menu, 0));

		Intent cloud = clickRow(menu, 1);
		assertEquals(CloudPlaybackAAO.class.getName(), cloud.getComponent().getClassName());
		assertEquals(4, cloud.getIntExtra("viewerLayout", -1));
	}
}
