/*
 * Marks the activity as scanning and starts the scanner through a custom intent action. It asks
 * for a result with request code 3, so the activity can tell this result apart from others.
 */
package unnamed;

import a.m.panotube.android.AddCameraActivity;

import android.content.Intent;
import android.view.View;

public final class ScanQrClickListener implements View.OnClickListener {
    private AddCameraActivity activity;

    public ScanQrClickListener(AddCameraActivity addCameraActivity) {
        this.activity = addCameraActivity;
    }

    public final void onClick(View v) {
        AddCameraActivity.setScanning(this.activity, true);
        Intent intent = new Intent("com.google.zxing.client.android.SCAN_PanoTube");
        this.activity.startActivityForResult(intent, 3);
    }
}
