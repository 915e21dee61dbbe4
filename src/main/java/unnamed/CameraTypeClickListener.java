/*
 * Switches the snapshot screen between two sources by relaunching ManageSnapshotAAO with the
 * current camera id and a type extra taken from the tapped radio button.
 */
package unnamed;

import a.m.angel.android.ManageSnapshotAAO;

import android.content.Intent;
import android.util.Log;
import android.view.View;

public final class CameraTypeClickListener implements View.OnClickListener {
	
	private ManageSnapshotAAO activity;
	
	public CameraTypeClickListener(final ManageSnapshotAAO anActivity) {
		this.activity = anActivity;
	}
	
	@Override
	public final void onClick(final View radioBtn) {
		Log.d("zzz", "id=" + radioBtn.getId());
		ResourceUtil.appContext = activity;
		final Intent intent = new Intent();
		intent.putExtra("cameraNID", ManageSnapshotAAO.getCameraNid(activity));
		// Only the view whose id resolves from the name typeLocalRdo gives type 0; any other id
		// gives type 1.
		if (radioBtn.getId() == activity.getResources().getIdentifier("typeLocalRdo", "id", activity.getPackageName())) {
			intent.putExtra("type", 0);
		}
		else {
			intent.putExtra("type", 1);
		}
		// CLEAR_TOP clears the activities above an existing ManageSnapshotAAO in the task instead
		// of adding another copy on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(activity, ManageSnapshotAAO.class);
		activity.startActivity(intent);
	}
	
}
