/*
 * Builds the storage path for a snapshot under ConnectionConfig.baseDir, using the snapshot's
 * creation time and the camera loaded by its id. It creates a /snapshot/year/monthday directory on
 * disk and returns that directory plus a file name made of the camera id, a time stamp to the
 * millisecond and the camera's altName. Any exception, including one raised while loading the
 * camera, makes it return null.
 */
package unnamed;

import a.m.angel.android.Camera;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public final class SnapshotPathBuilder
{
  private static SnapshotPathBuilder instance = null;

  private SnapshotPathBuilder()
  {
  }

  public static String buildFilePath(Snapshot paramSnapshot)
  {
    try
    {
      Calendar localCalendar = Calendar.getInstance();
      Date localDate = new Date(paramSnapshot.createTime);
      localCalendar.setTime(localDate);
      Camera localCamera = Camera.loadById(paramSnapshot.cameraId);
      StringBuffer localStringBuffer1 = new StringBuffer(ConnectionConfig.baseDir);
      // The directory is appended to the same buffer, so the file name added next lands inside it;
      // mkdirs' result is not checked.
      StringBuffer localStringBuffer2 = localStringBuffer1.append(String.format("/snapshot/%1$tY/%1$tm%1$td", new Object[] { localCalendar }));
      new File(localStringBuffer2.toString()).mkdirs();
      // For cameraId 3 with altName "door" the name is "cam3_" then year, month, day, 24-hour
      // hour, minute, second and three-digit milliseconds, then "_door.jpg".
      StringBuffer localStringBuffer3 = localStringBuffer1.append(String.format("/cam%2$d_%1$tY%1$tm%1$td%1$tH%1$tM%1$tS%1$tL_%3$s.jpg", new Object[] { localCalendar, Integer.valueOf(paramSnapshot.cameraId), localCamera.altName }));
      String str = localStringBuffer3.toString();
      return str;
    }
    catch (Exception localException)
    {
      return null;
    }
  }

  /**
   * Lazily creates the single instance; the builder holds no state, and its path method is static.
   */
  public static SnapshotPathBuilder getInstance()
  {
    if (instance == null)
      instance = new SnapshotPathBuilder();
    return instance;
  }
}
