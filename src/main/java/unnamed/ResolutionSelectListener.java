package unnamed;

import a.m.angel.android.ConfigCloudRecAAO;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * Follows the video profile spinner; the chosen profile is read from the spinner when saving.
 */
public final class ResolutionSelectListener implements AdapterView.OnItemSelectedListener {
	private ConfigCloudRecAAO activity;

	public ResolutionSelectListener(ConfigCloudRecAAO activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		Log.d("zzz", "cfg_cld_rec: profile=" + position + ", cam=" + (ConfigCloudRecAAO.getCamera(this.activity) != null));
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
		Log.d("zzz", "cfg_cld_rec: no profile");
	}
}
