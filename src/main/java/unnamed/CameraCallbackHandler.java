/*
 * Main-thread handler that reacts to the result of a camera request (message code 1) for one grid
 * cell. It shows or hides that cell's PTZ icon from the returned camera's hasPtz(). When the
 * returned camera is also the one in the selected slot, it rebuilds the menu. Other codes are
 * ignored.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.LiveViewAAO;
import a.m.angel.android.RequestCameraCallback;

import android.os.Handler;
import android.os.Message;

public final class CameraCallbackHandler extends Handler {
    private LiveViewAAO liveView;
    private int index = 0;

    public CameraCallbackHandler(LiveViewAAO l, int idx) {
        this.liveView = l;
        this.index = idx;
    }

    @Override
    public final void handleMessage(Message msg) {
        RequestCameraCallback callback = (RequestCameraCallback) msg.obj;
        switch (msg.what) {
            case 1:
                Camera respCamera = callback.task.camera;
                // A response without a camera changes neither the icon nor the menu.
                if (respCamera != null) {
                    int ptzFlags = respCamera.ptzFlags;
                    if (respCamera.hasPtz()) {
                        LiveViewAAO.getLayout(this.liveView).setPtzIconVisible(this.index, true);
                    } else {
                        LiveViewAAO.getLayout(this.liveView).setPtzIconVisible(this.index, false);
                    }
                    synchronized (this) {
                        // Matching by dipsId means that a response for a cell other than the
                        // selected one updates only its icon, not the menu; an empty selected slot
                        // also skips the menu.
                        if (LiveViewAAO.getLiveCameras(this.liveView)[LiveViewAAO.getSelectedIndex(this.liveView)] != null && LiveViewAAO.getLiveCameras(this.liveView)[LiveViewAAO.getSelectedIndex(this.liveView)].dipsId.equals(respCamera.dipsId)) {
                            LiveViewAAO.callUpdateMenu(this.liveView, LiveViewAAO.getSelectedIndex(this.liveView));
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
