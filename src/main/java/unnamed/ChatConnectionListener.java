/*
 * Handles XMPP connection events for a CamChatManager. Most callbacks only log. A successful
 * reconnection first sends the packet returned by availablePresenceOf over the manager's
 * connection, then walks the manager's camera array by index and skips null slots. For each camera
 * it detaches the old private chat and creates a new one, then releases the old room chat and
 * creates a new room. A chat that fails to be created is logged, and the loop moves on to the next
 * camera.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.fipv.CamChatManager;

import android.util.Log;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;

public final class ChatConnectionListener implements ConnectionListener {
	private CamChatManager manager;

	public ChatConnectionListener(CamChatManager manager) {
		this.manager = manager;
	}

	public final void authenticated(XMPPConnection connection) {
		Log.d("chat", "authenticated");
	}

	public final void connected(XMPPConnection connection) {
		Log.d("chat", "connected");
	}

	public final void connectionClosed() {
		Log.d("chat", "connectionClosed");
	}

	public final void connectionClosedOnError(Exception e) {
		Log.d("chat", "connectionClosedOnError: e=" + e);
	}

	public final void reconnectingIn(int sec) {
		Log.d("chat", "reconnectingIn: sec=" + sec);
	}

	public final void reconnectionFailed(Exception e) {
		Log.e("chat", "reconnectionFailed: e=" + Log.getStackTraceString(e));
	}

	/**
	Resends the manager's packet to the server, then recreates the private
	and room chats for each camera.
	*/
	public final void reconnectionSuccessful() {
		Log.d("chat", "reconnectionSuccessful");
		// A failed presence send is only logged, so the chat rebuild below still runs.
		try {
			CamChatManager.getConnection(this.manager).sendPacket(CamChatManager.availablePresenceOf(this.manager));
		} catch (Exception ex) {
			Log.d("chat", "reconn: e=" + ex);
		}
		// The array is fetched again on each pass, so the bound follows the manager's current
		// array.
		for (int i = 0; i < CamChatManager.getCameras(this.manager).length; ++i) {
			Camera cam = CamChatManager.getCameras(this.manager)[i];
			if (cam == null)
				continue;
			CamChatManager.detachChatFor(this.manager, i);
			Chat chat_priv;
			chat_priv = CamChatManager.createChatFor(this.manager, i, CamChatManager.getCameras(this.manager)[i]);
			// Skipping here means releaseRoomChatOf is never called, so this camera's room chat is
			// neither released nor recreated.
			if (chat_priv == null) {
				Log.e("chat", "reconn: new_pvt_chat: FAILED, cam.id="
						+ cam.dipsId + ", chat=" + chat_priv);
				continue;
			}
			Log.d("chat", "reconn: new_pvt_chat: OK, cam.id="
					+ cam.dipsId);
			// The old room chat for this index is released before its replacement is created.
			CamChatManager.releaseRoomChatOf(this.manager, i);
			MultiUserChat room_chat;
			room_chat = CamChatManager.createRoomChatFor(this.manager, i, CamChatManager.getCameras(this.manager)[i]);
			if (room_chat == null) {
				Log.e("chat", "reconn: new_room_chat: FAILED, cam.id="
						+ cam.dipsId + ", chat=" + room_chat);
				continue;
			}
			Log.d("chat", "reconn: new_room_chat: OK, cam.id="
					+ cam.dipsId);
		}
	}
}
