/*
 * Represents one stored camera snapshot and saves new ones. The two save methods stamp a new
 * record with the current time, camera id and cause. They build its path with SnapshotPathBuilder,
 * refuse when the table already holds 1000 rows or the path exists, then write image files and
 * store a row through SnapshotDao. The package-private fields are read and written directly by
 * SnapshotDao and SnapshotPathBuilder. refresh reloads cause and path from the row matching
 * createTime and cameraId.
 */
package unnamed;

import a.m.angel.android.Camera;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public final class Snapshot
{
  /**
   * Created lazily by getManager; SnapshotDao's methods are static, so this instance carries no
   * state of its own.
   */
  private SnapshotDao manager = null;
  /**
   * Milliseconds since the epoch; together with cameraId it is the key SnapshotDao uses to find
   * this row for delete and fillDetails.
   */
  long createTime = 0L;
  int cameraId = 0;
  int cause = 0;
  String filePath = "";

  public Snapshot()
  {
    // Records created by SnapshotDao.listByCamera overwrite this time with the stored value.
    this.createTime = new Date().getTime();
  }

  /**
   * Returns null when the camera is null, when 1000 or more rows exist, or when the target path
   * already exists; otherwise it returns the new record.
   */
  public static Snapshot saveBitmap(Camera camera, int cause, Bitmap bitmap)
  {
    Snapshot localSnapshot = null;
    if ((camera != null) && (hasSpace()))
    {
      Snapshot localSnapshot1 = new Snapshot();
      // One timestamp feeds both the path's millisecond stamp and the stored createTime, so the
      // row and its file name agree.
      localSnapshot1.createTime = new Date().getTime();
      localSnapshot1.cameraId = camera.nid;
      localSnapshot1.cause = cause;
      SnapshotPathBuilder.getInstance();
      localSnapshot1.filePath = SnapshotPathBuilder.buildFilePath(localSnapshot1);
      // The path contains the millisecond stamp, so a second save for the same camera within the
      // same millisecond finds the file and writes nothing.
      if (!MessageUtil.fileExists(localSnapshot1.filePath))
      {
        // the snapshot file itself is only written for cause 0
        if (cause == 0)
        {
          FileOutputStream localFileOutputStream1 = null;
          try
          {
            localFileOutputStream1 = new FileOutputStream(localSnapshot1.filePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, localFileOutputStream1);
          }
          catch (Exception localException1)
          {
            localException1.printStackTrace();
          }
          finally
          {
            // Closing happens in finally so the stream is released even when compress throws;
            // errors are only printed.
            if (localFileOutputStream1 != null)
            {
              try
              {
                localFileOutputStream1.close();
              }
              catch (IOException localIOException1)
              {
                localIOException1.printStackTrace();
              }
            }
          }
        }
        // the camera's icon image is always refreshed
        FileOutputStream localFileOutputStream2 = null;
        try
        {
          localFileOutputStream2 = new FileOutputStream(camera.getIconPath());
          bitmap.compress(Bitmap.CompressFormat.PNG, 50, localFileOutputStream2);
        }
        catch (Exception localException2)
        {
          localException2.printStackTrace();
        }
        finally
        {
          if (localFileOutputStream2 != null)
          {
            try
            {
              localFileOutputStream2.close();
            }
            catch (IOException localIOException2)
            {
              localIOException2.printStackTrace();
            }
          }
        }
        // For other causes only the icon is updated, and the returned record has a path with no
        // file or row behind it.
        if (cause == 0)
        {
          localSnapshot1.getManager();
          SnapshotDao.insert(localSnapshot1);
        }
        localSnapshot = localSnapshot1;
      }
    }
    return localSnapshot;
  }

  /**
   * Writes the first length bytes of data unchanged to both the snapshot path and the icon path,
   * and always inserts a row, whatever the cause.
   */
  public static Snapshot saveBytes(Camera camera, int cause, byte[] data, int length)
  {
    Snapshot localSnapshot = null;
    if ((camera != null) && (hasSpace()))
    {
      Snapshot localSnapshot1 = new Snapshot();
      localSnapshot1.createTime = new Date().getTime();
      localSnapshot1.cameraId = camera.nid;
      localSnapshot1.cause = cause;
      SnapshotPathBuilder.getInstance();
      localSnapshot1.filePath = SnapshotPathBuilder.buildFilePath(localSnapshot1);
      if (!MessageUtil.fileExists(localSnapshot1.filePath))
      {
        MessageUtil.writeFile(data, length, localSnapshot1.filePath);
        MessageUtil.writeFile(data, length, camera.getIconPath());
        localSnapshot1.getManager();
        SnapshotDao.insert(localSnapshot1);
        localSnapshot = localSnapshot1;
      }
    }
    return localSnapshot;
  }

  private static boolean hasSpace()
  {
    new SnapshotDao();
    // The count covers the whole table, so the 1000 limit is shared by all cameras.
    return SnapshotDao.countSnapshots() < 1000;
  }

  /**
   * Returns SnapshotDao.fillDetails's code: 0 on success, -1 for a null snapshot, -100 on a
   * database error.
   */
  public final int refresh()
  {
    getManager();
    return SnapshotDao.fillDetails(this);
  }

  public SnapshotDao getManager()
  {
    if (this.manager == null)
      this.manager = new SnapshotDao();
    return this.manager;
  }
}
