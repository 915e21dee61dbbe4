/*
 * Watches the name field on the default-name screen and flags the activity as having credentials
 * pending whenever the text changes.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import android.text.Editable;
import android.text.TextWatcher;

final class DefaultNameTextWatcher implements TextWatcher {
  private ShowDefaultNameRunnable owner;

  DefaultNameTextWatcher(ShowDefaultNameRunnable owner) {
    this.owner = owner;
  }

  @Override
  public final void afterTextChanged(Editable s) {
    // Both afterTextChanged and onTextChanged pass true, so one edit sets the same flag twice with
    // no further effect.
    V6AddCameraActivity.markCredentialsPending(owner.owner.activity, true);
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    V6AddCameraActivity.markCredentialsPending(owner.owner.activity, true);
  }
}
