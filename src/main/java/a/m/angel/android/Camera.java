/*
 * Models one camera: its connection settings, its database row through CameraDao, and its files
 * under ConnectionConfig.cameraDir/c<nid>. Those files are sys.props, the sys.props.fresh marker,
 * fe_info.xml, refreshToken, icon.jpg and rec. System properties and fisheye data arrive
 * asynchronously from the camera's pooled RequestCameraTask through requestCallback. setSysProps
 * caches the properties, copies values into fields with applySysProps and creates the marker.
 * loadSysProps and hasSysProps restore them lazily from disk. A static list of camera ids and a
 * single shared PushRegistrationTask are updated after database changes, and the static getters
 * and native methods supply CGI paths and query fragments.
 */
package a.m.angel.android;

import a.m.angel.android.httptask.RequestCameraTask;
import a.m.angel.android.httptask.RequestCameraTask.Callback;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import unnamed.AppLogger;
import unnamed.AppState;
import unnamed.CameraDao;
import unnamed.CameraGroup;
import unnamed.ConnectionConfig;
import unnamed.MessageUtil;
import unnamed.PushRegistrationTask;
import unnamed.RequestInfo;
import unnamed.RequestCameraTaskPool;
import unnamed.RequestServer;
import unnamed.Snapshot;
import unnamed.SnapshotDao;
import unnamed.StatsHolder;

/**
 * nid, the database id used for paths and queries here, is not declared in this class and is
 * inherited through StatsHolder.
 */
public class Camera extends StatsHolder {

	/**
	 * Each getter returns a fixed fragment: CGI paths begin with "/", groups take the form
	 * "&group=...", and parameters take the form "&Key=" so that a value can be appended directly.
	 */
	public static final String getListCgi() { 		return "/config.cgi?action=list";								} 
	public static final String getUpdateCgi() {		return "/config.cgi?action=update";								}
	public static final String getAutoUpdateCgi() {	return "/autoupdate.cgi";										}
	
	public static final String getEventGroupParams() {
		return "&group=Event,Motion,PNP.Event.EventSnapshot,PNP.Event.EventPushMobile,Event.E0.Actions.A2.Protocol,ContinuousRecording";
	}
	public static final String getMotionCellGroup() {	return "&group=Motion.Cell";		}
	public static final String getStorelayCleanupGroup() {	return "&group=Storelay.cleanupPercent";		}
	public static final String getGoogleCleanupGroup() {	return "&group=Google.CleanupPercent";		}
	public static final String getMotionCellMaskParam() {
		return "&Motion.Cell.Mask=";
	}
	public static final String getMotionCellSensitivityParam() {
		return "&Motion.Cell.Sensitivity=";
	}
	public static final String getMotionCellEnableParam() {
		return "&Motion.Cell.Enable=";
	}
	public static final String getSwInputParam() {
		return "&Event.E0.SWInput=";
	}
	public static final String getAudioAlarmLevelGroup() {
		return "&group=AudioSource.A0.AlarmLevel";
	}
	public static final String getAudioDetectionParam() {
		return "&EventDetection.AudioDetection=";
	}
	public static final String getAdInputParam() {
		return "&Event.E0.ADInput=";
	}
	public static final String getAudioAlarmLevelParam() {
		return "&AudioSource.A0.AlarmLevel=";
	}
	public static final String getEventGroup() {	return "&group=Event";		}
	public static final String getStorelayGroup() {	return "&group=storelay";		}
	public static final String getGoogleGroup() {	return "&group=google";		}
	public static final String getResolutionGroup() {
		return "&group=Image.I0.Appearance1.Resolution";
	}
	public static final String getRotationParam() {
		return "&Image.I0.Appearance.Rotation=";
	}
	public static final String getSensorRotationGroup() {
		return "&group=ImageSource.I0.Sensor,Image.I0.Appearance.Rotation";
	}
	public static final String getContinueRecordingScheduleGroup() {
		return "&group=PNP.ContinueRecording.ContinueRecordingSchedule";
	}
	public static final String getContinueRecordingScheduleParam() {
		return "&PNP.ContinueRecording.ContinueRecordingSchedule=";
	}
	public static final String getEventScheduleGroup() {
		return "&group=PNP.Event.EventSchedule";
	}
	public static final String getEventScheduleParam() {
		return "&PNP.Event.EventSchedule=";
	}
	
	static {
		// The native methods below only resolve after this library is loaded, so it loads when the
		// class is first initialised; if the library cannot be found, that initialisation throws
		// UnsatisfiedLinkError.
		System.loadLibrary("angel");
	}
	
	public static native String getMotionCGI();

	public static native String getRtspAmp(int port);

	public static native String getVideoCGI();

	public static native boolean checkBrand(String b);
	
	public static native String getPtzCGI();

	public static native String getSnapshotCGI();
	
	public static native String getValidateCameraCGI();

	/**
	 * setHost, setPort and setRtspPort reset this to 0 whenever the value actually changes;
	 * applySysProps sets 2 when dipsId is non-empty or model is 1, and 1 otherwise.
	 */
	public int connectionState = 0;
	private CameraDao database = null;
	
	public int channel = 0;
	
	/**
	 * This is a cached group object; setGroupId drops it when the id changes, so it never points
	 * at a group other than groupId.
	 */
	CameraGroup group = null;
	public int groupId = 0;
	
	public String dipsId = "";
	public String altName = "";				// 使用者命名
	
	private RequestCameraTask requestTask = null;
	
	/**
	 * Holds the in-memory properties from setSysProps or loadSysProps; once set, loadSysProps
	 * returns this without reading disk again.
	 */
	Properties sysProps = null;
	/**
	 * Becomes true after setSysProps creates the marker file, or when hasSysProps verifies the
	 * marker and the stored properties; afterUpdate and a null setSysProps clear it.
	 */
	private boolean sysPropsFresh = false;
	
	private String feInfoXml = null;
	/**
	 * Taken from Storelay.authReqStr or Google.RefreshToken in setSysProps; when both are present
	 * the Google value is applied second and wins.
	 */
	private String refreshToken = null;
	
	public String host = "";
	public int port = 80;
	public int rtspPort = 554;
	public String username = "admin";
	public String password = "";
	public String profile = "Profile3";
	/**
	 * Written only by setAddType and copied by copyFrom.
	 */
	private int mode = 0;
	public boolean rosterOnline = false;
	public int audioCodec = -1;
	public String brand = "";
	public int model = 0;
	public int ptzFlags = 0;
	/**
	 * Starts with bit 0x01 set; in this class it is only ever copied by copyFrom.
	 */
	private int stateFlag = 0x01;
	public int sessionCount = 1;
	public int maxConnections = 1;
	public int lastStatus = -1;
	public boolean autoUpdate = false;
	public int retryCount = 2;
	public int errorCode = 0;
	/**
	 * While customHostSet is false, setHost and setPort mirror host and port into customHost and
	 * customPort; once it is true, the custom values are left alone.
	 */
	public boolean customHostSet = false;
	public String customHost = "";
	public int customPort = 80;
	public int offsetSeconds = 0;
	
	public Camera() {	}
	
	public final int getStatus() {
		return connectionState;
	}
	
	/**
	 * Re-requests properties only when AppState is not ready or the marker file is missing. In
	 * that case it clears freshness and deletes sys.props, the marker and fe_info.xml, then asks
	 * the request task for system properties and fisheye info. Until requestCallback delivers new
	 * properties, hasSysProps cannot confirm freshness from disk. The method always returns 0,
	 * because the requests finish later.
	 */
	public int afterUpdate() {
		Log.d("zzz","cam: after_upd_conn");
		AppState.getInstance();
		final File sysPropsFile = new File(this.getSysPropsFilePath());
		boolean isReady = AppState.isReady();
		if ( (!isReady) || !sysPropsFile.exists()) {
			RequestCameraTask rct = this.getRequestTask();
			sysPropsFresh = false;
			new File(this.getSysPropsPath()).delete();
			new File(this.getSysPropsFilePath()).delete();
			rct.requestSysProps(requestCallback);
			
			new File(this.getFeInfoPath()).delete();
			rct.getFisheyeInfo(requestCallback);
		}
		return 0;
	}
	
	public final String getHost() {
		return host;
	}
	
	public final int getPort() {
		return port;
	}
	
	public final String getUsername() {
		return username;
	}
	
	public final String getPassword() {
		return password;
	}
	
	public final String getBrand() {
		return brand;
	}
	
	public final int getModel() {
		return model;
	}
	
	/**
	 * SWFisheye=yes or SupportFec=yes (compared case-insensitively) gives 2; only Fisheye=yes
	 * gives 1; anything else gives 0. For example, Fisheye=yes together with SupportFec=YES gives
	 * 2.
	 */
	public final int getFisheyeType() {
		final Properties sysProps = loadSysProps();
		if (
				(sysProps.getProperty("Properties.ImageSource.SWFisheye", "no").equalsIgnoreCase("yes")) ||
				(sysProps.getProperty("Properties.ImageSource.SupportFec", "no").equalsIgnoreCase("yes"))
				)
		{
			return 2;
		} else if (sysProps.getProperty("Properties.ImageSource.Fisheye", "no").equalsIgnoreCase("yes")) {
			return 1;
		}
		return 0;
	}
	
	/**
	 * When Brand.ProdNbr is absent, the default is the text "null", not a null reference, so it is
	 * compared with ConnectionConfig.licenseKey like any other value.
	 */
	public final boolean isProdNbrMatch() {
		final Properties sysProps = loadSysProps();
		String prodNbr = sysProps.getProperty("Brand.ProdNbr", "null");
		return (prodNbr == null) || prodNbr.equals(ConnectionConfig.licenseKey);
	}

	/**
	 * onRequestSysProps and onGetFisheyeInfo update the camera attached to the task.
	 * onRequestDipsInfo and onRequestImage update this instance directly, through Camera.this and
	 * getIconPath.
	 */
	private Callback requestCallback = new Callback() {
		
		@Override
		public int onRequestSysProps(RequestCameraTask task, int status,
				Properties props) {
			Camera target = task.camera;
			if (target == null) {
				return -1;
			}
			// A non-zero status leaves any cached properties untouched; sysPropsFresh stays false,
			// as afterUpdate left it.
			if (status == 0) {
				target.setSysProps(props);
			}
			return 0;
		}

		@Override
		public int onRequestDipsInfo(RequestCameraTask task, String host, int port) {
			// This sets the fields directly, so unlike setHost and setPort it does not reset
			// connectionState or mirror the values into customHost and customPort.
			Camera.this.host = host;
			Camera.this.port = port;
			return 0;
		}

		@Override
		public int onRequestImage(RequestCameraTask task, byte[] imageData, int length) {
			MessageUtil.writeFile(imageData, length, getIconPath());
			return 0;
		}

		@Override
		public int onGetFisheyeInfo(RequestInfo reqInfo, String xml) {
			// Rejecting empty XML keeps a failed fetch from replacing the cached info. saveFeInfo
			// then writes fe_info.xml, so a later getFeInfo on a fresh object can read it back.
			if ( (reqInfo == null) || MessageUtil.isEmpty(xml) ) {
				return -1;
			}
			Camera target = reqInfo.task.camera;
			if (target == null) {
				return -1;
			}
			target.setFeInfo(xml);
			target.saveFeInfo();
			return 0;
		}
		
	};
	
	/**
	 * Loaded from CameraDao on first use and then kept for the rest of the process; deleteCamera
	 * edits it and writes it back with saveCameraIndexes.
	 */
	private static ArrayList cachedCameraIds = null;
	
	private static List loadCameraIds() {
		if (cachedCameraIds == null) {
			CameraDao database = new CameraDao();
			cachedCameraIds = new ArrayList();
			database.loadCameraIndexes(cachedCameraIds);
		}
		return cachedCameraIds;
	}
	private static PushRegistrationTask syncWorker = null;
	
	/**
	 * Any existing worker is cancelled before the new one starts, so at most one
	 * PushRegistrationTask is held in syncWorker.
	 */
	public static int startSync() {
		loadCameraIds();
		if (syncWorker != null) {
			syncWorker.cancel();
			syncWorker = null;
		}
		syncWorker = new PushRegistrationTask();
		Log.d("zzz", "89");
		syncWorker.begin();
		return 0;
	}
	
	/**
	 * Returns -1 for null and -100 when hasCapacity refuses. Otherwise it inserts the row, creates
	 * the camera directory and removes the marker. It then runs afterUpdate and registers with the
	 * sync worker, creating and starting the worker if none exists.
	 */
	public static int refreshCamera(Camera target) {
		if (target == null) {
			return -1;
		}
		if (!hasCapacity()) {
			return -100;
		}
		target.getDatabase();
		CameraDao.insertCamera(target);
		
		File cameraDir = new File(target.getCameraDir());
		cameraDir.mkdirs();
		
		// Removing the marker forces afterUpdate to take its request branch, so a refreshed camera
		// always fetches new properties.
		final File sysPropsFile = new File(target.getSysPropsFilePath());
		if (sysPropsFile.exists()) {
			sysPropsFile.delete();
		}
		
		target.afterUpdate();
		
		if (syncWorker == null) {
			syncWorker = new PushRegistrationTask();
			syncWorker.begin();
		}
		syncWorker.register();
		
		return 0;
	}

	/**
	 * The camera is returned even when loadCamera fails; its fields then keep their defaults apart
	 * from nid.
	 */
	public static Camera loadById(int id) {
		Camera target = new Camera();
		target.nid = id;
		target.loadCamera();
		return target;
	}

	/**
	 * index is a zero-based position in customOrder ascending within the group. For example, index
	 * 2 becomes "limit 1 offset 2", the third camera. A negative index returns null. group must
	 * not be null because its nid is read.
	 */
	public static Camera loadByGroupIndex(CameraGroup group, int index) {
		if (index < 0) {
			return null;
		}
		Camera target = new Camera();
		target.group = group;
		target.groupId = group.nid;
		if (target.getDatabase() != null) {
			StringBuffer keyword = new StringBuffer("where ");
			keyword.append("groupNID");
			keyword.append("=");
			keyword.append(target.groupId);
			CameraDao.queryCameras(target, keyword.toString(), "order by customOrder asc", "limit 1 offset " + index);
		}
		return target;
	}

	/**
	 * A null argument only clears freshness and keeps the previous properties. A non-null one
	 * replaces sysProps, saves any refresh token, applies the fields and recreates the marker.
	 * This method does not write sys.props itself; saveSysProps does that. If creating the marker
	 * throws, it returns -100 with sysPropsFresh still false, even though the new properties are
	 * already cached.
	 */
	public final synchronized int setSysProps(Properties props) {
		if (props == null) {
			sysPropsFresh = false;
		} else {
			sysProps = props;
			// Each token found is written to the same refreshToken file, so with both present the
			// file ends up holding the Google value.
			final String storelayRefreshToken = props.getProperty("Storelay.authReqStr", "");
			if (!(storelayRefreshToken == null || storelayRefreshToken.equals(""))) {
				setRefreshToken(storelayRefreshToken);
				saveRefreshToken();
			}
			final String googleRefreshToken = props.getProperty("Google.RefreshToken", "");
			if (!(googleRefreshToken == null || googleRefreshToken.equals(""))) {
				setRefreshToken(googleRefreshToken);
				saveRefreshToken();
			}
			applySysProps();
			
			final File sysPropsFile = new File(this.getSysPropsFilePath());
			try {
				// The marker is only tested for existence by afterUpdate and hasSysProps, so it is
				// created empty.
				sysPropsFile.delete();
				sysPropsFile.createNewFile();
				Log.d("zzz","cam.set_sys_props: 8aaa");
			} catch (Exception e) {
				Log.d("zzz","cam.set_sys_props: e=" + Log.getStackTraceString(e));
				return -100;
			}
			sysPropsFresh = true;
		}
		return 0;
	}
	
	/**
	 * Overwrites <cameraDir>/refreshToken with the token bytes in the platform default charset. It
	 * returns -1 when no token is held and -102 on any open or write error.
	 */
	private int saveRefreshToken() {
		if (refreshToken == null) {
			return -1;
		}
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(refreshTokenPath());
			outputStream.write(refreshToken.getBytes());
		} catch (Exception e) {
			return -102;
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (Exception e) { }
			}
		}
		return 0;
	}

	public final int setGroupId(int groupId) {
		if (this.groupId != groupId) {
			this.group = null;
		}
		this.groupId = groupId;
		return 0;
	}
	
	public final int setName(String name) {
		if (name == null) {
			return -1;
		}
		dipsId = name;
		return 0;
	}
	
	public final int setAltName(String altName) {
		if (altName == null) {
			return -1;
		}
		this.altName = altName;
		return 0;
	}
	
	/**
	 * The path is <cameraDir>/refreshToken; for example, nid 7 gives ".../c7/refreshToken".
	 */
	private String refreshTokenPath() {
		String refreshTokenPath = null;
		try {
			refreshTokenPath = this.getCameraDir() + "/refreshToken";
		} catch (Exception e) {
			
		}
		return refreshTokenPath;
	}
	
	public final int setFeInfo(String feInfoXml) {
		if (feInfoXml == null) {
			return -1;
		}
		this.feInfoXml = feInfoXml;
		return 0;
	}
	
	/**
	 * Negative ports are rejected, but 0 is accepted. For example, changing 80 to 8080 resets
	 * connectionState to 0 and, while customHostSet is false, sets customPort to 8080.
	 */
	public final int setPort(int port) {
		if (port < 0) {
			return -1;
		}
		if (this.port != port) {
			this.connectionState = 0;
		}
		this.port = port;
		if (!this.customHostSet) {
			this.customPort = this.port;
		}

		return 0;
	}
	
	/**
	 * Same rule as setPort, except there is no custom mirror for the RTSP port.
	 */
	public final int setRtspPort(int port) {
		if (port < 0) {
			return -1;
		}
		if (this.rtspPort != port) {
			this.connectionState = 0;
		}
		this.rtspPort = port;
		return 0;
	}
	
	public final int setUsername(String username) {
		if (username == null) {
			return -1;
		}
		this.username = username;
		return 0;
	}
	
	public final int setPassword(String password) {
		if (password == null) {
			return -1;
		}
		this.password = password;
		return 0;
	}
	
	/**
	 * Setting the same host string leaves connectionState untouched; only a real change resets it
	 * to 0.
	 */
	public final int setHost(String host) {
		if (host == null) {
			return -1;
		}
		if (!this.host.equals(host)) {
			this.connectionState = 0;
		}
		this.host = host;
		if (!this.customHostSet) {
			this.customHost = this.host;
		}
		return 0;
	}
	
	/**
	 * Records how the camera was added; the add-camera wizards set 1 (added by its DIPS id).
	 */
	public final int setAddType(int addType) {
		this.mode = addType;
		return 0;
	}
	
	/**
	 * Zero or negative counts are rejected, and the current count is kept.
	 */
	public final int setSessionCount(int sessionCount) {
		if (sessionCount <= 0) {
			return -1;
		}
		this.sessionCount = sessionCount;
		return 0;
	}
	
	/**
	 * The limit is 256 rows: 255 existing cameras gives true, 256 gives false, and refreshCamera
	 * then returns -100.
	 */
	public static boolean hasCapacity() {
		CameraDao database = new CameraDao();
		int cnt = database.getCameraCount();
		return (cnt < 256);
	}

	public static int getCameraCount() {
		new CameraDao();
		return CameraDao.countCameras();
	}
	
	/**
	 * Both checks return true whatever the state or argument.
	 */
	public static boolean isReady() {
		return true;
	}

	public static boolean isValid(Snapshot s) {
		return true;
	}
	
	/**
	 * The order matters: snapshots are removed first through checkCamera, and any non-zero status
	 * there or from the row delete stops the method. In that case the id cache and the sync worker
	 * are left untouched. On success, the id is dropped from the cached list, the list is saved,
	 * and the worker registers the change.
	 */
	public static int deleteCamera(Camera target) {
		if (target == null) {
			return -1;
		}
		
		int ret;
		ret = target.checkCamera();
		if (ret != 0) {
			return ret;
		}
		
		ret = 0;
		CameraDao database = target.getDatabase();
		if (database == null) {
			return -1;
		}
		
		if ((ret = CameraDao.deleteCamera(target)) != 0) {
			return ret;
		}
		
		List cameraIds = loadCameraIds();
		// Ids are stored as Integer objects and compared by value against nid.
		for (int i = 0; i < cameraIds.size(); i++) {
			if (((Integer)(cameraIds.get(i))).intValue() == target.nid) {
				cameraIds.remove(i);
			}
		}

		if (cachedCameraIds == null) {
			cachedCameraIds = new ArrayList();
			cachedCameraIds.add(new Integer(1));
		}
		CameraDao deviceDatabase = new CameraDao();
		deviceDatabase.saveCameraIndexes(cachedCameraIds);

		if (syncWorker == null) {
			syncWorker = new PushRegistrationTask();
			syncWorker.begin();
		}
		syncWorker.register();
		
		return 0;
	}
	
	/**
	 * Builds a clause such as "where nid=7" and lets CameraDao.queryCameras fill this object,
	 * returning its status.
	 */
	public final int loadCamera() {
		CameraDao database = getDatabase();
		if (database == null) {
			return -1;
		}
		
		StringBuffer keyword = new StringBuffer("where ");
		keyword.append("nid");
		keyword.append("=");
		keyword.append(this.nid);
		
		return CameraDao.queryCameras(this, keyword.toString(), null, null);
	}
	
	/**
	 * Copies identity and settings but not sysProps, freshness, the request task, the group
	 * object, the database handle, refreshToken, connectionState or offsetSeconds. audioCodec is
	 * set to -1 rather than copied. feInfoXml is read through getFeInfo, so it reflects the
	 * source's file or the built-in fallback.
	 */
	public final int copyFrom(Camera source) {
		if (source == null) {
			return -1;
		}
		
		this.nid = source.nid;
		
		this.feInfoXml = source.getFeInfo();

		this.channel = source.channel;
		this.groupId = source.groupId;
		this.dipsId = source.dipsId;
		this.altName = source.altName;
		
		this.host = source.host;
		this.port = source.port;
		this.rtspPort = source.rtspPort;
		this.username = source.username;
		this.password = source.password;

		this.mode = source.mode;
		this.rosterOnline = source.rosterOnline;
		this.audioCodec = -1;
		this.brand = source.brand;
		this.model = source.model;
		this.ptzFlags = source.ptzFlags;
		this.stateFlag = source.stateFlag;
		this.sessionCount = source.sessionCount;
		this.maxConnections = source.maxConnections;
		this.lastStatus = source.lastStatus;
		this.autoUpdate = source.autoUpdate;
		this.retryCount = source.retryCount;
		
		this.customHostSet = source.customHostSet;
		this.customHost = source.customHost;
		this.customPort = source.customPort;
		
		return 0;
	}
	
	/**
	 * purgeCamera, modifyCamera and persistCamera each save a single column set: resolution type,
	 * password and custom order, respectively.
	 */
	public final int purgeCamera() {
		CameraDao database = getDatabase();
		if (database == null) {
			return -1;
		}
		database.saveResolutionType(this);
		return 0;
	}
	
	public final int modifyCamera() {
		CameraDao database = getDatabase();
		if (database == null) {
			return -1;
		}
		database.savePassword(this);
		return 0;
	}
	
	public final int persistCamera() {

		CameraDao database = getDatabase();
		if (database == null) {
			return -1;
		}
		database.saveCustomOrder(this);
		
		return 0;
	}

	/**
	 * afterUpdate runs only when saveIpAndPort returns 0, but this method returns 0 whatever that
	 * result is.
	 */
	public final int insertCamera() {
		CameraDao database = getDatabase();
		if (database == null) {
			return -1;
		}
		int saveResult = database.saveIpAndPort(this);
		if (saveResult == 0) {
			afterUpdate();
		}
		return 0;
	}
	
	/**
	 * Each Camera keeps its own lazily created CameraDao; the static helpers create their own
	 * instances instead.
	 */
	public CameraDao getDatabase() {
		if (database == null) {
			database = new CameraDao();
		}
		return database;
	}

	/**
	 * Derives dipsId, connectionState, audioCodec, brand and ptzFlags from sysProps and returns -1
	 * if none are loaded. It runs after setSysProps and after a successful disk load in
	 * loadSysProps.
	 */
	private int applySysProps() {
		if (sysProps == null) {
			return -1;
		}
		
		final String firmwareVersion = sysProps.getProperty("Properties.Firmware.SoftwareVersion", "");
		
		final String _dipsId = sysProps.getProperty("Network.DIPS.ID", "");
		// An empty Network.DIPS.ID keeps the current dipsId instead of blanking it.
		if (!_dipsId.equals("")) {
			dipsId = sysProps.getProperty("Network.DIPS.ID", "");
		}

		// Connection State
		if (dipsId.length() > 0) {
			connectionState = 2;
		} else if (model == 1) {
			connectionState = 2;
		} else {
			connectionState = 1;
		}

		final String audioCodecType = sysProps.getProperty("AudioSource.A0.AudioEncoding", "");
		
		// Firmware "6..." gives 0. Firmware "5..." maps g711 to 2 and g721 to 3, and for example
		// "5.2" with g721 gives 3. Any other firmware or encoding gives -1.
		if (firmwareVersion.startsWith("6")) {
			audioCodec = 0;
		} else if (firmwareVersion.startsWith("5")) {
			if (audioCodecType != null) {
				if (audioCodecType.equals("g711") ) {
					audioCodec = 2;
				} else if (audioCodecType.equals("g721")) {
					audioCodec = 3;
				} else {
					audioCodec = -1;
				}
			} else {
				audioCodec = -1;
			}
		} else {
			audioCodec = -1;
		}

		// A missing Brand.Brand becomes "UNDEFINED", so brand is never set to null here.
		final String brandName = sysProps.getProperty("Brand.Brand", "UNDEFINED");
		String ref = brandName;
		if (ref == null) {
			ref = "UNDEFINED";
		}
		brand = ref;
		
		sysProps.getProperty("Properties.NVR.NVR", "no");
		
		// Cleared before testing, so a camera that loses PTZ support in new properties also loses
		// bit 1.
		ptzFlags = 0;
		final String ptzSupport = sysProps.getProperty("Properties.PTZ.PTZ", "no");
		if (ptzSupport.equalsIgnoreCase("yes")) {
			// PTZ supported
			ptzFlags |= 1;
		}
		
		return 0;
	}
	
	/**
	 * A null snapshot counts as success (0); otherwise the result of SnapshotDao.delete is
	 * returned.
	 */
	public static int cleanupJob(Snapshot snapshot) {
		if (snapshot == null) {
			return 0;
		}
		snapshot.getManager();
		return SnapshotDao.delete(snapshot);
	}
	
	/**
	 * Asks SnapshotDao.deleteByCamera to remove this camera's snapshots and returns its status;
	 * deleteCamera continues only when that status is 0.
	 */
	public final int checkCamera() {
		new SnapshotDao();
		return SnapshotDao.deleteByCamera(this);
	}

	/**
	 * Deletes depth-first and stops at the first child that fails, leaving the rest in place. A
	 * path that is neither a file nor a directory, such as a missing one, returns false.
	 */
	private static boolean deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			String[] children = fileOrDirectory.list();
			for (int i = 0; i < children.length; i++) {
				boolean result =deleteRecursive(new File(fileOrDirectory, children[i]));
				if (!result) {
					return false;
				} 
			}
			return fileOrDirectory.delete();
		} else if (fileOrDirectory.isFile()) {
			return fileOrDirectory.delete();
		}
		return false;
	 }
	
	/**
	 * getRootDir, getCacheDir and getFallbackCacheDir create their directory if it is missing and
	 * return null only when an exception occurs; the last two return the same cloudInfoDir path.
	 */
	public static String getRootDir() {
		String fp;
		try {
			fp = ConnectionConfig.cloudMediaDir;
			File f = new File(fp);
			if (!f.exists()) {
				f.mkdirs();
			}
		} catch (Exception e) { fp = null; }
		return fp;
	}
	
	public static String getCacheDir() {
		String fp;
		try {
			fp = ConnectionConfig.cloudInfoDir;
			File f = new File(fp);
			if (!f.exists()) {
				f.mkdirs();
			}
		} catch (Exception e) { fp = null; }
		return fp;
	}
	
	/**
	 * Removes the cache directory itself as well as its contents, and ignores errors; the next
	 * getCacheDir call recreates it.
	 */
	public static void clearCache() {
		try {
			String fp = getCacheDir();
			deleteRecursive(new File(fp));
		} catch (Exception e) { }
	}
	
	public static String getFallbackCacheDir() {
		String fp;
		try {
			fp = ConnectionConfig.cloudInfoDir;
			File f = new File(fp);
			if (!f.exists()) {
				f.mkdirs();
			}
		} catch (Exception e) { fp = null; }
		return fp;
	}
	
	/**
	 * Overwrites the file in the platform default charset. Closing the writer flushes its buffer,
	 * so without writer.close the content could be lost. IO errors are only logged.
	 */
	public static final void writeTextFile(String path, String content) {
		FileOutputStream fileOutputStream = null;
		try {
			AppState.getInstance();
			fileOutputStream = new FileOutputStream(new File(path));
			OutputStreamWriter writer = new OutputStreamWriter(fileOutputStream);
			writer.write(content);
			writer.close();
		} catch (IOException e) {
			Log.e("Exception", "File write failed: " + e.toString());
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (Exception e) { }
			}
		}
	}
	
	/**
	 * Lines are joined without separators, so a file containing "a" and "b" on separate lines
	 * returns "ab". Any read error returns "".
	 */
	public static final String readTextFile(String path) {
		String result = "";
		FileInputStream fileInputStream = null;
		try {
			AppState.getInstance();
			fileInputStream = new FileInputStream(new File(path));
			InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			StringBuilder builder = new StringBuilder();
			String line = null;
			while ( (line = bufferedReader.readLine()) != null ) {
				builder.append(line);
			}
			fileInputStream.close();
			return builder.toString();
		} catch (FileNotFoundException e) {
			Log.e("login activity", "File not found: " + e.toString());
		} catch (IOException e) {
			Log.e("login activity", "Can not read file: " + e.toString());
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (Exception e) { }
			}
		}
		return result;
	}
	
	/**
	 * Turns a camera image value read as text (0..range) into a seek-bar percentage, so "50" of
	 * 100 gives 50. A value that is not a whole number gives 0.
	 */
	public static int translateBrightnessProp(String value, int range) {
		try {
			return Integer.parseInt(value.trim()) * 100 / range;
		} catch (Exception e) {
			Log.e("zzz", "cam: translate_prop: " + value + ", e=" + e);
			return 0;
		}
	}
	
	/**
	 * Like translateBrightnessProp, but the value may have a fraction and the percentage keeps it,
	 * so "288" of 576 gives 50.0.
	 */
	public static float translateContrastProp(String value, int range) {
		try {
			return Float.parseFloat(value.trim()) * 100.0f / range;
		} catch (Exception e) {
			Log.e("zzz", "cam: translate_prop: " + value + ", e=" + e);
			return 0.0f;
		}
	}
	
	/**
	 * Creates both <cameraDir>/c<nid> and its rec subdirectory. Returns null only if an
	 * exception occurs.
	 */
	public final String getRecordDir() {
		// Both levels are created with mkdirs, so a missing c<nid> directory does not stop rec
		// from being made.
		String recordingPath;
		try {
			recordingPath = ConnectionConfig.cameraDir + "/c" + this.nid;
			File recordingPathFile = new File(recordingPath);
			if (!recordingPathFile.exists()) {
				recordingPathFile.mkdirs();
			}
			recordingPath += "/rec";
			recordingPathFile = new File(recordingPath);
			if (!recordingPathFile.exists()) {
				recordingPathFile.mkdirs();
			}
		} catch (Exception e) { recordingPath = null; }
		return recordingPath;
	}
	
	/**
	 * Prefixes "C<dipsId>: ", so dipsId "X1" with text "up" logs "CX1: up". The text is passed as
	 * an argument, not as the format, so any % signs in it print as they are. Returns
	 * AppLogger.write's result, or -102 on an exception.
	 */
	public final int logCamera(String logLineFormat) {
		try {
			final AppLogger log = AppLogger.getInstance();
			Log.d("zzz",String.format("C%s: %s", dipsId, logLineFormat));
			return log.write(String.format("C%s: %s", dipsId, logLineFormat));
		} catch (Exception e ) {
			return -102;
		}
	}
	
	public final String buildRecordingPath() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// Argument 2 is dipsId and argument 1 is the calendar, giving a name like
		// "/camX1_YYYYMMDD_HHMMSS_mmm.mp4" with zero-padded fields and three-digit milliseconds.
		String fileName = String.format("/cam%2$s_%1$tY%1$tm%1$td_%1$tH%1$tM%1$tS_%1$tL.mp4", calendar, dipsId);
		String path = getRecordDir() + fileName;
		return path;
	}
	
	/**
	 * This is ConnectionConfig.cameraDir + "/c" + nid, so nid 7 gives ".../c7". The directory
	 * is created if missing.
	 */
	public final String getCameraDir() {
		String fp;
		try {
			fp = ConnectionConfig.cameraDir + "/c" + this.nid;
			File f = new File(fp);
			if (!f.exists()) {
				f.mkdirs();
			}
		} catch (Exception e) { fp = null; }
		return fp;
	}

	/**
	 * onRequestImage writes the downloaded image to this path.
	 */
	public final String getIconPath() {
		String iconPath;
		try {
			iconPath = this.getCameraDir() + "/icon.jpg";
		} catch (Exception e) { iconPath = null; }
		return iconPath;
	}
	
	/**
	 * sys.props holds the properties written by saveSysProps and read by loadSysProps; setSysProps
	 * does not write it.
	 */
	public final String getSysPropsPath() {
		String fp;
		try {
			fp = this.getCameraDir() + "/sys.props";
		} catch (Exception e) { fp = null; }
		return fp;
	}
	
	// Marker file created once the system properties have been received
	public final String getSysPropsFilePath() {
		String fp;
		try {
			fp = this.getCameraDir() + "/sys.props.fresh";
		} catch (Exception e) { fp = null; }
		return fp;
	}
	
	public final String getFeInfoPath() {
		String path;
		try {
			path = this.getCameraDir() + "/fe_info.xml";
		} catch (Exception e) {
			path = null;
		}
		return path;
	}
	
	/**
	 * Returns the cached XML, or else reads fe_info.xml with its lines joined. On any read error
	 * it caches the built-in fallback XML instead, so it never returns null. Once cached, the file
	 * is not read again.
	 */
	public final String getFeInfo() {
		if (feInfoXml == null) {
			StringBuilder fp = new StringBuilder();
			BufferedReader br = null;
			try {
				FileInputStream fis = new FileInputStream(getFeInfoPath());
				br = new BufferedReader(new InputStreamReader(fis));
				String line = null;
				while ( (line = br.readLine()) != null ) {
					fp.append(line);
				}
				feInfoXml = fp.toString();
			} catch (Exception e) {
				final String mockXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><fisheye><profile><width>1280</width><height>1024</height><p1>-0.009722</p1><p2>-0.02543</p2><p3>0.08873</p3><p4>1.036</p4><center_x>0.5281</center_x><center_y>0.5039</center_y><radius>1075</radius><pixelSize>3.0</pixelSize><ceiling>1</ceiling></profile></fisheye>";
				feInfoXml = mockXml;
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (Exception e) { }
				}
			}
		}
		return feInfoXml;
	}
	
	/**
	 * Returns -1 when there is nothing to save and -102 on a write error; the XML is written in
	 * the platform default charset.
	 */
	public final int saveFeInfo() {
		if (feInfoXml == null) {
			return -1;
		}
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(getFeInfoPath());
			outputStream.write(feInfoXml.getBytes());
		} catch (Exception e) {
			return -102;
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (Exception e) { }
			}
		}
		return 0;
	}
	
	/**
	 * Reads the token file on first use. If reading fails, the built-in fallback string is cached
	 * and returned, and the file is not retried on later calls.
	 */
	public final String getRefreshToken() {
		if (refreshToken == null) {
			StringBuilder tokenPath = new StringBuilder();
			BufferedReader bufferedReader = null;
			try {
				FileInputStream fileInputStream = new FileInputStream(this.refreshTokenPath());
				bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
				String line = null;
				while ( (line = bufferedReader.readLine()) != null ) {
					tokenPath.append(line);
				}
				refreshToken = tokenPath.toString();
			} catch (Exception e) {
				final String mockRefeshToken = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><fisheye><profile><width>1280</width><height>1024</height><p1>-0.009722</p1><p2>-0.02543</p2><p3>0.08873</p3><p4>1.036</p4><center_x>0.5281</center_x><center_y>0.5039</center_y><radius>1075</radius><pixelSize>3.0</pixelSize><ceiling>1</ceiling></profile></fisheye>";
				refreshToken = mockRefeshToken;
			} finally {
				if (bufferedReader != null) {
					try {
						bufferedReader.close();
					} catch (Exception e) { }
				}
			}
		}
		return refreshToken;
	}
	
	/**
	 * When not yet fresh and the marker exists, it loads the properties and marks them fresh only
	 * if they are non-empty and their Network.DIPS.ID matches dipsId, or dipsId is empty. For
	 * example, dipsId "A" with a stored "B" returns false. A missing marker also returns false.
	 */
	public final synchronized boolean hasSysProps() {
		Log.d("zzz", "sys_prop_fresh=" + sysPropsFresh + ", " + getSysPropsFilePath());
		if (!sysPropsFresh) {
		    final File sysPropsFile = new File(getSysPropsFilePath());
		    if (sysPropsFile.exists()) {
		    	// loadSysProps returns the in-memory properties when present, so this check may
		    	// not read the file.
		    	final Properties props = loadSysProps();
		    	if (props != null) {
		    		if (!props.isEmpty()) {
		    			final String _dipsId = props.getProperty("Network.DIPS.ID", "");
		    			if ( MessageUtil.isEmpty(dipsId) || dipsId.equals(_dipsId)) {
		    				sysPropsFresh = true;
		    			} else {
			    			Log.d("zzz","4sys_prop_fresh: " + dipsId + ", " + _dipsId);
			    			return sysPropsFresh;
		    			}
		    		} else {
		    			Log.d("zzz","3sys_prop_fresh");
		    			return sysPropsFresh;
		    		}
		    	} else {
	    			Log.d("zzz","2sys_prop_fresh=" + props);
	    			return sysPropsFresh;
		    	}
		    }
		    Log.d("zzz","5sys_prop_fresh=" + sysPropsFresh + ", " + getSysPropsFilePath());
		}
		return sysPropsFresh;
	}
	
	/**
	 * Never returns null. On a read failure it caches an empty Properties object, which later
	 * calls keep returning until setSysProps replaces it. applySysProps runs only after a
	 * successful load.
	 */
	public final synchronized Properties loadSysProps() {
		if (this.sysProps == null) {
			Properties p = new Properties();
			final File sysPropsFile = new File(getSysPropsPath());
			FileInputStream fileInputStream = null; 
			try {
				fileInputStream = new FileInputStream(sysPropsFile);
				p.load(fileInputStream);
				this.sysProps = p;
				applySysProps();
			} catch (Exception e) {
				this.sysProps = p;
			} finally {
				if (fileInputStream != null) {
					try {
						fileInputStream.close();
					} catch (Exception e) { }
				}
			}
		}
		return this.sysProps;
	}
	
	/**
	 * Always returns 0. Errors, including the case where no properties are held, are only logged.
	 * Properties.store writes ISO 8859-1 with escapes.
	 */
	public final synchronized int saveSysProps() {
		FileOutputStream fileOutputStream = null; 
		try {
			Log.d("zzz","cam.save_sys_props: aaa");
			fileOutputStream = new FileOutputStream(getSysPropsPath());
			Log.d("zzz","cam.save_sys_props: 2aaa");
			sysProps.store(fileOutputStream, "");
			Log.d("zzz","cam.save_sys_props: 3aaa");
		} catch (Exception e) { 
			Log.e("zzz","cam.save_sys_props: e=" + Log.getStackTraceString(e));
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.flush();
					fileOutputStream.close();
				} catch (Exception e) { }
			}
		}
		return 0;
	}
	
	public final String buildPlayUrl(String recordingId, int port, boolean useLocalProxy) {
		StringBuffer url = new StringBuffer("http://");
		if (useLocalProxy) {
			final RequestServer requestServer = AppState.getInstance().getStream(port);
			url.append("127.0.0.1");
			url.append(":");
			url.append(requestServer.port);
			url.append("/play.cgi?recordingid=");
			url.append(recordingId);
		} else {
			url.append(this.host);
			url.append(":");
			url.append(this.port);
			url.append("/play.cgi?recordingid=");
			url.append(recordingId);
		}
		return url.toString();
	}
	
	/**
	 * Each camera holds at most one pooled task, created on first use, bound to this camera and
	 * started. After releaseRequestTask returns it to the pool, the next call creates a fresh
	 * task.
	 */
	public final RequestCameraTask getRequestTask() {
		if (requestTask == null) {
			requestTask = (RequestCameraTaskPool.getInstance()).create();
			Log.d("zzz", "new: cam.req_cam_task=" + requestTask.getId());
			requestTask.setCamera(this);
			requestTask.begin();
		}
		return requestTask;
	}
	
	public final int releaseRequestTask() {
		if (requestTask != null) {
			RequestCameraTaskPool.getInstance().release(requestTask);
			Log.d("zzz", "release: cam.req_cam_task=" + requestTask.getId());
			requestTask = null;
		}
		return 0;
	}
	
	/**
	 * Reads the serial driver setting rather than the Properties.PTZ.PTZ flag behind ptzFlags; an
	 * empty value or "none" (any case) means no PTZ.
	 */
	public final boolean hasPtz() {
		this.loadSysProps();
		String ptzProtocol = sysProps.getProperty("PTZ.SerDrivers.Ser0Driver", "none");
		return !(MessageUtil.isEmpty(ptzProtocol) || ptzProtocol.equalsIgnoreCase("none"));
	}
	
	/**
	 * When shouldSyncWorkerSync is true, syncWorker must already exist, created by refreshCamera,
	 * deleteCamera or startSync, because it is used without a null check.
	 */
	public final int syncRemote(boolean shouldSyncWorkerSync) {
		// afterUpdate runs only when updateCamera returns 0, and the method returns 0 either way.
		CameraDao database = getDatabase();
		if (database == null) {
			return -1;
		}
		if (database.updateCamera(this) == 0) {
			this.afterUpdate();
		}
		
		if ( shouldSyncWorkerSync ) {
			syncWorker.register();
		}
		
		return 0;
	}
	
	private int setRefreshToken(String newToken) {
		if (newToken == null) {
			return -1;
		}
		refreshToken = newToken;
		return 0;
	}
	
	/**
	 * Always passes true, so the shared sync worker must already exist.
	 */
	public final synchronized int syncCamera() {
		this.syncRemote(true);
		return 0;
	}

    /**
     * Only an argument whose model is 1 can compare equal, and then host, port and rtspPort must
     * all match. For example, the same host and port with rtspPort 554 versus 8554 gives false.
     * The argument is cast to Camera without a type check.
     */
    @Override
    public boolean equals(Object another) {
   	 boolean ret = false;
   	 if (another != null) {
   		 Camera anotherCamera = (Camera)another;
   		 if (anotherCamera.model == 1) {
		  	 if (this.host.equals(anotherCamera.host) &&
		  			 this.port == anotherCamera.port && 
		  			 this.rtspPort == anotherCamera.rtspPort) {
			  	 ret = true;
		  	 } else if (((Camera)another).model == 1) {
		  		 Camera anotherDips = (Camera)another;
		  		 if (this.host.equals(anotherDips.host) &&
		  		    this.port == anotherDips.port && 
		  		    this.rtspPort == anotherDips.rtspPort &&
		  		    this.sessionCount == anotherDips.sessionCount) {
		  			 ret = true;
		  		 }
		  	 }
   		 }
   	 }
   	 return ret;
    }
	
}
