/*
 * Restarts the screen's proceeding task while its pending count is below 6, adding one to the
 * count each time. Once the count reaches 6, it shows the SettingFailed string as a long toast
 * instead.
 */
package unnamed;

import a.m.angel.android.EventSettingsAAO;

import android.util.Log;
import android.widget.Toast;

final class UploadRetryTask implements Runnable {
    
    private EventSettingsSender owner;

    UploadRetryTask(EventSettingsSender sender) {
        this.owner = sender;
    }

    @Override
    public final void run() {
     // The count is checked before it is incremented, so counts 0 to 5 each start one more
     // attempt, six in all.
     if(EventSettingsAAO.getPendingCount(owner.settingsScreen)< 6) {
        Log.v("zzz_eventset","uploadSetting retry "+EventSettingsAAO.getPendingCount(owner.settingsScreen)+" times");
         
         EventSettingsAAO.incrementPendingCount(owner.settingsScreen);
         EventSettingsAAO.startProceedingTask(owner.settingsScreen);
    }
     else { 
      Toast.makeText(owner.settingsScreen, owner.settingsScreen.getString(owner.settingsScreen.getResources().getIdentifier("SettingFailed", "string",
     owner.settingsScreen.getPackageName())), 1).show();
      
     }
    }
}
