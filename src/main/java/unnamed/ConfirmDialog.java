package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class ConfirmDialog extends AlertDialog
{
  /**
   * Null button texts fall back to the "Yes" and "No" string resources, found by name. Both
   * buttons share one listener, which tells them apart by BUTTON_POSITIVE or BUTTON_NEGATIVE.
   */
  public ConfirmDialog(Context paramContext, String title, String message, String yesStr, String noStr, DialogInterface.OnClickListener listener)
  {
    super(paramContext);
    setTitle(title);
    setMessage(message);
    if (yesStr == null) { 
    	 
    	yesStr = paramContext.getString(paramContext.getResources().getIdentifier("Yes", "string",  paramContext.getPackageName()));
    }
    if (noStr == null) {
    	
    	noStr = paramContext.getString(paramContext.getResources().getIdentifier("No", "string",  paramContext.getPackageName()));
    }
    setButton(DialogInterface.BUTTON_POSITIVE, yesStr, listener);
    setButton(DialogInterface.BUTTON_NEGATIVE, noStr, listener);
  }
}
