package unnamed;

/**
 * A module that callbacks are delivered to (DefaultModule).
 */
public interface CallbackListener {
}
