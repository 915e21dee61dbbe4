/*
 * Handles Wi-Fi scan broadcasts in one of two modes chosen by flags on V7AddCameraActivity. While
 * an add is in progress, it looks for the access point whose SSID suffix matches the target DIPS
 * uid and either asks for its password or falls back to addCameraNow. While the adding-camera flag
 * is set, it merges a local PnP search with direct-mode SSIDs from the scan into the activity's
 * list, starts snapshot probes on a five-thread pool, and shows the list in a dialog.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.V7AddCameraActivity;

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

public final class WifiScanReceiver3 extends BroadcastReceiver {
	/**
	 * Package-visible so that the three dialog listeners can reach the activity.
	 */
	final V7AddCameraActivity activity;


	private WifiScanReceiver3(V7AddCameraActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored. It only gives this public overload a signature distinct from
	 * the private constructor.
	 */
	public WifiScanReceiver3(V7AddCameraActivity activity, byte unused) {
		this(activity);
	}


	@Override
	public final void onReceive(Context c, Intent intent) {
		// Scan done while looking for the camera's own access point
		if (V7AddCameraActivity.isAddInProgress(activity)) {
			// The flag is cleared first so that the next broadcast takes the other mode instead of
			// matching again.
			V7AddCameraActivity.clearAddInProgress(activity, false);

			List<ScanResult> mScanResults;
			mScanResults = V7AddCameraActivity.getWifiManager(activity).getScanResults();
			int i = 0;
			boolean exist_ske = false;
			// Only the first matching SSID is used, because the loop breaks after the password
			// dialog opens. An empty scan goes straight to addCameraNow.
			for (i = 0; i < mScanResults.size(); i++) {
				if (V7AddCameraActivity.isWifiDirect((mScanResults.get(i).SSID))) {
					final String dips = V7AddCameraActivity
							.extractSuffix(activity, mScanResults.get(i).SSID);
					if (dips != null && V7AddCameraActivity.getDipsUid(activity).equals(dips)) {
						Log.d("zzz", "testedDips = " + V7AddCameraActivity.getDipsUid(activity));
						Log.d("zzz", "SSID = " + mScanResults.get(i).SSID);
						Log.d("zzz", "dips = " + dips);
						Toast.makeText(
								activity,
								V7AddCameraActivity.getDipsUid(activity) + ", "
										+ mScanResults.get(i).SSID + ", "
										+ dips, Toast.LENGTH_LONG).show();
						V7AddCameraActivity.setDipsId(activity, mScanResults.get(i).SSID);
						exist_ske = true;

						V7AddCameraActivity.showWifiPasswordDialog(activity);
						break;
					}
				}
			}

			if (exist_ske == false) {
				V7AddCameraActivity.addCameraNow(activity);
			}

			return;
		}

		// The wait dialog is closed on every broadcast outside the add-in-progress mode, even when
		// no list is built.
		if (V7AddCameraActivity.getWaitDialog(activity).isShowing()) {
			V7AddCameraActivity.getWaitDialog(activity).cancel();
		}
		if (V7AddCameraActivity.isAddingCamera(activity)) {
			// Local search
			if (V7AddCameraActivity.getBackgroundExecutor(activity) != null) {
				// shutdownNow interrupts probes still running from an earlier search before a
				// fresh pool of five replaces the old one.
				V7AddCameraActivity.getBackgroundExecutor(activity).shutdownNow();
			}

			V7AddCameraActivity.setBackgroundExecutor(activity, Executors.newFixedThreadPool(5));

			XmlParser xmlParser = new XmlParser();

			int resultCount = 0;
			String response = V7AddCameraActivity.searchPnpCamera();

			Log.d("jim_localsearch", "search_local: xml=" + response);
			if (response != null) {
				Document document = XmlParser.parse(response);

				if (document != null) {
					String dips, ip, cameraName, recordNumber, recordTime;
					int redirected_port;

					NodeList nl = document.getElementsByTagName("camera");

					if (nl != null) {
						resultCount = nl.getLength();
						for (int i = 0; i < resultCount; i++) {
							Element e = (Element) nl.item(i);
							dips = xmlParser.getValue(e, "dips");
							ip = xmlParser.getValue(e, "ip");
							cameraName = xmlParser.getValue(e, "name");
							recordNumber = xmlParser.getValue(e, "ProdNbr");
							recordTime = xmlParser.getValue(e, "SummazySettingID");
							String str_redirected_port = xmlParser.getValue(e, "redirectd_port");
							// A missing or non-numeric redirectd_port, such as abc, gives -1.
							try {
								redirected_port = Integer
										.parseInt(str_redirected_port);
							} catch (Exception ex) {
								redirected_port = -1;
							}

							// A dips already in wifiNames is skipped together with its probe,
							// which keeps duplicates out of the search results.
							if (!V7AddCameraActivity
									.getWifiNames(activity).contains(dips)) {
								SnapshotTarget wfresult = new SnapshotTarget(
										activity,
										dips,
										ip,
										cameraName,
										redirected_port,
										recordNumber);

								V7AddCameraActivity.getWifiList(activity).add(wfresult);
								V7AddCameraActivity.getWifiNames(activity).add(dips);

								// The probe gets the new entry's index, the list size minus 1,
								// taken before sortWifiList runs.
								SnapshotFetcher2 cameraProbe = new SnapshotFetcher2(
										activity,
										V7AddCameraActivity.getWifiList(activity).size() - 1,
										wfresult);
								V7AddCameraActivity.getBackgroundExecutor(activity).execute(cameraProbe);
							}
						}
						V7AddCameraActivity.sortWifiList(activity);
					}
				}

			} else {
				// On a null search reply only a log line and a toast follow. The scan results are
				// still added below.
				Camera dummyCamForLogging = V7AddCameraActivity.getCamera(activity);
				int dummyChnForLogging = V7AddCameraActivity.getCamera(activity).channel;
				dummyCamForLogging.logCamera("[ADD_CAM] Local search error.");
				Toast.makeText(activity, "search error", Toast.LENGTH_LONG)
						.show();
			}

			// Add the direct-mode cameras seen in the Wi-Fi scan
			List<ScanResult> scanResults = V7AddCameraActivity.getWifiManager(
					activity).getScanResults();
			// Direct-mode entries carry only the SSID, with null fields and port -1, and they are
			// added without the wifiNames check.
			for (int i = 0; i < scanResults.size(); i++) {
				if (V7AddCameraActivity.isWifiDirect(scanResults.get(i).SSID)) {
					V7AddCameraActivity.getWifiList(activity).add(new SnapshotTarget(activity, scanResults.get(i).SSID,
							null, null, -1, null));
				}
			}
			V7AddCameraActivity.sortWifiList(activity);
			activity.networkAdapter = new CameraSearchAdapter2(
					activity);

			AlertDialog.Builder builder = new AlertDialog.Builder(
					activity);
			builder.setTitle(activity.getResources().getString(
					activity.getResources().getIdentifier(
							"add_search_result", "string",
							activity.getPackageName())));
			builder.setPositiveButton(activity.getResources().getString(
					activity.getResources().getIdentifier("Refresh",
							"string", activity.getPackageName())),
					new RefreshClickListener4(this));
			builder.setNegativeButton(activity.getResources().getString(
					activity.getResources().getIdentifier("Cancel",
							"string", activity.getPackageName())),
					new CancelClickListener8(this));
			builder.setAdapter(activity.networkAdapter, new NoopClickListener(
					this));
			V7AddCameraActivity.setAlertDialog(activity, builder.show());
			// Clearing the flag means later broadcasts only close the wait dialog until Refresh
			// sets the flag again.
			V7AddCameraActivity.setAddingCamera(activity, false);
		}
	}
}
