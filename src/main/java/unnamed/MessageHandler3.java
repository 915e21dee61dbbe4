package unnamed;

import a.m.panotube.android.WifiInfoActivity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * What 0 carries the getWifiInfo.php reply, comma separated: the internet flag ("1" = connected),
 * the SSID and the signal strength. Missing fields leave their views as they are; the signal icon
 * is shown once a strength is known.
 */
public final class MessageHandler3 extends Handler {
	private WifiInfoActivity activity;

	public MessageHandler3(WifiInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (msg.obj != null) {
				String[] fields = ((String) msg.obj).split(",");
				String state = fields[0].equals("1") ? "connect" : "not_connect";
				WifiInfoActivity.getInternetView(activity).setText(activity.getString(activity.getResources().getIdentifier(state, "string", activity.getPackageName())));
				if (fields.length > 1)
					WifiInfoActivity.getSsidView(activity).setText(fields[1]);
				if (fields.length > 2) {
					WifiInfoActivity.getStrengthView(activity).setText(fields[2]);
					WifiInfoActivity.getSignalView(activity).setVisibility(View.VISIBLE);
				}
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
