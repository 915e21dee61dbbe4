package a.m.angel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppState;
import unnamed.CameraDao;
import unnamed.CameraStandIn;
import unnamed.ConnectionConfig;
import unnamed.WebRtcChannel;

/** The live view of one camera of the DB, as the main menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewAAOTest {
	private CameraStandIn cam;
	private Camera camera;
	private ActivityController<LiveViewAAO> controller;

	@Before
	public void setUp() throws Exception {
		cam = new CameraStandIn().credentials("admin", "pw")
				.on("/image.cgi", 200, "image/jpeg", jpeg(64, 48))
				.on("/config.cgi", "Brand.ProdNbr=X1\nInput.NbrOfInputs=1\nOutput.NbrOfOutputs=1\nProperties.PTZ.PTZ=yes\n"
						+ "PTZ.SerDrivers.Ser0Driver=pelco\n");
		Application app = RuntimeEnvironment.getApplication();
		// the device has OpenGL ES 2.0, which the live view's renderer needs
		ConfigurationInfo gl = new ConfigurationInfo();
		gl.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
		AppState.init(app);
		// the DB helper is a singleton that outlives each test: start with no camera and no snapshot
		unnamed.DatabaseHelper.getInstance().database.delete("AMCamera", null, null);
		unnamed.DatabaseHelper.getInstance().database.delete("AMSnapshot", null, null);
		camera = new Camera();
		camera.groupId = 1;
		camera.altName = "Door";
		camera.dipsId = "D100";
		camera.host = "127.0.0.1";
		camera.port = cam.port();
		camera.password = "pw";
		CameraDao.insertCamera(camera);
		// what the main menu holds when it opens the live view: the group's cameras in AppState,
		// the camera answered directly, its relay session made
		AppState state = AppState.getInstance();
		for (int i = 0; i < 24; i++) {
			state.setCamera(i, null);
			state.setCameraStatus(i, null);
			state.getSlot(i).reset();
			state.setEnabled(i, false);
		}
		state.setCamera(0, camera);
		state.getSlot(0).directConn = 1;
		state.getSlot(0).authState = 1;
		state.setCameraStatus(0, new WebRtcChannel(0));
		// stream mode 0: the pictures are polled JPEGs (the stand-in native player opens no stream)
		ConnectionConfig.getInstance().maxChannels = 0;
		ConnectionConfig.getInstance().defaultState = 1;
		ConnectionConfig.getInstance().defaultThreshold = 50;
	}

	@After
	public void tearDown() {
		if (controller != null) controller.pause().stop().destroy();
		cam.close();
		ConnectionConfig.getInstance().maxChannels = 4;
	}

	private static byte[] jpeg(int w, int h) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", out);
		return out.toByteArray();
	}

	private LiveViewAAO open() {
		return open(new Intent().putExtra("cameraNID", camera.nid).putExtra("cameraOrder", 0).putExtra("focusCamera", 0), 1);
	}

	/** The live view of group 1 in the given layout, with the extras the menu adds to intent. */
	private LiveViewAAO open(Intent intent, int layout) {
		intent.putExtra("groupNID", 1);
		intent.putExtra("groupOrder", 0);
		intent.putExtra("viewerLayout", layout);
		intent.putExtra("googleRelayFlags", 0);
		intent.putExtra("camAuthResFlags", 65535);
		controller = Robolectric.buildActivity(LiveViewAAO.class, intent).setup().windowFocusChanged(true);
		return controller.get();
	}

	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int id(LiveViewAAO a, String name) {
		return a.getResources().getIdentifier(name, "id", a.getPackageName());
	}

	/** The sys props reply has been saved: PTZ and focus buttons follow it. */
	private void waitForSysProps(LiveViewAAO live) throws InterruptedException {
		waitFor(() -> new java.io.File(camera.getSysPropsPath()).exists());
	}

	@Test
	public void showsTheCamerasJpegPictures() throws Exception {
		LiveViewAAO live = open();
		waitFor(() -> live.renderer.bitmaps[0] != null);
		assertEquals(64, live.renderer.bitmaps[0].getWidth());
		assertNotNull(cam.request("GET /image.cgi?resolution=vga"));
		assertEquals(android.view.View.GONE, live.layout.loadingBars[0].getVisibility());
	}

	/** The group's live button with a second camera answering on port2: layout 4, no camera named. */
	private LiveViewAAO openQuad(int port2) {
		Camera second = new Camera();
		second.groupId = 1;
		second.altName = "Yard";
		second.host = "127.0.0.1";
		second.port = port2;
		CameraDao.insertCamera(second);
		AppState state = AppState.getInstance();
		state.setCamera(1, second);
		state.getSlot(1).directConn = 1;
		state.getSlot(1).authState = 1;
		state.setCameraStatus(1, new WebRtcChannel(1));
		return open(new Intent(), 4);
	}

	@Test
	public void quadViewShowsEachCameraAndATapSelectsACell() throws Exception {
		try (CameraStandIn cam2 = new CameraStandIn().on("/image.cgi", 200, "image/jpeg", jpeg(32, 24)).on("/config.cgi", "Brand.ProdNbr=X1\n")) {
			LiveViewAAO live = openQuad(cam2.port());
			assertEquals(4, live.layout.layoutMode);
			waitFor(() -> live.renderer.bitmaps[0] != null && live.renderer.bitmaps[1] != null);
			assertEquals(64, live.renderer.bitmaps[0].getWidth());
			assertEquals(32, live.renderer.bitmaps[1].getWidth());

			// a cell is selectable once its camera's chat room is joined
			AppState.getInstance().getSlot(1).roomState = 1;
			live.layout.centerImages[1].performClick();
			assertEquals(1, LiveViewAAO.getSelectedIndex(live));
			assertEquals(1, unnamed.SpeakerState.selectedChannel);
		}
	}

	/**
	 * The camera on server answers /motion.cgi (404 to the rest) as a camera streams it: the reply's
	 * head with no length, then each line after a pause, the connection left open.
	 */
	private static void answerMotion(java.net.ServerSocket server, String... lines) {
		Thread accept = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					java.net.Socket s = server.accept();
					Thread reply = new Thread(() -> {
						try (s) {
							String request = new java.io.BufferedReader(new java.io.InputStreamReader(s.getInputStream())).readLine();
							java.io.OutputStream out = s.getOutputStream();
							if (request == null || !request.startsWith("GET /motion.cgi ")) {
								out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(java.nio.charset.StandardCharsets.US_ASCII));
								return;
							}
							out.write("HTTP/1.0 200 OK\r\nContent-Type: text/plain\r\n\r\n".getBytes(java.nio.charset.StandardCharsets.US_ASCII));
							out.flush();
							for (String line : lines) {
								Thread.sleep(300);
								out.write(line.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
								out.flush();
							}
							while (!server.isClosed()) Thread.sleep(100);
						} catch (java.io.IOException | InterruptedException e) {
						}
					});
					reply.setDaemon(true);
					reply.start();
				} catch (java.io.IOException e) {
				}
			}
		});
		accept.setDaemon(true);
		accept.start();
	}

	@Test
	public void theCellWhoseCameraReportsMotionShowsTheMotionIndicator() throws Exception {
		// group: x; level: the motion's level; threshold: the level above which it counts
		try (java.net.ServerSocket cam2 = new java.net.ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"))) {
			LiveViewAAO live = openQuad(cam2.getLocalPort());
			// the second camera sees motion once the view is up, after a level under its threshold
			answerMotion(cam2, "group=1;level=5;threshold=10;\n", "group=1;level=30;threshold=10;\n");
			waitFor(() -> LiveViewAAO.getCurrentDisplay(live) != null);
			assertEquals(30, LiveViewAAO.getCurrentDisplay(live).motionY);
			android.widget.ImageView overlay = LiveViewAAO.getMenuViews(live)[1];
			assertEquals(android.view.View.VISIBLE, overlay.getVisibility());
			assertEquals(live.getResources().getIdentifier("motion_detected", "drawable", live.getPackageName()),
					shadowOf(overlay.getDrawable()).getCreatedFromResId());
			// the first camera answers no motion: its cell shows no indicator
			assertNotNull(cam.request("GET /motion.cgi"));
			assertTrue(LiveViewAAO.getMenuViews(live)[0].getVisibility() != android.view.View.VISIBLE);
		}
	}

	@Test
	public void ptDialogSetsTheSpeedAndATouchOnTheTopEdgeMovesTheCameraUp() throws Exception {
		LiveViewAAO live = open();
		waitForSysProps(live);
		live.layout.ninthCellView.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		android.widget.SeekBar speed = dialog.findViewById(id(live, "speedBar"));
		speed.setProgress(80, true);
		shadowOf(speed).getOnSeekBarChangeListener().onStopTrackingTouch(speed);
		dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(80, ConnectionConfig.getInstance().defaultThreshold);

		android.widget.ImageView cell = live.layout.centerImages[0];
		long now = android.os.SystemClock.uptimeMillis();
		cell.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, cell.getWidth() / 2f, 1f, 0));
		waitFor(() -> cam.request("/ptz.cgi") != null);
		cell.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, cell.getWidth() / 2f, 1f, 0));
		assertEquals("GET /ptz.cgi?move=up&speed=80", cam.request("/ptz.cgi"));
		assertEquals(android.view.View.VISIBLE, live.layout.ptzUpView.getVisibility());
	}

	@Test
	public void qualityDialogSendsTheChosenQualityToTheCamera() throws Exception {
		LiveViewAAO live = open();
		live.layout.qualityIcons[0].performClick();
		shadowOf(Looper.getMainLooper()).idle();
		android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		shadowOf(dialog).clickOnItem(0);
		waitFor(() -> cam.request("action=update") != null);
		assertEquals("GET /config.cgi?action=update&Image.I0.RateControl2.MaxTargetBitrate=600"
				+ "&Image.I0.Appearance2.Compression=90&Image.I0.Appearance2.Resolution=1280x1024", cam.request("action=update"));
		assertEquals(3, AppState.getInstance().cameras[0].retryCount);
	}

	@Test
	public void speakerAndMicrophoneToggle() throws Exception {
		LiveViewAAO live = open();
		live.layout.secondCellView.performClick();
		assertEquals(live.getString(live.getResources().getIdentifier("TEXT_SPEAKER_ON", "string", live.getPackageName())),
				org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertTrue(!LiveViewAAO.getSpeakerMuted(live));

		// talking mutes the speaker, sets full duplex on the camera and sends the microphone
		live.layout.thirdCellView.performClick();
		assertTrue(LiveViewAAO.getSpeakerMuted(live));
		waitFor(() -> cam.request("POST /audio/toserver.cgi") != null);
		assertNotNull(cam.request("POST /audio/toserver.cgi"));
		live.layout.thirdCellView.performClick();
		assertTrue(!LiveViewAAO.getAudioEnabled(live));
		assertTrue(!LiveViewAAO.getSpeakerMuted(live));
		// the stand-in serves one request at a time: the update follows the ended upload
		waitFor(() -> cam.request("action=update") != null);
		assertEquals("GET /config.cgi?action=update&Audio.DuplexMode=full", cam.request("action=update"));
	}

	@Test
	public void nvrTalkBackAsksTheChannelsEncodingAndUploadsThere() throws Exception {
		cam.on("/cgi-bin/transmit.cgi", "1");
		// the camera is channel 3 of an NVR
		android.content.ContentValues nvr = new android.content.ContentValues();
		nvr.put("productType", 1);
		nvr.put("channel", 3);
		unnamed.DatabaseHelper.getInstance().database.update("AMCamera", nvr, null, null);
		LiveViewAAO live = open();
		live.layout.thirdCellView.performClick();
		waitFor(() -> cam.request("POST /cgi-bin/transmit.cgi") != null);
		assertEquals("GET /cgi-bin/transmit.cgi?camera=2", cam.request("transmit.cgi"));
		assertEquals("POST /cgi-bin/transmit.cgi?camera=2", cam.request("POST /cgi-bin/transmit.cgi"));
		assertEquals(null, cam.request("Audio.DuplexMode"));
		live.layout.thirdCellView.performClick();
	}

	@Test
	public void anNvrChannelTakesItsCapabilitiesFromTheCameraXml() throws Exception {
		cam.on("/cgi-bin/CMS.cgi", "<root><Cam0 Capability=\"00000\" DINum=\"2\" DONum=\"0\"/></root>");
		android.content.ContentValues nvr = new android.content.ContentValues();
		nvr.put("productType", 1);
		unnamed.DatabaseHelper.getInstance().database.update("AMCamera", nvr, null, null);
		open();
		// the saved file, read afresh each time (the Camera object keeps the first one it read)
		java.util.concurrent.atomic.AtomicReference<java.util.Properties> saved = new java.util.concurrent.atomic.AtomicReference<>();
		waitFor(() -> {
			java.util.Properties props = new java.util.Properties();
			try (java.io.FileInputStream in = new java.io.FileInputStream(camera.getSysPropsPath())) {
				props.load(in);
			} catch (java.io.IOException notYet) {
			}
			saved.set(props);
			return "SecuGuard".equals(props.getProperty("Properties.NVR.NVR"));
		});
		assertEquals("no", saved.get().getProperty("Properties.PTZ.PTZ"));
		assertEquals("2", saved.get().getProperty("Input.NbrOfInputs"));
	}

	@Test
	public void didoDialogShowsTheInputAndSwitchesTheOutput() throws Exception {
		cam.on("/config.cgi?action=list&group=Input.I0.Trig", "Input.I0.Trig=high\nInput.I0.Active=closed\nOutput.O0.Active=open\n");
		cam.on("/io/output.cgi", "OK\n");
		LiveViewAAO live = open();
		live.layout.sixthCellView.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		android.widget.ImageView led = dialog.findViewById(id(live, "diImg"));
		waitFor(() -> led.getDrawable() != null);
		assertEquals(live.getResources().getIdentifier("green_led", "drawable", live.getPackageName()),
				shadowOf(led.getDrawable()).getCreatedFromResId());
		android.widget.ToggleButton output = dialog.findViewById(id(live, "doSwitch"));
		assertTrue(!output.isChecked());
		output.performClick();
		waitFor(() -> cam.request("/io/output.cgi") != null);
		assertEquals("GET /io/output.cgi?action=1:/", cam.request("/io/output.cgi"));
	}

	@Test
	public void focusAndFisheyeButtonsSendTheirLensCommands() throws Exception {
		cam.on("/config.cgi?action=list", "Brand.ProdNbr=X1\nProperties.ImageSource.Fisheye=yes\n"
				+ "PTZ.SerDrivers.Ser1Driver=pelco\nProperties.PTZ1.Focus=yes\n");
		LiveViewAAO live = open();
		waitForSysProps(live);
		live.layout.eighthCellView.performClick();
		android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(id(live, "nearBtn")).performClick();
		waitFor(() -> cam.request("/ptz.cgi") != null);
		assertEquals("GET /ptz.cgi?rfocus=-5", cam.request("/ptz.cgi"));

		live.layout.seventhCellView.performClick();
		waitFor(() -> cam.request("/fisheyectrl.cgi?DisplayMode") != null);
		assertTrue(cam.request("/fisheyectrl.cgi?DisplayMode").startsWith("GET /fisheyectrl.cgi?DisplayMode=1R&random="));
	}

	@Test
	public void snapshotIsSavedAsAFileAndARow() throws Exception {
		LiveViewAAO live = open();
		// the renderer draws (and so saves) a cell only once its first picture has come
		waitFor(() -> live.renderer.bitmaps[0] != null);
		int before = unnamed.SnapshotDao.countSnapshots();
		assertNotNull("the snapshot button is on the toolbar", live.layout.fourthCellView.getParent());
		live.layout.fourthCellView.performClick();
		// the renderer saves the snapshot on its next frame (the GL thread's draw)
		live.renderer.onSurfaceChanged(null, 640, 480);
		live.renderer.onDrawFrame(null);
		assertEquals(before + 1, unnamed.SnapshotDao.countSnapshots());
		java.io.File dir = new java.io.File(ConnectionConfig.baseDir, "snapshot");
		try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(dir.toPath())) {
			assertTrue(files.anyMatch(f -> f.toString().endsWith("_Door.jpg")));
		}
	}

	@Test
	public void recordingLeavesAFileUnderTheCamerasRecordFolderAndStaysOnUntilStopped() throws Exception {
		LiveViewAAO live = open();
		live.layout.leadingExtraView.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		android.view.View block = (android.view.View) live.findViewById(id(live, "recTimeLbl")).getParent();
		assertTrue(AppState.getInstance().isEnabledAt(0));
		assertEquals(android.view.View.VISIBLE, block.getVisibility());
		String[] files = new java.io.File(camera.getRecordDir()).list();
		assertTrue(java.util.Arrays.stream(files).anyMatch(f -> f.matches("camD100_\\d{8}_\\d{6}_\\d{3}\\.mp4")));

		live.layout.leadingExtraView.performClick();
		assertTrue(!AppState.getInstance().isEnabledAt(0));
		assertEquals(android.view.View.GONE, block.getVisibility());
	}

	@Test
	public void layoutButtonSwitchesToTheQuadView() throws Exception {
		LiveViewAAO live = open();
		live.layout.layoutIconView.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, live.layout.layoutMode);
		assertTrue(live.layout instanceof unnamed.ViewerLayout4);
		assertEquals(live.getResources().getIdentifier("viewer_layout1", "drawable", live.getPackageName()),
				shadowOf(live.layout.layoutIconView.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void menuItemsAndTheMainMenuButtonOpenTheirScreens() throws Exception {
		LiveViewAAO live = open();
		// the item button opens the options menu; the relay viewer offers 5, 11, 19 and 8
		live.layout.tenthCellView.performClick();
		android.view.Menu menu = shadowOf(live).getOptionsMenu();
		assertEquals(4, menu.size());
		String[][] items = {{"5", ManageSnapshotAAO.class.getName()}, {"11", RecordPlayBackMenuAAO.class.getName()},
				{"19", EventTimeLineAAO.class.getName()}};
		for (String[] item : items) {
			assertNotNull(menu.findItem(Integer.parseInt(item[0])));
			shadowOf(live).clickMenuItem(Integer.parseInt(item[0]));
			Intent next = shadowOf(live).getNextStartedActivity();
			assertEquals(item[1], next.getComponent().getClassName());
			assertEquals(camera.nid, next.getIntExtra("cameraNID", -1));
		}
		shadowOf(live).clickMenuItem(8);
		assertTrue(LiveViewAAO.getAlertDialog(live).isShowing());
		assertEquals("Angel 1.0 r1 release", shadowOf(LiveViewAAO.getAlertDialog(live)).getMessage().toString());

		live.layout.trailingExtraView.performClick();
		assertEquals(EventSettingsAAO.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
		live.layout.eleventhCellView.performClick();
		assertEquals(a.m.panotube.android.MainmenuActivity.class.getName(),
				shadowOf(live).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theZoomButtonLetsADragMoveThePictureUntilPressedAgain() throws Exception {
		LiveViewAAO live = open();
		live.layout.firstCellView.performClick();
		android.widget.ImageView cell = live.layout.centerImages[0];
		assertEquals(android.widget.ImageView.ScaleType.MATRIX, cell.getScaleType());
		long now = android.os.SystemClock.uptimeMillis();
		cell.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10f, 10f, 0));
		cell.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_MOVE, 40f, 30f, 0));
		// the renderer shifts the picture by the drag (its offsets are private)
		java.lang.reflect.Field offsetX = unnamed.DewarpRenderer.class.getDeclaredField("offsetX");
		java.lang.reflect.Field offsetY = unnamed.DewarpRenderer.class.getDeclaredField("offsetY");
		offsetX.setAccessible(true);
		offsetY.setAccessible(true);
		assertEquals(30f, ((float[]) offsetX.get(live.renderer))[0], 0.01f);
		assertEquals(20f, ((float[]) offsetY.get(live.renderer))[0], 0.01f);
		assertEquals(null, cam.request("/ptz.cgi"));

		live.layout.firstCellView.performClick();
		assertEquals(android.widget.ImageView.ScaleType.FIT_CENTER, cell.getScaleType());
		assertEquals(live.getString(live.getResources().getIdentifier("TEXT_QUIT_DIGITAL_ZOOM", "string", live.getPackageName())),
				org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongPasswordAndOfflineCamerasShowTheirStatus() throws Exception {
		AppState.getInstance().getSlot(0).authState = 2;
		LiveViewAAO live = open();
		assertEquals(live.getString(live.getResources().getIdentifier("WRONG_PASS", "string", live.getPackageName())),
				live.layout.titleTexts[0].getText().toString());
		AppState.getInstance().getSlot(0).directConn = 2;
		live.updateStatusTexts();
		assertEquals(live.getString(live.getResources().getIdentifier("OFFLINE", "string", live.getPackageName())),
				live.layout.titleTexts[0].getText().toString());
	}
}
