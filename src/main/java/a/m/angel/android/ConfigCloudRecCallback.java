/*
 * Handles the replies to this screen's camera requests. A null cloud user ID reply is re-requested
 * on the camera's request task, and the user name from a good reply is shown through
 * updateUserFromReply. A settings reply containing "OK" saves the settings locally.
 */
package a.m.angel.android;

import a.m.angel.android.httptask.RequestCameraTask.Callback;

import android.widget.Toast;

import unnamed.MessageUtil;
import unnamed.RequestInfo;

/**
 * Receives the cloud user ID and cloud recording settings replies for the camera.
 */
class ConfigCloudRecCallback extends Callback
{
   final ConfigCloudRecAAO owner;
   private int numRetry = 0;

   ConfigCloudRecCallback(ConfigCloudRecAAO owner)
   {
      super();
      this.owner = owner;
   }

   @Override
   public int onGetCloudUserID(RequestInfo requestInfo, String reply)
   {
      if (reply == null)
      {
         // The counter goes up on every null reply, so retries happen for counts 0 to 9. The 11th
         // consecutive null shows a failure and stops.
         if (numRetry++ >= 10)
         {
            MessageUtil.showMessage("TEXT_NET_FAILURE_PLS_TRY_AGAIN", Toast.LENGTH_LONG);
            return -1;
         }

         // retry the request
         if (owner.getCamera(owner) != null)
         {
            owner.getCamera(owner).getRequestTask().getCloudUserID(this);
         }
         
         return -1;
      }
      
      // A good reply resets the count, so the limit applies only to consecutive failures.
      numRetry = 0;

      ConfigCloudRecAAO.updateUserFromReply(owner, reply);
      return 0;
   }

   @Override
   public int onSetCloudRecSettings(RequestInfo requestInfo, String reply)
   {
      if (reply != null && reply.contains("OK"))
      {
         owner.saveSettings();
         
         MessageUtil.showText("OK", Toast.LENGTH_LONG);
      }
      else 
      {
         MessageUtil.showMessage("TEXT_ERR_FAILED", Toast.LENGTH_LONG);
      }

      return 0;
   }
}
