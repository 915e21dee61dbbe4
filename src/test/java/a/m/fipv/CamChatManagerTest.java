package a.m.fipv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.List;

import a.m.angel.android.Camera;
import a.m.panotube.android.MainmenuActivity;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.util.DNSUtil;
import org.jivesoftware.smack.util.dns.SRVRecord;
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

/** The chat service: bound by the main menu, its loop runs off the main thread; camera chat messages reach the menu. */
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
	public void tearDown() {
		CamChatManager ccm = AppState.getInstance().getChatManager();
		if (controller != null) controller.pause().stop().destroy();
		// Robolectric does not destroy the service when the menu unbinds it: end its loop as Android would.
		if (ccm != null) ccm.onDestroy();
		cam.close();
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
	public void theMenuBindsTheServiceWhoseLoginLoopRunsOffTheMainThreadAgainstARefusedServer() throws Exception {
		CamChatManager ccm = openMenuAndAwaitChat();
		assertEquals(door.dipsId, ccm.getCamera(0).dipsId);
		StartFixture.await(() -> logged("main_loop: e=org.jivesoftware.smack.SmackException$ConnectionException"));
		assertTrue(logged("tid=Thread") && !logged("tid=" + Thread.currentThread()));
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
	public void losingTheNetworkMarksTheCamerasOfflineAndTellsTheMenu() throws Exception {
		openMenuAndAwaitChat();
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
