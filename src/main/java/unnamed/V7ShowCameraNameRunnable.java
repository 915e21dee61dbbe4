/*
 * Runs on the main Looper after a successful V7 name lookup. It closes the wait dialog and loads
 * the shared name-entry layout. It wires the yes button to the activity's own listener and the
 * cancel button to finish the activity. It then sets the description text and whether the name
 * field can be edited, both according to the activity's mode. The field is prefilled only with a
 * fetched name that passes the usability checks, and the edit watcher is attached last.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

final class V7ShowCameraNameRunnable implements Runnable {
  final V7CameraNameFetcher owner;

  V7ShowCameraNameRunnable(V7CameraNameFetcher owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    if ((V7AddCameraActivity.getWaitDialog(owner.activity) != null) && (V7AddCameraActivity.getWaitDialog(owner.activity).isShowing()))
      V7AddCameraActivity.getWaitDialog(owner.activity).dismiss();
    // The same layout is used by the other add-camera screen, so the view ids looked up below are
    // shared with it.
    owner.activity.setContentView(owner.activity.getResources().getIdentifier("v6_add_cam_set_cam_name", "layout", owner.activity.getPackageName()));
    // The description view is used below to show text that depends on the mode.
    TextView localTextView = (TextView)owner.activity.findViewById(owner.activity.getResources().getIdentifier("decriptionadd", "id", owner.activity.getPackageName()));
    ((Button)owner.activity.findViewById(owner.activity.getResources().getIdentifier("yesBtn", "id", owner.activity.getPackageName()))).setOnClickListener(V7AddCameraActivity.getYesClick(owner.activity));
    ((Button)owner.activity.findViewById(owner.activity.getResources().getIdentifier("btnCancel", "id", owner.activity.getPackageName()))).setOnClickListener(new V7CameraNameCancelListener(this));
    EditText localEditText = (EditText)owner.activity.findViewById(owner.activity.getResources().getIdentifier("nameTxt", "id", owner.activity.getPackageName()));
    localEditText.requestFocus();
    // Mode 0 shows the first-time description and leaves the field editable. Any other mode value
    // shows the other description and disables the field, so the name can be seen but not changed.
    if ((V7AddCameraActivity.getMode(owner.activity) == 0)) {
      // getText returns a CharSequence, and toString drops any styling from the string resource
      // before setText.
      localTextView.setText(owner.activity.getText(owner.activity.getResources().getIdentifier("TXT_ADD_CAM_STEP_DESC_SET_CAM_NAME_FIRST", "string", owner.activity.getPackageName())).toString());
      localEditText.setEnabled(true);
    } else {
      localTextView.setText(owner.activity.getText(owner.activity.getResources().getIdentifier("TXT_ADD_CAM_STEP_DESC_SET_CAM_NAME", "string", owner.activity.getPackageName())).toString());
      localEditText.setEnabled(false);
    }
    // The fetched name is used only if it is non-null, is not exactly "null" or "NULL", and does
    // not contain "invalid". For example, "invalid id" leaves the field empty.
    if ((V7AddCameraActivity.getCameraName(owner.activity) != null) && (!V7AddCameraActivity.getCameraName(owner.activity).equals("null")) && (!V7AddCameraActivity.getCameraName(owner.activity).equals("NULL")) && (V7AddCameraActivity.getCameraName(owner.activity).indexOf("invalid") == -1))
      localEditText.setText(V7AddCameraActivity.getCameraName(owner.activity));
    // Attached after the prefill, so setting the fetched name does not trigger
    // markPasswordChanged.
    localEditText.addTextChangedListener(new V7CameraNameTextWatcher(this));
  }
}
