/*
 * Builds a two-button alert dialog whose positive and negative buttons share one listener, which
 * tells them apart by the button constant it receives.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class ConfirmDialog extends AlertDialog
{
  public ConfirmDialog(Context context, String title, String message, String yesStr, String noStr, DialogInterface.OnClickListener listener)
  {
    super(context);
    setTitle(title);
    setMessage(message);
    // A null label falls back to the app's string resource named Yes or No, looked up by name.
    if (yesStr == null) { 
    	 
    	yesStr = context.getString(context.getResources().getIdentifier("Yes", "string",  context.getPackageName()));
    }
    if (noStr == null) {
    	
    	noStr = context.getString(context.getResources().getIdentifier("No", "string",  context.getPackageName()));
    }
    setButton(DialogInterface.BUTTON_POSITIVE, yesStr, listener);
    setButton(DialogInterface.BUTTON_NEGATIVE, noStr, listener);
  }
}
