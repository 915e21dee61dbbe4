/*
 * Wraps one Camera so it can be an item of the camera list adapter.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.LiveViewAAO;

public final class CameraHolder {
   public Camera camera = null;

   public CameraHolder(LiveViewAAO owner, Camera camera) {
      this.camera = camera;
   }
}
