package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

/**
 * One row of the V6 search result list: a camera found by the LAN search, or a camera access
 * point seen in the Wi-Fi scan (then only the SSID is known, and port is -1). The snapshot bytes
 * are filled in later by SnapshotFetcher.
 */
public final class CameraEntry {
    String dips;
    String host;
    int port;
    String productName;
    byte[] snapshot = null;

    CameraEntry(V6AddCameraActivity activity, String dips, String host, String name, int port, String productName) {
        this.dips = dips;
        this.host = host;
        this.port = port;
        this.productName = productName;
    }
}
