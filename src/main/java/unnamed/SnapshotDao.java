/*
 * Static SQLite access to the AMSnapshot table through DatabaseHelper's shared database, with
 * columns createTime, cameraNID, cause and filename. Methods return 0 on success, -1 for a null
 * argument and -100 when any exception is caught; countSnapshots returns the row count instead.
 * Writes run inside a transaction that endTransaction closes in finally, so a write is committed
 * only if setTransactionSuccessful was reached. Deletions remove the image files before the rows
 * and ignore file errors. Rows are matched by camera, or by createTime together with camera.
 */
package unnamed;

import a.m.angel.android.Camera;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.List;

public final class SnapshotDao
{
  public static int countSnapshots()
  {
    Cursor localCursor = null;
    int i = 0;
    try
    {
      // count(*) yields a single row; the getCount check still guards against an empty cursor
      // before reading column 0.
      localCursor = DatabaseHelper.getInstance().database.rawQuery("select count(*) from AMSnapshot", null);
      if (localCursor.getCount() > 0)
      {
        localCursor.moveToNext();
        i = localCursor.getInt(0);
      }
    }
    catch (Exception localException)
    {
      // The finally block still closes the cursor before this value is returned.
      return -100;
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
    return i;
  }

  public static int deleteByCamera(Camera paramCamera)
  {
    Cursor localCursor = null;
    SQLiteDatabase localSQLiteDatabase = null;
    try
    {
      String[] arrayOfString = new String[1];
      arrayOfString[0] = "filename";
      localSQLiteDatabase = DatabaseHelper.getInstance().database;
      // If anything throws before setTransactionSuccessful, the row deletion is rolled back, but
      // files already removed from disk stay removed.
      localSQLiteDatabase.beginTransaction();
      // without a camera every snapshot is removed
      String str2;
      if (paramCamera == null)
        str2 = null;
      else
        str2 = new StringBuffer("cameraNID").append("=" + paramCamera.nid).toString();
      localCursor = localSQLiteDatabase.query("AMSnapshot", arrayOfString, str2, null, null, null, null);
      for (int i = 0; i < localCursor.getCount(); i++)
      {
        localCursor.moveToNext();
        try
        {
          // Each failed file removal is ignored so the remaining files and the rows are still
          // processed.
          new File(localCursor.getString(0)).delete();
        }
        catch (Exception localException1)
        {
        }
      }
      localSQLiteDatabase.delete("AMSnapshot", str2, null);
      localSQLiteDatabase.setTransactionSuccessful();
    }
    catch (Exception localException3)
    {
      return -100;
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
      if (localSQLiteDatabase != null)
        localSQLiteDatabase.endTransaction();
    }
    return 0;
  }

  public static int listByCamera(Camera paramCamera, List<Snapshot> paramList)
  {
    Cursor localCursor = null;
    // A null camera returns -1 before the database is touched, leaving the list unchanged.
    if (paramCamera == null)
      return -1;
    try
    {
      String[] arrayOfString = new String[4];
      arrayOfString[0] = "createTime";
      arrayOfString[1] = "cameraNID";
      arrayOfString[2] = "cause";
      arrayOfString[3] = "filename";
      SQLiteDatabase localSQLiteDatabase = DatabaseHelper.getInstance().database;
      String str2 = new StringBuffer("cameraNID").append("=" + paramCamera.nid).toString();
      // Rows arrive newest first and are appended after whatever the caller's list already holds;
      // nothing is cleared.
      localCursor = localSQLiteDatabase.query("AMSnapshot", arrayOfString, str2, null, null, null, "createTime desc");
      for (int i = 0; i < localCursor.getCount(); i++)
      {
        localCursor.moveToNext();
        Snapshot localSnapshot = new Snapshot();
        localSnapshot.createTime = localCursor.getLong(0);
        localSnapshot.cameraId = localCursor.getInt(1);
        localSnapshot.cause = localCursor.getInt(2);
        localSnapshot.filePath = localCursor.getString(3);
        paramList.add(localSnapshot);
      }
    }
    catch (Exception localException)
    {
      // Records read before the exception remain in the caller's list.
      return -100;
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
    return 0;
  }

  public static int insert(Snapshot paramSnapshot)
  {
    SQLiteDatabase localSQLiteDatabase = null;
    try
    {
      localSQLiteDatabase = DatabaseHelper.getInstance().database;
      localSQLiteDatabase.beginTransaction();
      ContentValues localContentValues = new ContentValues();
      localContentValues.put("createTime", Long.valueOf(paramSnapshot.createTime));
      localContentValues.put("cameraNID", Integer.valueOf(paramSnapshot.cameraId));
      localContentValues.put("cause", Integer.valueOf(paramSnapshot.cause));
      // The filename column stores the full path built by SnapshotPathBuilder.
      localContentValues.put("filename", paramSnapshot.filePath);
      localSQLiteDatabase.insert("AMSnapshot", null, localContentValues);
      localSQLiteDatabase.setTransactionSuccessful();
    }
    catch (Exception localException)
    {
      return -100;
    }
    finally
    {
      if (localSQLiteDatabase != null)
        localSQLiteDatabase.endTransaction();
    }
    return 0;
  }

  public static int delete(Snapshot paramSnapshot)
  {
    SQLiteDatabase localSQLiteDatabase = null;
    if (paramSnapshot == null)
      return -1;
    try
    {
      try
      {
        // The file is removed first and any failure is ignored, so the row is deleted even when
        // the file is missing.
        new File(paramSnapshot.filePath).delete();
      }
      catch (Exception localException2)
      {
      }
      localSQLiteDatabase = DatabaseHelper.getInstance().database;
      localSQLiteDatabase.beginTransaction();
      String str3 = "createTime";
      StringBuffer localStringBuffer2 = new StringBuffer(str3);
      long l = paramSnapshot.createTime;
      // For createTime 1000 and cameraId 2 the filter reads "createTime=1000 and cameraNID=2".
      String str4 = localStringBuffer2.append("=" + l).append(" and ").append("cameraNID").append("=" + paramSnapshot.cameraId).toString();
      localSQLiteDatabase.delete("AMSnapshot", str4, null);
      localSQLiteDatabase.setTransactionSuccessful();
    }
    catch (Exception localException3)
    {
      return -100;
    }
    finally
    {
      if (localSQLiteDatabase != null)
        localSQLiteDatabase.endTransaction();
    }
    return 0;
  }

  /**
   * Overwrites cause and filePath from the matching row; with several matches the last row read
   * wins, and with none the snapshot is unchanged and 0 is still returned.
   */
  public static int fillDetails(Snapshot paramSnapshot)
  {
    Cursor localCursor = null;
    if (paramSnapshot == null)
      return -1;
    try
    {
      String[] arrayOfString = new String[2];
      arrayOfString[0] = "cause";
      arrayOfString[1] = "filename";
      SQLiteDatabase localSQLiteDatabase = DatabaseHelper.getInstance().database;
      StringBuffer localStringBuffer = new StringBuffer("createTime");
      long l = paramSnapshot.createTime;
      String str = localStringBuffer.append("=" + l).append(" and ").append("cameraNID").append("=" + paramSnapshot.cameraId).toString();
      localCursor = localSQLiteDatabase.query("AMSnapshot", arrayOfString, str, null, null, null, "createTime desc");
      for (int i = 0; i < localCursor.getCount(); i++)
      {
        localCursor.moveToNext();
        paramSnapshot.cause = localCursor.getInt(0);
        paramSnapshot.filePath = localCursor.getString(1);
      }
    }
    catch (Exception localException)
    {
      return -100;
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
    return 0;
  }
}
