package unnamed;

import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * The app's storage root on external storage: <external storage>/<app name>, for example
 * /mnt/sdcard/SecuAngel. ConnectionConfig builds its log, camera, snapshot and cloud directories
 * under it.
 */
public final class StorageHelper {
    private static StorageHelper instance = null;

    private StorageHelper() {
    }

    public static synchronized StorageHelper getInstance() {
        if (instance == null) {
            instance = new StorageHelper();
        }
        return instance;
    }

    /**
     * The name AppState.init read for the app, or ConnectionConfig.appName before that.
     */
    public static String getStoragePath() {
        String name = AppState.appName(null);
        if (MessageUtil.isEmpty(name)) {
            name = ConnectionConfig.appName;
        }
        return new File(Environment.getExternalStorageDirectory(), name).getAbsolutePath();
    }

    /**
     * Creates the storage root if missing. Returns 0 when it exists afterwards and -10000 (EntryManager's no-external-storage code) when it
     * cannot be created (for example when external storage is not mounted).
     */
    public static int ensureDirectory() {
        File dir = new File(getStoragePath());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.e("zzz", "storage: mkdirs failed: " + dir);
            return -10000;
        }
        return 0;
    }
}
