/*
 * Handles a camera-capability XML reply by reading the body, parsing it, merging the selected
 * channel's capability flags into the camera's saved system properties, and writing those
 * properties back to the camera's system-properties file. handleResponse loads the existing
 * properties, or starts empty, calls parseCameraCaps, stores the result, then reports a status
 * through onRequestSysProps. A body that parses to no document is handled apart: no callback is
 * made, -206 is returned, and for a model 1 camera the task requests the camera XML.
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

public final class CameraCapsHandler extends Base64Util {
	private RequestCameraTask task = null;
	private RequestCameraTask.Callback callback = null;

	public CameraCapsHandler(RequestCameraTask task, RequestCameraTask.Callback callback)
	{
		this.task = task;
		this.callback = callback;
	}

	/**
	 * Returns -1 for null props, -206 when there is no Camera element, and otherwise 0, even when
	 * an exception inside the loop was only logged.
	 */
	private int parseCameraCaps(Document xml_doc, Properties props)
	{
		if (props == null) {
			return -1;
		}

		NodeList cam_nodes = xml_doc.getElementsByTagName("Camera");
		if (cam_nodes.getLength() <= 0) {
			return -206;
		}
		
		NodeList children = cam_nodes.item(0).getChildNodes();
		int num_children = children.getLength();
		
		if (num_children <= 0)
			return 0;

		try {
			// i walks every child node while cnt counts only names starting with "Cam", so the
			// channel is matched by position among those nodes: with channel 2 the second Cam*
			// child is used, and the loop breaks after it.
			for (int i = 0, cnt = 0; i < num_children; i++) {
				String node_name = children .item(i).getNodeName();
				if (!node_name.startsWith("Cam")) {
					continue;
				}
	
				++cnt;
				
				if ( cnt != RequestCameraTask.getCamera(task).channel )
					continue;
				
				Element elem = (Element) children.item(i);
				
				String atr = elem.getAttribute("CamCapility");
				// "CamCapility" is tried first and "Capability" second; if both are empty the loop
				// stops and no capability keys change.
				if ( MessageUtil.isEmpty(atr) )
				{
					atr = elem.getAttribute("Capability");
					if ( MessageUtil.isEmpty(atr) )
						break;
				}
				
				byte[] atr_bytes = atr.getBytes();
				// First three characters all '0' mean no PTZ; any other value marks PTZ present
				// with the A-MTK serial driver. The fifth character sets focus the same way.
				if ( atr_bytes[0] == '0' && atr_bytes[1] == '0' && atr_bytes[2] == '0' ) {
					props.setProperty("Properties.PTZ.PTZ", "no");
					props.setProperty("PTZ.SerDrivers.Ser0Driver", "none");
				} else {
					props.setProperty("Properties.PTZ.PTZ", "yes");
					props.setProperty("PTZ.SerDrivers.Ser0Driver", "A-MTK");
				}
				
				if ( atr_bytes[4] == '0' ) {
					props.setProperty("Properties.PTZ1.Focus", "no");
				} else {
					props.setProperty("Properties.PTZ1.Focus", "yes");
				}

				atr = elem.getAttribute("DINum");
				
				// DINum is kept only if it parses as an integer, otherwise the input count becomes
				// "0"; DONum follows the same rule.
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

			// Starting from the saved properties means keys this reply does not touch keep their
			// earlier values.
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
					// The parse result code is ignored, so a missing Camera element still stores
					// the properties and reports 0.
					parseCameraCaps(xml_doc, props);
				}
				else
				{
					throw new Exception("[MALFORMED]");
				}

				fos = new FileOutputStream(RequestCameraTask.getCamera(task).getSysPropsPath());
				props.store(fos, "");
			} catch (Exception e) {
				Log.d("zzz", "req_nvr_cam_caps: rps: e="+Log.getStackTraceString(e));

				if ("[MALFORMED]".equalsIgnoreCase(e.getMessage()))
				{
					if (RequestCameraTask.getCamera(task).model == 1)
						task.requestCamXml(callback);
					
					// This return skips the callback, unlike the -100 path below.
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
