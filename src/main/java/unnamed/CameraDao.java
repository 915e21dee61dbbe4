/*
 * Stores cameras in the AMCamera SQLite table and keeps a camera index list in the CameraMeta.cfg
 * config. Each write runs in its own transaction on the shared DatabaseHelper database, and
 * finally ends the transaction, so nothing is committed unless setTransactionSuccessful was
 * reached. Most methods return 0 on success, -1 for a null camera or list, and -100 when an
 * exception is caught. The save* methods each update one or two columns of the row whose nid
 * matches the camera; updateCamera rewrites all mapped columns. The config pair
 * loadCameraIndexes/saveCameraIndexes goes through numCamera and cameraIdx1..N keys.
 */
package unnamed;

import a.m.angel.android.Camera;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.util.List;

public final class CameraDao extends MessageUtil {
	/**
	 * Adds the camera as a new row and writes the generated row id back into camera.nid and
	 * camera.channel. customOrder is not written here.
	 */
	public static int insertCamera(Camera camera) {
		if (camera == null) {
			return -1;
		}
		int result = 0;
		SQLiteDatabase db = null;
		try {
			db = DatabaseHelper.getInstance().database;
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("groupNID", Integer.valueOf(camera.groupId));
			values.put("dipsID", camera.dipsId);
			values.put("name", camera.altName);
			values.put("ip", camera.host);
			values.put("httpPort", Integer.valueOf(camera.port));
			values.put("rtspPort", Integer.valueOf(camera.rtspPort));
			values.put("username", camera.username);
			values.put("password", camera.password);
			values.put("channel", Integer.valueOf(camera.sessionCount));
			values.put("productType", Integer.valueOf(camera.model));
			values.put("shownotifydial", Integer.valueOf(camera.maxConnections));
			values.put("ResolutionType", Integer.valueOf(camera.lastStatus));
			// SQLiteDatabase.insert returns -1 on failure, so a negative id goes to the catch
			// through the thrown exception and ends as -100.
			long result2 = db.insert("AMCamera", null, values);
			if (result2 >= 0) {
				camera.nid = (int) result2;
				camera.channel = camera.nid;
				// persistCamera runs inside the open transaction, so if it throws, the row insert
				// is rolled back. camera.nid has already been changed by then.
				camera.persistCamera();
				db.setTransactionSuccessful();
			} else {
				throw new Exception("Fail to insert.");
			}
		} catch (Exception e) {
			result = -100;
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		return result;
	}

	// Fills the given camera from the rows matched by the optional clauses
	public static int queryCameras(Camera query, String where, String groupBy,
			String orderBy) {
		if (query == null) {
			return -1;
		}
		int result = 0;
		Cursor cursor = null;
		try {
			String[] field = { "nid", "customOrder", "groupNID", "dipsID",
					"name", "ip", "httpPort", "rtspPort", "username",
					"password", "channel", "productType", "shownotifydial",
					"ResolutionType" };
			SQLiteDatabase db = DatabaseHelper.getInstance().database;
			StringBuffer sql = new StringBuffer("select ");
			int i = 0;
			// The loop appends every field but the last with a trailing comma, and the last one is
			// appended after it without a comma.
			while (i < field.length - 1) {
				sql.append(field[i]);
				sql.append(",");
				i++;
			}
			sql.append(field[i]);
			sql.append(" from ");
			sql.append("AMCamera");
			sql.append(" ");
			if (where != null) {
				sql.append(where);
			}
			sql.append(" ");
			if (groupBy != null) {
				sql.append(groupBy);
			}
			sql.append(" ");
			if (orderBy != null) {
				sql.append(orderBy);
			}
			cursor = db.rawQuery(sql.toString(), null);
			int i2 = 0;
			while (i2 < cursor.getCount()) {
				cursor.moveToNext();
				// Column positions follow the order of field above. cursor.getInt(1) is
				// customOrder and goes into channel, which mirrors how updateCamera writes channel
				// back to customOrder.
				query.nid = cursor.getInt(0);
				query.channel = cursor.getInt(1);
				query.setGroupId(cursor.getInt(2));
				query.setName(cursor.getString(3));
				query.setAltName(cursor.getString(4));
				query.setHost(cursor.getString(5));
				query.setPort(cursor.getInt(6));
				query.setRtspPort(cursor.getInt(7));
				query.setUsername(cursor.getString(8));
				query.setPassword(cursor.getString(9));
				query.setSessionCount(cursor.getInt(10));
				query.model = cursor.getInt(11);
				query.maxConnections = cursor.getInt(12);
				query.lastStatus = cursor.getInt(13);
				i2++;
			}
		} catch (Exception e) {
			result = -100;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	public static int deleteCamera(Camera camera) {
		if (camera == null) {
			return -1;
		}
		int result = 0;
		SQLiteDatabase db = null;
		try {
			try {
				// The icon file is deleted first. Its failure is swallowed so that the row is
				// still removed.
				new File(camera.getIconPath()).delete();
			} catch (Exception e) {
			}
			db = DatabaseHelper.getInstance().database;
			db.beginTransaction();
			StringBuffer sql = new StringBuffer("nid");
			sql.append("=" + camera.nid);
			// If no row matches the nid, nothing is deleted and the result is still 0.
			db.delete("AMCamera", sql.toString(), null);
			db.setTransactionSuccessful();
		} catch (Exception e2) {
			result = -100;
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		return result;
	}

	/**
	 * Counts rows in AMCamera directly. It returns 0 when the cursor has no row and -100 on error.
	 */
	public static int countCameras() {
		int num_camera = 0;
		Cursor cursor = null;
		try {
			cursor = DatabaseHelper.getInstance().database.rawQuery(
					"select count(*) from " + "AMCamera", null);
			if (cursor.getCount() > 0) {
				cursor.moveToNext();
				num_camera = cursor.getInt(0);
			}
			return num_camera;
		} catch (Exception e) {
			Log.e("zzz", "cam.get_ttl_num: e=" + Log.getStackTraceString(e));
			return -100;
		} finally {
			if (cursor != null) {
				cursor.close();
			}

		}
	}

	/**
	 * Reads the count saved in CameraMeta.cfg, not the table row count, so it can differ from
	 * countCameras.
	 */
	public final synchronized int getCameraCount() {
		return readConfigInt("CameraMeta.cfg", "numCamera");
	}

	public final synchronized int updateCamera(Camera camera) {
		if (camera == null) {
			return -1;
		}
		SQLiteDatabase db = null;
		try {
			db = DatabaseHelper.getInstance().database;
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("customOrder", Integer.valueOf(camera.channel));
			values.put("groupNID", Integer.valueOf(camera.groupId));
			values.put("dipsID", camera.dipsId);
			values.put("name", camera.altName);
			// When customHostSet is true, customHost and customPort replace host and port in the
			// ip and httpPort columns. saveIpAndPort uses the same choice.
			if (camera.customHostSet) {
				values.put("ip", camera.customHost);
				values.put("httpPort", Integer.valueOf(camera.customPort));
			} else {
				values.put("ip", camera.host);
				values.put("httpPort", Integer.valueOf(camera.port));
			}
			values.put("rtspPort", Integer.valueOf(camera.rtspPort));
			values.put("username", camera.username);
			values.put("password", camera.password);
			values.put("channel", Integer.valueOf(camera.sessionCount));
			values.put("productType", Integer.valueOf(camera.model));
			values.put("shownotifydial", Integer.valueOf(camera.maxConnections));
			values.put("ResolutionType", Integer.valueOf(camera.lastStatus));
			// An update that matches no row still commits and returns 0.
			db.update("AMCamera", values, "nid=" + camera.nid, null);
			db.setTransactionSuccessful();
			return 0;
		} catch (Exception e) {
			Log.e("zzz", "cam: save: e=" + Log.getStackTraceString(e));
			return -100;
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
	}

	public final synchronized int saveCameraName(Camera camera) {
		SQLiteDatabase db = null;
		try {
			db = DatabaseHelper.getInstance().database;
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("name", camera.altName);
			db.update("AMCamera", values, "nid=" + camera.nid, null);
			db.setTransactionSuccessful();
			return 0;
		} catch (Exception e) {
			Log.e("zzz", "cam: saveCameraName: e="
					+ Log.getStackTraceString(e));
			return -100;
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
	}

	public final synchronized int saveIpAndPort(Camera camera) {
		SQLiteDatabase db = null;
		try {
			db = DatabaseHelper.getInstance().database;
			db.beginTransaction();
			ContentValues values = new ContentValues();
			if (camera.customHostSet) {
				values.put("ip", camera.customHost);
				values.put("httpPort", Integer.valueOf(camera.customPort));
			} else {
				values.put("ip", camera.host);
				values.put("httpPort", Integer.valueOf(camera.port));
			}
			db.update("AMCamera", values, "nid=" + camera.nid, null);
			db.setTransactionSuccessful();
			return 0;
		} catch (Exception e) {
			Log.e("zzz", "cam: save_ip_http_port: e="
					+ Log.getStackTraceString(e));
			return -100;
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
	}

	public final synchronized int saveCustomOrder(Camera camera) {
		SQLiteDatabase db = null;
		try {
			db = DatabaseHelper.getInstance().database;
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("customOrder", Integer.valueOf(camera.channel));
			db.update("AMCamera", values, "nid=" + camera.nid, null);
			db.setTransactionSuccessful();
			return 0;
		} catch (Exception e) {
			Log.e("zzz", "cam: save_custom_order: e="
					+ Log.getStackTraceString(e));
			return -100;
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
	}

	public final synchronized int savePassword(Camera camera) {
		SQLiteDatabase db = null;
		try {
			db = DatabaseHelper.getInstance().database;
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("password", camera.password);
			db.update("AMCamera", values, "nid=" + camera.nid, null);
			db.setTransactionSuccessful();
			return 0;
		} catch (Exception e) {
			Log.e("zzz", "cam: save_pwd: e=" + Log.getStackTraceString(e));
			return -100;
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
	}

	public final synchronized int saveShowNotifyDialog(Camera camera) {
		SQLiteDatabase db = null;
		try {
			db = DatabaseHelper.getInstance().database;
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("shownotifydial", Integer.valueOf(camera.maxConnections));
			db.update("AMCamera", values, "nid=" + camera.nid, null);
			db.setTransactionSuccessful();
			return 0;
		} catch (Exception e) {
			Log.e("zzz", "cam: save_show_ntfy_dlg: e="
					+ Log.getStackTraceString(e));
			return -100;
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
	}

	public final synchronized int saveResolutionType(Camera camera) {
		SQLiteDatabase db = null;
		try {
			db = DatabaseHelper.getInstance().database;
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("ResolutionType", Integer.valueOf(camera.lastStatus));
			db.update("AMCamera", values, "nid=" + camera.nid, null);
			db.setTransactionSuccessful();
			return 0;
		} catch (Exception e) {
			Log.e("zzz", "cam: save_res_type: e=" + Log.getStackTraceString(e));
			return -100;
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
	}

	/**
	 * Clears the given list and refills it from cameraIdx1..cameraIdxN, where N is numCamera. For
	 * example, numCamera 2 reads cameraIdx1 and cameraIdx2. It returns the same list, or null when
	 * none is given.
	 */
	public final synchronized List loadCameraIndexes(List camera_indexes) {
		List list = null;
		if (camera_indexes != null) {
			int num_camera = readConfigInt("CameraMeta.cfg", "numCamera");
			List list2 = camera_indexes;
			list2.clear();
			for (int i = 0; i < num_camera; i++) {
				list2.add(Integer.valueOf(readConfigInt("CameraMeta.cfg",
						"cameraIdx" + (i + 1))));
			}
			list = list2;
		}
		return list;
	}

	/**
	 * Writes numCamera and then one cameraIdx key per element, and flushes them with saveConfig.
	 * Elements must be Integer, or the cast throws out of the method. Keys above a smaller new
	 * count stay in place, but loading reads only up to numCamera.
	 */
	public final synchronized int saveCameraIndexes(List camera_indexes) {
		if (camera_indexes == null) {
			return -1;
		}
		int num_camera = camera_indexes.size();
		writeConfigInt("CameraMeta.cfg", "numCamera", num_camera);
		for (int i = 0; i < num_camera; i++) {
			writeConfigInt("CameraMeta.cfg", "cameraIdx" + (i + 1),
					((Integer) camera_indexes.get(i)).intValue());
		}
		saveConfig("CameraMeta.cfg");
		return 0;
	}
}
