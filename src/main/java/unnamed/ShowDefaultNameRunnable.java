/*
 * Runs on the main Looper when the name lookup failed. It closes the loading dialog and shows the
 * same name-entry layout and button wiring as the success screen. It records "IPcamera" as the
 * activity's camera name and attaches an edit watcher to the name field.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import android.widget.Button;
import android.widget.EditText;

final class ShowDefaultNameRunnable implements Runnable {
  final CameraNameFetcher owner;

  ShowDefaultNameRunnable(CameraNameFetcher owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    if ((V6AddCameraActivity.getLoadingDialog(owner.activity) != null) && (V6AddCameraActivity.getLoadingDialog(owner.activity).isShowing()))
      V6AddCameraActivity.getLoadingDialog(owner.activity).dismiss();
    // Same layout as the success path, so the same view ids are found below.
    owner.activity.setContentView(owner.activity.getResources().getIdentifier("v6_add_cam_set_cam_name", "layout", owner.activity.getPackageName()));
    ((Button)owner.activity.findViewById(owner.activity.getResources().getIdentifier("yesBtn", "id", owner.activity.getPackageName()))).setOnClickListener(V6AddCameraActivity.getYesListener(owner.activity));
    ((Button)owner.activity.findViewById(owner.activity.getResources().getIdentifier("btnCancel", "id", owner.activity.getPackageName()))).setOnClickListener(new DefaultNameCancelListener(this));
    EditText localEditText = (EditText)owner.activity.findViewById(owner.activity.getResources().getIdentifier("nameTxt", "id", owner.activity.getPackageName()));
    localEditText.requestFocus();
    // The default is stored on the activity only. The name field is not given this text and stays
    // empty.
    V6AddCameraActivity.setCameraName(owner.activity, "IPcamera");
    // Edits made from here on mark credentials as pending.
    localEditText.addTextChangedListener(new DefaultNameTextWatcher(this));
  }
}
