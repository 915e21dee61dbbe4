/*
 * Runs on the main Looper after a successful name lookup. It closes the loading dialog and
 * replaces the activity's content with the name-entry layout. It then wires the yes button to the
 * activity's own listener and the cancel button to finish the activity. The name field is
 * prefilled with the fetched name only when that name looks usable. The text watcher is attached
 * last, so prefilling does not count as an edit.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import android.widget.Button;
import android.widget.EditText;

final class ShowCameraNameRunnable implements Runnable {
  final CameraNameFetcher owner;

  ShowCameraNameRunnable(CameraNameFetcher owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    // The null check covers a loading dialog that was never created. The isShowing check skips one
    // that is already closed.
    if ((V6AddCameraActivity.getLoadingDialog(owner.activity) != null) && (V6AddCameraActivity.getLoadingDialog(owner.activity).isShowing()))
      V6AddCameraActivity.getLoadingDialog(owner.activity).dismiss();
    // The whole content view is swapped by layout name. The findViewById lookups below search this
    // new layout, so they must come after this call.
    owner.activity.setContentView(owner.activity.getResources().getIdentifier("v6_add_cam_set_cam_name", "layout", owner.activity.getPackageName()));
    ((Button)owner.activity.findViewById(owner.activity.getResources().getIdentifier("yesBtn", "id", owner.activity.getPackageName()))).setOnClickListener(V6AddCameraActivity.getYesListener(owner.activity));
    ((Button)owner.activity.findViewById(owner.activity.getResources().getIdentifier("btnCancel", "id", owner.activity.getPackageName()))).setOnClickListener(new CameraNameCancelListener(this));
    EditText localEditText = (EditText)owner.activity.findViewById(owner.activity.getResources().getIdentifier("nameTxt", "id", owner.activity.getPackageName()));
    localEditText.requestFocus();
    // The fetched name is used only if it is non-null, is not the literal "null" or "NULL", and
    // does not contain "invalid". For example, a reply of "invalid id" leaves the field empty. The
    // checks are case-sensitive, so "Null" would still be shown.
    if ((V6AddCameraActivity.getCameraName(owner.activity) != null) && (!V6AddCameraActivity.getCameraName(owner.activity).equals("null")) && (!V6AddCameraActivity.getCameraName(owner.activity).equals("NULL")) && (V6AddCameraActivity.getCameraName(owner.activity).indexOf("invalid") == -1))
      localEditText.setText(V6AddCameraActivity.getCameraName(owner.activity));
    // Added after setText, so the prefill above does not mark credentials as pending.
    localEditText.addTextChangedListener(new CameraNameTextWatcher(this));
  }
}
