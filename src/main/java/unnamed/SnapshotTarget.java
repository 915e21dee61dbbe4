package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

/**
 * One row of the V7 search result list: a camera found by the LAN search, or a camera access
 * point seen in the Wi-Fi scan (then only the SSID is known, and port is -1). The snapshot bytes
 * are filled in later by SnapshotFetcher2.
 */
public final class SnapshotTarget {
    String dips;
    String host;
    int port;
    String prodName;
    byte[] snapshot = null;

    SnapshotTarget(V7AddCameraActivity activity, String dips, String host, String name, int port, String prodName) {
        this.dips = dips;
        this.host = host;
        this.port = port;
        this.prodName = prodName;
    }
}
