package unnamed;

/**
 * What a TimeoutWatchdog cancels when its time is up.
 */
interface TimeoutTarget {
    void cancel();
}
