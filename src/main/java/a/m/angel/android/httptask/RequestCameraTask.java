/*
 * Builds HTTP GET URLs for a camera's CGI endpoints and queues each one through enqueue2, together
 * with a handler that wraps the caller's Callback. Results therefore come back later, through
 * Callback methods, and not as return values. setCamera must run first: it stores the Camera, its
 * credentials and the base URL under stateLock. Each request method first checks that state under
 * the same lock, then builds its URL from camera.host and camera.port. Every request method
 * returns 0 once the request is queued, -1 when a precondition fails, and -100 when building or
 * queuing throws.
 */
package a.m.angel.android.httptask;

import a.m.angel.android.Camera;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.net.URLEncoder;
import java.util.Properties;
import java.util.Random;
import java.util.Set;

import org.apache.http.client.methods.HttpGet;

import unnamed.AppState;
import unnamed.AudioSettingsHandler;
import unnamed.AudioSettingsHandler2;
import unnamed.CameraCapsHandler;
import unnamed.ConnectionConfig;
import unnamed.DigitalIoHandler;
import unnamed.DipsInfoHandler;
import unnamed.HttpTask;
import unnamed.ImageResponseHandler;
import unnamed.ImageSettingsHandler;
import unnamed.ImageSettingsHandler2;
import unnamed.MessageUtil;
import unnamed.ReflectiveCallbackHandler;
import unnamed.RequestInfo;
import unnamed.RequestServer;
import unnamed.SgCapsHandler;
import unnamed.SysPropsHandler;

public class RequestCameraTask extends HttpTask
{
	/**
	 * The four native methods below supply URL path pieces. If this library cannot be loaded,
	 * class initialisation fails, and no task can be created.
	 */
	static
    {
        System.loadLibrary("angel");
    }
	
	/**
	 * Guards the checks on the camera and the replacement of camera, credentials and baseUrl in
	 * setCamera.
	 */
	private Object stateLock = new Object();
	public Camera camera = null;
	private String baseUrl = "";
	/**
	 * A separate lock for imageData, handed to other classes through getDataLock so they can read
	 * and replace the image bytes together.
	 */
	private Object dataLock = new Object();
	/**
	 * Starts as an empty array rather than null, so a reader before the first image sees zero
	 * bytes.
	 */
	private byte[] imageData = new byte[0];
	
	public static native String  getRequestImageCGI();
	public static native String  getRequestSysPropsCGI();
	public static native String  getGetAudioSettingsCGI();
	public static native String  getGetImageSettingsCGI();
	
	public RequestCameraTask()
	{
		// The default constructor passes 8000 for the two timeouts that the other constructor
		// takes as parameters.
		super(1000, "admin", "", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)", 8000, 8000);
		logTag = "RequestCameraTask";
		setName(logTag);
	}
	
	public RequestCameraTask(int httpTimeoutMillis, int cfgTimeoutMillis)
	{
		super(1000, "admin", "", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)", 
			  httpTimeoutMillis, cfgTimeoutMillis);
		logTag = "RequestCameraTask";
		setName(logTag);
	}
	
	public final int setCamera(Camera c)
	{
		if(c == null)
		{
			return -1;
		}
		if((camera == null && c != null) ||
		   (camera != null && !camera.equals(c)))
		{
			synchronized(stateLock)
			{
				setUsername(c.username);
				setPassword(c.password);
				baseUrl = new StringBuffer("http://")
						.append(c.host).append(":").append(c.port)
						.toString();
				camera = c;
			}
		}
		return 0;
	}
	
	/**
	 * Every request method opens with this check: a camera must be set, with a non-empty host and
	 * a positive port. Otherwise it returns -1 without queuing anything.
	 */
	public final int requestCamXml(Callback cb)
	{
		synchronized(stateLock)
		{
			if(camera == null || MessageUtil.isEmpty(camera.host) ||
			   camera.port <= 0)
			{
				return -1;
			}
		}
		try
		{
			StringBuffer buf = new StringBuffer("http://");
			buf.append(camera.host).append(":").append(camera.port);
			buf.append("/cgi-bin/CMS.cgi?action=CamXml");
			String url = buf.toString();
			HttpGet hg = new HttpGet(url);
			enqueue2(hg, new SgCapsHandler(this, cb), null);
			return 0;
		}
		catch(Exception e)
		{
		}
		return -100;
	}
	
	public final int requestSyncSettingXml(Callback cb)
	{
		synchronized(stateLock)
		{
			if(camera == null || MessageUtil.isEmpty(camera.host) ||
			   camera.port <= 0)
			{
				return -1;
			}
		}
		try
		{
			StringBuffer buf = new StringBuffer("http://").append(camera.host)
										.append(":").append(camera.port)
										.append("/cgi-bin/SyncSetting.cgi?action=CameraXML");
			enqueue2(new HttpGet(buf.toString()),
					new CameraCapsHandler(this, cb), null);
			return 0;
		}
		catch(Exception e)
		{
		}
		return -100;
	}
	
	/**
	 * Static accessors like this one let handlers created with this task reach its private fields.
	 */
	public static Object getDataLock(RequestCameraTask task)
	{
	      return task.dataLock;
	}
	
	/**
	 * Returns the same array it stores, so a caller can assign and use the result in one
	 * expression.
	 */
	public static byte[] setImageData(RequestCameraTask task, byte[] newData)
	{
		task.imageData = newData;
	      return newData;
	}
	
	public static Camera getCamera(RequestCameraTask task)
	{
		return task.camera;
	}
	
	public static byte[] getImageData(RequestCameraTask task)
	{
		return task.imageData;
	}
	
	/**
	 * A null or empty resolution falls back to "qqvga". The URL is baseUrl, then the native image
	 * path, then the resolution, so setCamera must have set baseUrl.
	 */
	public final int requestImage(String res, Callback cb)
	{
		synchronized(stateLock)
		{
			if(camera == null || MessageUtil.isEmpty(camera.host) || 
			   camera.port <= 0)
			{
				return -1;
			}
		}
		
		String r = "qqvga";
		if(!MessageUtil.isEmpty(res))
		{
			r = res;
		}
		
		try
		{
			Log.d("zzz", "req_img: url="+baseUrl+getRequestImageCGI()+r);
			enqueue2(new HttpGet(baseUrl+getRequestImageCGI()+r),
				new ImageResponseHandler(this, cb), null);
			return 0;
		}
		catch(Exception e)
		{
		}
		return -100;
	}
	
	public final int requestSysProps(Callback cb)
	{
		synchronized(stateLock)
		{
			if(camera == null || MessageUtil.isEmpty(camera.host) || 
			   camera.port <= 0)
			{
				return -1;
			}
		}
		try
		{
			StringBuffer buf = new StringBuffer("http://");
			buf.append(camera.host).append(":").append(camera.port);
			buf.append(getRequestSysPropsCGI());
			enqueue2(new HttpGet(buf.toString()),
				new SysPropsHandler(this, cb), null);
			return 0;
		}
		catch(Exception e)
		{
		}
		return -100;
	}
	
	/**
	 * Each property is appended as "&key=value" exactly as given, with no URL encoding. The order
	 * follows the keySet iteration. Example: {a=1} gives ".../config.cgi?action=update&a=1". A
	 * null or empty Properties returns -1.
	 */
	public final int setConfigProps(Callback cb, Properties p)
	{
		synchronized(stateLock)
		{
			if(camera == null || MessageUtil.isEmpty(camera.host) || 
			   camera.port <= 0)
			{
				return -1;
			}
		}
		
		if(p == null || p.isEmpty())
		{
			return -1;
		}
		
		try
		{
			StringBuffer buf = new StringBuffer("http://");
			buf.append(camera.host).append(":").append(camera.port);
			buf.append("/config.cgi?action=update");
			// Properties.keySet is typed Set<Object>, so the raw cast lets the loop read the keys
			// as Strings.
			Set<String> keys = (Set<String>) (Set) p.keySet();
			for(String k : keys)
			{
				buf.append("&"+k+"="+p.getProperty(k));
			}
			enqueue2(new HttpGet(buf.toString()),
					new AudioSettingsHandler2(this, cb), null);
			return 0;
		}
		catch(Exception e)
		{
		}
		return -100;
	}
	
	/**
	 * Builds the same update URL as setConfigProps; only the response handler differs.
	 */
	public final int setOptionProps(Callback cb, Properties p)
	{
		synchronized(stateLock)
		{
			if(camera == null || MessageUtil.isEmpty(camera.host) || 
			   camera.port <= 0)
			{
				return -1;
			}
		}
		
		if(p == null || p.isEmpty())
		{
			return -1;
		}
		
		try
		{
			StringBuffer buf = new StringBuffer("http://");
			buf.append(camera.host).append(":").append(camera.port);
			buf.append("/config.cgi?action=update");
			Set<String> keys = (Set<String>) (Set) p.keySet();
			for(String k : keys)
			{
				buf.append("&"+k+"="+p.getProperty(k));
			}
			enqueue2(new HttpGet(buf.toString()),
					new ImageSettingsHandler2(this, cb), null);
			return 0;
		}
		catch(Exception e)
		{
		}
		return -100;
	}
	
	/**
	 * Only checks that a camera is set, because the URL comes from the app's string resource, not
	 * from the camera. If the resource is missing, getIdentifier returns 0 and getString throws,
	 * which leads to -100. The id is URL-encoded as UTF-8, so spaces become '+'.
	 */
	public final int requestDipsInfo(String dipsId, Callback cb)
	{
		synchronized(stateLock)
		{
			if(camera == null)
			{
				return -1;
			}
		}
		
		if(MessageUtil.isEmpty(dipsId))
		{
			return -1;
		}
		
		try
		{
			AppState as = AppState.getInstance();
			Context ctx = as.appContext;
			Resources res = ctx.getResources();
			int id = res.getIdentifier("URL_REQUEST_DIPS", "string", 
					ctx.getPackageName());
			String url = ctx.getString(id);
			url += "?id="+URLEncoder.encode(dipsId, "utf-8");
			enqueue2(new HttpGet(url),
					new DipsInfoHandler(this, cb), null);
			return 0;
		}
		catch(Exception e)
		{
		}
		return -100;
	}
	
	/**
	 * Model 1 asks camerastatus.cgi for the do and di groups of one channel. Any other model lists
	 * the input-trigger, input-active and output-active config groups.
	 */
	public final int getDioStatus(Callback cb)
	{
		synchronized(stateLock)
		{
			if(camera == null || MessageUtil.isEmpty(camera.host) || 
			   camera.port <= 0)
			{
				return -1;
			}
		}
		try
		{
			StringBuffer buf = new StringBuffer("http://");
			buf.append(camera.host).append(":").append(camera.port);
			if(camera.model == 1)
			{
				buf.append("/cgi-bin/camerastatus.cgi?group=do,di");
				// The channel index is sessionCount minus one. Example: sessionCount 3 sends
				// camera=2.
				buf.append("&camera=").append(camera.sessionCount-1);
			}
			else
			{
				buf.append("/config.cgi?action=list");
				buf.append("&group=Input.I0.Trig,Input.I0.Active,Output.O0.Active");
			}
			enqueue2(new HttpGet(buf.toString()),
					new DigitalIoHandler(this, cb), null);
			return 0;
		}
		catch(Exception e)
		{
		}
		return -100;
	}
	
	public final int setDigitalOutput(Callback cb, int statusCode)
	{
		synchronized(stateLock)
		{
			if(camera == null || MessageUtil.isEmpty(camera.host) || 
			   camera.port <= 0)
			{
				return -1;
			}
		}
		
		// Status 0 maps to "%5C", the percent-encoded backslash; any other value maps to "/".
		String os = (statusCode == 0)?"%5C":"/";
		try
		{
			StringBuffer buf = new StringBuffer("http://");
			buf.append(camera.host).append(":").append(camera.port);
			if(camera.model == 1)
			{
				// Model 1 uses output 0 and the channel index. Other models use output 1 on
				// /io/output.cgi. Example: status 0 on model 1 gives
				// "/cgi-bin/output.cgi?action=0:%5C&camera=N".
				buf.append("/cgi-bin/output.cgi?action=0:"+
						   ((statusCode == 0)?"%5C":"/"));
				buf.append("&camera=").append(camera.sessionCount-1);
			}
			else
			{
				buf.append("/io/output.cgi?action=1:"+os);
			}
			enqueue2(new HttpGet(buf.toString()),
					new ReflectiveCallbackHandler(this, cb, "onSetDO"), null);
			return 0;
		}
		catch(Exception e)
		{
		}
		return -100;
	}
	
	public final int getCloudUserID(Callback cb)
	{
		synchronized(stateLock)
		{
			if(camera == null || MessageUtil.isEmpty(camera.host) || 
			   camera.port <= 0)
			{
				return -1;
			}
		}
		AppState.getInstance();
		try
		{
			StringBuffer buf = new StringBuffer("http://");
			buf.append(camera.host).append(":").append(camera.port);
			// isProdNbrMatch picks which config group holds the cloud user id: Storelay.userID
			// when it matches, Google.UserID otherwise.
			if(camera.isProdNbrMatch())
			{
				buf.append("/config.cgi?action=list&group=Storelay.userID");
			}
			else
			{
				buf.append("/config.cgi?action=list&group=Google.UserID");
			}
			enqueue2(new HttpGet(buf.toString()),
					new ReflectiveCallbackHandler(this, cb, "onGetCloudUserID"), null);
			return 0;
		}
		catch(Exception e)
		{
		}
		return -100;
	}
	
	/**
	 * Both values must be non-empty, or the method returns -1. Each is URL-encoded as UTF-8 before
	 * being put into the format string, so '&' or '=' inside them cannot split the query.
	 */
	public final int setCloudUserID(Callback cb, String userID, String authStr)
	{
		synchronized(stateLock)
		{
			if(camera == null || MessageUtil.isEmpty(camera.host) || 
			   camera.port <= 0)
			{
				return -1;
			}
		}
		
		if(MessageUtil.isEmpty(userID) || MessageUtil.isEmpty(authStr))
		{
			return -1;
		}
		
		try
		{
			StringBuffer buf = new StringBuffer("http://");
			buf.append(camera.host).append(":").append(camera.port);
			if(camera.isProdNbrMatch())
			{
				buf.append(String.format("/config.cgi?action=update&Storelay.userID=%s&Storelay.authReqStr=%s",
										URLEncoder.encode(userID, "utf-8"), URLEncoder.encode(authStr, "utf-8")));
			}
			else
			{
				buf.append(String.format("/config.cgi?action=update&Google.UserID=%s&Google.RefreshToken=%s",
										URLEncoder.encode(userID, "utf-8"), URLEncoder.encode(authStr, "utf-8")));
			}
			enqueue2(new HttpGet(buf.toString()),
					new ReflectiveCallbackHandler(this, cb, "onSetCloudUserID"), null);
			return 0;
		}
		catch(Exception e)
		{
		}
		return -100;
	}
	
	public final int setYoutubeSettings(Callback cb, String ytConf)
	{
		synchronized(stateLock)
		{
			if(camera == null || MessageUtil.isEmpty(camera.host) || 
			   camera.port <= 0)
			{
				return -1;
			}
		}
		
		// ytConf is appended unencoded after "&", so the caller must pass an already formed query
		// such as "k1=v1&k2=v2".
		if(MessageUtil.isEmpty(ytConf))
		{
			return -1;
		}
		
		try
		{
			StringBuffer buf = new StringBuffer("http://").append(camera.host)
										.append(":").append(camera.port)
										.append(String.format("/config.cgi?action=update&%s", ytConf));
			enqueue2(new HttpGet(buf.toString()),
					new ReflectiveCallbackHandler(this, cb, "onSetYoutubeSettings"), null);
			return 0;
		}
		catch(Exception e)
		{
		}
		return -100;
	}
	
	public final int setPrivateUser(Callback cb)
	{
		synchronized(stateLock)
		{
			if(camera == null || MessageUtil.isEmpty(camera.host) || 
			   camera.port <= 0)
			{
				return -1;
			}
		}
		try
		{
			StringBuffer buf = new StringBuffer("http://");
			buf.append(camera.host).append(":").append(camera.port);
			// Model 1 only sends transmit.cgi with the channel index. Other models send a cmd.cgi
			// command line with spaces written as '+'.
			if(camera.model == 1)
			{
				buf.append("/cgi-bin/transmit.cgi?camera=");
				buf.append(camera.sessionCount-1);
			}
			else
			{
				buf.append("/cmd.cgi?cmd=nvram+set+PnP.pvtUser+");
				// The user id comes from the ConnectionConfig singleton, not from the Camera.
				buf.append(ConnectionConfig.getInstance().userUid);
				// "%26%26" is the percent-encoded "&&". This keeps the ampersands from being read
				// as query separators, so the command chain reaches cmd.cgi intact.
				buf.append("%26%26nvram+commit%26%26killall+wrtc_build");
			}
			ReflectiveCallbackHandler rch = 
				new ReflectiveCallbackHandler(this, cb, "onSetPrivateUser");
			enqueue2(new HttpGet(buf.toString()), rch, null);
			return 0;
		}
		catch(Exception e)
		{
		}
		return -100;
	}
	
	public final int unsetPrivateUser(Callback cb)
	{
		synchronized(stateLock)
		{
			if(camera == null || MessageUtil.isEmpty(camera.host) || 
			   camera.port <= 0)
			{
				return -1;
			}
		}
		try
		{
			StringBuffer buf = new StringBuffer("http://");
			buf.append(camera.host).append(":").append(camera.port);
			if(camera.model == 1)
			{
				buf.append("/cgi-bin/transmit.cgi?camera=");
				buf.append(camera.sessionCount-1);
			}
			else
			{
				// Mirrors setPrivateUser, with nvram del in place of set and no user id.
				buf.append("/cmd.cgi?cmd=nvram+del+PnP.pvtUser%26%26nvram+commit%26%26killall+wrtc_build");
			}
			ReflectiveCallbackHandler rch = new ReflectiveCallbackHandler(this, cb, "onUnsetPrivateUser");
			enqueue2(new HttpGet(buf.toString()), rch, null);
			return 0;
		}
		catch(Exception e)
		{
		}
		return -100;
	}
	
	public final int getImageSettings(Callback cb)
	{
		synchronized(stateLock)
		{
			if(camera == null || MessageUtil.isEmpty(camera.host) || 
			   camera.port <= 0)
			{
				return -1;
			}
		}
		try
		{
			// The path after host and port comes from the native getGetImageSettingsCGI.
			StringBuffer buf = new StringBuffer("http://").append(camera.host)
										.append(":").append(camera.port)
										.append(getGetImageSettingsCGI());
			enqueue2(new HttpGet(buf.toString()),
					new ImageSettingsHandler(this, cb), null);
			return 0;
		}
		catch(Exception e)
		{
		}
		return -100;
	}
	
	public final int getNvrCamAudioUploadEncoding(Callback cb)
	{
		synchronized(stateLock)
		{
			if(camera == null || MessageUtil.isEmpty(camera.host) || 
			   camera.port <= 0)
			{
				return -1;
			}
		}
		try
		{
			// Sends transmit.cgi with the channel index, sessionCount minus one. The reply reaches
			// onGetNvrCamAudioUploadEncoding, which a Callback subclass can override to read the
			// encoding.
			StringBuffer buf = new StringBuffer("http://").append(camera.host)
										.append(":").append(camera.port)
										.append("/cgi-bin/transmit.cgi?camera=")
										.append(camera.sessionCount-1);
			ReflectiveCallbackHandler rch = new ReflectiveCallbackHandler(this, cb, "onGetNvrCamAudioUploadEncoding");
			enqueue2(new HttpGet(buf.toString()), rch, null);
			return 0;
		}
		catch(Exception e)
		{
		}
		return -100;
	}
	
	public final int getAudioSettings(Callback cb)
	{
		synchronized(stateLock)
		{
			if(camera == null || MessageUtil.isEmpty(camera.host) || 
			   camera.port <= 0)
			{
				return -1;
			}
		}
		try
		{
			// The path after host and port comes from the native getGetAudioSettingsCGI.
			StringBuffer buf = new StringBuffer("http://").append(camera.host)
											.append(":").append(camera.port)
											.append(getGetAudioSettingsCGI());
			enqueue2(new HttpGet(buf.toString()),
					new AudioSettingsHandler(this, cb), null);
			return 0;
		}
		catch(Exception e)
		{
		}
		return -100;
	}
	
	public final int setCloudRecSettings(Callback cb, String cfg, int viewIndex, boolean isLocalStream)
	{
		synchronized(stateLock)
		{
			if(camera == null || MessageUtil.isEmpty(camera.host) || 
			   camera.port <= 0)
			{
				return -1;
			}
		}
		
		if(MessageUtil.isEmpty(cfg))
		{
			return -1;
		}
		
		try
		{
			String streamHost = camera.host;
			int streamPort = camera.port;
			if(isLocalStream)
			{
				RequestServer rs = AppState.getInstance().getStream(viewIndex);
				streamHost = "127.0.0.1";
				streamPort = rs.port;
			}
			StringBuffer buf = new StringBuffer("http://");
			buf.append(streamHost).append(":").append(streamPort);
			buf.append(String.format("/config.cgi?action=update&%s", cfg));
			enqueue2(new HttpGet(buf.toString()),
					new ReflectiveCallbackHandler(this, cb, "onSetCloudRecSettings"), null);
			return 0;
		}
		catch(Exception e)
		{
		}
		return -100;
	}
	
	public final int setFisheyeMode(Callback cb, String modeString)
	{
		synchronized(stateLock)
		{
			if(camera == null || MessageUtil.isEmpty(camera.host) || 
			   camera.port <= 0)
			{
				return -1;
			}
			
			// Unlike the other methods, the empty-argument check sits inside the stateLock block;
			// an empty mode returns -1.
			if(MessageUtil.isEmpty(modeString))
			{
				return -1;
			}
		}
		
		try
		{
			StringBuffer buf = new StringBuffer("http://");
			buf.append(camera.host).append(":").append(camera.port);
			// The mode is URL-encoded. The random number, between 0 and 999999 and seeded from the
			// clock, gives each request a different query string.
			buf.append("/fisheyectrl.cgi?DisplayMode="+URLEncoder.encode(modeString, "utf-8")+
							   "&random="+new Random(System.currentTimeMillis()).nextInt(1000000));
			enqueue2(new HttpGet(buf.toString()),
					new ReflectiveCallbackHandler(this, cb, "onSetFisheyeMode"), null);
			Log.d("zzz", "set_fe_mode: url="+buf);
			return 0;
		}
		catch(Exception e)
		{
		}
		return -100;
	}
	
	public final int getFisheyeInfo(Callback cb)
	{
		synchronized(stateLock)
		{
			if(camera == null || MessageUtil.isEmpty(camera.host) || 
			   camera.port <= 0)
			{
				return -1;
			}
		}
		try
		{
			StringBuffer buf = new StringBuffer("http://").append(camera.host)
											.append(":").append(camera.port)
											.append("/fisheyectrl.cgi?action=getinfo");
			enqueue2(new HttpGet(buf.toString()),
					new ReflectiveCallbackHandler(this, cb, "onGetFisheyeInfo"), null);
			return 0;
		}
		catch(Exception e)
		{
		}
		return -100;
	}
	
	public final int setSysProps(Callback cb, Properties ps)
	{
		synchronized(stateLock)
		{
			if(camera == null || MessageUtil.isEmpty(camera.host) || 
			   camera.port <= 0)
			{
				return -1;
			}
		}
		
		// Builds the same "&key=value" update query as setConfigProps, with values unencoded. It
		// also logs the full URL before queuing.
		if(ps.isEmpty())
		{
			return -1;
		}
		
		try
		{
			StringBuffer buf = new StringBuffer("http://");
			buf.append(camera.host).append(":").append(camera.port);
			buf.append("/config.cgi?action=update");
			Set<String> keys = (Set<String>) (Set) ps.keySet();
			for(String key : keys)
			{
				buf.append("&"+key+"="+ps.getProperty(key));
			}
			Log.d("zzz", "set_sys_props: url_str="+buf);
			enqueue2(new HttpGet(buf.toString()),
					new ReflectiveCallbackHandler(this, cb, "onSetSysProps"), null);
			return 0;
		}
		catch(Exception e)
		{
		}
		return -100;
	}
	
	public final int listContinueRecordings(Callback cb, String id, int viewIndex, boolean isLocalStream)
	{
		synchronized(stateLock)
		{
			if(camera == null || MessageUtil.isEmpty(camera.host) || 
			   camera.port <= 0)
			{
				return -1;
			}
		}
		try
		{
			String streamHost = camera.host;
			int streamPort = camera.port;
			AppState appState = AppState.getInstance();
			if(isLocalStream)
			{
				RequestServer rs = appState.getStream(viewIndex);
				streamHost = "127.0.0.1";
				streamPort = rs.port;
			}
			StringBuffer buf = new StringBuffer("http://");
			buf.append(streamHost).append(":").append(streamPort);
			// "no=2" is added only when AppState reports ready and the model code for viewIndex is
			// not 0; otherwise the plain query is sent. A null id makes URLEncoder throw, and the
			// method returns -100.
			if(AppState.isReady() && appState.getModelCode(viewIndex) != 0)
			{
				buf.append("/listcontinuous.cgi?no=2&recordingid="+URLEncoder.encode(id, "utf-8"));
			}
			else
			{
				buf.append("/listcontinuous.cgi?recordingid="+URLEncoder.encode(id, "utf-8"));
			}
			enqueue2(new HttpGet(buf.toString()),
					new ReflectiveCallbackHandler(this, cb, "onDownloadContinueRecList"), null);
			return 0;
		}
		catch(Exception e)
		{
		}
		return -100;
	}
	
	public final int listContinueRecDates(Callback cb, int viewIndex, boolean isLocalStream)
	{
		synchronized(stateLock)
		{
			if(camera == null || MessageUtil.isEmpty(camera.host) || 
			   camera.port <= 0)
			{
				return -1;
			}
		}
		try
		{
			// Same host and port choice as listContinueRecordings, but with the fixed recordingid
			// "date" instead of a caller id.
			String streamHost = camera.host;
			int streamPort = camera.port;
			AppState appState = AppState.getInstance();
			if(isLocalStream)
			{
				RequestServer rs = appState.getStream(viewIndex);
				streamHost = "127.0.0.1";
				streamPort = rs.port;
			}
			StringBuffer buf = new StringBuffer("http://");
			buf.append(streamHost).append(":").append(streamPort);
			if(AppState.isReady() && appState.getModelCode(viewIndex) != 0)
			{
				buf.append("/listcontinuous.cgi?no=2&recordingid=date");
			}
			else
			{
				buf.append("/listcontinuous.cgi?recordingid=date");
			}
			enqueue2(new HttpGet(buf.toString()),
					new ReflectiveCallbackHandler(this, cb, "onDownloadContinueRecDateList"), null);
			return 0;
		}
		catch(Exception e)
		{
		}
		return -100;
	}
	
	public final int listRecordings(Callback cb, int viewIndex, boolean isLocalStream)
	{
		synchronized(stateLock)
		{
			if(camera == null || MessageUtil.isEmpty(camera.host) || 
			   camera.port <= 0)
			{
				return -1;
			}
		}
		try
		{
			// Same host and port choice and "no=2" rule as the continuous listings, using list.cgi
			// with recordingid "all".
			String streamHost = camera.host;
			int streamPort = camera.port;
			AppState appState = AppState.getInstance();
			if(isLocalStream)
			{
				RequestServer rs = appState.getStream(viewIndex);
				streamHost = "127.0.0.1";
				streamPort = rs.port;
			}
			StringBuffer buf = new StringBuffer("http://");
			buf.append(streamHost).append(":").append(streamPort);
			if(AppState.isReady() && appState.getModelCode(viewIndex) != 0)
			{
				buf.append("/list.cgi?no=2&recordingid=all");
			}
			else
			{
				buf.append("/list.cgi?recordingid=all");
			}
			enqueue2(new HttpGet(buf.toString()),
					new ReflectiveCallbackHandler(this, cb, "onDownloadRecList"), null);
			return 0;
		}
		catch(Exception e)
		{
		}
		return -100;
	}

	/**
	 * Receiver for request results. Every method here does nothing and returns 0, so a subclass
	 * overrides only the replies it cares about. Text replies arrive as a String, parsed settings
	 * as Properties, and images as raw bytes with an int result.
	 */
	public static class Callback
	{
		public int onCheckOnline(RequestInfo requestInfo, String result)
		{
			return 0;
		}
	
		public int onModifyEventSchedule(RequestInfo requestInfo, String result)
		{
			return 0;
		}
	
		public int onGetNvrCamAudioUploadEncoding(RequestInfo requestInfo, String result)
		{
			return 0;
		}
	
		public int onSetImageSettings(RequestInfo requestInfo, String result)
		{
			return 0;
		}
	
		public int onGetAudioSettings(RequestInfo requestInfo, Properties props)
		{
			return 0;
		}
	
		public int onGetImageSettings(RequestInfo requestInfo, Properties props)
		{
			return 0;
		}
	
		public int onSetAudioSettings(RequestInfo requestInfo, String result)
		{
			return 0;
		}
	
		public int onAddEventSchedule(RequestInfo requestInfo, String result)
		{
			return 0;
		}
	
		public int onDeleteEventSchedule(RequestInfo requestInfo, String result)
		{
			return 0;
		}
	
		public int onDownloadRecList(RequestInfo requestInfo, String result)
		{
			return 0;
		}
	
		public int onDownloadContinueRecList(RequestInfo requestInfo, String result)
		{
			return 0;
		}
	
		public int onDownloadContinueRecDateList(RequestInfo requestInfo, String result)
		{
			return 0;
		}
	
		public int onSetSysProps(RequestInfo requestInfo, String result)
		{
			return 0;
		}
	
		public int onSetFisheyeMode(RequestInfo requestInfo, String result)
		{
			return 0;
		}
	
		public int onSetCloudRecSettings(RequestInfo requestInfo, String result)
		{
			return 0;
		}
	
		public int onSetCloudRecVideoProfile(RequestInfo requestInfo, String result)
		{
			return 0;
		}
	
		public int onSetYoutubeSettings(RequestInfo requestInfo, String result)
		{
			return 0;
		}
	
		public int onSetCloudUserID(RequestInfo requestInfo, String result)
		{
			return 0;
		}
	
		public int onGetFisheyeInfo(RequestInfo requestInfo, String result)
		{
			return 0;
		}
	
		public int onGetCloudUserID(RequestInfo requestInfo, String result)
		{
			return 0;
		}
	
		public int onGetDIDO(RequestInfo requestInfo, Properties props)
		{
			return 0;
		}
	
		public int onSetDO(RequestInfo requestInfo, String result)
		{
			return 0;
		}
	
		public int onSetPrivateUser(RequestInfo requestInfo, String result)
		{
			return 0;
		}
	
		public int onUnsetPrivateUser(RequestInfo requestInfo, String result)
		{
			return 0;
		}
	
		/**
		 * Unlike the text callbacks, the last three receive the task itself and an int result code
		 * instead of a RequestInfo.
		 */
		public int onRequestImage(RequestCameraTask task, byte[] data, int result)
		{
			return 0;
		}
	
		public int onRequestDipsInfo(RequestCameraTask task, String info, int result)
		{
			return 0;
		}
	
		public int onRequestSysProps(RequestCameraTask task, int result, Properties props)
		{
			return 0;
		}
	}
}
