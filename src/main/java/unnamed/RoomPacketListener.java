/*
 * Handles messages posted in one camera's chat room, bound to a fixed channel index. Each packet
 * marks that slot as joined, then its body is parsed as JSON and dispatched on msgType.
 * AllCloudAcsInfo and CloudAcsInfo fill the server's token slots and stop there. Push is forwarded
 * as a notification, and ResponseOWR updates busy and bound flags or opens a WebRTC session backed
 * by a local RequestServer. Unless a branch returns or errors, the manager's state then decides
 * whether the body updates fullOfUser and authState and is broadcast (state 1), or is handed to
 * the channel's video listener (state 2).
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.fipv.CamChatManager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接收房间中的消息
 * 
 *
 */
public final class RoomPacketListener implements PacketListener
{
    private CamChatManager camManager;
    /**
     * Slot index this listener serves; every lookup uses it rather than anything found in the
     * packet.
     */
    private int channelIndex;


    public RoomPacketListener (CamChatManager sender, int index)
    {
        this.camManager = sender;
        this.channelIndex = 0;

        this.channelIndex = index;
    }


    @Override
    public final void processPacket (Packet msg)
    {
        if ((CamChatManager.isRunning(this.camManager) == false) || (msg == null))
        {
            return;
        }

        // Precondition: packets given to this listener are Message instances, because the cast is
        // unchecked.
        String s = ((Message)msg).getBody();

        Log.d("chat", "rcv_room_msg: this=" + this + ", from=" + msg.getFrom() + ", msg=" + s);
        AppState gs = AppState.getInstance();
        //以当前房间为准
        int local_cam_idx = this.channelIndex;

        // Any packet from the room, whatever its content, sets the slot's roomState and joinedRoom
        // to 1.
        CameraState cs = AppState.getInstance().getSlot(this.channelIndex);

        if (cs != null)
        {
            cs.roomState = 1;
            cs.joinedRoom = 1;
        }

        JSONObject jo = null;

        try
        {
            // A body that is not JSON leaves jo null; the VideoEvent check then falls into its
            // empty catch, and the type dispatch below sees an empty type.
            jo = new JSONObject(s);
        }
        catch (Exception e4)
        {
            Log.e("chat", "rcv_room_msg: malformed: msg=" + s);
        }

        try
        {
            String m0 = jo.getString("msgType");

            // VideoEvent sets errorCode to 2 only when it was 0, so an earlier nonzero code is
            // kept; processing continues after this.
            if (m0.equals("VideoEvent"))
            {
                Camera cm = gs.getCamera(local_cam_idx);

                if (cm != null)
                {
                    if (cm.errorCode == 0)
                    {
                        cm.errorCode = 2;
                    }
                }
            }
        }
        catch (Exception e1)
        {
        }

        try
        {
            // A JSON body without msgType throws here, and the catch logs it and returns before
            // the state switch.
            String m = (jo != null) ? jo.getString("msgType") : "";

            //索引
            if (m.equals("AllCloudAcsInfo"))
            {
                // The manager is locked while both session records are updated and the broadcast
                // is sent. The full info marks the room session acsReady, clears loaded, and sets
                // rosterOnline and authState to 1 on the room session and the regular session.
                synchronized (this.camManager)
                {
                    CamChannelState ms = CamChatManager.getRoomSessions(this.camManager)[local_cam_idx];

                    boolean reload = ms.acsReady;
                    ms.acsReady = true;

                    ms.loaded = false;

                    ms.rosterOnline = 1;
                    ms.authState = 1;

                    CamChatManager.getSessions(this.camManager)[local_cam_idx].rosterOnline = 1;
                    CamChatManager.getSessions(this.camManager)[local_cam_idx].authState = 1;

                    Intent ia = new Intent("a.m.panoview.android.CAM_CHAT_RECEIVER");
                    Bundle ba = new Bundle();

                    // The broadcast index is the room session's own camIndex, not channelIndex.
                    ba.putInt("cam_idx", ms.camIndex);
                    ba.putInt("rosterOnline", CamChatManager.getSessions(this.camManager)[ms.camIndex].rosterOnline);
                    ba.putInt("authState", CamChatManager.getSessions(this.camManager)[ms.camIndex].authState);

                    ia.putExtras(ba);
                    this.camManager.sendBroadcast(ia);
                }

                // Array elements are copied into matching token slots up to the shorter length;
                // for example, 5 entries and 4 slots fill slots 0 to 3. The return then skips the
                // state switch.
                JSONArray ja0 = jo.getJSONArray("acsInfo");

                if (ja0 != null)
                {
                    JSONObject[] ops = AppState.getInstance().getServer(local_cam_idx).getTokens();

                    for (int i2 = 0; (i2 < ops.length) && (i2 < ja0.length()); i2++)
                    {
                        ops[i2] = (JSONObject)ja0.get(i2);
                    }
                }

                return;
            }
            //单一索引
            else if (m.equals("CloudAcsInfo"))
            {
                try
                {
                    JSONObject[] ops = AppState.getInstance().getServer(local_cam_idx).getTokens();
                    // Only the slot named by videoIndex receives the acsInfo object. An
                    // out-of-range index or any parse error changes nothing, and every outcome
                    // skips the state switch.
                    int vi = jo.getInt("videoIndex");

                    if ((vi >= 0) && (vi < ops.length))
                    {
                        ops[vi] = jo.getJSONObject("acsInfo");
                    }
                    return;
                }
                catch (Exception e6)
                {
                    return;
                }
            }
            //报文推送
            else if (m.equals("Push"))
            {
                try
                {
                    String qstr = jo.getString("qstr");

                    //仅用于解析查询参数
                    String uri0 = "http://203.0.113.4/a?" + qstr;

                    // Prefixing qstr with a fixed base makes it a URI, so Uri can read uid,
                    // eventtype and eventid as query parameters.
                    Uri du = Uri.parse(uri0);

                    JSONObject pjo = new JSONObject();
                    JSONObject cam = new JSONObject();

                    // The push JSON renames eventtype to event and eventid to recordingid, and
                    // adds the camera's dipsId as camera.deviceID; for example, qstr
                    // "uid=u1&eventtype=e1&eventid=9" gives uid "u1", event "e1", recordingid "9".
                    pjo.put("uid", du.getQueryParameter("uid"));
                    pjo.put("event", du.getQueryParameter("eventtype"));
                    pjo.put("recordingid", du.getQueryParameter("eventid"));

                    cam.put("deviceID", CamChatManager.getCameras(this.camManager)[local_cam_idx].dipsId);
                    pjo.put("camera", cam);

                    // The JSON travels in the "message" extra and the handler's result is only
                    // logged; after Push, processing goes on to the state switch.
                    Intent push_intent = new Intent();
                    push_intent.putExtra("message", pjo.toString());

                    PushNotifier pm = new PushNotifier();
                    
                    Log.d("zzz", "chat_push" +
                                 ": res=" + pm.handlePush(AppState.getInstance().appContext, push_intent) +
                                 ", qstr=" + qstr + ", json=" + pjo.toString());
                }
                catch (Exception e7)
                {
                    Log.e("chat", "chat_push: e=" + Log.getStackTraceString(e7));
                }
            }
            else if (m.equals("ResponseOWR"))
            {
                // ResponseOWR first sets errorCode to 1, then handles only the first key present
                // among owr, busy, bound and sessionID, in that order. Each branch acts only when
                // the channel has no WebRtcChannel or the one it has is terminated.
                Camera cm = gs.getCamera(local_cam_idx);

                if (cm != null)
                {
                    cm.errorCode = 1;
                }

                if (jo.has("owr") == true)
                {
                    try
                    {
                        WebRtcChannel s0 = gs.getCameraStatus(local_cam_idx);

                        if ((s0 == null) || (s0.terminated == true))
                        {
                            if (jo.optInt("owr", 0) == 1)
                            {
                                jo.optString("userID", "").equals(CamChatManager.getChatUserId());
                            }
                        }
                    }
                    catch (Exception e5)
                    {
                    }
                }
                else if (jo.has("busy") == true)
                {
                    try
                    {
                        WebRtcChannel s0 = gs.getCameraStatus(local_cam_idx);

                        if ((s0 == null) || (s0.terminated == true))
                        {
                            // Only busy equal to 1 sets busyState to 1; a missing or different
                            // value changes nothing.
                            if (jo.optInt("busy", 0) == 1)
                            {
                                CameraState cs0 = gs.getSlot(local_cam_idx);

                                cs0.busyState = 1;
                            }
                        }
                    }
                    catch (Exception e5)
                    {
                    }
                }
                else if (jo.has("bound") == true)
                {
                    try
                    {
                        WebRtcChannel s0 = gs.getCameraStatus(local_cam_idx);

                        if ((s0 == null) || (s0.terminated == true))
                        {
                            // Only bound equal to 1 sets boundState to 1.
                            if (jo.optInt("bound", 0) == 1)
                            {
                                CameraState cs0 = gs.getSlot(local_cam_idx);

                                cs0.boundState = 1;
                            }
                        }
                    }
                    catch (Exception e5)
                    {
                    }
                }
                else if (jo.has("sessionID") == true)
                {
                    WebRtcChannel s0 = gs.getCameraStatus(local_cam_idx);

                    if ((s0 == null) || (s0.terminated == true))
                    {
                        // A sessionID addressed to this chat user starts a session: busyState and
                        // boundState become 2, and a new WebRtcChannel replaces the old one.
                        if (jo.optString("userID", "").equals(CamChatManager.getChatUserId()) == true)
                        {
                            CameraState cs0 = gs.getSlot(local_cam_idx);

                            cs0.busyState = 2;
                            cs0.boundState = 2;

                            s0 = new WebRtcChannel(local_cam_idx);
                            gs.setCameraStatus(local_cam_idx, s0);

                            //复用未终止的RequestServer
                            RequestServer rs0 = gs.getStream(local_cam_idx);

                            // A RequestServer that is still running is reused; otherwise a new one
                            // listens on 8888 plus the channel index, so index 3 gives port 8891.
                            if ((rs0 == null) || (rs0.terminated == true))
                            {
                                rs0 = new RequestServer(local_cam_idx);
                                gs.setStream(local_cam_idx, rs0);
                                rs0.port = 8888 + local_cam_idx;
                                rs0.startServer();
                            }

                            // The new channel's reporter passes data channels it receives to rs0.
                            s0.statusReporter = new SessionDataChannelListener(this, rs0);

                            Log.d("zzzchat", "ch" + local_cam_idx + ": NEW_SESSION_ID=" + jo.optString("sessionID"));
                        }
                    }
                }
            }
            else if (m.equals(""))
            {
            }
            else
            {
            }
        }
        catch (Exception e2)
        {
            // Any error in the msgType steps ends processing here, before the state switch.
            Log.e("chat", "proc_msg: e=" + Log.getStackTraceString(e2));
            return;
        }

        try
        {
            // Same state handling as the one-to-one chat path, keyed by channelIndex, with the
            // auth failure shown through a task on the main thread.
            switch (CamChatManager.getState(this.camManager))
            {
                //准备 正常
                case 1:
                {
                    Log.d("chat", "ch" + local_cam_idx + ": sta=ready");

                    //上报状态
                    Intent ia = new Intent("a.m.panoview.android.CAM_CHAT_RECEIVER");
                    Bundle ba = new Bundle();

                    try
                    {
                        // Only a parsed body is stored as the last reply; text such as CAM.AUTH:OK
                        // leaves the previous reply in place.
                        if (jo != null)
                        {
                            CamChatManager.getReplies(this.camManager)[local_cam_idx] = jo;
                        }
                    }
                    catch (Exception e0)
                    {
                    }

                    // The lock is this listener, one per channel. fullOfUser is reported only when
                    // it changes: CAM.FULLOFUSER sets it, and any later message clears it.
                    synchronized (this)
                    {
                        if (s.equals("CAM.FULLOFUSER") == true)
                        {
                            CamChatManager.getRoomSessions(this.camManager)[local_cam_idx].fullOfUser = true;
                            ba.putBoolean("fullOfUser", true);
                        }
                        else if (CamChatManager.getRoomSessions(this.camManager)[local_cam_idx].fullOfUser == true)
                        {
                            CamChatManager.getRoomSessions(this.camManager)[local_cam_idx].fullOfUser = false;
                            ba.putBoolean("fullOfUser", false);
                        }

                        // From 0, CAM.AUTH:FAILED gives 2 and anything else gives 1; states 1 and
                        // 2 are only reported.
                        switch (CamChatManager.getRoomSessions(this.camManager)[local_cam_idx].authState)
                        {
                            //初始
                            case 0:
                            {
                                if (s.equals("CAM.AUTH:OK") == true)
                                {
                                    CamChatManager.getRoomSessions(this.camManager)[local_cam_idx].authState = 1;
                                    ba.putInt("authState", 1);
                                }
                                else if (s.equals("CAM.AUTH:FAILED") == true)
                                {
                                    CamChatManager.getRoomSessions(this.camManager)[local_cam_idx].authState = 2;
                                    ba.putInt("authState", 2);
                                    
                                    Context cxt0 = AppState.getInstance().getUiContext();

                                    // AuthErrorToastTask runs on the main looper through the
                                    // Handler, using the UI context read just before.
                                    new Handler(Looper.getMainLooper()).post(new AuthErrorToastTask(this, cxt0));
                                }
                                else
                                {
                                    CamChatManager.getRoomSessions(this.camManager)[local_cam_idx].authState = 1;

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

                    // Unlike the one-to-one chat path, this broadcast also carries the room
                    // session's rosterOnline.
                    ba.putInt("rosterOnline", CamChatManager.getRoomSessions(this.camManager)[local_cam_idx].rosterOnline);

                    ba.putInt("cam_idx", local_cam_idx);
                    ia.putExtras(ba);
                    this.camManager.sendBroadcast(ia);

                    break;
                }
                //工作
                case 2:
                {
                    Log.d("chat", "ch" + local_cam_idx + ": sta=lv, mode=" + CamChatManager.zeroStatus(this.camManager));

                    // Blank bodies are dropped, as are channels with no listener or whose lookup
                    // throws.
                    if (MessageUtil.isBlank(s) == true)
                    {
                        return;
                    }

                    try
                    {
                        if (CamChatManager.getListeners(this.camManager)[local_cam_idx] == null)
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
                        int vi = -1;
                        String url = null;

                        // If the body was not JSON, jo is null here; getInt then throws and the
                        // message is only logged.
                        CamChatManager.getReplies(this.camManager)[local_cam_idx] = jo;

                        vi = jo.getInt("videoIndex");
                        url = jo.getString("videoUrl");

                        if (MessageUtil.isBlank(url) == true)
                        {
                            throw new Exception("[EMPTY_URL]");
                        }

                        // When zeroStatus is 1 and the flag is set, the URL is requested as a
                        // download and a nonzero result counts as a failure; otherwise the URL
                        // becomes the video source.
                        if (CamChatManager.zeroStatus(this.camManager) == 1) 
                        {
                            if (CamChatManager.getFlags(this.camManager)[local_cam_idx] == true)
                            {
                                if (CamChatManager.getListeners(this.camManager)[local_cam_idx].requestDownload(vi, url) != 0)
                                {
                                    throw new Exception("FAIL_REQ_DOWNLOAD");
                                }
                            }
                            else
                            {
                                CamChatManager.getListeners(this.camManager)[local_cam_idx].setVideoSource(vi, url);
                            }
                        }
                        else
                        {
                            CamChatManager.getListeners(this.camManager)[local_cam_idx].setVideoSource(vi, url);
                        }
                    }
                    catch (Exception e0)
                    {
                        Log.d("chat", "fvi_json: e=" + Log.getStackTraceString(e0));
                    }
                    break;
                }
                default:
                {
                    //不解析并且放弃
                }
            }
        }
        catch (Exception e1)
        {
            Log.e("chat", "rcv_chat: fe=" + Log.getStackTraceString(e1));
        }
    }
}
