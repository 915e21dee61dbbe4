/*
 * Holds application-wide storage paths and feature flags as statics, plus a lazily created
 * singleton of per-user connection settings that a store loads and saves. Until applyConfig runs
 * with a non-empty name and a UI context, the static paths keep their defaults under /mnt/sdcard.
 * Once it runs, it rebases every directory on the storage path and creates them, reads the feature
 * flags from resources, and loads the singleton through the store. If no user id was loaded, it
 * derives one from the Wi-Fi MAC and saves it. saveConnInfo writes a per-camera value keyed by the
 * current Wi-Fi SSID or mobile operator name into connInfoCache. getDirConnRecord reads a record
 * of the same shape from cameraConfig. Both take the Wi-Fi branch when MessageUtil.getNetworkType
 * returns 1.
 */
package unnamed;

import a.m.angel.android.Camera;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.json.JSONObject;

public final class ConnectionConfig
{
  
    public static String appName = "SecuAngel"; // Application's name.
    public static String baseDir = "/mnt/sdcard/SecuAngel"; // Base directory for the application.
    /**
     * Computed from baseDir when the class initialises; reassigning baseDir alone does not update
     * it, which is why applyConfig rebuilds every derived path.
     */
    public static String logDir = baseDir + "/log"; // Log file output directory.
    public static String cameraDir = baseDir + "/camera"; // Camera data output directory.

    private static String snapshotDir = baseDir + "/snapshot"; // Snapshot file directory.
    private static String cloudDir = baseDir + "/cloud"; 

    /**
     * Rebuilt from cloudDir in applyConfig after cloudDir itself is rebuilt, so the order of those
     * two assignments matters.
     */
    public static String cloudInfoDir = cloudDir + "/info";

    public static String cloudMediaDir = cloudDir + "/media"; // Cloud media directory.
    public static boolean dipsEnabled = true; // Whether the DIPS feature is enabled.
    public static String licenseKey = "YOUR_LICENSE_KEY";

    /**
     * Created on the first getInstance call and shared by the static helpers below.
     */
    private static ConnectionConfig instance = null;

    /**
     * Starts all four JSON maps empty, so lookups on a fresh instance return null entries instead
     * of throwing.
     */
    public ConnectionConfig()
    {
        this.wifiConfig = new JSONObject();
        this.mobileConfig = new JSONObject();
        this.cameraConfig = new JSONObject();
        this.connInfoCache = new JSONObject();
    }

    public String userUid = null; // User identification derived from the device's MAC address.
    public int maxChannels = 4;
    public int defaultMode = 0;
    public int defaultState = 1;
    public int defaultThreshold = 50;
    public JSONObject wifiConfig;
    public JSONObject mobileConfig;
    public JSONObject cameraConfig; // Per-camera direct connection records.
    /**
     * Filled by saveConnInfo as dipsId mapped to an object with "wifi" (SSID to value) and
     * "mobile" (operator name to value) maps.
     */
    public JSONObject connInfoCache;

    
    /**
     * Returns -1 and changes nothing when appname is empty or uictx is null, otherwise 0 after the
     * directories are created and the settings are loaded.
     */
    public static int applyConfig(String appname, Context uictx)
    {
        if (!MessageUtil.isEmpty(appname) && uictx != null)
        {
            ConnectionConfig.appName = appname;
            StorageHelper.getInstance();
            // Each derived path below is recomputed from the new baseDir and created with mkdirs.
            // mkdirs also creates missing parents, and its boolean result is ignored, so an
            // existing or uncreatable directory goes unreported.
            ConnectionConfig.baseDir = StorageHelper.getStoragePath();
            ConnectionConfig.logDir = baseDir + "/log";
            new java.io.File(ConnectionConfig.logDir).mkdirs();
            ConnectionConfig.cameraDir = baseDir + "/camera";
            new java.io.File(ConnectionConfig.cameraDir).mkdirs();
            ConnectionConfig.snapshotDir = baseDir + "/snapshot";
            new java.io.File(ConnectionConfig.snapshotDir).mkdirs();
            ConnectionConfig.cloudDir = baseDir + "/cloud";
            new java.io.File(ConnectionConfig.cloudDir).mkdirs();

            ConnectionConfig.cloudInfoDir = ConnectionConfig.cloudDir + "/info";
            new java.io.File(ConnectionConfig.cloudInfoDir).mkdirs();

            ConnectionConfig.cloudMediaDir = ConnectionConfig.cloudDir + "/media";
            new java.io.File(ConnectionConfig.cloudMediaDir).mkdirs();

            // Looks up the boolean resource by name in uictx's package but reads it through
            // appContext's resources. getIdentifier returns 0 for an unknown name, and getBoolean
            // then throws Resources.NotFoundException.
            ConnectionConfig.dipsEnabled = AppState.getInstance().appContext.getResources().getBoolean(
                uictx.getResources().getIdentifier("FEATURE_DIPS", "bool", uictx.getPackageName())
            );
            AppState.getInstance().appContext.getResources().getBoolean(
                uictx.getResources().getIdentifier("FEATURE_NVR_SUPPORT", "bool", uictx.getPackageName())
            );

            ConnectionConfig config = ConnectionConfig.getInstance();
            AppConfigManager configmgr = config.getStore();
            // loadConfig fills this singleton's fields from the store before userUid is checked.
            if (configmgr != null) configmgr.loadConfig(config);
            if (MessageUtil.isEmpty(config.userUid))
            {
                // The id is saved at once so later runs load it instead of deriving it again. If
                // getMacUid returns an empty string, the id stays empty and is retried on the next
                // applyConfig.
                config.userUid = ConnectionConfig.getMacUid();
                config.saveConfig();
            }
            return 0;
        }
        return -1;
    }

    /**
     * Returns the stored int for the slot's camera under the current network, or -1. It returns -1
     * without logging when there is no UI context. Any exception, such as a slot outside the
     * cameras array or a null camera, is swallowed, and whatever result was set before the
     * exception is returned.
     */
    public static int getDirConnRecord(int slot)
    {
        int result = -1;

        AppState ctx = AppState.getInstance();
        Context uictx = ctx.getUiContext();
        Camera[] cams = ctx.cameras;

        if (uictx != null)
        {
            try
            {
                JSONObject cfgobj = null;
                cfgobj = ConnectionConfig.getInstance().getCameraConfig().optJSONObject(cams[slot].dipsId);
                if (cfgobj != null)
                {
                    if (MessageUtil.getNetworkType(uictx) == 1)
                    {
                        JSONObject wifiobj = cfgobj.optJSONObject("wifi");
                        if (wifiobj != null)
                        {
                            WifiManager wifi = (WifiManager)uictx.getSystemService(Context.WIFI_SERVICE);
                            // The key is the same getSSID string that saveConnInfo uses, so a
                            // value saved on one Wi-Fi network is found only while that network is
                            // connected. optInt gives -1 for an unknown SSID.
                            result = wifiobj.optInt(wifi.getConnectionInfo().getSSID().toString(), -1);
                            SessionStatus sess = (ctx != null) ? ctx.getSlot(slot) : null;
                            // Even with a stored record, a slot whose session has directConn == 2
                            // reports -1. A missing session is checked against a new SessionStatus
                            // instead.
                            if (((sess != null) ? sess : new SessionStatus()).directConn == 2) result = -1;
                        }
                    }
                    else
                    {
                        JSONObject mobileobj = cfgobj.optJSONObject("mobile");
                        if (mobileobj != null)
                        {
                            TelephonyManager tm = (TelephonyManager)uictx.getSystemService(Context.TELEPHONY_SERVICE);
                            String operatorname = tm.getNetworkOperatorName();
                            Log.d("zzzappcfg", "ch" + slot + ": op_name=" + operatorname);
                            // Keyed by operator name, matching saveConnInfo. An operator with no
                            // entry yields -1.
                            result = mobileobj.optInt(operatorname, -1);
                        }
                    }
                }
            }
            catch (Exception e) {}

            Log.d("zzzappcfg", "ch" + slot + ": dir_conn_rec=" + result);
        }

        return result;
    }

    /**
     * Created lazily by getStore and kept for the life of this instance.
     */
    private AppConfigManager configStore = null;

    public int channelIndex = 0;

    public String cloudServer;
    public String cloudUser;
    public String cloudSecret;
    public String cloudToken;

    public int cloudTimeout;

    public String cloudRegion;

    public int cloudPort;

    public String cloudAccount;


    /**
     * Returns an empty string when the Wi-Fi service, its connection info or the MAC address is
     * missing, and also on any exception. Otherwise it returns MessageUtil.hash of the upper-cased
     * MAC without colons.
     */
    public static String getMacUid()
    {
        String result = "";

        try
        {
            WifiManager wifi_manager = (WifiManager)AppState.getInstance().appContext.getSystemService(Context.WIFI_SERVICE);
            if (wifi_manager == null) return "";
            WifiInfo info = wifi_manager.getConnectionInfo();
            if (info == null) return "";
            if (info.getMacAddress() == null) return "";
            // For example, "aa:bb:cc:dd:ee:ff" becomes "AA:BB:CC:DD:EE:FF" here and "AABBCCDDEEFF"
            // before hashing.
            result = info.getMacAddress().toString().toUpperCase();

            // Hash the MAC address without its colons
            result = MessageUtil.hash(result.replaceAll(":", ""));

            if (!MessageUtil.isEmpty(result))
                Log.d("zzz", "usr_uid=" + result);
        }
        catch (Exception e) { Log.d("zzz", "usr_uid=null, e=" + Log.getStackTraceString(e)); }

        return result;
    }

  /**
   * Retrieve the existing ConnectionConfig instance, or create it if not yet exist.
   *
   * @return Current ConnectionConfig instance.
   */
    public static ConnectionConfig getInstance()
    {
        // Not guarded by a lock; the first caller creates the shared instance.
        if (instance == null) instance = new ConnectionConfig();

        return instance;
    }

  /**
   * Retrieve the AppConfigManager instance, or create it if not yet exist.
   *
   * @return Instance of AppConfigManager.
   */
    private AppConfigManager getStore()
    {
        if (configStore == null) configStore = new AppConfigManager();

        return configStore;
    }

  /**
   * Record a connection value for the specified channel under the current
   * Wi-Fi network or mobile operator, then save the configuration.
   *
   * @param slot Channel index.
   * @param retryMRU Value to record.
   * @return 0 - Always.
   */
    public final int saveConnInfo(int slot, int retryMRU)
    {
        try
        {
            AppState ctx = AppState.getInstance();
            Context uictx = ctx.getUiContext();
            Camera cam = ctx.cameras[slot];
            JSONObject connInfoList = this.getConnInfo();
            // Reuses the camera's existing record so the entries for the other network type
            // survive. A new empty record is used only when none exists.
            JSONObject camObj = connInfoList.optJSONObject(cam.dipsId);
            if (camObj == null) camObj = new JSONObject();
            if (MessageUtil.getNetworkType(uictx) == 1)
            {
                WifiManager wifi = (WifiManager)uictx.getSystemService(Context.WIFI_SERVICE);
                String bssidName = wifi.getConnectionInfo().getSSID().toString();
                JSONObject wifiObj = camObj.optJSONObject("wifi");
                if (wifiObj == null)
                {
                    wifiObj = new JSONObject();
                    camObj.put("wifi", wifiObj);
                }
                // A later save on the same SSID overwrites the earlier value.
                wifiObj.put(bssidName, retryMRU);
            }
            else
            {
                TelephonyManager tm = (TelephonyManager)uictx.getSystemService(Context.TELEPHONY_SERVICE);
                String operatorName = tm.getNetworkOperatorName();
                JSONObject mobileObj = camObj.optJSONObject("mobile");
                if (mobileObj == null)
                {
                    mobileObj = new JSONObject();
                    camObj.put("mobile", mobileObj);
                }
                mobileObj.put(operatorName, retryMRU);
            }
            // Needed for a newly created record; for an existing one it stores the same object
            // again.
            connInfoList.put(cam.dipsId, camObj);

            Log.d("zzzappcfg", "ch" + slot + ": save_ice_conn_info_list=" + connInfoList);

            // Persisted on every call. An exception anywhere above skips the save, and 0 is still
            // returned.
            this.saveConfig();
        }
        catch (Exception e)
        {
        }

        return 0;
    }

  /**
   * Save the configuration through the store.
   *
   * @return Result of the store, or -1 if the store is null.
   */
    public final int saveConfig()
    {
        AppConfigManager config = this.getStore();
        if (config == null) return -1;

        return config.saveConfig(this);
    }

    public final JSONObject getCameraConfig()
    {
        // Replaces a null field with an empty map, so callers can chain optJSONObject without a
        // null check.
        if (this.cameraConfig == null) this.cameraConfig = new JSONObject();

        return this.cameraConfig;
    }

    public final JSONObject getConnInfo()
    {
        // Same lazy replacement as getCameraConfig, for the map that saveConnInfo writes.
        if (this.connInfoCache == null) this.connInfoCache = new JSONObject();

        return this.connInfoCache;
    }
}
