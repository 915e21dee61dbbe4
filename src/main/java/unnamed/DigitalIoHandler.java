/*
 * Turns the response to a digital input/output request into Properties with the keys
 * Input.I0.Active and Output.O0.Active, whose values are "open" or "closed", and passes them to
 * onGetDIDO. For camera model 1 the body is XML, and the text of the first DI and DO elements is
 * mapped: "1" becomes "closed" and anything else becomes "open". Other models send a properties
 * body, which is loaded as is. A null response returns -1 and a getEntity failure returns -2, and
 * both report null. A malformed XML body returns -206, any other error returns -100 with no
 * callback, and success returns 0.
 */
package unnamed;

import a.m.angel.android.httptask.RequestCameraTask;
import a.m.angel.android.httptask.RequestCameraTask.Callback;

import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class DigitalIoHandler extends Base64Util {

  private RequestCameraTask task;

  public DigitalIoHandler(RequestCameraTask task, Callback callback) {
    super();
    this.task = task;
    this.callback = callback;
  }
  private Callback callback = null;

  @Override public final int handleResponse(HttpUriRequest request, HttpResponse response, HttpContext context) {
    RequestInfo info = new RequestInfo();
    info.task = task;
    info.request = request;
    if (response == null) {
      if (callback != null) {
        callback.onGetDIDO(info, null);
      }
      return -1;
    }
    
    HttpEntity entity = null;
    try
    {
      entity = response.getEntity();
    }
    catch(Exception e) {
      if (callback != null) {
        callback.onGetDIDO(info, null);
      }
      return -2;
    }
    
    Properties props = new Properties();
    InputStream is = null;
    try
    {
      // camera type 1 reports DI/DO as XML, others as a properties list
      if(RequestCameraTask.getCamera(task).model == 1) {
        String page = EntityUtils.toString(entity);
        new XmlParser();
        // A parse failure signalled by null is turned into an exception carrying the marker text,
        // which the catch below maps to -206.
        Document page_doc = XmlParser.parse(page);
        if(page_doc == null) {
          throw new Exception("[MALFORMED]");
        }
        NodeList nl = page_doc.getElementsByTagName("DI");
        // DO is read only when a DI element exists, so a page without DI passes an empty
        // Properties to the callback.
        if(nl.getLength() > 0) {
          String value = ((Element)nl.item(0)).getTextContent();
          // Example: <DI>1</DI> with <DO>0</DO> gives Input.I0.Active=closed and
          // Output.O0.Active=open. A null or empty text counts as open.
          if(value == null) {
            props.setProperty("Input.I0.Active", "open");
          }
          else if(value.equals("1")) {
            props.setProperty("Input.I0.Active", "closed");
          }
          else {
            props.setProperty("Input.I0.Active", "open");
          }
          nl = page_doc.getElementsByTagName("DO");
          if(nl.getLength() > 0) {
            value = ((Element)nl.item(0)).getTextContent();
            if(value == null) {
              props.setProperty("Output.O0.Active", "open");
            }
            else if(value.equals("1")) {
              props.setProperty("Output.O0.Active", "closed");
            }
            else {
              props.setProperty("Output.O0.Active", "open");
            }
          }
        }
      }
      else {
        is = entity.getContent();
        props.load(is);
      }
    }
    catch(Exception e) {
      Log.e("zzz", "get_dido: ERR: e="+Log.getStackTraceString(e));
      String err_msg = e.getMessage();
      // The marker is compared ignoring case. Exceptions with a null message fall through to -100.
      if(err_msg != null && err_msg.equalsIgnoreCase("[MALFORMED]")) {
        return -206;
      }
      return -100;
    }
    finally {
      // The stream is only opened in the non-XML branch, so in the XML case there is nothing to
      // close.
      if(is != null) {
        try
        {
          is.close();
        }
        catch(Exception e) {
        }
      }
    }
    if (callback != null) {
      callback.onGetDIDO(info, props);
    }
    return 0;
  }
}
