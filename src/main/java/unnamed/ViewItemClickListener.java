package unnamed;

import a.m.angel.android.ManageSnapshotAAO;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;

public final class ViewItemClickListener implements View.OnClickListener {
	
	private ManageSnapshotAAO activity;
	
	public ViewItemClickListener(final ManageSnapshotAAO anActivity) {
		this.activity = anActivity;
	}
	
	@Override
	public final void onClick(final View view) {
		if (ManageSnapshotAAO.getSelectedId(activity) < 1) {
			// nothing selected!
			MessageUtil.showMessage("TEXT_ERR_PLEASE_SELECT_A_ITEM", Toast.LENGTH_LONG);
		}
		else {
			final Snapshot snapshotSpec = new Snapshot();
			snapshotSpec.createTime = ManageSnapshotAAO.getSelectedId(activity);
			snapshotSpec.cameraId   = ManageSnapshotAAO.getCameraNid(activity);
			// filePath is read only after refresh, with createTime and cameraId set before the
			// call.
			snapshotSpec.refresh();
			final Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(snapshotSpec.filePath)), "image/*");
			activity.startActivity(intent);
		}
	}
	
}
