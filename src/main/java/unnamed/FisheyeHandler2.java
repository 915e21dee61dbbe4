/*
 * Applies fisheye info that arrives as an XML string for one live slot. A message with what 0 and
 * a non-null obj loads the profile into renderer channel index % 4. Then, holding the activity's
 * monitor, it resets that slot camera's lastStatus to 1, purges it, sets autoUpdate and stores and
 * saves the info. Any exception is logged and dropped.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * 
 * this class is used to refresh a camera's fisheye info from the received xml
 * input : <xml>..</xml>
 */
public final class FisheyeHandler2 extends Handler {

	/**
	 * Weak so that a queued message does not keep the activity alive; once the activity is
	 * collected, messages are ignored.
	 */
	private WeakReference liveView;
	private int index; // camera slot index of this handler
	
	public FisheyeHandler2(LiveViewAAO liveView, int index) {
		this.liveView = null;
		this.index = 0;
		this.liveView = new WeakReference(liveView);
		this.index = index;
	}
	
	@Override
	public final void handleMessage(Message paramMessage) {
		// A null message, a null payload, a collected activity or a missing renderer all return
		// without any effect.
		if ((paramMessage != null) && (paramMessage.obj != null)) {
			final LiveViewAAO localLiveViewAAO = (LiveViewAAO) this.liveView.get();
			if ((localLiveViewAAO != null) && (localLiveViewAAO.renderer != null)) {
				try {
					switch (paramMessage.what) {
					case 0:
						if ((String) paramMessage.obj != null)
						{
							Log.d("zzz_liveview", "xml_str2="
									+ (String) paramMessage.obj);
							// Example: slot index 5 loads into renderer channel 1.
							localLiveViewAAO.renderer.loadProfile(this.index % 4,
									(String) paramMessage.obj);
						}

						Log.d("zzz_liveview", "handleMessage:2428 fe=" + LiveViewAAO.getRetryFlags(localLiveViewAAO)[this.index]);
						// The slot may be empty by now, so it is checked again while the monitor
						// is held.
						synchronized (localLiveViewAAO) {
							// after the info is received, reset the camera's status and apply the fisheye info
							if ((localLiveViewAAO != null) && (LiveViewAAO.getLiveCameras(localLiveViewAAO)[this.index] != null)) {
								LiveViewAAO.getLiveCameras(localLiveViewAAO)[this.index].lastStatus = 1;
								LiveViewAAO.getLiveCameras(localLiveViewAAO)[this.index]
										.purgeCamera();
								// autoUpdate is true only when the payload contains the literal
								// <fisheye> tag.
								LiveViewAAO
										.getLiveCameras(localLiveViewAAO)[this.index].autoUpdate = ((String) paramMessage.obj)
										.contains("<fisheye>");
								LiveViewAAO.getLiveCameras(localLiveViewAAO)[this.index].setFeInfo((String) paramMessage.obj);
								// Runs after setFeInfo so that the info just set is what gets
								// saved.
								LiveViewAAO.getLiveCameras(localLiveViewAAO)[this.index].saveFeInfo();
							}
						} // end synchronized
						break;
					default:
						break;
					}
				} catch (Exception e) {
					Log.e("zzz_liveview", "handleMessage: fisheye update failed for index " + this.index, e);
				}
			}
		}
	}

}
