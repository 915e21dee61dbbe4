/*
 * Handles one-to-one chat messages from cameras. Control messages come first: CAM.REQAUTH resends
 * credentials, and CAM.ALLACSINFO or CAM.ACSINFO fill the server's token slots. Every other
 * message is dispatched on the manager's state. In state 1 the body updates the channel's
 * fullOfUser and authState and the result is broadcast to CAM_CHAT_RECEIVER. In state 2 a JSON
 * body naming a video index and URL goes to the channel's listener. The channel index comes from
 * the manager's pending-room map, keyed by the Chat object.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.fipv.CamChatManager;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;

/**
 * 一对一聊天回调类：捕获来自摄像头的业务消息
 *
 */
public final class ChatMessageListener implements MessageListener
{
    /**
     * Manager whose maps, arrays, connection and broadcasts every handler uses; only the
     * constructor assigns it.
     */
    private CamChatManager camManager;


    public ChatMessageListener (CamChatManager sender)
    {
        this.camManager = sender;
    }


    @Override
    public final void processMessage (Chat chat, Message msg)
    {
        // Logging only: CAM.ALLACSINFO bodies are not logged, and for CAM.ACSINFO only the first
        // 17 characters of the sender are shown.
        if ((msg != null) && (msg.getBody() != null) && (msg.getBody().startsWith("CAM.ALLACSINFO:") == false))
        {
            if (msg.getBody().startsWith("CAM.ACSINFO:"))
            {
                Log.d("chat", "rcv_msg: from=" + msg.getFrom().substring(0, 17) + ", msg=" + msg.getBody());
            }
            else
            {
                Log.d("chat", "rcv_msg: from=" + msg.getFrom() + ", msg=" + msg.getBody());
            }
        }

        // This check runs after the log step; while the manager is not running, or when the chat
        // or message is missing, nothing is processed.
        if ((CamChatManager.isRunning(this.camManager) == false) || (chat == null) || (msg == null))
        {
            return;
        }

        String m = msg.getBody();

        try
        {
            // Bodies with the USR. prefix, the form this class itself sends as USR.AUTH, are
            // ignored. A null body makes startsWith throw and the catch returns, so m is non-null
            // below.
            if (m.startsWith("USR."))
            {
                return;
            }
        }
        catch (Exception e0)
        {
            return;
        }

        Integer i0 = CamChatManager.getPendingRooms(this.camManager).get(chat);
        // A chat missing from the pending-room map gives cam_idx -1. REQAUTH then sends nothing,
        // and state 1 broadcasts -1.
        int cam_idx = (i0 != null ? i0.intValue() : -1);

        try
        {
            //摄像头请求鉴权：重新发送用户名和密码
            if (m.equals("CAM.REQAUTH") == true)
            {
                // The range check against the camera array means -1 or an index past the end sends
                // nothing.
                if ((cam_idx >= 0) && (cam_idx < CamChatManager.getCameras(this.camManager).length))
                {
                    Camera cam = CamChatManager.getCameras(this.camManager)[cam_idx];

                    if (cam != null)
                    {
                        try
                        {
                            // Setting authState back to 0 lets the camera's next reply be judged
                            // again by the state-1 auth switch.
                            CamChatManager.getRoomSessions(this.camManager)[cam_idx].authState = 0;

                            Message sm = new Message(CamChatManager.fullChatAddress(cam), Message.Type.headline);
                            // Credentials go out as Base64 of "username:password"; trim drops the
                            // line break that Base64.DEFAULT appends.
                            sm.setBody("USR.AUTH:" + Base64.encodeToString((cam.username + ":" + cam.password).getBytes(), Base64.DEFAULT).trim());

                            CamChatManager.getConnection(this.camManager).sendPacket(sm);
                        }
                        catch (Exception e2)
                        {
                            Log.e("chat", "reauth: e=" + Log.getStackTraceString(e2));
                        }
                    }
                }

                return;
            }
            else if (m.startsWith("CAM.ALLACSINFO:") == true)
            {
                // 15 is the length of "CAM.ALLACSINFO:", so only the payload is left; it is split
                // on "||" into one JSON text per token slot.
                m = m.substring(15);
                String[] ci = m.split("\\|\\|");

                JSONObject[] ops = AppState.getInstance().getServer(cam_idx).getTokens();

                // Copying stops at the shorter length: three pieces and two slots fill slots 0 and
                // 1 and drop the third. A piece that is not JSON throws after earlier slots were
                // replaced, and the outer catch logs it.
                for (int i3 = 0; (i3 < ci.length) && (i3 < ops.length); i3++)
                {
                    ops[i3] = new JSONObject(ci[i3]);
                }

                return;
            }
            else if (m.startsWith("CAM.ACSINFO:") == true)
            {
                // 12 is the length of "CAM.ACSINFO:". The JSON's videoIndex picks the single slot
                // it replaces; an index outside the array is ignored, and errors are logged
                // without reaching the state switch.
                m = m.substring(12);

                try
                {
                    JSONObject[] ops = AppState.getInstance().getServer(cam_idx).getTokens();
                    JSONObject jo = new JSONObject(m);
                    int vi = jo.getInt("videoIndex");

                    if ((vi >= 0) && (vi < ops.length))
                    {
                        ops[vi] = jo;
                    }
                    return;
                }
                catch (Exception e4)
                {
                    Log.e("chat", "acsinfo: e=" + Log.getStackTraceString(e4));
                    return;
                }
            }
        }
        catch (Exception e7)
        {
            Log.e("chat", "proc_msg: e=" + Log.getStackTraceString(e7));
        }
        
        try
        {
            // Non-control messages are handled according to the manager's state; states other than
            // 1 and 2 drop them.
            switch (CamChatManager.getState(this.camManager))
            {
                //准备 正常
                case 1:
                {
                    Log.d("chat", "ch" + cam_idx + ": sta=ready");

                    //上报状态
                    Intent ia = new Intent("a.m.panoview.android.CAM_CHAT_RECEIVER");
                    Bundle ba = new Bundle();

                    // Without a pending room the broadcast carries only cam_idx -1, and no channel
                    // state is touched.
                    if (i0 == null)
                    {
                        ba.putInt("cam_idx", -1);
                        ia.putExtras(ba);
                        this.camManager.sendBroadcast(ia);
                        return;
                    }

                    try
                    {
                        // A JSON body becomes the channel's last reply; plain text such as
                        // CAM.AUTH:OK fails to parse and is skipped silently.
                        JSONObject jo = new JSONObject(m);
                        CamChatManager.getReplies(this.camManager)[cam_idx] = jo;
                    }
                    catch (Exception e0)
                    {
                    }

                    // The lock is this listener, so it orders only calls made through this
                    // instance. fullOfUser is reported only when it changes: CAM.FULLOFUSER sets
                    // it, and any other message clears a set flag and reports false.
                    synchronized (this)
                    {
                        if (m.equals("CAM.FULLOFUSER") == true)
                        {
                            CamChatManager.getRoomSessions(this.camManager)[cam_idx].fullOfUser = true;
                            ba.putBoolean("fullOfUser", true);
                        }
                        else if (CamChatManager.getRoomSessions(this.camManager)[cam_idx].fullOfUser == true)
                        {
                            CamChatManager.getRoomSessions(this.camManager)[cam_idx].fullOfUser = false;
                            ba.putBoolean("fullOfUser", false);
                        }

                        // authState only moves out of 0. There, CAM.AUTH:FAILED gives 2 and shows
                        // the username/password error, and any other message, including
                        // CAM.AUTH:OK, gives 1. States 1 and 2 are only reported until something
                        // such as REQAUTH resets them to 0.
                        switch (CamChatManager.getRoomSessions(this.camManager)[cam_idx].authState)
                        {
                            //初始
                            case 0:
                            {
                                if (m.equals("CAM.AUTH:OK") == true)
                                {
                                    CamChatManager.getRoomSessions(this.camManager)[cam_idx].authState = 1;
                                    ba.putInt("authState", 1);
                                }
                                else if (m.equals("CAM.AUTH:FAILED") == true)
                                {
                                    CamChatManager.getRoomSessions(this.camManager)[cam_idx].authState = 2;
                                    ba.putInt("authState", 2);
                                    MessageUtil.showMessage("SHOW_USERNAME_PASSWORD_ERROR", 1);
                                }
                                else
                                {
                                    CamChatManager.getRoomSessions(this.camManager)[cam_idx].authState = 1;
                                    ba.putInt("authState", 1);
                                }
                                break;
                            }
                            //鉴权成功
                            case 1:
                            {
                                ba.putInt("authState", 1);
                                break;
                            }
                            //鉴权失败
                            case 2:
                            {
                                ba.putInt("authState", 2);
                                break;
                            }
                        }
                    }

                    // The bundle holds cam_idx, the authState put by the switch, and fullOfUser
                    // only when it changed.
                    ba.putInt("cam_idx", cam_idx);
                    ia.putExtras(ba);
                    this.camManager.sendBroadcast(ia);

                    break;
                }
                //工作
                case 2:
                {
                    Log.d("chat", "ch" + cam_idx + ": sta=lv, mode=" + CamChatManager.zeroStatus(this.camManager));

                    // In the working state the message is dropped if the body is blank, the chat
                    // has no pending room, or the channel has no listener or its lookup throws.
                    if (MessageUtil.isBlank(m) == true)
                    {
                        return;
                    }
                    else if (i0 == null)
                    {
                        return;
                    }

                    try
                    {
                        if (CamChatManager.getListeners(this.camManager)[cam_idx] == null)
                        {
                            return;
                        }
                    }
                    catch (Exception e3)
                    {
                        return;
                    }

                    try
                    {
                        // The JSON is stored as the last reply before any check. It must hold
                        // videoIndex and a non-blank videoUrl; a missing key or a blank URL
                        // throws, and the error is only logged.
                        JSONObject jo = new JSONObject(m);
                        int vi = -1;
                        String url = null;

                        CamChatManager.getReplies(this.camManager)[cam_idx] = jo;
                        vi = jo.getInt("videoIndex");
                        url = jo.getString("videoUrl");

                        if (MessageUtil.isBlank(url) == true)
                        {
                            throw new Exception("[EMPTY_URL]");
                        }

                        // When zeroStatus is 1 and the channel's flag is set, the URL is requested
                        // as a download and a nonzero result is logged as a failure. Every other
                        // case sets the URL directly as the video source for that index.
                        if (CamChatManager.zeroStatus(this.camManager) == 1) 
                        {
                            if (CamChatManager.getFlags(this.camManager)[cam_idx] == true)
                            {
                                if (CamChatManager.getListeners(this.camManager)[cam_idx].requestDownload(vi, url) != 0)
                                {
                                    throw new Exception("FAIL_REQ_DOWNLOAD");
                                }
                            }
                            else
                            {
                                CamChatManager.getListeners(this.camManager)[cam_idx].setVideoSource(vi, url);
                            }
                        }
                        else
                        {
                            CamChatManager.getListeners(this.camManager)[cam_idx].setVideoSource(vi, url);
                        }
                    }
                    catch (Exception e1)
                    {
                        Log.d("chat", "fvi_json: e=" + Log.getStackTraceString(e1));
                    }

                    break;
                }
                default:
                {
                    //不解析并且放弃
                }
            }
        }
        catch (Exception e2)
        {
            Log.e("chat", "rcv_chat: fe=" + Log.getStackTraceString(e2));
        }
    }
}
