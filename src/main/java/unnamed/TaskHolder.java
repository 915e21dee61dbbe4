/*
 * Holds no state; its constructor takes a PushRegistrationTask and keeps no reference to it.
 */
package unnamed;

public final class TaskHolder {

    public TaskHolder(PushRegistrationTask task) {
        super();
    }
}
