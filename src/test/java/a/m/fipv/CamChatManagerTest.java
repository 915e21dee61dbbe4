package a.m.fipv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.List;

import a.m.angel.android.Camera;
import a.m.angel.android.LiveViewAAO;
import a.m.panotube.android.MainmenuActivity;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.util.DNSUtil;
import org.jivesoftware.smack.util.dns.SRVRecord;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppState;
import unnamed.CameraStandIn;
import unnamed.ChatMessageListener;
import unnamed.RoomPacketListener;
import unnamed.RosterPacketListener;
import unnamed.RosterPresenceListener;
import unnamed.StartFixture;

/** The chat service: bound by the main menu, its loop logs in to the chat server (stubs/xmpp) off the main thread and joins the cameras' rooms; camera chat messages reach the menu. */
@RunWith(RobolectricTestRunner.class)
public class CamChatManagerTest {
	private CameraStandIn cam;
	private Camera door;
	private ActivityController<MainmenuActivity> controller;

	@Before
	public void setUp() throws Exception {
		StartFixture.fresh();
		cam = new CameraStandIn().credentials("admin", "pw").on("/config.cgi", "OK\r\n");
		door = StartFixture.camera(cam, "Door", "100123", "admin", "pw");
	}

	@After
	public void tearDown() throws Exception {
		CamChatManager ccm = AppState.getInstance().getChatManager();
		if (controller != null) controller.pause().stop().destroy();
		// Robolectric does not destroy the service when the menu unbinds it: end its loop as Android would.
		if (ccm != null) ccm.onDestroy();
		cam.close();
		// the next test's cameras make the same rooms: wait until this loop has left them
		if (ccm != null) StartFixture.await(() -> CamChatManager.getConnection(ccm) == null);
	}

	private CamChatManager openMenuAndAwaitChat() throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainmenuActivity.class).putExtra("groupNID", 1);
		controller = Robolectric.buildActivity(MainmenuActivity.class, intent).setup();
		StartFixture.await(() -> AppState.getInstance().getChatManager() != null && CamChatManager.isRunning(AppState.getInstance().getChatManager()));
		return AppState.getInstance().getChatManager();
	}

	private static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("chat")) if (item.msg.contains(text)) return true;
		return false;
	}

	@Test
	public void theMenusChatServiceLogsInOverTlsOffTheMainThreadAndJoinsEachCamerasRoom() throws Exception {
		try (CameraStandIn yardCam = new CameraStandIn()) {
			StartFixture.camera(yardCam, "Yard", "100456", "admin", "pw");
			cam.chat("100123", "pw");
			yardCam.chat("100456", "pw");
			CamChatManager ccm = openMenuAndAwaitChat();
			assertEquals(door.dipsId, ccm.getCamera(0).dipsId);
			// each join is told to the main menu's chat receiver
			StartFixture.await(() -> AppState.getInstance().getSlot(0).roomState == 1 && AppState.getInstance().getSlot(1).roomState == 1
					&& lastChatBroadcast().getIntExtra("authState", 0) == 1);
			assertTrue(logged("logined") && logged("tid=Thread") && !logged("tid=" + Thread.currentThread()));
			assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(lastChatBroadcast()).stream()
					.anyMatch(r -> r instanceof MainmenuActivity.ChatReceiver));
		}
	}

	@Test
	public void eachCameraAnswersTheCredentialsItAsksForAndAFailedAnswerIsShown() throws Exception {
		try (CameraStandIn yardCam = new CameraStandIn().credentials("admin", "pw")) {
			StartFixture.camera(yardCam, "Yard", "100456", "guest", "pw");
			cam.chat("100123", "pw");
			yardCam.chat("100456", "pw");
			CamChatManager ccm = openMenuAndAwaitChat();
			StartFixture.await(() -> CamChatManager.getRoomSessions(ccm)[0].authState == 1 && CamChatManager.getRoomSessions(ccm)[1].authState == 2);
			assertNotNull(cam.request("USR.AUTH:YWRtaW46cHc="));
			assertNotNull(yardCam.request("USR.AUTH:Z3Vlc3Q6cHc="));
			assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aPushInTheCamerasRoomPostsItsNotification() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, MainmenuActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		MultiUserChat room = cam.chat("100123", "pw");
		openMenuAndAwaitChat();
		StartFixture.await(() -> AppState.getInstance().getSlot(0).roomState == 1);
		room.sendMessage("{\"msgType\":\"Push\",\"qstr\":\"uid=room-" + System.nanoTime() + "&eventtype=motion&eventid=42\"}");
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		StartFixture.await(() -> shadowOf(notifications).getNotification(0) != null);
		assertEquals("Door(100123) Motion", shadowOf(shadowOf(notifications).getNotification(0)).getContentTitle().toString());
	}

	@Test
	public void onceTheRoomsAreJoinedALiveViewTapSelectsACellAndAnEdgeTapMovesItsCamera() throws Exception {
		try (CameraStandIn yardCam = new CameraStandIn().credentials("admin", "pw").on("/config.cgi", "OK\r\n")
				.on("/config.cgi?action=list", "Properties.PTZ.PTZ=yes\nPTZ.SerDrivers.Ser0Driver=pelco\n")) {
			Camera yard = StartFixture.camera(yardCam, "Yard", "100456", "admin", "pw");
			cam.chat("100123", "pw");
			yardCam.chat("100456", "pw");
			openMenuAndAwaitChat();
			StartFixture.await(() -> AppState.getInstance().getSlot(0).roomState == 1 && AppState.getInstance().getSlot(1).roomState == 1);
			MainmenuActivity menu = controller.get();
			menu.findViewById(menu.getResources().getIdentifier("ptz_vert_muscreen", "id", menu.getPackageName())).performClick();
			// the device has OpenGL ES 2.0, which the live view's renderer needs
			ConfigurationInfo gl = new ConfigurationInfo();
			gl.reqGlEsVersion = 0x20000;
			shadowOf((ActivityManager) menu.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
			ActivityController<LiveViewAAO> live = Robolectric.buildActivity(LiveViewAAO.class, shadowOf(menu).getNextStartedActivity()).setup().windowFocusChanged(true);
			StartFixture.await(() -> new java.io.File(yard.getSysPropsPath()).exists());
			ImageView cell = live.get().layout.centerImages[1];
			long now = SystemClock.uptimeMillis();
			cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cell.getWidth() / 2f, 1f, 0));
			cell.performClick();
			assertEquals(1, LiveViewAAO.getSelectedIndex(live.get()));
			StartFixture.await(() -> yardCam.request("/ptz.cgi") != null);
			assertEquals("GET /ptz.cgi?move=up&speed=50", yardCam.request("/ptz.cgi"));
			live.pause().stop().destroy();
		}
	}

	@Test
	public void cameraChatMessagesSetAuthAndOnlineStateWhileTheLoginIsUnderWay() throws Exception {
		// A server that says nothing: the login waits (the reply timeout) while the messages arrive.
		try (ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
			DNSUtil.setDNSResolver(name -> Collections.singletonList(new SRVRecord("127.0.0.1", server.getLocalPort(), 0, 0)));
			CamChatManager ccm = openMenuAndAwaitChat();
			Socket peer = server.accept();

			Chat chat = ChatManager.getInstanceFor(CamChatManager.getConnection(ccm)).createChat(CamChatManager.fullChatAddress(door), null);
			CamChatManager.getPendingRooms(ccm).put(chat, 0);
			ChatMessageListener listener = new ChatMessageListener(ccm);
			listener.processMessage(chat, message("CAM.AUTH:FAILED"));
			shadowOf(Looper.getMainLooper()).idle();
			Intent state = lastChatBroadcast();
			assertEquals(0, state.getIntExtra("cam_idx", -1));
			assertEquals(2, state.getIntExtra("authState", 0));
			assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
			// a later message of the refused camera tells the same state, as the same int
			listener.processMessage(chat, message("CAM.STATUS"));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(2, lastChatBroadcast().getIntExtra("authState", 0));

			new RoomPacketListener(ccm, 0).processPacket(message("{\"msgType\":\"AllCloudAcsInfo\",\"acsInfo\":[{\"videoIndex\":0}]}"));
			assertEquals(1, ccm.getRosterOnlineState(door));
			assertEquals(0, AppState.getInstance().getServer(0).getTokens()[0].getInt("videoIndex"));
			new RosterPacketListener(ccm).processPacket(new RosterPacket());
			assertTrue(!lastChatBroadcast().hasExtra("authState") && lastChatBroadcast().getIntExtra("cam_idx", -1) == 0);
			Presence gone = new Presence(Presence.Type.unavailable);
			gone.setFrom(CamChatManager.fullChatAddress(door));
			new RosterPresenceListener(ccm).presenceChanged(gone);
			assertEquals(2, ccm.getRosterOnlineState(door));
			assertEquals(2, lastChatBroadcast().getIntExtra("rosterOnline", 0));
			peer.close();
		}
	}

	@Test
	public void aFullRoomNoticeInTheCamerasRoomIsToldToTheMenu() throws Exception {
		MultiUserChat room = cam.chat("100123", "pw");
		openMenuAndAwaitChat();
		StartFixture.await(() -> AppState.getInstance().getSlot(0).roomState == 1 && lastChatBroadcast().getIntExtra("authState", 0) == 1);
		room.sendMessage("CAM.FULLOFUSER");
		StartFixture.await(() -> lastChatBroadcast().getBooleanExtra("fullOfUser", false));
	}

	@Test
	public void losingTheNetworkMarksTheCamerasOfflineAndTellsTheMenu() throws Exception {
		openMenuAndAwaitChat();
		// the chat loop has joined the camera's room (it sets the channel's state as it joins)
		StartFixture.await(() -> AppState.getInstance().getSlot(0).roomState == 1 && lastChatBroadcast().getIntExtra("authState", 0) == 1);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(android.net.ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, AppState.getInstance().getSlot(0).directConn);
		assertEquals(2, lastChatBroadcast().getIntExtra("rosterOnline", 0));
	}

	private static Message message(String body) {
		Message m = new Message("usr@xmpp.vendor.example", Message.Type.chat);
		m.setFrom("cam100123@xmpp.vendor.example/cam100123");
		m.setBody(body);
		return m;
	}

	private static Intent lastChatBroadcast() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--) if ("a.m.panoview.android.CAM_CHAT_RECEIVER".equals(sent.get(i).getAction())) return sent.get(i);
		throw new AssertionError("no chat broadcast");
	}
}
