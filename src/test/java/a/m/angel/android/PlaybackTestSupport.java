package a.m.angel.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.squareup.timessquare.CalendarCellView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import unnamed.AppState;
import unnamed.CameraStandIn;
import unnamed.CameraDao;
import unnamed.DatabaseHelper;

/** Shared set-up of the playback-area tests: a fresh app state and database, one camera row. */
final class PlaybackTestSupport {
	private PlaybackTestSupport() {
	}

	/** Re-inits AppState (dirs on this test's external storage) and opens a fresh database. */
	static void freshApp() throws Exception {
		Field f = DatabaseHelper.class.getDeclaredField("instances");
		f.setAccessible(true);
		((Map<?, ?>) f.get(null)).clear();
		AppState.init(RuntimeEnvironment.getApplication());
	}

	/** A camera row reaching 127.0.0.1:port as admin/pw. */
	static Camera addCamera(int port) {
		Camera cam = new Camera();
		cam.host = "127.0.0.1";
		cam.port = port;
		cam.username = "admin";
		cam.password = "pw";
		cam.dipsId = "D1";
		cam.altName = "Door";
		CameraDao.insertCamera(cam);
		return cam;
	}

	/** The camera as the live view leaves it in slot 0 and current, with its stored system properties. */
	static Camera liveCamera(int port, String props) throws Exception {
		Camera cam = addCamera(port);
		java.nio.file.Files.write(new java.io.File(cam.getSysPropsPath()).toPath(), props.getBytes());
		AppState.getInstance().cameras[0] = cam;
		AppState.getInstance().setCurrentCamera(cam);
		return cam;
	}

	/** The calendar's cell of the given day (yyyyMMdd), as the user taps it; null if not shown. */
	static View calendarCell(View v, String day) throws Exception {
		if (v instanceof CalendarCellView) {
			Object cell = v.getTag();
			if (cell == null)
				return null;
			Method date = cell.getClass().getDeclaredMethod("getDate");
			Method current = cell.getClass().getDeclaredMethod("isCurrentMonth");
			date.setAccessible(true);
			current.setAccessible(true);
			return (Boolean) current.invoke(cell) && day.equals(new SimpleDateFormat("yyyyMMdd").format(date.invoke(cell))) ? v : null;
		}
		if (v instanceof ListView)
			shadowOf((ListView) v).populateItems();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View c = calendarCell(((ViewGroup) v).getChildAt(i), day);
				if (c != null)
					return c;
			}
		return null;
	}

	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
	}

	/** The vendor server stand-in on its fixed port, waiting while another test run holds the port. */
	static CameraStandIn vendorServer() throws Exception {
		for (int i = 0;; i++) {
			try {
				return new CameraStandIn(18080);
			} catch (java.net.BindException e) {
				if (i == 600)
					throw e;
				Thread.sleep(100);
			}
		}
	}

	static int id(Activity a, String name) {
		return a.getResources().getIdentifier(name, "id", a.getPackageName());
	}

	/** Polls (idling the main looper) until the condition holds, at most 10 s. */
	static boolean await(BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean())
				return true;
			Thread.sleep(50);
		}
		return false;
	}
}
