/*
 * Holds a camera's nid, display name taken from altName, host and port for the manage list. With a
 * null camera it keeps nid 0, empty strings and port 80.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.ManageCameraAAO;

public final class CameraSummary {

	public int nid = 0;
	String name = "";
	String host = "";
	int port = 80;
	
	public CameraSummary(ManageCameraAAO activity, Camera paramCamera) {
		if (paramCamera != null) {
			this.nid = paramCamera.nid;
			this.name = paramCamera.altName;
			this.host = paramCamera.host;
			this.port = paramCamera.port;
		}
	}
}
