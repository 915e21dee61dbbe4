/*
 * Logs every incoming XMPP packet. When the packet's text contains the roster namespace, it asks
 * the manager for the roster online state of each non-null camera. A camera whose state is 1
 * triggers a broadcast that carries its array index as cam_idx and rosterOnline set to 1. Any
 * other state is only logged with the camera id.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.fipv.CamChatManager;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

public final class RosterPacketListener implements PacketListener {
	private CamChatManager manager;

	public RosterPacketListener(CamChatManager manager) {
		this.manager = manager;
	}

	public final void processPacket(Packet packet) {
		Log.d("chat", "" + packet.toString());
		// The match is made on the packet's string form, so any packet whose text includes this
		// namespace qualifies.
		if (packet.toString().contains("jabber:iq:roster")) {
			for (int i = 0; i < CamChatManager.getCameras(this.manager).length; ++i) {
				Camera cam = CamChatManager.getCameras(this.manager)[i];
				if (cam == null)
					continue;
				int rosterOnline = manager.getRosterOnlineState(cam);
				if (rosterOnline == 1) {
					Log.d("chat", "" + cam.dipsId + ": online.");
					Intent intent = new Intent("a.m.panoview.android.CAM_CHAT_RECEIVER");
					Bundle bundle = new Bundle();
					bundle.putInt("cam_idx", i);
					bundle.putInt("rosterOnline", 1);
					intent.putExtras(bundle);
					manager.sendBroadcast(intent);
				}
				else {
					Log.d("chat", "" + cam.dipsId + "" + rosterOnline);
				}
			}
		}
	}
}
