/*
 * Reacts to connectivity broadcasts by marking every occupied camera slot offline or resetting it
 * to its initial state. It reads the active network and the broadcast extras and picks the
 * disconnected or the connected branch. It then walks slots 0 to 23, updating each slot's
 * CameraState and the manager's session and room-session entries, and sends one CAM_CHAT_RECEIVER
 * intent per occupied slot. Any exception ends the pass and is logged.
 */
package unnamed;

import a.m.fipv.CamChatManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

/**
 * 网络状态接收器
 *
 */
public final class NetworkStateReceiver extends BroadcastReceiver
{
    /**
     * Supplies the connectivity service, the lastIntent field, the session arrays and
     * sendBroadcast.
     */
    private CamChatManager camManager;


    public NetworkStateReceiver (CamChatManager sender)
    {
        super();

        this.camManager = sender;
    }


    @Override
    public final void onReceive (Context ctx, Intent intent)
    {
        try
        {
            ConnectivityManager conman = (ConnectivityManager) this.camManager.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = conman.getActiveNetworkInfo();
            boolean actconn = (network != null) ? network.isConnected() : false;
            int acttype = (network != null) ? network.getType() : -1;

            // lastIntent is replaced on every call, and diff_intent is used only in the log line.
            boolean diff_intent = (intent.equals(this.camManager.lastIntent) == false);

            this.camManager.lastIntent = intent;

            Log.d("zzz", "net_chg" +
                         ": ctx=" + ctx +
                         ", intent=" + intent +
                         ", diff_intent=" + diff_intent +
                         ", act=" + intent.getAction() +
                         ", act_conn=" + actconn +
                         ", act_net_type=" + acttype +
                         ", no_conn=" + intent.getExtras().getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY) +
                         ", failover=" + intent.getExtras().getBoolean(ConnectivityManager.EXTRA_IS_FAILOVER) +
                         ", extra_info=" + intent.getExtras().getString(ConnectivityManager.EXTRA_EXTRA_INFO) +
                         ", reason=" + intent.getExtras().getString(ConnectivityManager.EXTRA_REASON));

            //断网
            if (((network != null) && (network.isConnected() == false)) || (intent.getExtras().getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY) == true))
            {
                // This branch runs when an active network exists but is not connected, or when the
                // broadcast reports no connectivity; a null active network on its own leads to the
                // connected branch.
                for (int i0 = 0; i0 < 24; i0++)
                {
                    CameraState cs = AppState.getInstance().getSlot(i0);

                    if (cs != null)
                    {
                        // 2 is the offline value here for directConn, roomState and rosterOnline,
                        // the same rosterOnline value RosterPresenceListener writes when a camera
                        // becomes unavailable.
                        cs.directConn = 2;
                        cs.roomState = 2;

                        CamChatManager.getSessions(this.camManager)[i0].rosterOnline = 2;
                        // Room-session entries can be null and are updated only when present.
                        if (CamChatManager.getRoomSessions(this.camManager)[i0] != null)
                        {
                            CamChatManager.getRoomSessions(this.camManager)[i0].rosterOnline = 2;
                        }
                        
                        Log.d("zzz", "ch" + i0 + ": conn_sta=2");
                        
                        // 通知连接状态改变
                        Intent ia = new Intent("a.m.panoview.android.CAM_CHAT_RECEIVER");
                        Bundle ba = new Bundle();

                        ba.putInt("cam_idx", i0);
                        // The offline broadcast carries the new rosterOnline of 2 along with the
                        // index.
                        ba.putInt("rosterOnline", CamChatManager.getSessions(this.camManager)[i0].rosterOnline);

                        ia.putExtras(ba);
                        this.camManager.sendBroadcast(ia);
                    }
                }
            }
            //联网
            else
            {
                // On connection each occupied slot goes back to 0, the value
                // RosterPresenceListener also writes when a camera becomes available.
                for (int i1 = 0; i1 < 24; i1++)
                {
                    CameraState cs = AppState.getInstance().getSlot(i1);

                    if (cs != null)
                    {
                        cs.directConn = 0;
                        cs.roomState = 0;

                        CamChatManager.getSessions(this.camManager)[i1].rosterOnline = 0;
                        if (CamChatManager.getRoomSessions(this.camManager)[i1] != null)
                        {
                            CamChatManager.getRoomSessions(this.camManager)[i1].rosterOnline = 0;
                        }
                        
                        Log.d("zzz", "ch" + i1 + ": net_chg: conn_sta=0");
                        
                        // 通知连接状态改变
                        Intent ia = new Intent("a.m.panoview.android.CAM_CHAT_RECEIVER");
                        Bundle ba = new Bundle();
                        
                        // Unlike the offline case, this broadcast carries only cam_idx and has no
                        // rosterOnline key.
                        ba.putInt("cam_idx", i1);

                        ia.putExtras(ba);
                        this.camManager.sendBroadcast(ia);
                    }
                }
            }
        }
        catch (Exception e4)
        {
            Log.d("chat", "net_chg: e=" + Log.getStackTraceString(e4));
        }
    }
}
