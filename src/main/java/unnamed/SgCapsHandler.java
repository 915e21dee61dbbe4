/*
 * Handles a capability XML reply whose top element is "root": reads the body, parses it, merges
 * the first Cam0 child's capability flags into the camera's saved system properties, writes them
 * to the camera's system-properties file, and reports through onRequestSysProps. Besides the PTZ
 * and focus flags it also sets the second serial driver and marks the NVR brand. Unlike the
 * Camera-element variant, a body that parses to no document still calls back, with -206 and the
 * loaded properties. Other failures report -100, a missing response -1, an unreadable entity -2.
 */
package unnamed;

import a.m.angel.android.httptask.RequestCameraTask;

import android.util.Log;

import java.io.FileOutputStream;
import java.util.Properties;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class SgCapsHandler extends Base64Util {
	private RequestCameraTask task = null;
	private RequestCameraTask.Callback callback = null;

	public SgCapsHandler(RequestCameraTask task, RequestCameraTask.Callback callback)
	{
		this.task = task;
		this.callback = callback;
	}

	/**
	 * Returns -1 for null props, -206 without a root element, and otherwise 0, even when an
	 * exception in the loop was only logged.
	 */
	private static int parseSgCameraCaps(Document xml_doc, Properties props)
	{
		if (props == null) {
			return -1;
		}
		
		NodeList ch_nodes = xml_doc.getElementsByTagName("root");
		if (ch_nodes.getLength() <= 0) {
			return -206;
		}

		// Set before the child check, so a root with no children still marks the NVR brand.
		props.setProperty("Properties.NVR.NVR", "SecuGuard");
		
		NodeList children = ch_nodes.item(0).getChildNodes();
		// The count is the child list length. A root with no children returns at once.
		int num_children = children.getLength();
		
		if (num_children <= 0)
			return 0;

		try {
			for (int i = 0; i < num_children; i++) {
				String node_name = children.item(i).getNodeName();
				// Only the first child whose name starts with "Cam0" is used; the loop breaks
				// after it, or at once if its Capability is empty, leaving later matches ignored.
				if (!node_name.startsWith("Cam0")) {
					continue;
				}
	
				Element elem = (Element) children.item(i);
				
				String atr = elem.getAttribute("Capability");
				if ( MessageUtil.isEmpty(atr) )
					 break;
				
				byte[] atr_bytes = atr.getBytes();
				// First three characters all '0' mean no PTZ and no serial driver; any other value
				// gives PTZ with the A-MTK driver on Ser0.
				if ( atr_bytes[0] == '0' && atr_bytes[1] == '0' && atr_bytes[2] == '0' ) {
					props.setProperty("Properties.PTZ.PTZ", "no");
					props.setProperty("PTZ.SerDrivers.Ser0Driver", "none");
				} else {
					props.setProperty("Properties.PTZ.PTZ", "yes");
					props.setProperty("PTZ.SerDrivers.Ser0Driver", "A-MTK");
				}
				
				// The fifth character controls both focus support and the Ser1 driver.
				if ( atr_bytes[4] == '0' ) {
					props.setProperty("Properties.PTZ1.Focus", "no");
					props.setProperty("PTZ.SerDrivers.Ser1Driver", "none");
				} else {
					props.setProperty("Properties.PTZ1.Focus", "yes");
					props.setProperty("PTZ.SerDrivers.Ser1Driver", "A-MTK");
				}

				atr = elem.getAttribute("DINum");
				
				// DINum and DONum are kept only if they parse as integers; otherwise the counts
				// become "0".
				try {
					Integer.parseInt(atr);
					props.setProperty("Input.NbrOfInputs", atr);
				} catch (Exception e) {
					props.setProperty("Input.NbrOfInputs", "0");
				}
	
				atr = elem.getAttribute("DONum");
				
				try {
					Integer.parseInt(atr);
					props.setProperty("Output.NbrOfOutputs", atr);
				} catch (Exception e) {
					props.setProperty("Output.NbrOfOutputs", "0");
				}
	
				break;
			}
		} catch (Exception e) {
			Log.d("zzz", "parse_nvr_sys_props: e="+Log.getStackTraceString(e));
		}

		return 0;
	}

	@Override
	public final int handleResponse(HttpUriRequest request, HttpResponse response, HttpContext context)
	{
		if (response != null) {
			HttpEntity entity = null;
			
			try {
				entity = response.getEntity();
			} catch (Exception e) {
				if (callback != null)
					callback.onRequestSysProps(task, -2, null);
				
				return -2;
			}

			// Merging into the saved properties keeps keys the reply does not set.
			Properties props = RequestCameraTask.getCamera(task).loadSysProps();
			
			if ( props == null )
			{
				props = new Properties();
			}

			FileOutputStream fos = null;
			
			try {
				String resp_xml = EntityUtils.toString(entity);

				Document xml_doc = new XmlDocumentParser().parse(resp_xml);
				if (xml_doc != null)
				{
					// The parse result code is ignored, so a root-less document still leads to
					// storing and a 0 status.
					parseSgCameraCaps(xml_doc, props);
				}
				else
				{
					throw new Exception("[MALFORMED]");
				}

				fos = new FileOutputStream(RequestCameraTask.getCamera(task).getSysPropsPath());
				props.store(fos, "");
			} catch (Exception e) {
				Log.d("zzz", "req_sg_cam_caps: rps: e="+Log.getStackTraceString(e));

				if ("[MALFORMED]".equalsIgnoreCase(e.getMessage()))
				{
					if (callback != null)
						callback.onRequestSysProps(task, -206, props);

					return -206;
				}

				if (callback != null)
					callback.onRequestSysProps(task, -100, props);

				return -100;
			} finally {
				try {
					if (fos != null)
						fos.close();
				} catch (Exception e) {
				}
			}

			if (callback != null)
				callback.onRequestSysProps(task, 0, props);

			return 0;
		}
		else
		{
			if (callback != null)
				callback.onRequestSysProps(task, -1, null);

			return -1;
		}
	}
}
