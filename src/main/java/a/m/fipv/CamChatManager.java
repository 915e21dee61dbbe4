/*
 * Runs an Android service that keeps one XMPP connection open and, for up to 24 camera slots,
 * holds a one-to-one chat and a multi-user room per camera. onStart blocks in a loop that builds
 * the TLS configuration, connects, logs in and prepares a chat and room for each set camera. It
 * then keeps sending queued room queries, waits for an interval picked from the state value (0
 * idle, 1 ready, 2 lv) and rebuilds the chat and room of any slot whose session is not marked
 * online. setCamera, setState and the join and leave helpers change the per-slot arrays under this
 * object's monitor, and setState wakes the loop with notifyAll. Status changes for a slot go out
 * as broadcasts carrying the slot index, the roster online value and the auth state.
 */
package a.m.fipv;

import a.m.angel.android.Camera;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Hashtable;
import java.util.Random;
import java.util.UUID;

import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException.XMPPErrorException;
import org.jivesoftware.smack.filter.IQTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONObject;

import unnamed.SslTrustManager;
import unnamed.SslHostnameVerifier;
import unnamed.CameraState;
import unnamed.MessageUtil;
import unnamed.AppState;
import unnamed.ConnectionConfig;
import unnamed.ChatConnectionListener;
import unnamed.RosterPacketListener;
import unnamed.ChatMessageListener;
import unnamed.RosterPresenceListener;
import unnamed.NetworkStateReceiver;
import unnamed.CamChannelState;
import unnamed.CamChatBinder;
import unnamed.PrivateChatListener;
import unnamed.RoomPacketListener;
import unnamed.ChunkDownloadManager;

public class CamChatManager extends Service
{
	/**
	 * Camera per slot. The index into this array is the slot number for every parallel array
	 * below, and a null entry marks an unused slot that all loops skip.
	 */
	private Camera[] cameras = new Camera[24];
	private ChunkDownloadManager[] callbacks = new ChunkDownloadManager[24];
	private JSONObject[] replies = new JSONObject[24];
	/**
	 * 0 idle, 1 ready, 2 lv, as the case labels in setState and onStart name them. It is volatile
	 * because the main loop polls it outside the lock while sleeping.
	 */
	private volatile int state = 0;
	private int retryCount = 0;
	/**
	 * Per-slot flags written by setFlag and cleared by setState whenever the state moves away from
	 * 2.
	 */
	private boolean[] joinedFlags = new boolean[24];
	private ConnectionConfiguration config = null;
	/**
	 * Live connection, or null. onStart assigns it on each connect attempt, and its finally block
	 * clears it again.
	 */
	private XMPPConnection connection = null;
	private volatile boolean connecting = false;
	/**
	 * Set by createRoomChat when a join gets no reply (-800). The main loop clears it and leaves
	 * its inner cycle so the outer loop reconnects.
	 */
	private volatile boolean authFailed = false;
	private Chat[] chats = new Chat[24];
	private PrivateChatListener[] chatListeners = new PrivateChatListener[24];
	/**
	 * Login name of the most recent login. It is stamped into outgoing JSON as userID and used as
	 * the room nickname in joinRoom.
	 */
	private static String userId = null;
	
	/**
	 * Maps each one-to-one chat to its slot. It is created in onStart, so it is null before the
	 * first start, and the finally block of each connect attempt clears it.
	 */
	private Hashtable<Chat, Integer> pendingRooms = null;
	private MultiUserChat[] rooms = new MultiUserChat[24];
	/**
	 * Maps each joined MultiUserChat to its slot, filled by createRoomChat and emptied by
	 * releaseRoomChat.
	 */
	private Hashtable roomIndex = null;
	private RoomPacketListener[] roomListeners = new RoomPacketListener[24];
	
	/**
	 * One fixed session per slot, created in the constructor and never replaced. Its rosterOnline
	 * and authState drive the main loop's checks.
	 */
	private CamChannelState[] sessions = new CamChannelState[24]; 
	/**
	 * Session per slot that setCamera creates or reuses. It is keyed in sessionMap by
	 * fullChatAddress, so two slots showing the same camera can share one object.
	 */
	private CamChannelState[] roomSessions = new CamChannelState[24];
	private Hashtable sessionMap = null;
	/**
	 * Per-slot counter sent as "sn" with each audio chunk.
	 */
	private int[] seqNums = new int[24];
	
	/**
	 * User uid read from ConnectionConfig at each login. An empty value selects a guest login.
	 */
	private static String uuid = null;	

	/**
	 * running is true while the onStart loop is active. finished is set once that loop ends, so
	 * onStart never runs the loop again on this instance.
	 */
	private volatile boolean running = false;
	private volatile boolean finished = false;
	/**
	 * When a slot's flag is set, the next pass of the main loop sends QueryOWR to that slot's
	 * room. The flag is cleared only after a successful send, so a failed send is retried on the
	 * next pass.
	 */
	private volatile boolean[] queryPending = new boolean[24];
	private volatile boolean[] busyFlags = new boolean[24];
	
	/**
	 * Gives every slot a session object that knows its own index. pendingRooms and roomIndex are
	 * left for onStart to create.
	 */
	public CamChatManager()
	{
		super();
		sessionMap = new Hashtable();
		for (int i = 0; i < sessions.length; ++ i)
		{
			sessions[i] = new CamChannelState(this);
			sessions[i].camIndex = i;
		}
	}
    
  //================================================
    //static open api
    //将需要外部调用的CamChatManager的操作定义为static方法
    public static String getChatUserId(){
    	// Null until a login attempt has set a name.
    	return userId;
    }
    
    public static boolean isRunning(CamChatManager ccm){
    	return ccm.running;
    }
    
    public static XMPPConnection getConnection(CamChatManager ccm){
    	return ccm.connection;
    }
    
    public static CamChannelState[] getRoomSessions(CamChatManager ccm) {
    	return ccm.roomSessions;
    }
    
    public static ChunkDownloadManager[] getListeners(CamChatManager ccm){
    	return ccm.callbacks;
    }
    
    public static int getState(CamChatManager ccm){
    	return ccm.state;
    }
    
    public static JSONObject[] getReplies(CamChatManager ccm){
    	return ccm.replies;
    }
    
    public static boolean[] getFlags(CamChatManager ccm){
    	return ccm.joinedFlags;
    }
    
    public static Hashtable<Chat, Integer> getPendingRooms(CamChatManager ccm){
    	return ccm.pendingRooms;
    }
    
    public static MultiUserChat createRoomChatFor(CamChatManager ccm, int idx, Camera camera){
    	return ccm.createRoomChat(idx, camera);
    }
    
    /**
     * The getters here return the service's own arrays, not copies, so a caller's writes change
     * the service state directly.
     */
    public static Camera[] getCameras(CamChatManager ccm){
    	return ccm.cameras;
    }
    
    /**
     * Builds the full address with resource, for example dipsId "42" gives node "cam42" and
     * resource "cam42". It returns null for a null camera or a dipsId that does not parse as an
     * int, and this address is the key of sessionMap and the target of the headline messages.
     */
    public static String fullChatAddress(Camera camera){
    	if(camera != null){
    		try{
    			Integer.valueOf(camera.dipsId).intValue();
    		}catch (Exception e) {
				return null;
			}
    		return "cam" + camera.dipsId + "@xmpp.vendor.example/cam" + camera.dipsId;
    	}
    	return null;
    }
    
    public static CamChannelState[] getSessions(CamChatManager ccm){
    	return ccm.sessions;
    }
    
    public static int zeroStatus(CamChatManager ccm){
    	return 0;
    }
    
    public static int detachChatFor(CamChatManager ccm, int idx){
    	return ccm.detachChatListener(idx);
    }
    
    public static int releaseRoomChatOf(CamChatManager ccm, int idx){
    	return ccm.releaseRoomChat(idx);
    }
    
    public static Chat createChatFor(CamChatManager ccm, int idx, Camera camera){
    	return ccm.createChat2(idx, camera);
    }
    
    public static Presence availablePresenceOf(CamChatManager ccm){
    	return createAvailablePresence();
    }
    //================================================
    
    
	private static String camChatJid(Camera camera)
	{
		// Bare address without resource, used for roster entries.
		return camera == null ? null : ("cam" + camera.dipsId + "@xmpp.vendor.example");
	}
	
	private static String roomJid(Camera camera)
	{
		// Room address on the rooms subdomain, used to create and join a camera's multi-user room.
		return camera == null ? null : ("cam" + camera.dipsId + "room@rooms.xmpp.vendor.example");
	}
	
	private static Presence createAvailablePresence()
	{
		// 127 is the highest priority XMPP allows (range -128 to 127).
		Presence presence = new Presence(Presence.Type.available);
		presence.setPriority(127);
		return presence;
	}
	
	/**
	 * Sends {userID, msgType "SetSysProp", name, value} over the slot's one-to-one chat. It
	 * returns -1 for a negative channel, an empty name or a null value, and also when the index is
	 * past 23 or the slot has no chat, since the exception is caught.
	 */
	public final int setSystemProperty(int channel, String name, String value)
	{
		int res = -1;
		if(channel < 0 || MessageUtil.isEmpty(name) || value == null)
			return res;
		Chat chat = null;
		Camera camera = null;
		try
		{
			camera = cameras[channel];
			chat = chats[channel];
			JSONObject obj = new JSONObject();
			obj.put("userID", userId);
			obj.put("msgType", "SetSysProp");
			obj.put("name", name);
			obj.put("value", value);	
			chat.sendMessage(obj.toString());
			res = 0;
		}
		catch (final Exception e)
		{
			Log.d("chat", "set_sys_prop: e=" + Log.getStackTraceString(e));
		}
		return res;
	}
	
	/**
	 * An out-of-range index throws inside the try and yields -1.
	 */
	public final int setFlag(int camIndex, boolean flag){
		int res = -1;
		try{
			joinedFlags[camIndex] = flag;
			res = 0;
		}catch(Exception e){
			
		}
		return res;
	}
	
	/**
	 * Sends one AAC chunk as Base64 inside JSON over the slot's chat. NO_WRAP keeps the encoded
	 * text on one line. Any exception, such as no chat for the slot or len past the array end,
	 * gives -1.
	 */
	public final int uploadAudio(int channel, byte[] data, int len)
	{
		int res = 0;
		Chat chat = null;
		Camera camera = null;
		try
		{
			camera = cameras[channel];
			chat = chats[channel];
			String dataString=Base64.encodeToString(data, 0, len, Base64.NO_WRAP);

			JSONObject obj = new JSONObject();
			obj.put("userID", userId);
			obj.put("msgType", "UploadAudio");
			// Post-increment, so the chunks are numbered 0, 1, 2 and so on. The number is taken
			// before sendMessage, so a failed send still uses one.
			obj.put("sn", seqNums[channel] ++);
			obj.put("contentType", "audio/aac");
			obj.put("data", dataString);
			obj.put("len", len);
			chat.sendMessage(obj.toString());
			res = 0;
		}
		catch (final Exception e)
		{
			Log.e("ch0", "upl_aud: " + Log.getStackTraceString(e));
			res = camera == null || chat == null ? -1 : -1;
		}
		return res;
	}
	
	/**
	 * Returns null for an index outside 0 to 23.
	 */
	public final synchronized Camera getCamera(int index){
		Camera camera = null;
		try{
			camera = cameras[index];
		}catch(Exception e){
			
		}
		return camera;
	}
	
	/**
	 * The key is an address as built by fullChatAddress. It returns null for an empty key or a key
	 * with no session.
	 */
	public final CamChannelState getSessionByKey(String key)
	{
		CamChannelState session = null;
		if(MessageUtil.isEmpty(key))
			return null;
		try{
		session = (CamChannelState)(sessionMap.get(key));
		}catch(Exception e){
			
		}
		return session;
	}
	
	/**
	 * Sends StopUploadAudio over the slot's chat and returns -1 if the slot has no chat or the
	 * index is out of range.
	 */
	public final int stopUploadAudio(int channel)
	{
		int res = -1;
		Chat chat = null;
		Camera camera = null;
		try
		{
			camera = cameras[channel];
			chat = chats[channel];

			JSONObject obj = new JSONObject();
			obj.put("userID", userId);
			obj.put("msgType", "StopUploadAudio");
			chat.sendMessage(obj.toString());
			res = 0;
		}
		catch (final Exception e)
		{
			res = -1;
		}
		return res;
	}
	
	/**
	 * Finds the room session by the camera's full address, then reads rosterOnline from the fixed
	 * session at that session's index, not from the room session itself. It returns 0 when the
	 * address is null or nothing is mapped, because the null access is caught.
	 */
	public final int getRosterOnlineState(Camera camera){
		int state = 0;
		
		if(camera == null)
			return state;
		
		try{
			CamChannelState session = this.getSessionByKey(fullChatAddress(camera));
			state = sessions[session.camIndex].rosterOnline;
		}catch(Exception e){
			
		}
		return state;
	}
	
	/**
	 * Same lookup as getRosterOnlineState, reading authState instead.
	 */
	public final int getAuthState(Camera camera){
		int state = 0;
		
		if(camera == null)
			return state;
		
		try{
			CamChannelState session = this.getSessionByKey(fullChatAddress(camera));
			state = sessions[session.camIndex].authState;
		}catch(Exception e){
			
		}
		return state;
	}
	
	/**
	 * Runs under the monitor, and joinRoom and leaveRoom reuse that monitor reentrantly. State 0
	 * leaves every room, and states 1 and 2 join rooms not yet joined. An exception ends the loop
	 * for the remaining slots, yet the new state is still stored and 0 is returned.
	 */
	public final synchronized int setState(int state)
	{
		// The flags are cleared only when leaving lv, for example going from 2 to 1. A call from 2
		// to 2 keeps them.
		if (this.state == 2 && this.state != state)
			for (int i = 0; i < joinedFlags.length; ++ i)
				joinedFlags[i] = false;
		switch (state)
		{
		case 0: // idle
			try
			{
				for (int i = 0; i < rooms.length; ++ i)
				{
					if (rooms[i] == null)
						continue;
					Log.d("chat", "ch" + i + ": set_sta: idle: leave");
					leaveRoom(i, rooms[i]);
				}
			}
			catch (Exception e) {}
			break;
		case 1: // ready
			try
			{
				for (int i = 0; i < rooms.length; ++ i)
				{
					if (rooms[i] == null)
						continue;
					if (rooms[i].isJoined())
					{
						Log.d("chat", "ch" + i + ": set_sta: ready: already_joined");
						continue;
					}
					Log.d("chat", "ch" + i + ": set_sta: ready: join");
					joinRoom(i, cameras[i], rooms[i]);
				}
			}
			catch (Exception e) {}
			break;
		case 2: // lv
			try
			{
				for (int i = 0; i < rooms.length; ++ i)
				{
					if (rooms[i] == null)
						continue;
					if (rooms[i].isJoined())
					{
						Log.d("chat", "ch" + i + ": set_sta: lv: already_joined");
						continue;
					}
					Log.d("chat", "ch" + i + ": set_sta: lv: join");
					joinRoom(i, cameras[i], rooms[i]);
				}
			}
			catch (Exception e) {}
			break;
		default:
			break;
		}
		this.state = state;
		// Wakes the main loop, which parks in wait(0) while the state is 0.
		notifyAll();
		return 0;
	}
	
	/**
	 * These listeners are bound to this service and attached to each new connection in onStart, so
	 * one set serves every reconnect.
	 */
	private ConnectionListener connectionListener = new ChatConnectionListener(this);
	
	private PacketListener packetListener = new RosterPacketListener(this);
	
	private MessageListener messageListener = new ChatMessageListener(this);
	
	private RosterListener rosterListener = new RosterPresenceListener(this);
	
	public Intent lastIntent = null;
	
	/**
	 * Registered for connectivity changes in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver connReceiver = new NetworkStateReceiver(this);
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
		new Handler();
		Log.d("zzzchat", "ccm: on_cre");
		IntentFilter conFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION); 
		registerReceiver(connReceiver, conFilter);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		Log.d("zzzchat", "ccm: on_des");
		unregisterReceiver(connReceiver);
		// Clearing running stops the main loop at its next check, and notifyAll wakes it if it
		// is parked in idle.
		running = false;
		synchronized (this)
		{
			notifyAll();
		}
	}
	
	@Override
	public void onStart(Intent intent, int startId) 
	{
		// The whole connection loop runs on the thread that calls onStart and blocks it until
		// running is cleared. It does nothing unless slot 0 already holds a camera, so setCamera
		// must run first.
		if (finished || running || cameras[0] == null)
			return;
		running = true;
		Log.d("chat", "tid=" + Thread.currentThread());
		connecting = false;
		long lastTime = 0;
		// Created fresh here because prepareChat and createRoomChat put entries into them.
		pendingRooms = new Hashtable<Chat, Integer>();
		roomIndex = new Hashtable();
		
		// Retries every 2 s until a configuration exists. Failures inside the SSL setup are only
		// logged, and the configuration is then kept without the custom context.
		while (config == null)
		{
			try
			{
				config = new ConnectionConfiguration("xmpp.vendor.example");			
				config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
				config.setReconnectionAllowed(true);
				// Presence is not sent automatically because onStart sends its own with priority
				// 127 right after login.
				config.setSendPresence(false);
				//处理https证书验证
				try {  
					
					SSLContext sslContext = SSLContext.getInstance("TLS");
					SslTrustManager sTm = new SslTrustManager(this);
					sslContext.init(null, new X509TrustManager[] {sTm}, new SecureRandom());
					config.setCustomSSLContext(sslContext);
					
					// The hostname check combines the app's trust manager with strict matching.
					config.setHostnameVerifier(new SslHostnameVerifier(sTm, new StrictHostnameVerifier()));   
				} catch (GeneralSecurityException e) {   
					Log.e("zzz", "init_mtm: e=" + Log.getStackTraceString(e)); 
				} catch (Exception e) {   
					Log.e("zzz", "init_mem: e=" + Log.getStackTraceString(e)); 
				} 
			}
			catch (Exception e)
			{
				Log.d("chat", "conn_cfg: e=" + e);
				try
				{
					Thread.sleep(2000);
				}
				catch (Exception e2) {}
			}
		}		
				
		while (running)
		{
			try
			{
				// Start time of this attempt, used to delay fast-failing reconnects.
				lastTime = new Date().getTime();
				connection = new XMPPTCPConnection(config);
				connection.addConnectionListener(connectionListener);
				// This packet listener only receives IQ packets of type RESULT.
				connection.addPacketListener(packetListener, new IQTypeFilter(IQ.Type.RESULT));
				connection.getRoster().addRosterListener(rosterListener);
				connecting = false;
				connection.connect();
				connecting = true;
				String name;
				String pswd;
				String resrc;
				uuid = ConnectionConfig.getInstance().userUid;
				// A guest gets one of ten shared names, for example nextInt(10) = 3 gives
				// "fipvuser3". A random UUID resource keeps two guests with the same name apart. A
				// known user logs in with name and resource both "usr" plus the uid.
				if(MessageUtil.isEmpty(uuid)){
					int numg = (new Random()).nextInt(10);
					name = "fipvuser" + String.valueOf(numg);
					pswd = "<guest-password>";
					resrc = UUID.randomUUID().toString();
				}
				else{
					resrc = "usr" + uuid;
					pswd = "<user-password>";
					name = resrc;
				}
				// userId is set before login, so a failed login still leaves it changed.
				userId = name;
				connection.login(name, pswd, resrc);
				Log.d("chat", "uuid=" + uuid);
				Log.d("chat", "logined");
				Presence presence = createAvailablePresence();
				connection.sendPacket(presence);
				// Builds the chat and room for each set slot. A failure is only logged, and the
				// slot checks below retry slots that are not online.
				for (int i = 0; i < cameras.length; ++ i)
				{
					Camera camera = cameras[i];
					if (camera == null)
						continue;
					int res = prepareChat(i, cameras[i]);
					if (res != 0)
						Log.e("chat", "new_room_chat: cam.id=" + camera.dipsId + ", res=" + res);
					else
						Log.d("chat", "new_room_chat: OK, cam.id=" + camera.dipsId); 
				}
				cycle: while (running)
				{
					Log.d("chat", "tid=" + Thread.currentThread() + ": sta=" + state);
					// Sends queued QueryOWR requests to the rooms of flagged slots.
					for (int i = 0; i < queryPending.length; ++ i)
					{
						if (!queryPending[i])
							continue;
						try
						{
							JSONObject obj = new JSONObject();
							obj.put("msgType", "QueryOWR");
							rooms[i].sendMessage(obj.toString());
							queryPending[i] = false;
						}
						catch (Exception e)
						{
							Log.e("chat", "req_wr: e=" + Log.getStackTraceString(e));
						}
					}
					int prevState = 0;
					long sleepTime = 1000;
					// Under the lock the loop reads the state once and picks sleepTime. The last
					// set camera whose branch assigns it wins: in ready, auth 0 gives 10000 and
					// auth 1 or 2 gives 15000, lv gives 10000 and idle gives 0. For example, in
					// ready with slot 0 at auth 0 and slot 1 at auth 2, sleepTime ends as 15000,
					// and with no camera set it stays 1000.
					synchronized (this)
					{
						prevState = state;
						for (int i = 0; i < cameras.length; ++ i)
						{
							Camera camera = cameras[i];
							if (camera == null)
								continue;
							Message message = new Message(fullChatAddress(camera), Message.Type.headline);
							switch (state)
							{
							case 1: // ready
								switch (sessions[i].authState)
								{
								case 0:
									Log.d("chat", "ch" + i + ": sta=ready: auth_sta=0");
									sleepTime = 10000;
									continue;
								case 1:
									message.setBody("USR.ONLINE");
									sleepTime = 15000;
									continue;
								case 2:
									break;
								default:
									continue;
								}
								sleepTime = 15000;
								break;
							case 2: // lv
								message.setBody("USR.REQM");
								sleepTime = 10000;
								break;
							default:
								// In idle the room session's auth state is reset to 0.
								if(roomSessions[i]!=null)
									roomSessions[i].authState = 0;
								message.setBody("USR.OFFLINE");
								sleepTime = 0;
								break;
							}
						}
						// wait releases the monitor, so setState can run, and blocks until
						// setState or onDestroy calls notifyAll.
						if (state == 0)
							wait(0);
					}
					// Sleeps in 100 ms steps so a state change or stop is seen within about 100
					// ms. For example, 15000 gives 150 steps, and a state change restarts the
					// cycle at once.
					for (long s = 0, e = sleepTime / 100; s < e && running; ++ s)
					{
						if (prevState != state)
							continue cycle;
						Thread.sleep(100);
					}
					if (!running)
						break;
					// Sleeps the remainder below 100 ms. With the values chosen above it is 0.
					if (sleepTime - 100 * (sleepTime / 100) > 0)
					{
						if (prevState != state)
							continue;
						Thread.sleep(sleepTime - 100 * (sleepTime / 100));
					}
					if (!running)
						break;
					if (prevState != state)
						continue;
					switch (state)
					{
					case 1: // ready
					case 2: // lv
						// Checks each slot that has both a camera and a room session, one at a
						// time under the lock.
						for (int i = 0; i < cameras.length; ++ i)
						{
							if (cameras[i] == null || roomSessions[i] == null)
								continue;
							synchronized (this)
							{
								// fullOfUser is set by a successful join in joinRoom, so this runs
								// once on the first pass after each join. If acsReady is still
								// false by then, the slot is set to offline with auth 1 and a
								// broadcast is sent.
								if (roomSessions[i].fullOfUser)
								{
									roomSessions[i].fullOfUser = false;
									if(!roomSessions[i].acsReady){
										Log.d("chat", String.format("ch%d: online=%d, auth=%d", i, roomSessions[i].rosterOnline, sessions[i].authState));
										cameras[i].logCamera("[CHAT] All access info is not received.");
										
										sessions[i].rosterOnline = 0;
										sessions[i].authState = 1;
										roomSessions[i].rosterOnline = 0;
										roomSessions[i].authState = 1;
										Intent intent1 = new Intent("a.m.panoview.android.CAM_CHAT_RECEIVER");
										Bundle bundle = new Bundle();
										bundle.putInt("cam_idx", i);
										bundle.putInt("rosterOnline", roomSessions[i].rosterOnline);
										bundle.putInt("authState", roomSessions[i].authState);
										intent1.putExtras(bundle);
										sendBroadcast(intent1);
									}
									continue;
								}
								// A slot not marked online gets its chat and room torn down and
								// rebuilt. A join that got no reply ends the cycle so the
								// connection itself is reopened.
								if (sessions[i].rosterOnline != 1)
								{
									roomSessions[i].pending = true;
									detachChatListener(i);
									releaseRoomChat(i);
									prepareChat(i, cameras[i]);
									if (authFailed)
									{
										authFailed = false;
										break cycle;
									}
									continue;
								}
								// This local state hides the state field inside this block, and it
								// is only used for logging.
								CameraState state = AppState.getInstance().getSlot(i);
								if (state.busyState == 1)
									Log.d("zzzchat", "ch" + i + ": wrtc_busy: req_wrtc");
								else if (state.boundState == 1)
									Log.d("zzzchat", "ch" + i + ": wrtc_user_bound: req_wrtc");
							}
						}
						break;
					default:
						break;
					}
				}
				// Reached when the cycle ends without an exception, after a stop or an auth
				// failure.
				try
				{
					Log.d("chat", "main_loop: disconn: START");
					connection.disconnect();	
					Log.d("chat", "main_loop: disconn: END");
				}
				catch (Exception e) {}
			}
			catch (Exception e)
			{
				// After a failed attempt the connection is closed if it is still open. If the
				// attempt failed within 2 s of starting, the loop waits 2 s before retrying, for
				// example after a connect that failed at 500 ms.
				Log.d("chat", "main_loop: e=" + Log.getStackTraceString(e));
				if (connection.isConnected())
				{
					try
					{
						connection.disconnect();	
					}
					catch (Exception e2)
					{
						Log.d("chat", "disconn: ee=" + Log.getStackTraceString(e2));
					}
				}
				if (!running)
					break;
				if (new Date().getTime() - lastTime < 2000)
				{
					try
					{
						Thread.sleep(2000);
					}
					catch (Exception e2) {}
				}
				continue;
			}
			finally
			{
				// Runs after every attempt, including the continue above, and under the lock. It
				// empties the chat map, leaves and releases each room, which resets the slot's
				// fixed session, and clears the connection.
				synchronized (this)
				{
					pendingRooms.clear();
					for (int i = 0; i < cameras.length; ++ i)
					{
						if (cameras[i] == null)
							continue;
						try
						{
							if (rooms[i] != null)
								releaseRoomChat(i);
						}
						catch (Exception e)
						{
							Log.e("chat", "release chat=" + rooms[i] + ", e=" + Log.getStackTraceString(e));
						}
					}
					
					connection = null;
					connecting = false;
				}
			}
		}
		
		// Marks the instance as spent so onStart returns at once afterwards.
		finished = true;
		running = false;
	}
	
	@Override
	public IBinder onBind(Intent intent) 
	{
		Log.d("zzzchat", "ccm: onbind");
		// Each bind gets a new binder wrapping this service.
		return new CamChatBinder(this);
		
	}

	@Override
	public boolean onUnbind(Intent intent) 
	{
		Log.d("zzzchat", "ccm: onunbind");
		return super.onUnbind(intent);
	}
	
	/**
	 * Returns -1 without a connection, or -103 when either the chat or the room fails. In that
	 * case both halves are removed, so a slot never keeps only one of them.
	 */
	private int prepareChat(int channel, Camera camera)
	{
		if (connection == null)
			return -1;
		Chat chat = createChat2(channel, camera);
		MultiUserChat roomChat = createRoomChat(channel, camera);
		if (chat == null || roomChat == null)
		{
			detachChatListener(channel);
			releaseRoomChat(channel);
			return -103;
		}
		return 0;
	}
	
	/**
	 * Registers the chat in pendingRooms and chats. It returns null without a connection or on any
	 * failure, for example before onStart has created pendingRooms.
	 */
	private Chat createChat2(int channel, Camera camera){
		if(connection == null)
			return null;
		Chat chat = null;
		try{
			chat = ChatManager.getInstanceFor(connection).createChat(fullChatAddress(camera), chatListeners[channel]);
			chat.addMessageListener(messageListener);
			pendingRooms.put(chat, channel);
			chats[channel] = chat;
		}catch(Exception e){
			
		}
		return chat;
	}
	
	/**
	 * Removes both listeners and forgets the slot's chat. It returns -1 when the slot has no chat.
	 */
	private int detachChatListener(int channel)
	{
		int res = -1;
		try
		{
			chats[channel].removeMessageListener(chatListeners[channel]);
			chats[channel].removeMessageListener(messageListener);
			pendingRooms.remove(chats[channel]);
			chats[channel] = null;
			res = 0;
		}
		catch (Exception e) {}
		return res;
	}
	
	/**
	 * Creates the room object and joins it. The listener added here is removed and replaced inside
	 * joinRoom, so the room ends with one listener. Any nonzero join result returns null and
	 * leaves the room unrecorded, and -800 also raises authFailed.
	 */
	private MultiUserChat createRoomChat(int channel, Camera camera)
	{
		if (connection == null)
			return null;
		MultiUserChat chat = null;
		roomListeners[channel] = new RoomPacketListener(this, channel);
		RoomPacketListener listener = roomListeners[channel];
		try
		{
			MultiUserChat newChat = new MultiUserChat(connection, roomJid(camera));
			newChat.addMessageListener(listener);
			Log.d("chat", "ch" + channel + ": new_room_lstnr=" + listener);
			int r = joinRoom(channel, camera, newChat);
			if (r != 0)
			{
				if (r == -800) 
				{
					authFailed = true;
				}
				return null;
			}
			rooms[channel] = newChat;
			Log.d("chat", "new_room_chat[" + channel + "]: room_chat=" + rooms[channel]);
			roomIndex.put(newChat, channel);
			chat = newChat;
		}
		catch (Exception e)
		{
			Log.e("chat", "new_room_chat: " + roomJid(camera) + ", e=" + Log.getStackTraceString(e));
		}
		return chat;
	}
	
	/**
	 * Leaves the room if there is one, resets the slot's fixed session and forgets the room. It
	 * returns 0 even when leaving failed.
	 */
	private int releaseRoomChat(int channel)
	{
		MultiUserChat chat = null;
		try
		{
			Log.d("chat", "ch" + channel + ": rel_room_chat: chk_leave");
			chat = rooms[channel];
			if (chat != null) {
				leaveRoom(channel, chat);
				Log.d("chat", "ch" + channel + ": rel_room_chat: left");
			}
		}
		catch (Exception e)
		{
			Log.d("chat", "ch" + channel + ": rel_room_chat: e=" + Log.getStackTraceString(e));
		}
		sessions[channel].reset();
		rooms[channel] = null;
		if (chat != null)
			roomIndex.remove(chat);
		return 0;
	}
	
	/**
	 * Acts only on a room that is not joined, otherwise it returns 0 at once. Before trying, it
	 * broadcasts auth 0 and returns -802 when there is no open connection. The listener is swapped
	 * so each room keeps exactly one.
	 */
	private synchronized int joinRoom(int channel, Camera camera, MultiUserChat chat)
	{
		int res = 0;
		if (channel < 0 || camera == null || chat == null)
			return -1;
		try
		{
			if (!chat.isJoined())
			{
				Log.d("chat", "jjj");
				sessions[channel].rosterOnline = 0;
				sessions[channel].authState = 0;
				
				Intent intent = new Intent("a.m.panoview.android.CAM_CHAT_RECEIVER");
				Bundle bundle = new Bundle();
				bundle.putInt("cam_idx", channel);
				bundle.putInt("authState", sessions[channel].authState);
				intent.putExtras(bundle);
				this.sendBroadcast(intent);
				if (connection == null || !connection.isConnected())
				{
					res = -802;
					return res;
				}
				
				if (roomListeners[channel] != null)
					{
					chat.removeMessageListener(roomListeners[channel]);
					Log.d("chat", "ch" + channel + ": join: rmv_room_lstnr=" + roomListeners[channel]);
					}
				roomListeners[channel] = new RoomPacketListener(this, channel);
				chat.addMessageListener(roomListeners[channel]);
				Log.d("chat", "ch" + channel + ": join: new_room_lstnr=" + roomListeners[channel]);
				// The nickname is the current login name and the room password comes from the
				// camera.
				chat.join(userId, camera.password);
				if (chat.isJoined())
				{
					// mark the room as got and joined
					final CameraState cameraState = AppState.getInstance().getSlot(channel);
					if (null != cameraState)
					{
						cameraState.roomState = 1;
						cameraState.joinedRoom = 1;
					}
					sessions[channel].rosterOnline = 0;
					sessions[channel].authState = 1;
					if(chat != null){
						Intent intent1 = new Intent("a.m.panoview.android.CAM_CHAT_RECEIVER");
						Bundle bundle1 = new Bundle();
						bundle1.putInt("cam_idx", channel);
						bundle1.putInt("authState", sessions[channel].authState);
						intent1.putExtras(bundle1);
						this.sendBroadcast(intent1);
					}
					// Flags the slot so the main loop checks on its next pass whether access info
					// has arrived since the join.
					roomSessions[channel].fullOfUser = true;
					roomSessions[channel].acsReady = false;
				}
				else
				{
					Log.d("chat", "jjj: is_join: FALSE");
					int id = camera.channel;
					String strLog;
					strLog = "[CHAT] is_join: FALSE.";
					camera.logCamera(strLog);
					sessions[channel].rosterOnline = 0;
					sessions[channel].authState = 0;
				}
				Log.d("chat", "2jjj");
			}
		}
		catch (XMPPErrorException xe)
		{
			Log.e("chat", "join_room: " + roomJid(camera) + ", xe=" + Log.getStackTraceString(xe));
			XMPPError error = xe.getXMPPError();
			Log.d("chat", String.format("join_room: %s", error.getCondition()));
			if (error.getCondition().equals("forbidden") || error.getCondition().equals("item-not-found"))
			{
				sessions[channel].rosterOnline = 2;
				sessions[channel].authState = 0;
				
				roomSessions[channel].rosterOnline = 2;
				roomSessions[channel].authState = 0;
				
				Intent intent = new Intent("a.m.panoview.android.CAM_CHAT_RECEIVER");
				Bundle bundle = new Bundle();
				bundle.putInt("cam_idx", channel);
				bundle.putInt("rosterOnline", sessions[channel].rosterOnline);
				bundle.putInt("authState", sessions[channel].authState);
				intent.putExtras(bundle);
				this.sendBroadcast(intent);
			}
			else if (error.getCondition().equals("not-authorized"))
			{
				sessions[channel].rosterOnline = 0;
				sessions[channel].authState = 2;
				
				roomSessions[channel].rosterOnline = 0;
				roomSessions[channel].authState = 2;
				
				Intent intent = new Intent("a.m.panoview.android.CAM_CHAT_RECEIVER");
				Bundle bundle = new Bundle();
				bundle.putInt("cam_idx", channel);
				bundle.putInt("authState", sessions[channel].authState);
				intent.putExtras(bundle);
				this.sendBroadcast(intent);
			}
		}
		catch (final SmackException.NoResponseException ne)
		{
			Log.e("chat", "join_room: " + roomJid(camera) + ", e=" + ne);
			
			sessions[channel].rosterOnline = 0;
			sessions[channel].authState = 0;

			roomSessions[channel].rosterOnline = 0;
			roomSessions[channel].authState = 0;
			res = -800;
		}
		catch (Exception e)
		{
			Log.e("chat", "join_room: " + roomJid(camera) + ", e.msg=" + e.getMessage() + ", e=" + Log.getStackTraceString(e));
			if (e.getMessage() != null && e.getMessage().contains("password"))
			{
				sessions[channel].authState = 0;

				roomSessions[channel].authState = 0;
				
				Intent intent = new Intent("a.m.panoview.android.CAM_CHAT_RECEIVER");
				Bundle bundle = new Bundle();
				bundle.putInt("cam_idx", channel);
				bundle.putInt("authState", sessions[channel].authState);
				intent.putExtras(bundle);
				this.sendBroadcast(intent);
			}
			res = -100;
		}
		return res;
	}
	
	/**
	 * Removes the slot's listener before leaving so nothing more is delivered to it. It only sends
	 * leave while connected, and returns -1 for a bad slot, a null room or an exception.
	 */
	private synchronized int leaveRoom(int channel, MultiUserChat chat)
	{
		int res = -1;
		if (channel < 0 || chat == null)
			return res;
		try
		{
			if (roomListeners[channel] != null)
				{
				chat.removeMessageListener(roomListeners[channel]);
				Log.d("chat", "ch" + channel + ": leave: rmv_room_lstnr=" + roomListeners[channel]);
				}
			if (connection != null && connection.isConnected())
				chat.leave();
			res = 0;
		}
		catch (Exception e) {}
		return res;
	}
	
	public final synchronized int getCameraCount()
	{
		// Always 24, whether or not the slots hold cameras.
		return cameras.length;
	}
	
	/**
	 * Compares the slot's current camera with the new one by dipsId. A new camera in an empty
	 * slot, or a different id, rebuilds the room. Removing a camera releases its room. The same id
	 * keeps the room and only rejoins, for example after a password change. AppState slots are
	 * reset only while AppState is not ready.
	 */
	public final synchronized int setCamera(int index, Camera camera)
	{
		int res = -1;
		if (index < 0 || index >= cameras.length)
			return res;
		Log.d("chat", String.format("set_cam: %d, %s", index, camera == null ? "null_cam" : camera.dipsId));
		AppState.getInstance();
		try
		{
			String oldId = cameras[index] != null ? cameras[index].dipsId : "";
			String newId = camera != null ? camera.dipsId : "";
			boolean recreate = true;
			//当前通道原本未赋值camera，且即将赋值的camera不为空，为新建的chat
			if (cameras[index] == null && camera != null)
			{
				Log.d("chat", "set_cam[" + index + "]: new cam=" + newId);
				sessions[index].reset();
				final CameraState cameraState = AppState.getInstance().getSlot(index);
				if (!AppState.isReady() && null != cameraState)
				{
					cameraState.reset();
				}
			}
			//当前通道原本也未赋值camera，参数指定的camera赋为空
			else if (cameras[index] == null && camera == null)
			{
				Log.d("chat", "set_cam[" + index + "]: both null");
				recreate = false;
				sessions[index].reset();
				final CameraState cameraState = AppState.getInstance().getSlot(index);
				if (!AppState.isReady() && null != cameraState)
				{
					cameraState.reset();
				}
			}
			//当前通道有值，即将赋null，并且离开room
			else if (cameras[index] != null && camera == null)
			{
				Log.d("chat", "set_cam[" + index + "]: remove: cam=" + oldId);
				recreate = false;
				sessions[index].reset();
				final CameraState cameraState = AppState.getInstance().getSlot(index);
				if (!AppState.isReady() && null != cameraState)
				{
					cameraState.reset();
				}
				releaseRoomChat(index);
			}
			//当前通道原camera的id值与即将赋值的camera相同
			else if (cameras[index].dipsId.equals(camera.dipsId))
			{
				// Same camera: its address again maps to this slot's room session.
				sessionMap.put(fullChatAddress(cameras[index]), roomSessions[index]);
				recreate = false;
				//当前通道原camera与即将赋值的camera的password不同，重新用新password加入room
				if (!cameras[index].password.equals(camera.password))
				{
					Log.d("chat", "set_cam[" + index + "]: chg_pwd");
					try
					{
						// With no room yet, both the chat and the room are built for the slot.
						if(rooms[index]==null)
							prepareChat(index, camera);
						else
						{
							// Leaves first because joinRoom does nothing for a room that is still
							// joined.
							leaveRoom(index, rooms[index]);
							final CameraState cameraState = AppState.getInstance().getSlot(index);
							if (null != cameraState)
							{
								cameraState.joinedRoom = 0;
							}
							Log.d("chat", "set_cam[" + index + "]: chg_pwd: leave: joined=" + rooms[index].isJoined() + ", room=" + rooms[index].getRoom());
							joinRoom(index, camera, rooms[index]);
						}
					}
					catch (Exception e)
					{
						Log.e("chat", "set_cam[" + index + "]: chg_pwd: rejoin: FAILED. e=" + Log.getStackTraceString(e));
						return -102;
					}
				}
				//当前通道原camera与即将赋值的camera的password相同
				else
				{
					try
					{
						if (rooms[index] == null)
							prepareChat(index, camera);
						else if (!rooms[index].isJoined())
						{
							leaveRoom(index, rooms[index]);
							Log.d("chat", "set_cam[" + index + "]: same_cam: leave: joined=" + rooms[index].isJoined() + ", room=" + rooms[index].getRoom());
							joinRoom(index, camera, rooms[index]);
						}
						//已有用户加入room
						else
						{
							if(!AppState.getInstance().isSlotActive(index))
								Log.d("zzzchat", "set_cam[" + index + "]: req_wrtc");
						}
					}
					catch (Exception e) {}
				}
			}
			//当前通道原camera的id值与即将赋值的camera不同
			else
			{
				sessions[index].reset();
				final CameraState cameraState = AppState.getInstance().getSlot(index);
				if (!AppState.isReady() && null != cameraState)
				{
					cameraState.reset();
				}	

				recreate = true;
			}
			// Drops the old address key, then reuses a session already mapped for the new address,
			// such as one from another slot showing that camera, and moves its index to this slot.
			// Otherwise it creates a new session.
			if (recreate)
			{
				if (cameras[index] != null)
					sessionMap.remove(fullChatAddress(cameras[index]));
				if (camera != null)
				{
					CamChannelState session = (CamChannelState)sessionMap.get(fullChatAddress(camera));
					if (session == null)
					{
						roomSessions[index] = new CamChannelState(this);
						roomSessions[index].camIndex = index;
						sessionMap.put(fullChatAddress(camera), roomSessions[index]);
						Log.d("chat", "set_cam[" + index + "]: cam_sesn=" + roomSessions[index]);
					}
					else
					{
						roomSessions[index] = session;
						session.camIndex = index;
						session.reset();
					}
				}
			}
			else if (camera == null)
			{
				roomSessions[index] = null;
				if (cameras[index] != null)
				{
					// keep the session while an earlier channel still shows the same camera
					boolean shared = false;
					for (int i = 0; i < index; ++ i)
					{
						if (cameras[i] != null && cameras[i].dipsId.equals(cameras[index].dipsId))
						{
							shared = true;
							break;
						}
					}
					if (!shared)
						sessionMap.remove(fullChatAddress(cameras[index]));
				}
			}
			// createRoomChat is called from inside the log message, so the new room is joined by
			// building that string.
			if (recreate && connection != null)
			{
				try
				{
					if (rooms[index] != null)
						releaseRoomChat(index);
					Log.d("chat", "set_cam[" + index + "]: replace: new_cam=" + newId + ", chat=" + createRoomChat(index, camera));
					
				}
				catch (Exception e)
				{
					Log.e("chat", "replace chat: FAILED. idx=" + index + ", old_id=" + oldId + ", new_id=" + newId + ", e=" + Log.getStackTraceString(e));
					return -103;
				}
			}
			if (connection != null)
			{
				try
				{
					// Drops the old roster entry if the camera was removed or its address changed.
					// It adds an entry and sends a subscribe request when there was no old entry
					// or the address differs, so the same camera leaves the roster unchanged.
					Roster roster = connection.getRoster();
					RosterEntry ris = cameras[index] == null ? null : roster.getEntry(camChatJid(cameras[index]));
					if (ris != null && (camera == null || !camChatJid(camera).equals(camChatJid(cameras[index]))))
					{
						Log.d("chat", "rmv_roster=" + ris.getUser());
						roster.removeEntry(ris);
					}
					if (camera != null && (ris == null || !camChatJid(camera).equals(ris.getUser())))
					{
						roster.createEntry(camChatJid(camera), camera == null ? null : ("cam" + camera.dipsId), null);
			            Presence presence = new Presence(Presence.Type.subscribe);
			            presence.setTo(camChatJid(camera));
			            connection.sendPacket(presence);
					}
				}
				catch (Exception e)
				{
					Log.d("chat", "edit_roster: e=" + Log.getStackTraceString(e));
				}
			}
			// The slot is updated last, so every step above still sees the old camera in
			// cameras[index] and gets the new one only as an argument.
			cameras[index] = camera;
			res = 0;
		}
		catch (Exception e)
		{
			Log.e("chat", "set_cam: fe=" + Log.getStackTraceString(e));
			res = -1;
		}
		
		return res;
	}
	
	public final synchronized int setListener(int camIndex, ChunkDownloadManager listener)
	{
		int res = 0;
		// Stores the listener for the slot, or returns -1 for an index outside 0 to 23.
		if (camIndex < 0 || camIndex >= callbacks.length)
			return -1;
		callbacks[camIndex] = listener;
		return res;
	}
	
	/**
	 * Returns null for an out-of-range index or a slot with no reply stored.
	 */
	public final JSONObject getReply(int camIndex)
	{
		JSONObject obj = null;
		try
		{
			obj = replies[camIndex];
		}
		catch (Exception e) {}
		return obj;
	}
}
