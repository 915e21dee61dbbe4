/*
 * Runs on the main Looper when the V7 name lookup failed. It closes the wait dialog and shows the
 * same name-entry layout with the same button wiring. It stores "IPcamera" as the activity's
 * camera name and attaches an edit watcher.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.widget.Button;
import android.widget.EditText;

final class V7ShowDefaultNameRunnable implements Runnable {
  final V7CameraNameFetcher owner;

  V7ShowDefaultNameRunnable(V7CameraNameFetcher owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    if ((V7AddCameraActivity.getWaitDialog(owner.activity) != null) && (V7AddCameraActivity.getWaitDialog(owner.activity).isShowing()))
      V7AddCameraActivity.getWaitDialog(owner.activity).dismiss();
    // This is the same layout as the success screen, so the same view ids are looked up below.
    owner.activity.setContentView(owner.activity.getResources().getIdentifier("v6_add_cam_set_cam_name", "layout", owner.activity.getPackageName()));
    ((Button)owner.activity.findViewById(owner.activity.getResources().getIdentifier("yesBtn", "id", owner.activity.getPackageName()))).setOnClickListener(V7AddCameraActivity.getYesClick(owner.activity));
    ((Button)owner.activity.findViewById(owner.activity.getResources().getIdentifier("btnCancel", "id", owner.activity.getPackageName()))).setOnClickListener(new V7DefaultNameCancelListener(this));
    EditText localEditText = (EditText)owner.activity.findViewById(owner.activity.getResources().getIdentifier("nameTxt", "id", owner.activity.getPackageName()));
    localEditText.requestFocus();
    // The default is stored only on the activity. The field itself is left empty.
    V7AddCameraActivity.setCameraName(owner.activity, "IPcamera");
    // The watcher is given this runnable, so it can reach the activity through the fetcher.
    localEditText.addTextChangedListener(new ActivityTextWatcher(this));
  }
}
