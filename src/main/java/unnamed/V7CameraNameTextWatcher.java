/*
 * Watches the name field on the V7 camera-name screen and calls markPasswordChanged with true on
 * each edit.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.text.Editable;
import android.text.TextWatcher;

final class V7CameraNameTextWatcher implements TextWatcher {
  private V7ShowCameraNameRunnable owner;

  V7CameraNameTextWatcher(V7ShowCameraNameRunnable owner) {
    this.owner = owner;
  }

  @Override
  public final void afterTextChanged(Editable s) {
    // Called from both afterTextChanged and onTextChanged. Each call passes true, so the repeat
    // changes nothing.
    V7AddCameraActivity.markPasswordChanged(owner.owner.activity, true);
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    V7AddCameraActivity.markPasswordChanged(owner.owner.activity, true);
  }
}
