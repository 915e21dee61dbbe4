/*
 * Appends timestamped lines to a log file in the configured log directory through one shared
 * instance. getInstance calls openLog every time, but openLog does nothing once a writer exists.
 * Opening is the only place the file is rotated, so a file that grows past 512 KiB is rotated only
 * when the writer is next reopened. Rotation keeps one backup: the current file replaces the old
 * one, and an empty file is started.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.util.Date;

public final class AppLogger {

  private static AppLogger instance = null;

  private BufferedWriter writer = null;

  private String logPath = null;

  private String oldLogPath = null;

  /**
   * 512 * 1024 = 524288 bytes; rotation happens only when the file is strictly larger than this.
   */
  private static final int MAX_LOG_SIZE = 512 * 1024;

  private AppLogger() {
  }

  public static AppLogger getInstance() {
    if (instance == null) {
      instance = new AppLogger();
    }

    AppLogger logger = instance;
    logger.openLog();

    return instance;
  }

  private synchronized int openLog() {
    int result = 0;

    if (writer == null) {
      try {
        File logFile = new File(getLogPath());

        if (logFile.exists()) {
          rotateLog();
        }
        else {
          logFile.createNewFile();
        }

        writer = new BufferedWriter(new FileWriter(getLogPath(), true));
      }
      catch (Exception e) {
        Log.d("zzz", "app_log: open: e=" + Log.getStackTraceString(e));
        // On failure the writer stays null, so write logs nothing and the next getInstance call
        // tries to open it again.
        result = -180;
      }
    }

    return result;
  }

  private synchronized int closeLog() {
    int result = 0;

    if (writer != null) {
      try {
        writer.close();
      }
      catch (Exception e) {
        result = -181;
      }
      finally {
        // Cleared even when close throws, so openLog always builds a new writer afterwards.
        writer = null;
      }
    }

    return result;
  }

  private synchronized int rotateLog() {
    try {
      File logFile = new File(getLogPath());

      if (logFile.length() > MAX_LOG_SIZE) {
        // Closing first means no open writer still points at the file while it is renamed to the
        // backup.
        closeLog();

        // remove old log file
        File oldLogFile = new File(getOldLogPath());
        if (oldLogFile.exists()) {
          oldLogFile.delete();
        }

        logFile.renameTo(oldLogFile);
        new File(getLogPath()).createNewFile();
      }
    }
    catch (Exception e) {
    }

    return 0;
  }

  public synchronized int write(String message) {
    try {
      String timeStamp = DateFormat.getDateTimeInstance().format(new Date());

      // Each line reads "[date time] message" in the device locale's default date-time format;
      // flushing after every line keeps the file up to date.
      writer.append(String.format("[%s] %s", timeStamp, message));
      writer.newLine();

      writer.flush();
    }
    catch (Exception e) {
    }

    return 0;
  }

  public String getLogPath() {
    String result = null;

    if (logPath != null) {
      result = logPath;
    }
    else {
      try {
        StringBuffer buff = new StringBuffer(ConnectionConfig.logDir);
        buff.append("/app.log");
        logPath = buff.toString();

        result = logPath;
      }
      catch (Exception e) {
      }
    }

    return result;
  }

  public String getOldLogPath() {
    String result = null;

    if (oldLogPath != null) {
      result = oldLogPath;
    }
    else {
      try {
        StringBuffer buff = new StringBuffer(ConnectionConfig.logDir);
        buff.append("/app_old.log");
        oldLogPath = buff.toString();

        result = oldLogPath;
      }
      catch (Exception e) {
      }
    }

    return result;
  }

  @Override
  protected void finalize() throws Throwable {
    closeLog();
    super.finalize();
  }
}
