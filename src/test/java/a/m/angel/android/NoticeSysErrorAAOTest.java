package a.m.angel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppState;
import unnamed.StorageHelper;

/** The fatal start-up error: the launcher shows it when the app's folder can't be made; OK starts over. */
@RunWith(RobolectricTestRunner.class)
public class NoticeSysErrorAAOTest {
	@Test
	public void withoutItsStorageFolderTheLauncherShowsTheErrorAndOkStartsOver() throws Exception {
		AppState.init(RuntimeEnvironment.getApplication());
		File root = new File(StorageHelper.getStoragePath());
		Files.walk(root.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
		assertTrue(root.createNewFile());

		EntryManager entry = Robolectric.buildActivity(EntryManager.class).setup().get();
		Intent next = shadowOf(entry).getNextStartedActivity();
		assertEquals(NoticeSysErrorAAO.class.getName(), next.getComponent().getClassName());

		NoticeSysErrorAAO notice = Robolectric.buildActivity(NoticeSysErrorAAO.class, next).setup().get();
		int msg = notice.getResources().getIdentifier("msgWindow", "id", notice.getPackageName());
		assertEquals("Sys err no external storage", ((TextView) notice.findViewById(msg)).getText().toString());
		notice.findViewById(notice.getResources().getIdentifier("okBtn", "id", notice.getPackageName())).performClick();
		assertEquals(EntryManager.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
		assertTrue(notice.isFinishing());
	}
}
