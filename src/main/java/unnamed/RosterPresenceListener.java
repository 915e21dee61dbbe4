/*
 * Tracks camera presence from the XMPP roster. Roster entry changes are only logged. A presence
 * change is matched to a channel by its sender through getSessionByKey, and its availability sets
 * rosterOnline on that channel and on the session at its camIndex. Only an unavailable presence is
 * broadcast.
 */
package unnamed;

import a.m.fipv.CamChatManager;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Collection;

import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.packet.Presence;

/**
 * 花名册回调类：处理摄像头在线状态变化
 *
 */
public final class RosterPresenceListener implements RosterListener
{
    /**
     * Supplies the session lookup, the session array and sendBroadcast.
     */
    private CamChatManager camManager;


    public RosterPresenceListener (CamChatManager sender)
    {
        this.camManager = sender;
    }


    @Override
    public final void entriesAdded (Collection<String> ab)
    {
        Log.d("chat", "roster_add");
    }


    @Override
    public final void entriesDeleted (Collection<String> ab)
    {
        Log.d("chat", "roster_del");
    }


    @Override
    public final void entriesUpdated (Collection<String> ab)
    {
        Log.d("chat", "roster_upd");
    }


    @Override
    public final void presenceChanged (Presence p)
    {
    	
        try
        {
            Log.d("chat", "pres_chg" +
                          ": from=" + p.getFrom() +
                          ", to=" + p.getTo() +
                          ", pri=" + p.getPriority() +
                          ", sta=" + p.getStatus() +
                          ", mode=" + p.getMode() +
                          ", type=" + p.getType() +
                          ", is_avail=" + p.isAvailable() +
                          ", is_away=" + p.isAway());

            // Presences from senders with no matching channel are ignored.
            CamChannelState s0 = this.camManager.getSessionByKey(p.getFrom());
            
            if (s0 != null)
            {
                if (p.isAvailable() == true)
                {
                    // Available: a session already at 1, which the room's full info sets, keeps
                    // that value; any other goes back to 0, with no broadcast.
                    if (CamChatManager.getSessions(this.camManager)[s0.camIndex].rosterOnline != 1)
                        {
                        CamChatManager.getSessions(this.camManager)[s0.camIndex].rosterOnline = 0;
                        s0.rosterOnline = 0;
                        }
                }
                else
                {
                    // Unavailable: both records become 2, and the broadcast sends the index
                    // together with rosterOnline and authState.
                    CamChatManager.getSessions(this.camManager)[s0.camIndex].rosterOnline = 2;
                    s0.rosterOnline = 2;

                    Intent ia = new Intent("a.m.panoview.android.CAM_CHAT_RECEIVER");
                    Bundle ba = new Bundle();

                    ba.putInt("cam_idx", s0.camIndex);
                    ba.putInt("rosterOnline", CamChatManager.getSessions(this.camManager)[s0.camIndex].rosterOnline);
                    ba.putInt("authState", CamChatManager.getSessions(this.camManager)[s0.camIndex].authState);

                    ia.putExtras(ba);
                    this.camManager.sendBroadcast(ia);
                }
            }

        }
        catch (Exception e1)
        {
            // Any exception is logged and the presence is dropped.
            Log.d("chat", "pres: chg: e=" + Log.getStackTraceString(e1));
        }
    }
}
