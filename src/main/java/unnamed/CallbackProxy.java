package unnamed;

/**
 * Stands for an AbstractCallbackHost (CallbackAdapter).
 */
interface CallbackProxy {
}
