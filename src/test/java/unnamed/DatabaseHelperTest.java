package unnamed;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "sga" database: an older version's cameras survive the upgrade to version 4's AMCamera schema. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
	private static final String V1 = "nid INTEGER PRIMARY KEY AUTOINCREMENT, customOrder INTEGER DEFAULT 0, groupNID INTEGER, dipsID TEXT, name TEXT, ip TEXT, httpPort INTEGER, rtspPort INTEGER, username TEXT, password TEXT, featureFlags INTEGER DEFAULT 0, extraData TEXT";
	private static final String V2 = V1 + ", brand INTEGER DEFAULT 0, productType INTEGER DEFAULT 0, numChannel INTEGER DEFAULT 1, channel INTEGER DEFAULT 0, prefFlags INTEGER DEFAULT 0, properties TEXT";
	private static final String[] SCHEMAS = { V1, V2, V2 + ", shownotifydial INTEGER DEFAULT 0" };

	@Test
	public void upgradingFromVersions1To3KeepsTheCamerasAndAddsTheNewColumns() throws Exception {
		Field instances = DatabaseHelper.class.getDeclaredField("instances");
		instances.setAccessible(true);
		AppState.init(RuntimeEnvironment.getApplication());
		File path = RuntimeEnvironment.getApplication().getDatabasePath("sga");
		for (int version = 1; version <= 3; version++) {
			((Map<?, ?>) instances.get(null)).clear();
			path.getParentFile().mkdirs();
			path.delete();
			SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
			old.execSQL("CREATE TABLE AMCamera (" + SCHEMAS[version - 1] + ")");
			old.execSQL("INSERT INTO AMCamera (nid, groupNID, dipsID, name, ip, httpPort, username, password) VALUES (7, 1, 'D7', 'Gate', '10.0.0.7', 81, 'admin', 'pw')");
			old.setVersion(version);
			old.close();

			Cursor c = DatabaseHelper.getInstance().database.rawQuery("SELECT dipsID, name, httpPort, password, ResolutionType FROM AMCamera WHERE nid = ?", new String[] { "7" });
			c.moveToFirst();
			assertEquals("v" + version, "D7 Gate 81 pw 0", c.getString(0) + " " + c.getString(1) + " " + c.getInt(2) + " " + c.getString(3) + " " + c.getInt(4));
			c.close();
			DatabaseHelper.getInstance().database.close();
		}
		((Map<?, ?>) instances.get(null)).clear();
	}
}
