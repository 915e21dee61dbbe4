package unnamed;

import a.m.angel.android.EventTimeLineAAO;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class RecordingListLoader implements Runnable{
	
	private EventTimeLineAAO activity = null;
	
	public RecordingListLoader(EventTimeLineAAO eventTimeLine) {
		activity =eventTimeLine;
	}

	@Override
	public final void run() {
		String result = "";
		try {
			HttpFetcher httpfetcher = new HttpFetcher();
			String host,priv;
			int port;
			host = EventTimeLineAAO.getCamera(activity).host;
			port = EventTimeLineAAO.getCamera(activity).port;
			priv = "/list.cgi?recordingid=all";
			if (EventTimeLineAAO.isCameraSupported(activity)) {
				// Tunnelled cameras are reached through a local port
				RequestServer stream = AppState.getInstance().getStream(EventTimeLineAAO.getCameraIndex(activity));
				
				host = "127.0.0.1";
				port = stream.port;
			}
	        StringBuffer buffer = new StringBuffer("http://");
			result = httpfetcher.fetch(buffer.append(host).append(":").append(port).append(priv).toString(), EventTimeLineAAO.getCamera(activity).username, EventTimeLineAAO.getCamera(activity).password).trim();
			Log.v("okhttp","response = "+result);
		} catch (Exception e) {
			Log.v("okhttp","e = "+Log.getStackTraceString(e));
			// A fetch failure still posts the done task, with no events added.
			new Handler(Looper.getMainLooper()).post(new ListLoadDoneTask(this));
			return;
		}
		try {
			Document doc = null;
			new XmlParser();
			doc = XmlParser.parse(result);
			// Only <recording> elements count, at any depth; each one needs recordingid,
			// recordingtype, date and starttime attributes.
			NodeList rootNode = doc.getElementsByTagName("recording");
			for (int j = 0; j < rootNode.getLength(); j++) {						
				// A missing attribute or malformed value skips only this recording; the rest of
				// the list still loads.
				try {
					Node node = rootNode.item(j);
					NamedNodeMap al = node.getAttributes();
					Node recordingid = al.getNamedItem("recordingid");
					// Snapshots are not listed as events
					if (recordingid.getNodeValue().endsWith(".jpeg")) {
						continue;
					}
					Node recordingtype = al.getNamedItem("recordingtype");
					Node date = al.getNamedItem("date");
					Node starttime = al.getNamedItem("starttime");
					String eventtype = "";
					// Labels are matched by prefix in this order, so "motion2" gives Motion; types
					// with no match fall back to the Event string.
					if (recordingtype.getNodeValue().startsWith("motion")) {
						eventtype = activity.getResources().getString(activity.getResources().getIdentifier("Motion", "string", activity.getPackageName()));
					} else if(recordingtype.getNodeValue().startsWith("schedule")) {
						eventtype = activity.getResources().getString(activity.getResources().getIdentifier("Schedule", "string", activity.getPackageName()));
					} else if(recordingtype.getNodeValue().startsWith("DI Change Enabled")) {
						eventtype = activity.getResources().getString(activity.getResources().getIdentifier("DI_Enabled", "string", activity.getPackageName()));
					} else if(recordingtype.getNodeValue().startsWith("DI Change Disabled")) {
						eventtype = activity.getResources().getString(activity.getResources().getIdentifier("DI_Disabled", "string", activity.getPackageName()));
					} else if(recordingtype.getNodeValue().startsWith("PIRStatus Change Enabled")) {
						eventtype = activity.getResources().getString(activity.getResources().getIdentifier("PIR_Enabled", "string", activity.getPackageName()));
					} else if(recordingtype.getNodeValue().startsWith("PIRStatus Change Disabled")) {
						eventtype = activity.getResources().getString(activity.getResources().getIdentifier("PIR_Disabled", "string", activity.getPackageName()));
					} else if(recordingtype.getNodeValue().startsWith("CameraTampering")) {
						eventtype = activity.getResources().getString(activity.getResources().getIdentifier("Camera_Tampering", "string", activity.getPackageName()));
					} else if(recordingtype.getNodeValue().startsWith("ADetectionOver")) {
						eventtype = activity.getResources().getString(activity.getResources().getIdentifier("Audio", "string", activity.getPackageName()));
					} else {
						eventtype = activity.getResources().getString(activity.getResources().getIdentifier("Event", "string", activity.getPackageName()));
					}
					// date must have at least 8 characters (yyyyMMdd) and starttime at least 6
					// (HHmmss), giving yyyy-MM-dd HH:mm:ss; shorter values throw and skip the
					// item.
					StringBuffer datetime = new StringBuffer();
					datetime.append(date.getNodeValue().substring(0, 4)).append("-");
					datetime.append(date.getNodeValue().substring(4, 6)).append("-");
					datetime.append(date.getNodeValue().substring(6, 8)).append(" ");
					datetime.append(starttime.getNodeValue().substring(0, 2)).append(":");
					datetime.append(starttime.getNodeValue().substring(2, 4)).append(":");
					datetime.append(starttime.getNodeValue().substring(4, 6));
					// The whole date string must parse as an int, so any non-digit character skips
					// the item.
					int value = Integer.parseInt(date.getNodeValue());
					EventRecord er = new EventRecord(activity,recordingid.getNodeValue(), value, eventtype, datetime.toString());
					// Entries are appended in XML document order after any that the list already
					// holds.
					EventTimeLineAAO.getEvents(activity).add(er);
				} catch (Exception e2) {
				}
			}
	        Handler handler = new Handler(Looper.getMainLooper());			
			handler.post(new ListLoadDoneTask(this));
		} catch (Exception e1) {
			// A parse failure posts the done task as well.
			Log.v("okhttp","e1 = "+Log.getStackTraceString(e1));
			new Handler(Looper.getMainLooper()).post(new ListLoadDoneTask(this));
		}
	}
}
