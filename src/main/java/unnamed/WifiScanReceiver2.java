/*
 * Receives Wi-Fi scan result broadcasts and handles them in one of two modes, chosen by flags on
 * the activity. When the busy flag is set, it clears the flag and looks for a camera access point
 * whose SSID suffix matches the tested dips; a match leads to that AP's password prompt, and no
 * match leads to adding the camera. Otherwise, while scanning is active, it runs a local PnP
 * search and merges the cameras found there with camera APs from the scan into the activity's
 * Wi-Fi list. It then starts background snapshot fetches and shows the list in a dialog with
 * Refresh and Cancel buttons, whose listeners read the activity through the activity field.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.V6AddCameraActivity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.util.Log;
import android.widget.Toast;

import java.util.List;
import java.util.concurrent.Executors;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class WifiScanReceiver2 extends BroadcastReceiver {
    final V6AddCameraActivity activity;

    private WifiScanReceiver2(V6AddCameraActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte parameter is ignored; both constructors only store the activity.
     */
    public WifiScanReceiver2(V6AddCameraActivity activity, byte marker) {
        this(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (V6AddCameraActivity.isBusy(activity)) {
            // Busy is cleared before the results are read, so only the first broadcast after the
            // flag is set takes this branch.
            V6AddCameraActivity.clearBusy(activity, false);

            List apList = V6AddCameraActivity.getWifiManager(activity).getScanResults();

            boolean findAp = false;
            for (int i = 0; i < apList.size(); i++) {
                if (V6AddCameraActivity
                        .isWifiDirect(((ScanResult) apList.get(i)).SSID)) {

                    String dips = V6AddCameraActivity
                            .splitSuffix(activity, ((ScanResult) apList
                                    .get(i)).SSID);

                    // A null from splitSuffix is skipped. A match needs the whole split result to
                    // equal the tested dips id, so getDipsId must be non-null here.
                    if (dips != null
                            && V6AddCameraActivity.getDipsId(activity)
                            .equals(dips)) {

                        findAp = true;
                        Log.d("zzz", "testedDips = "
                                + V6AddCameraActivity.getDipsId(activity));
                        Log.d("zzz", "SSID = "
                                + ((ScanResult) apList.get(i)).SSID);
                        Log.d("zzz", "dips = " + dips);
                        Toast.makeText(
                                activity,
                                V6AddCameraActivity.getDipsId(activity)
                                        + ", "
                                        + ((ScanResult) apList
                                        .get(i)).SSID
                                        + ", " + dips,
                                Toast.LENGTH_LONG).show();
                        // The full SSID, not the split dips, is stored as the camera dips. The
                        // loop stops at the first match, so any later matching AP is ignored.
                        V6AddCameraActivity
                                .setCameraDips(activity, ((ScanResult) apList
                                        .get(i)).SSID);

                        V6AddCameraActivity.showWifiPasswordPrompt(activity);
                        break;
                    }
                }
            }
            // No matching AP in the scan, including an empty scan list, leads straight to
            // doAddCamera.
            if (!findAp) {
                V6AddCameraActivity.doAddCamera(activity);
            }
        } else {
            // Outside busy mode, the loading dialog is cancelled on every broadcast, even when
            // scanning is not active.
            if (V6AddCameraActivity.getLoadingDialog(activity).isShowing()) {
                V6AddCameraActivity.getLoadingDialog(activity).cancel();
            }

            // wifiSearchFinMode
            if (V6AddCameraActivity.isScanningActive(activity)) {

                // Any earlier executor is stopped with shutdownNow, which tries to interrupt
                // snapshot fetches still running from a previous scan. A fresh pool of five
                // threads takes its place.
                if (V6AddCameraActivity.getBackgroundExecutor(activity) != null) {
                    V6AddCameraActivity.getBackgroundExecutor(activity).shutdownNow();
                }
                V6AddCameraActivity.setBackgroundExecutor(activity, Executors
                        .newFixedThreadPool(5));

                // A null xml means the search failed: it writes a camera log line and shows a
                // search error toast. The AP entries below are still added, and the dialog still
                // shows.
                String xml = V6AddCameraActivity.searchPnpCamera();
                Log.d("jim_localsearch", "search_local: xml=" + xml);

                if (xml != null) {
                    XmlDocumentParser v6 = new XmlDocumentParser();
                    Document domOF = XmlDocumentParser.parse(xml);
                    if (domOF != null) {
                        NodeList cameraList = domOF
                                .getElementsByTagName("camera");
                        if (cameraList != null) {

                            int len = cameraList.getLength();

                            Element tmpNode = null;
                            for (int i = 0; i < len; i++) {

                                tmpNode = (Element) cameraList.item(i);

                                String dips = v6.getValue(tmpNode, "dips");
                                String ip = v6.getValue(tmpNode, "ip");
                                String sname = v6.getValue(tmpNode, "name");
                                String pp = v6.getValue(tmpNode, "ProdNbr");
                                String ms = v6.getValue(tmpNode,
                                        "SummazySettingID");
                                String portText = v6.getValue(tmpNode,
                                        "redirectd_port");
                                // A missing or non-numeric port leaves port at -1. For example, a
                                // portText of abc or null makes parseInt throw, and the catch
                                // keeps -1.
                                int port = -1;
                                try {
                                    port = Integer.parseInt(portText);
                                } catch (Exception e) {
                                    // ignore
                                }

                                // 去重
                                if (!V6AddCameraActivity.getScanResultList(activity).contains(dips)) {

                                    // The scan result list holds each dips already added, so a
                                    // dips repeated in the XML is added once; this method does not
                                    // clear either list.
                                    CameraEntry temp = new CameraEntry(activity, dips, ip, sname, port,
                                            pp);
                                    V6AddCameraActivity.getWifiList(activity).add(temp);
                                    V6AddCameraActivity.getScanResultList(activity).add(dips);

                                    // 在背景開始抓預覽圖
                                    SnapshotFetcher task = new SnapshotFetcher(
                                            activity,
                                            V6AddCameraActivity.getWifiList(activity).size() - 1,
                                            temp);

                                    // Each fetch gets the index its entry was added at, size() -
                                    // 1; for example, the third entry added gets index 2.
                                    V6AddCameraActivity.getBackgroundExecutor(activity).execute(task);
                                }
                            }

                            V6AddCameraActivity.sortWifiList(activity);
                        }
                    }
                } else {
                    Camera currCamera = V6AddCameraActivity
                            .getCamera(activity);
                    int currCameraID = V6AddCameraActivity
                            .getCamera(activity).channel;
                    currCamera.logCamera("[ADD_CAM] Local search error.");
                    Toast.makeText(activity,
                            "search error", Toast.LENGTH_LONG)
                            .show();
                }

                // The second pass adds every camera AP from the same scan as an entry with only
                // its SSID as dips, no ip, name or product, and port -1. These entries are not
                // recorded in the scan result list used for deduplication above.
                List<ScanResult> wifiList = V6AddCameraActivity.getWifiManager(activity)
                        .getScanResults();

                for (int i = 0; i < wifiList.size(); i++) {

                    if (V6AddCameraActivity
                            .isWifiDirect(wifiList.get(i).SSID)) {

                        CameraEntry camera = new CameraEntry(activity, wifiList.get(i).SSID, null, null,
                                -1, null);
                        V6AddCameraActivity.getWifiList(activity).add(camera);
                    }
                }

                V6AddCameraActivity.sortWifiList(activity);

                // A new adapter is made for each result dialog and kept on the activity, where the
                // row click handler reads entries from it by position.
                activity.dialogHelper = new CameraSearchAdapter(
                        activity);
                AlertDialog.Builder bui = new AlertDialog.Builder(
                        activity);
                bui.setTitle(activity
                        .getResources()
                        .getString(
                                activity.getResources()
                                        .getIdentifier(
                                                "add_search_result",
                                                "string",
                                                activity.getPackageName())));
                bui.setPositiveButton(
                        activity.getResources().getString(
                                activity.getResources()
                                        .getIdentifier(
                                                "Refresh",
                                                "string",
                                                activity.getPackageName())),
                        new RefreshClickListener3(this));
                bui.setNegativeButton(activity.getResources()
                        .getString(
                                activity.getResources()
                                        .getIdentifier(
                                                "Cancel",
                                                "string",
                                                activity.getPackageName())),
                        new CancelClickListener7(this));
                bui.setAdapter(activity.dialogHelper,
                        new NoOpClickListener4(this));
                V6AddCameraActivity.setAlertDialog(activity, bui.show());

                // With the scanning flag cleared, later scan broadcasts rebuild no list until
                // Refresh sets the flag again.
                V6AddCameraActivity.setScanningActive(activity, false);
            }
        }
    }
}
