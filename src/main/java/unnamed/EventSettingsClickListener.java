/*
 * Opens EventSettingsAAO for the camera in the selected live slot. The events button is dimmed to
 * half alpha first. An empty slot shows an error toast and returns. Otherwise the camera becomes
 * AppState's current camera, and its nid and the slot index travel as the cameraNID and
 * cameraIndex extras.
 */
package unnamed;

import a.m.angel.android.EventSettingsAAO;
import a.m.angel.android.LiveViewAAO;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * 
 * opens EventSettingsAAO for the selected camera
 *
 */
public final class EventSettingsClickListener implements
		View.OnClickListener {

	private LiveViewAAO activity;
	
	private EventSettingsClickListener(LiveViewAAO activity) {
		this.activity = activity;
	}
	
	public EventSettingsClickListener(LiveViewAAO activity, byte paramByte) {
		this(activity);
	}
	
	@Override
	public final void onClick(View view) {
		EventSettingsClickListener localListener = LiveViewAAO.getEventsListener(
				this.activity);
		AppState.getInstance();
		LiveViewAAO.getEventsButton(localListener.activity)
				.setAlpha(128);
		// An empty selected slot stops here, and the events button stays at alpha 128.
		if (LiveViewAAO.getLiveCameras(this.activity)[LiveViewAAO
				.getSelectedIndex(this.activity)] == null) {
			Toast.makeText(
					this.activity,
					this.activity.getString(this.activity.getResources()
							.getIdentifier("TEXT_ERR_NOT_SPECIFY_A_CAMERA",
									"string", this.activity.getPackageName())),
					Toast.LENGTH_LONG).show();
			return;
		}
		LiveViewAAO.markNavigatingAway(this.activity, true);
		// The AppState camera and the cameraNID extra are both read from the same selected slot.
		AppState.getInstance().setCurrentCamera(LiveViewAAO.getLiveCameras(this.activity)[LiveViewAAO.getSelectedIndex(this.activity)]);
		Intent intent = new Intent();
		intent
				.putExtra("cameraNID",
						LiveViewAAO.getLiveCameras(this.activity)[LiveViewAAO
								.getSelectedIndex(this.activity)].nid);
		intent.putExtra("cameraIndex",
				LiveViewAAO.getSelectedIndex(this.activity));
		intent.setClass(this.activity,
				EventSettingsAAO.class);
		this.activity.startActivity(intent);
	}
}
