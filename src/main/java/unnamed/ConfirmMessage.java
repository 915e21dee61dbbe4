/*
 * Serializable message text paired with a button label; the label comes from the app's "OK" string
 * resource, and any failed lookup keeps "OK!".
 */
package unnamed;

import java.io.Serializable;

public final class ConfirmMessage implements Serializable 
{
	public String message = "";
	public String buttonText = "OK!";
	public ConfirmMessage()
	{
		try {
			buttonText = AppState.getInstance().appContext.getString(AppState.getInstance().appContext.getResources().getIdentifier("OK", "string", AppState.getInstance().appContext.getPackageName()));
		} catch (Exception e) { }
	}
}
