package a.m.angel.android;

import static a.m.angel.android.PlaybackTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.Snapshot;
import unnamed.SnapshotDao;

/** Local snapshots of one camera: list, view, delete one, purge all, export to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ManageSnapshotAAOTest {
	private Camera cam;
	private final List<String> files = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		freshApp();
		cam = addCamera(80);
		for (int i = 0; i < 2; i++) {
			Thread.sleep(5);
			byte[] jpeg = jpeg();
			Snapshot s = Snapshot.saveBytes(cam, 0, jpeg, jpeg.length);
			files.add(field(s, "filePath"));
			// Robolectric's legacy image decoder cannot open a file at sdk 35 (the thumbnail's
			// ImageView.setImageURI fails): the files stay aside while rows are bound.
			assertTrue(new File(files.get(i)).renameTo(new File(files.get(i) + ".aside")));
		}
	}

	private void restore(int i) {
		assertTrue(new File(files.get(i) + ".aside").renameTo(new File(files.get(i))));
	}

	/** A small JPEG as the camera sends it. */
	private static byte[] jpeg() throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
		return out.toByteArray();
	}

	private static String field(Snapshot s, String name) throws Exception {
		java.lang.reflect.Field f = Snapshot.class.getDeclaredField(name);
		f.setAccessible(true);
		return (String) f.get(s);
	}

	private ManageSnapshotAAO open() {
		Intent in = new Intent().putExtra("cameraNID", cam.nid).putExtra("type", 0);
		return Robolectric.buildActivity(ManageSnapshotAAO.class, in).setup().get();
	}

	private static ListView list(ManageSnapshotAAO a) {
		ListView lv = a.findViewById(id(a, "objListView"));
		shadowOf(lv).populateItems();
		return lv;
	}

	private static List<Snapshot> rows(Camera cam) {
		List<Snapshot> l = new ArrayList<>();
		SnapshotDao.listByCamera(cam, l);
		return l;
	}

	private static void confirm() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void listsTheSnapshotsNewestFirstAndViewsTheSelectedOne() {
		ManageSnapshotAAO a = open();
		ListView lv = list(a);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("Door", ((TextView) lv.getChildAt(0).findViewById(id(a, "cameraName"))).getText().toString());

		a.findViewById(id(a, "viewBtn")).performClick();
		assertEquals("Please select a item", ShadowToast.getTextOfLatestToast());

		lv.getChildAt(0).performClick();
		a.findViewById(id(a, "viewBtn")).performClick();
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(files.get(1), view.getData().getPath());
	}

	@Test
	public void deletesTheSelectedSnapshotAfterConfirming() {
		ManageSnapshotAAO a = open();
		ListView lv = list(a);
		lv.getChildAt(1).performClick();
		a.findViewById(id(a, "deleteBtn")).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		restore(0);
		confirm();

		assertEquals(1, lv.getAdapter().getCount());
		assertFalse(new File(files.get(0)).exists());
		assertTrue(new File(files.get(1) + ".aside").exists());
		assertEquals(1, rows(cam).size());
	}

	@Test
	public void purgeRemovesEveryFileAndRowOfTheCamera() {
		ManageSnapshotAAO a = open();
		restore(0);
		restore(1);
		a.findViewById(id(a, "purgeBtn")).performClick();
		confirm();

		assertEquals(0, rows(cam).size());
		assertFalse(new File(files.get(0)).exists());
		assertFalse(new File(files.get(1)).exists());
		assertEquals(ManageSnapshotAAO.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void exportsTheSelectedSnapshotToThePicturesFolder() throws Exception {
		ManageSnapshotAAO a = open();
		list(a).getChildAt(0).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		restore(1);
		a.findViewById(id(a, "ExportBtn")).performClick();

		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File copy = new File(pictures, unnamed.AppState.appName(a) + "/" + new File(files.get(1)).getName());
		for (int i = 0; i < 100 && !copy.exists(); i++)
			Thread.sleep(50);
		assertTrue(new File(files.get(1)).renameTo(new File(files.get(1) + ".aside")));
		assertTrue(await(() -> "Export Success".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(copy.exists());
	}

	@Test
	public void exportOfAMissingFileIsNotToldAsASuccess() throws Exception {
		ManageSnapshotAAO a = open();
		list(a).getChildAt(0).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		a.findViewById(id(a, "ExportBtn")).performClick();
		assertTrue(await(() -> "Fail write file".equals(ShadowToast.getTextOfLatestToast())));
	}

	@After
	public void stopGoogle() throws Exception {
		CloudTestSupport.stopGoogle();
	}

	@Test
	public void theCloudTabListsTheCameraSnapshotsOnDrive() throws Exception {
		CloudTestSupport.startGoogle();
		CloudTestSupport.upload("cnvr-D1-2026-12-16-08-30-00.jpg", jpeg(), System.currentTimeMillis());
		CloudTestSupport.upload("cnvr-D7-2026-12-16-08-31-00.jpg", jpeg(), System.currentTimeMillis());
		cam.loadSysProps().setProperty("Storelay.authReqStr", "refresh_token=rt3");
		cam.saveSysProps();
		ManageSnapshotAAO a = open();
		a.findViewById(id(a, "typeCloudRdo")).performClick();
		Intent cloud = shadowOf(a).getNextStartedActivity();
		assertEquals(1, cloud.getIntExtra("type", -1));
		ManageSnapshotAAO c = Robolectric.buildActivity(ManageSnapshotAAO.class, cloud).setup().get();

		assertTrue(await(() -> list(c).getAdapter() != null && list(c).getAdapter().getCount() == 1));
		ListView lv = list(c);
		assertEquals("2026-12-16 08:30:00.000", ((TextView) lv.getChildAt(0).findViewById(id(c, "createTimeStr"))).getText().toString());
	}
}
