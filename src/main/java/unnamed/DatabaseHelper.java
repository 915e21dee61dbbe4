/*
 * Opens the app's SQLite database "sga" at schema version 4 and builds or migrates its tables from
 * SQL text stored in assets. getInstance hands out one shared helper, whose constructor opens the
 * writable database at once. That makes SQLiteOpenHelper call onCreate for a new file, or
 * onUpgrade for an older version, before the constructor returns. onCreate runs four table
 * scripts, while onUpgrade rebuilds only the AMCamera table and copies its rows across. Callers
 * then use the public database field directly.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class DatabaseHelper extends SQLiteOpenHelper
{
	/**
	 * Caches the helper under the key "sga"; getInstance is synchronized, so concurrent first
	 * calls create a single helper.
	 */
	private static Map instances = new HashMap();
    public SQLiteDatabase database = null;

	private DatabaseHelper() {
        // Version 4 is what triggers onUpgrade for files created at versions 1 to 3.
        super(AppState.getInstance().appContext, "sga", null, 4);
        database = getWritableDatabase();
	}

	public static synchronized DatabaseHelper getInstance() {
		DatabaseHelper h = (DatabaseHelper) instances.get("sga");
		if(h == null)
        {
			h = new DatabaseHelper();
			instances.put("sga", h);
		}
		return h;
	}

	@Override
	public final void onCreate(SQLiteDatabase db)
	{
		Log.d("zzz", "db created");
		FileInputStream fin = null;
		int len = 0;
		try
		{
			// Scripts run in order AMGroup, AMGroupCameraRel, AMCamera, AMSnapshot. Each is read
			// into a buffer sized from its descriptor length and passed whole to execSQL; an
			// exception while opening an asset is swallowed.
			AssetFileDescriptor afd = AppState.getInstance().appContext.getAssets().openFd("db_tbl_AMGroup.jet");
			fin = afd.createInputStream();
			len = (int)afd.getLength();
		}
		catch (Exception ignore) { }
		if(fin != null)
		{
			byte[] data = new byte[len];
			MessageUtil.readFully(fin, len, data);
			closeQuietly(fin);
			// new String(byte[]) decodes the script with the platform default charset.
			db.execSQL(new String(data));
		}
		try
		{
			AssetFileDescriptor afd = AppState.getInstance().appContext.getAssets().openFd("db_tbl_AMGroupCameraRel.jet");
			fin = afd.createInputStream();
			len = (int)afd.getLength();
		}
		catch (Exception ignore) { }
		if(fin != null)
		{
			byte[] data = new byte[len];
			MessageUtil.readFully(fin, len, data);
			closeQuietly(fin);
			db.execSQL(new String(data));
		}
		try
		{
			AssetFileDescriptor afd = AppState.getInstance().appContext.getAssets().openFd("db_tbl_AMCamera.jet");
			fin = afd.createInputStream();
			len = (int)afd.getLength();
		}
		catch(Exception ignore)
		{
		}
		if(fin != null)
		{
			byte[] data = new byte[len];
			MessageUtil.readFully(fin, len, data);
			closeQuietly(fin);
			db.execSQL(new String(data));
		}
		try
		{
			AssetFileDescriptor afd = AppState.getInstance().appContext.getAssets().openFd("db_tbl_AMSnapshot.jet");
			fin = afd.createInputStream();
			len = (int)afd.getLength();
		}
		catch(Exception ignore) { }
		if(fin != null)
		{
			byte[] data = new byte[len];
			MessageUtil.readFully(fin, len, data);
			closeQuietly(fin);
			db.execSQL(new String(data));
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVer, int newVer)
	{
		Log.d("zzz", new StringBuilder().append("old_ver=").append(oldVer).append(", new_ver=").append(newVer).toString());
		FileInputStream fin = null;
		int len = 0;
		// Each case returns or breaks with no fall-through, so one rebuild runs for old versions
		// 1, 2 or 3, and any other value changes nothing.
		switch(oldVer)
		{
		case 1:
			try
			{
				// Renaming first keeps the old rows while the asset script creates AMCamera with
				// the current columns.
				db.execSQL("ALTER TABLE AMCamera RENAME TO AMCamera2;");
				try
				{
					AssetFileDescriptor afd = AppState.getInstance().appContext.getAssets().openFd("db_tbl_AMCamera.jet");
					fin = afd.createInputStream();
					len = (int)afd.getLength();
				}
				catch(Exception ignore) { }
				if(fin != null)
				{
					byte[] data = new byte[len];
					MessageUtil.readFully(fin, len, data);
					closeQuietly(fin);
					db.execSQL(new String(data));
				}
				// Version 1 rows carry 12 columns; columns the new definition adds take its
				// defaults.
				db.execSQL("INSERT INTO AMCamera (nid, customOrder, groupNID, dipsID, " + "name, ip, httpPort, rtspPort, " + "username, password, " + "featureFlags, extraData) SELECT " + "nid, customOrder, groupNID, dipsID, " + "name, ip, httpPort, rtspPort, " + "username, password, " + "featureFlags, extraData FROM AMCamera2;");
				db.execSQL("DROP TABLE AMCamera2;");
				return;
			}
			catch(SQLException e)
			{
				// A failing statement ends the migration here, so the remaining statements of this
				// case do not run.
				Log.d("zzz", (new StringBuilder()).append("sql_e=").append(e).toString());
			}
			return;

		case 2:
			try
			{
				db.execSQL("ALTER TABLE AMCamera RENAME TO AMCamera2;");
				try
				{
					AssetFileDescriptor afd = AppState.getInstance().appContext.getAssets().openFd("db_tbl_AMCamera.jet");
					fin = afd.createInputStream();
					len = (int)afd.getLength();
				}
				catch(Exception ignore) { }
				if(fin != null)
				{
					byte[] data = new byte[len];
					MessageUtil.readFully(fin, len, data);
					closeQuietly(fin);
					db.execSQL(new String(data));
				}
				// Version 2 adds brand, productType, numChannel, channel, prefFlags and
				// properties, 18 columns in all.
				db.execSQL("INSERT INTO AMCamera (nid, customOrder, groupNID, dipsID, " + "name, ip, httpPort, rtspPort, " + "username, password, " + "brand, productType, " + "featureFlags, numChannel, " + "channel, prefFlags, " + "properties, extraData) SELECT " + "nid, customOrder, groupNID, dipsID, " + "name, ip, httpPort, rtspPort, " + "username, password, " + "brand, productType, " + "featureFlags, numChannel, " + "channel, prefFlags, " + "properties, extraData FROM AMCamera2;");
				db.execSQL("DROP TABLE AMCamera2;");
				return;
			}
			catch(SQLException e)
			{
				Log.d("zzz", (new StringBuilder()).append("sql_e=").append(e).toString());
			}
			return;

		case 3:
			try
			{
				db.execSQL("ALTER TABLE AMCamera RENAME TO AMCamera2;");
				try
				{
					AssetFileDescriptor afd = AppState.getInstance().appContext.getAssets().openFd("db_tbl_AMCamera.jet");
					fin = afd.createInputStream();
					len = (int)afd.getLength();
				}
				catch(Exception ignore) { }
				if(fin != null)
				{
					byte[] data = new byte[len];
					MessageUtil.readFully(fin, len, data);
					closeQuietly(fin);
					db.execSQL(new String(data));
				}
				// Version 3 adds shownotifydial, so 19 columns are copied.
				db.execSQL("INSERT INTO AMCamera (nid, customOrder, groupNID, dipsID, name, ip, httpPort, rtspPort, username, password, brand, productType, featureFlags, numChannel, channel, prefFlags, properties, extraData, shownotifydial) SELECT nid, customOrder, groupNID, dipsID, name, ip, httpPort, rtspPort, username, password, brand, productType, featureFlags, numChannel, channel, prefFlags, properties, extraData, shownotifydial FROM AMCamera2;");
				db.execSQL("DROP TABLE AMCamera2;");
				return;
			}
			catch(SQLException e)
			{
				Log.d("zzz", (new StringBuilder()).append("sql_e=").append(e).toString());
			}
			break;
		}
	}

	/**
	 * Close errors are ignored because the script has already been read.
	 */
	private static void closeQuietly(FileInputStream in)
	{
		try
		{
			in.close();
		}
		catch (IOException ignore) { }
	}
}
