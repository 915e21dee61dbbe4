/*
 * Holds a camera's nid, alternate name and dipsId as its model, copied from the given Camera. When
 * the camera is null, the defaults of 0 and empty strings stay.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.MainmenuActivity;

public final class CameraInfo {
	public int cameraNID = 0;
    String cameraName = "";
    String cameraModel = "";

    public CameraInfo(MainmenuActivity mainmenuActivity, int i, Camera camera) {
        if (camera != null) {
            cameraNID = camera.nid;
            cameraName = camera.altName;
            cameraModel = camera.dipsId;
            String host = camera.host;
            int port = camera.port;
        }
    }
}
