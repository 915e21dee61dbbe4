package unnamed;

import org.json.JSONObject;

/**
 * Application configuration manager responsible for persisting/loading user configuration
 * and data cache stored in local file "AppConfig.cfg".
 */
public final class AppConfigManager extends MessageUtil{
	static {
		new Object();
	}

	/**
	 * Load configuration data from file to param <i>config</i>
	 * @param config connection configuration
	 * @return  0  load configuration successfully
	 * 			-1 config is null
	 */
	public synchronized int loadConfig(ConnectionConfig config){
		// A null config is rejected before any file read, so the caller's object is left
		// untouched.
		if (config==null) return -1;
		
		// load everRun, regid and userUID
		config.channelIndex = readInt("AppConfig.cfg", "everRun");
		config.cloudUser = readString("AppConfig.cfg", "regid");
		config.userUid=readString("AppConfig.cfg", "userUID");
		
		// load PTZ mode and speed
		config.defaultMode = readInt("AppConfig.cfg", "ptzEverSaved");
		// ptzEverSaved of 0 means PTZ values were never stored, so the defaults state 1 and
		// threshold 50 are used instead of reading ptzMode and ptzSpeed.
		if (config.defaultMode == 0){
			config.defaultState = 1;
			config.defaultThreshold  = 50;
		}
		else {
			config.defaultState = readInt("AppConfig.cfg", "ptzMode");
			config.defaultThreshold = readInt("AppConfig.cfg", "ptzSpeed");
		}
		
		// load bind user requests cache
		try {
			// Each JSON cache sits in its own try block, so a missing or unparsable entry leaves
			// only that field unchanged while the others still load.
			String	bindUserReqs = readString("AppConfig.cfg", "bindUserReqs");
			if (bindUserReqs != null) 
				config.wifiConfig = new JSONObject(bindUserReqs);
		} catch (Exception e) {			
		}
		
		// load wifi password list
		try {
			String	wifiPwdList = readString("AppConfig.cfg", "wifiPwdList");
			if (wifiPwdList != null) 
				config.mobileConfig = new JSONObject(wifiPwdList);
		} catch (Exception e) {			
		}

		// load camera connection info cache
		try {
			String	deviceInfoCache = readString("AppConfig.cfg", "camConnInfoList");
			if (deviceInfoCache != null) 
				config.cameraConfig = new JSONObject(deviceInfoCache);
		} catch (Exception e) {			
		}
		
		// load ice connection info cache
		try {
			String	connInfoCache = readString("AppConfig.cfg", "iceConnInfoList");
			if (connInfoCache != null) 
				config.connInfoCache = new JSONObject(connInfoCache);
		} catch (Exception e) {			
		}
		return 0;
	}
	
	/**
	 * Save connection configuration and cache data to file
	 * @param config configuration parameter
	 * @return  0  save configuration successfully
	 * 		   -1  config is null
	 */
	public synchronized int saveConfig(ConnectionConfig config) {
		if (config==null) return -1;
		
		// save everRun, regid and userUID
		writeInt("AppConfig.cfg", "everRun", config.channelIndex);
		writeString("AppConfig.cfg", "regid", config.cloudUser);
		writeString("AppConfig.cfg", "userUID", config.userUid);
		
		// Forcing 1 here marks the PTZ values as saved, so the next loadConfig reads them back
		// rather than the defaults. This also changes the caller's config object.
		if (config.defaultMode == 0)
			config.defaultMode = 1;	
		writeInt("AppConfig.cfg", "ptzEverSaved", config.defaultMode);
		writeInt("AppConfig.cfg", "ptzMode", config.defaultState);
		writeInt("AppConfig.cfg", "ptzSpeed", config.defaultThreshold);
		
		// save bind user requests 
		try {
			// A null cache field makes toString throw; the catch then skips only that key and the
			// remaining writes and the flush still run.
			writeString("AppConfig.cfg", "bindUserReqs", config.wifiConfig.toString());
		} catch (Exception e) {			
		}
		
		// save wifi password list
		try {
			writeString("AppConfig.cfg", "wifiPwdList", config.mobileConfig.toString());
		} catch (Exception e) {			
		}
		
		// save camera connection info cache
		try {
			writeString("AppConfig.cfg", "camConnInfoList", config.cameraConfig.toString());
		} catch (Exception e) {			
		}
		
		// save ice connection info cache
		try {
			writeString("AppConfig.cfg", "iceConnInfoList", config.connInfoCache.toString());
		} catch (Exception e) {			
		}
		
		// flush to file
		flush("AppConfig.cfg");
		
		// Always 0 once config is non-null, even if a cache write above failed.
		return 0;
	}
}
