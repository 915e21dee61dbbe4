/*
 * Wraps one scan result's device ID and stores an empty string in place of null, so
 * SearchResultAdapter never sets a null label.
 */
package unnamed;

import a.m.panotube.android.AddCameraActivity;

public final class SearchResultItem {
    String deviceId;

    SearchResultItem(AddCameraActivity addCameraActivity, String resultItem) {
        this.deviceId = "";
        if (resultItem != null) {
            this.deviceId = resultItem;
        }
    }
}
