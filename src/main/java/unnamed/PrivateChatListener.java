/*
 * Smack message listener for private chats that only logs each message's sender and body; it keeps
 * no state and changes nothing else.
 */
package unnamed;

import android.util.Log;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;

/**
 * 捕获私聊消息
 *
 */
public final class PrivateChatListener implements MessageListener
{
    public PrivateChatListener ()
    {
    }


    @Override
    public final void processMessage (Chat chat, Message msg)
    {
        Log.d("chat", String.format("pvt_msg: from=%s, msg=%s", msg.getFrom(), msg.getBody()));
    }
}
