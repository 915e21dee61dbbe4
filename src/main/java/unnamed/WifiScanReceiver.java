/*
 * Handles Wi-Fi scan broadcasts for the add-camera screen in one of two modes. With a change
 * pending, it starts Wi-Fi setup on the first direct SSID whose type matches the selected one, or
 * else calls addCameraRequest, and returns. Otherwise, while the scanning flag is set, it merges
 * cameras from the search XML with direct SSIDs from the scan into the activity's list. It then
 * shows them in a dialog whose refresh button searches again.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.AddCameraActivity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class WifiScanReceiver extends BroadcastReceiver {

	final AddCameraActivity activity;

	private WifiScanReceiver(AddCameraActivity parent) {
		activity = parent;
	}

	public WifiScanReceiver(AddCameraActivity parent, byte unused) {
		this(parent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		boolean pending = false;

		// The return at the end of this block skips the loading-dialog cancel and the result
		// listing below.
		if (AddCameraActivity.isPendingChange(activity)) {
			AddCameraActivity.setResetDone(activity, false);
			List<ScanResult> scanResult = AddCameraActivity.getWifiManager(activity)
					.getScanResults();
			for (int i = 0; i < scanResult.size(); i++) {
				if (AddCameraActivity.isDirectSsid(scanResult.get(i).SSID)) {
					String testedDips = AddCameraActivity.getSsidType(activity, scanResult.get(i).SSID);
					// getSelectedSsid must not be null, since equals is called on it; the break
					// keeps only the first match.
					if (AddCameraActivity.getSelectedSsid(activity).equals(testedDips)) {
						Log.d("zzz","testedDips = " + AddCameraActivity.getSelectedSsid(activity));
						Log.d("zzz","SSID = " + scanResult.get(i).SSID);
						Log.d("zzz","dips = " + testedDips);
						Toast.makeText(activity, AddCameraActivity.getSelectedSsid(activity)+", "+scanResult.get(i).SSID+", "+testedDips,
								Toast.LENGTH_LONG).show();
						AddCameraActivity.setCameraDid(activity, scanResult.get(i).SSID);
						AddCameraActivity.startWifiSetup(activity);
						pending = true;
						break;
					}
				}
			}
			// If no SSID in this scan matched, the add request is sent instead of Wi-Fi setup.
			if (!pending)
				AddCameraActivity.addCameraRequest(activity);
			return;
		}

		if (AddCameraActivity.getLoadingDialog(activity).isShowing()) {
			AddCameraActivity.getLoadingDialog(activity).cancel();
		}

		// Cleared at the end, so later broadcasts do not reopen the dialog until a refresh sets it
		// again.
		if(AddCameraActivity.isScanning(activity)) {
			String xml = AddCameraActivity.getSearchCamDid();
			if(xml != null){
				XmlParser parser = new XmlParser();
				NodeList list = XmlParser.parse(xml).getElementsByTagName("camera");				
				
				// At most the first 10 camera elements are read, and a dips value already in
				// wifiList is skipped, so repeated refreshes add each XML entry once.
				int length = list.getLength();
				if(list.getLength() > 10){
					length = 10;
				}
				
				for(int k = 0; k<length; k++)
				{
					String SSID_ = parser.getText((Element) list.item(k), "dips");
					if (!(AddCameraActivity.getWifiList(activity).contains(SSID_))) {
						AddCameraActivity.getScanResults(activity).add(new SearchResultItem(activity, SSID_));
						AddCameraActivity.getWifiList(activity).add(SSID_);
					}
				}
				AddCameraActivity.sortScanResults(activity);
			} else {
				Camera camera = AddCameraActivity.getCamera(activity);
				int logLevel = AddCameraActivity.getCamera(activity).channel;
				camera.logCamera("[ADD_CAM] Local search error.");
				Toast.makeText(activity, "search error", Toast.LENGTH_LONG).show();
			}
			
			// Direct SSIDs from the phone's own scan are appended after the XML entries, and the
			// list is sorted again.
			List<ScanResult> scanResult = AddCameraActivity.getWifiManager(activity)
					.getScanResults();
			for (int i = 0; i < scanResult.size(); i++) {
				if (AddCameraActivity.isDirectSsid(scanResult.get(i).SSID)) {
					AddCameraActivity.getScanResults(activity).add(new SearchResultItem(activity,scanResult.get(i).SSID));
				}
			}
			AddCameraActivity.sortScanResults(activity);

			activity.listAdapter = new SearchResultAdapter(activity);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(activity.getResources().getString(
					activity.getResources().getIdentifier(
							"add_search_result", "string", activity.getPackageName())));
			builder.setPositiveButton(
					activity.getResources().getString(
							activity.getResources().getIdentifier(
									"refresh", "string", activity.getPackageName())),
					new RefreshClickListener2(this));
			builder.setNegativeButton(
					activity.getResources().getString(
							activity.getResources().getIdentifier(
									"Cancel", "string", activity.getPackageName())), null);
			// A tap on a row does nothing; the Cancel button has no listener and only closes the
			// dialog.
			builder.setAdapter(activity.listAdapter, new EmptyClickListener(
					this));
			builder.show();
			AddCameraActivity.setScanning(activity, false);
		}
	}
}
