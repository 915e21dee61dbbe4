/*
 * Handler that takes each message's Intent and appends it to the owner's intents list on the given
 * looper's thread.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class IntentHandler extends Handler {

  private IntentOwner owner;

  IntentHandler(IntentOwner owner, Looper looper) {
    super(looper);
    this.owner = owner;
  }

  @Override
  public final void handleMessage(Message msg) {
    Intent intent = (Intent) msg.obj;
    this.owner.intents.add(intent);
  }
}
