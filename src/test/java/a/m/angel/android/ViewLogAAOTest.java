package a.m.angel.android;

import static a.m.angel.android.PlaybackTestSupport.*;
import static org.junit.Assert.*;

import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppLogger;
import unnamed.ConnectionConfig;

/** The app's log: the rotated old log first, then the current one. */
@RunWith(RobolectricTestRunner.class)
public class ViewLogAAOTest {
	@Test
	public void showsTheOldThenTheCurrentLog() throws Exception {
		freshApp();
		java.lang.reflect.Field f = AppLogger.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		Files.write(new File(ConnectionConfig.logDir, "app_old.log").toPath(), "before rotation\n".getBytes());
		addCamera(80).logCamera("connected");

		ViewLogAAO a = Robolectric.buildActivity(ViewLogAAO.class).setup().get();
		String log = ((TextView) a.findViewById(id(a, "logView"))).getText().toString();
		assertTrue(log, log.startsWith("before rotation\n["));
		assertTrue(log, log.endsWith("] CD1: connected\n"));
	}
}
