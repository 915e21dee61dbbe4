package unnamed;

import a.m.angel.android.EntryManager;

/**
 * Runs a push registration. The entry manager argument is not kept.
 */
public final class StartupRunnable implements Runnable {

    public StartupRunnable(EntryManager entryManager) {
    }

    public void run() {
        PushRegistrationTask pushRegistrationTask = new PushRegistrationTask();
        pushRegistrationTask.begin();
        pushRegistrationTask.register();
    }
}
