package unnamed;

/**
 * Where DebugLogger writes.
 */
interface LogSink {
    void debug(String message);

    void warn(String message);
}
