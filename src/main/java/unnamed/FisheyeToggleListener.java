/*
 * Click listener that cycles the fisheye display mode of the camera in the selected slot and sets
 * the matching icon on seventhCellView. Type 2 cameras keep their mode in the camera's
 * offsetSeconds field and switch the renderer source locally. Type 1 cameras keep it in the
 * Fisheye.DisplayMode system property and send it through the slot's RequestCameraTask. An empty
 * slot or any other fisheye type changes nothing.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.LiveViewAAO;
import a.m.angel.android.httptask.RequestCameraTask;

import android.view.View;

import java.util.Properties;

public final class FisheyeToggleListener implements View.OnClickListener {
    private LiveViewAAO liveView;

    private FisheyeToggleListener(LiveViewAAO l) {
        this.liveView = l;
    }

    public FisheyeToggleListener(LiveViewAAO l, byte marker) {
        this(l);
    }

    @Override
    public final void onClick(View v) {
        boolean update = false;
        Camera cameraInfo = LiveViewAAO.getLiveCameras(liveView)[LiveViewAAO.getSelectedIndex(liveView)];
        Properties sysProps;
        if (cameraInfo != null) {
            String currentMode;
            if (cameraInfo.getFisheyeType() == 2) {
            	// While the drawer flag is set, the zoom button is clicked programmatically before
            	// the mode changes.
            	if (LiveViewAAO.getDrawerOpen(liveView)){
            		LiveViewAAO.getZoomButton(liveView).callOnClick();
            	}
                // The type 2 cycle is 0 → 2 → 1 → 0. The renderer slot is the selected index % 4,
                // so selected index 6 switches renderer channel 2. Values other than 0–2 leave
                // update false, so neither the renderer nor the icon changes.
                switch (cameraInfo.offsetSeconds) {
                    case 0:
                        cameraInfo.offsetSeconds = 2;
                        liveView.renderer.setChannelSource(LiveViewAAO.getSelectedIndex(liveView) % 4, 2);
                        update = true;
                        break;
                    case 1:
                        cameraInfo.offsetSeconds = 0;
                        liveView.renderer.setChannelSource(LiveViewAAO.getSelectedIndex(liveView) % 4, 0);
                        update = true;
                        break;
                    case 2:
                        cameraInfo.offsetSeconds = 1;
                        liveView.renderer.setChannelSource(LiveViewAAO.getSelectedIndex(liveView) % 4, 1);
                        update = true;
                        break;
                    default:
                        break;
                }
                if (Boolean.valueOf(update).booleanValue()) {
                    // The icon follows the new value: 0 uses fisheye_1o, 1 uses fisheye_1p and 2
                    // uses fisheye_1r, the same icons the type 1 branch uses for 1O, 1P and 1R.
                    switch (cameraInfo.offsetSeconds) {
                        case 0:
                            LiveViewAAO.getLayout(liveView).seventhCellView.setImageResource(liveView.getResources().getIdentifier("fisheye_1o", "drawable", liveView.getPackageName()));
                            break;
                        case 1:
                            LiveViewAAO.getLayout(liveView).seventhCellView.setImageResource(liveView.getResources().getIdentifier("fisheye_1p", "drawable", liveView.getPackageName()));
                            break;
                        case 2:
                            LiveViewAAO.getLayout(liveView).seventhCellView.setImageResource(liveView.getResources().getIdentifier("fisheye_1r", "drawable", liveView.getPackageName()));
                            break;
                        default:
                            break;
                    }
                }
            } else if (cameraInfo.getFisheyeType() == 1) {
                sysProps = cameraInfo.loadSysProps();
                // A camera with no Fisheye.DisplayMode property is treated as being in "1O".
                currentMode = sysProps.getProperty("Fisheye.DisplayMode", "1O");
                RequestCameraTask task = LiveViewAAO.getRequestCameraTasks(liveView)[LiveViewAAO.getSelectedIndex(liveView)];
                // The type 1 cycle is 1O → 1R → 1P → 1O. Any unknown value moves to 1R, so this
                // branch always sets update.
                if (currentMode.equals("1R")) {
                    update = true;
                    currentMode = "1P";
                    LiveViewAAO.getLayout(liveView).seventhCellView.setImageResource(liveView.getResources().getIdentifier("fisheye_1p", "drawable", liveView.getPackageName()));
                } else if (currentMode.equals("1P")) {
                    update = true;
                    currentMode = "1O";
                    LiveViewAAO.getLayout(liveView).seventhCellView.setImageResource(liveView.getResources().getIdentifier("fisheye_1o", "drawable", liveView.getPackageName()));
                } else if (currentMode.equals("1O")) {
                    update = true;
                    currentMode = "1R";
                    LiveViewAAO.getLayout(liveView).seventhCellView.setImageResource(liveView.getResources().getIdentifier("fisheye_1r", "drawable", liveView.getPackageName()));
                } else {
                    update = true;
                    currentMode = "1R";
                    LiveViewAAO.getLayout(liveView).seventhCellView.setImageResource(liveView.getResources().getIdentifier("fisheye_1r", "drawable", liveView.getPackageName()));
                }
                if (update) {
                    // The new mode is stored in the loaded properties and sent to the camera
                    // through the selected slot's request task, which must exist.
                    sysProps.setProperty("Fisheye.DisplayMode", currentMode);
                    task.setFisheyeMode(null, currentMode);
                }
            }
        }
    }
}
