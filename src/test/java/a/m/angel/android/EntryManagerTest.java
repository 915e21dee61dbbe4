package a.m.angel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.os.Messenger;
import android.widget.CheckBox;
import android.widget.TextView;

import a.m.panotube.android.MainmenuActivity;

import org.junit.Test;
import a.m.fipv.CamChatManager;
import unnamed.AppState;
import unnamed.CameraGroup;
import unnamed.CameraStandIn;
import unnamed.StartFixture;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Executors;

/** The launcher: the EULA on first start, then the main menu. */
@RunWith(RobolectricTestRunner.class)
public class EntryManagerTest {
	@org.junit.Before
	public void setUp() {
		StartFixture.bindChatService();
		AppState.getInstance().setChatManager(null);
	}

	@org.junit.After
	public void stopChat() {
		// Robolectric does not destroy the bound chat service on unbind: end its login loop as Android would.
		CamChatManager ccm = AppState.getInstance().getChatManager();
		if (ccm != null) ccm.onDestroy();
	}

	private static int id(EntryManager a, String name) {
		return a.getResources().getIdentifier(name, "id", a.getPackageName());
	}

	@Test
	public void firstStartShowsTheEulaAndOkWithTheBoxTickedOpensTheMainMenu() {
		ActivityController<EntryManager> controller = Robolectric.buildActivity(EntryManager.class).setup();
		EntryManager entry = controller.get();
		TextView eula = entry.findViewById(id(entry, "eulaText"));
		assertTrue(eula.getText().toString().startsWith("END-USER LICENCE AGREEMENT"));

		((CheckBox) entry.findViewById(id(entry, "eulaCheck"))).setChecked(true);
		entry.findViewById(id(entry, "okButton")).performClick();

		Intent next = shadowOf(entry).getNextStartedActivity();
		assertEquals(MainmenuActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(entry.isFinishing());

		MainmenuActivity menu = Robolectric.buildActivity(MainmenuActivity.class, next).setup().get();
		assertTrue(!menu.isFinishing());
	}

	@Test
	public void okWithoutTheBoxTickedOnlyCloses() {
		EntryManager entry = Robolectric.buildActivity(EntryManager.class).setup().get();
		entry.findViewById(id(entry, "okButton")).performClick();
		assertTrue(entry.isFinishing());
		assertEquals(null, shadowOf(entry).getNextStartedActivity());
	}

	@Test
	public void theFirstOkRegistersThePhoneForPushAndTellsTheVendorServerItsId() throws Exception {
		// earlier tests' registrations still wait for Play services' answer on the default executor
		ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
		try (CameraStandIn server = StartFixture.vendorServer().on("/push.php", "OK")) {
			EntryManager entry = Robolectric.buildActivity(EntryManager.class).setup().get();
			((CheckBox) entry.findViewById(id(entry, "eulaCheck"))).setChecked(true);
			entry.findViewById(id(entry, "okButton")).performClick();

			// Play services' push service answers the registration request with an id
			StartFixture.await(() -> shadowOf(entry.getApplication()).peekNextStartedService() != null);
			Intent register = shadowOf(entry.getApplication()).getNextStartedService();
			assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
			Messenger gms = register.getParcelableExtra("google.messenger");
			gms.send(Message.obtain(null, 0, new Intent().putExtra("registration_id", "REG1")));

			StartFixture.await(() -> server.request("&receiverID=REG1") != null);
			assertTrue(server.request("&receiverID=REG1").startsWith("GET /push.php?service=UpdatePushClient&deviceID="));
		}
	}

	@Test
	public void theStartAsksTheChatIdServiceOverTlsForTheUsersChatId() throws Exception {
		StartFixture.fresh();
		try (CameraStandIn chatId = StartFixture.chatIdServer().on("/service/CreateUserChatID.php", "1\n")) {
			Robolectric.buildActivity(EntryManager.class).setup();
			StartFixture.await(() -> chatId.request("CreateUserChatID") != null);
			assertEquals("GET /service/CreateUserChatID.php?ak=YOUR_API_KEY&cid=" + unnamed.ConnectionConfig.getInstance().userUid, chatId.requests.get(0));
		}
	}

	@Test
	public void laterStartsOpenTheMainMenuAtOnceOnTheLastGroup() throws Exception {
		EntryManager entry = Robolectric.buildActivity(EntryManager.class).setup().get();
		((CheckBox) entry.findViewById(id(entry, "eulaCheck"))).setChecked(true);
		entry.findViewById(id(entry, "okButton")).performClick();
		CameraGroup garden = new CameraGroup();
		garden.name = "Garden";
		CameraGroup.addGroup(garden);
		Intent menuOnGarden = new Intent(entry, MainmenuActivity.class).putExtra("groupNID", garden.nid);
		Robolectric.buildActivity(MainmenuActivity.class, menuOnGarden).setup().pause().stop().destroy();

		EntryManager again = Robolectric.buildActivity(EntryManager.class).setup().get();
		Intent next = shadowOf(again).getNextStartedActivity();
		assertEquals(MainmenuActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(garden.nid, next.getIntExtra("groupNID", 0));
		assertTrue(again.isFinishing());
	}
}
