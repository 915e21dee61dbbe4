/*
 * Turns a camera row's name label into red "offline" text while it still reads "Connecting...",
 * using the nameView of that position's status handler.
 */
package unnamed;

import a.m.panotube.android.MainmenuActivity;

import android.graphics.Color;
import android.widget.TextView;

public final class OfflineStatusUpdater implements Runnable {
  
  private MainmenuActivity activity = null;
  private int position = 0;
  
  public OfflineStatusUpdater(MainmenuActivity activity, int position)
  {
    this.activity = activity;
    this.position = position;
  }
  
  @Override
  public final void run()
  {
      if( MainmenuActivity.getStatusHandlers(activity)[position] != null ) {
        final TextView name = MainmenuActivity.getStatusHandlers(activity)[position].nameView;
        CharSequence curText = name.getText();
        // Any other text means a reply has already set the status, so the label is left unchanged.
        if (curText.toString().equals("Connecting...")) {
          name.setText("offline");
          name.setTextColor(Color.RED);
        }
      }
  }
}
