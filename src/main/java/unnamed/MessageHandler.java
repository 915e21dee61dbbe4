/*
 * Handler that reads each message's what value and takes no other action.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public class MessageHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        /* Messages are currently ignored. */
        int _what = msg.what;
    }
}
