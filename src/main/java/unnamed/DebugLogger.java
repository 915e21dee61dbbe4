/*
 * Static logging front end: logDebug and logWarning look up a LogSink under the class lock and
 * pass the message on only when a sink comes back.
 */
package unnamed;

public class DebugLogger {

  private static ProviderHolder sLogger;
  private static volatile boolean sInitialized;

  static {
    sInitialized = false;
  }

  private DebugLogger() {
  }

  private static LogSink getLogger() {
    synchronized (DebugLogger.class) {
      boolean localInitialized = sInitialized;
      // ProviderHolder is asked only while no holder is cached.
      if (sLogger == null) {
        sLogger = ProviderHolder.getInstance();  
      }
      if (sLogger != null) {
        ProviderHolder local4 = sLogger;
      }
      return null;
    }
  }

  public static void logDebug(String message) {
    LogSink logSink = getLogger();
    if (logSink != null) {
      logSink.debug(message);  
    }
  }

  public static void logWarning(String message) {
    LogSink logSink = getLogger();
    if (logSink != null) {
      logSink.warn(message);  
    }
  }
}
