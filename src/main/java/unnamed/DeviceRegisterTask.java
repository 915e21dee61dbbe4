package unnamed;

import a.m.angel.android.EntryManager;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

/**
 * Registers the device with the sender ID in the background. Afterwards it stores the ID in app
 * state and runs a push registration.
 */
public final class DeviceRegisterTask extends AsyncTask<Object, Object, Object>
{
    private EntryManager manager;

    public DeviceRegisterTask(EntryManager entryManager)
    {
        this.manager = entryManager;
    }

    private String registerDevice()
    {
        String result = null;
        // An IOException leaves this true, so failures are retried too. After 100 failed attempts
        // the last error text is returned.
        boolean runTask = true;

        // retry until a non-empty registration ID is returned, at most 100 times
        for (int i =0; i<100; i++)
        {
            try
            {
                if (manager.playServicesHelper == null) {
                    // The helper is created once and kept on the manager for all later attempts.
                    manager.playServicesHelper = IntentOwner.create(EntryManager.getContext(this.manager));
                }

                Log.v("zzz", "SendID = " + EntryManager.getSenderId(this.manager));
                this.manager.storageRoot = this.manager.playServicesHelper.registerSender(EntryManager.getSenderId(this.manager));
                // Only an empty ID is retried. A null ID also ends the loop.
                runTask = "".equals(manager.storageRoot);

                result = "Device registered, registration ID=" + manager.storageRoot;
            }
            catch (IOException e)
            {
                result = "Error :" + e.getMessage();
            }
            if (!runTask) {
                break;
            }
        }
        return result;
    }

    protected Object doInBackground(Object[] params)
    {
        return registerDevice();
    }

    protected void onPostExecute(Object result)
    {
        // App state gets the stored ID, not the result text.
        EntryManager.getAppState(this.manager).cloudUser = this.manager.storageRoot;
        EntryManager.getAppState(this.manager).saveConfig();
        Log.v("dev_notify", "EntryManager.java curr_app_cfg.regid = " + EntryManager.getAppState(this.manager).cloudUser);
        PushRegistrationTask pushRegistrationTask = new PushRegistrationTask();
        pushRegistrationTask.begin();
        pushRegistrationTask.register();
    }
}
