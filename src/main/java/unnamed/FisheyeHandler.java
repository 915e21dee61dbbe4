/*
 * Handles the reply to a per-channel capability query and decides whether that channel runs in
 * fisheye mode. The live view is reached through a weak reference and locked for the whole update,
 * so the work is skipped once the activity is gone. A reply carrying the software fisheye property
 * may start a second authenticated request for fisheye parameters. A reply carrying the
 * lens-correction property instead loads a fixed profile into the renderer and asks the camera for
 * a square stream. Every path that succeeds derives a level, stores it on the shared camera and
 * posts the icon update to the main thread.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.LiveViewAAO;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.Properties;

import org.apache.http.params.HttpConnectionParams;

// 피시아이 핸들러
public final class FisheyeHandler extends Handler {
	
	/**
	 * Used only by the lens-correction branch to reach the per-channel quality requests; the
	 * weakly held activity serves everything else.
	 */
	private LiveViewAAO liveView;
	/**
	 * Index into the live view's per-channel arrays; FisheyeResultRunnable also reads it on the
	 * main thread.
	 */
	int channel = 0;
	/**
	 * Weak, so a pending message does not keep a closed activity alive.
	 */
	private WeakReference viewRef = null;
	
	public FisheyeHandler(LiveViewAAO app, LiveViewAAO activity, int channel)
	{
		this.liveView = app;
		this.viewRef = new WeakReference(activity);
		this.channel = channel;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		boolean fe = false;
		LiveViewAAO liveActivity = (LiveViewAAO) this.viewRef.get();
		// Channels outside 0 to 23 are ignored, which bounds the per-channel array indexing below.
		if (liveActivity == null || channel < 0 || channel >= 24) return;
		synchronized (liveActivity)
		{
			try
			{
				if (msg.obj != null) {
					// Any non-null reply sets the config request state to 2, even when the camera
					// slot has since been emptied.
					LiveViewAAO.getConfigRequested(liveActivity)[channel] = 2;
				}
				if (LiveViewAAO.getLiveCameras(liveActivity)[channel]!=null) {
					if (msg.obj != null) {
						Log.d("zzz_liveview", "ch"+channel+"k_fisheye: obj="+msg.obj);
						try {
							String body = (String)msg.obj;
							
							Camera cam = AppState.getInstance().cameras[channel];
							int newRes;
							
							if (body.indexOf("Properties.ImageSource.SWFisheye=")!=-1)
							{
								String[] parts1 = body.split("Properties.ImageSource.SWFisheye=");
								
								// The value runs from the key to the next newline, and
								// equalsIgnoreCase then accepts yes in any letter case.
								String[] parts2 = parts1[1].split("\n");
								String sw_resp = parts2[0];

								if (sw_resp.equalsIgnoreCase("yes"))
								{
									fe = true;
									LiveViewAAO.getLiveCameras(liveActivity)[channel].autoUpdate = true;
									LiveViewAAO.getLiveCameras(liveActivity)[channel].lastStatus = 1;
									LiveViewAAO.getLiveCameras(liveActivity)[channel].purgeCamera();
									Log.d("zzz_liveview", "ch"+channel+": chk_fisheye: res=1280x1024");
									
									File infoFile = new File(LiveViewAAO.getLiveCameras(liveActivity)[channel].getFeInfoPath());
									// Parameters are fetched only when no info file exists at the
									// camera's fisheye info path; otherwise no request is made.
									if (!infoFile.exists())
									{
										// A fresh task and FisheyeHandler2 are created for each
										// query and stored per channel, and the handler is
										// attached to the task.
										LiveViewAAO.getFisheyeInfoTasks(liveActivity)[channel] = new AuthHttpTask();
										LiveViewAAO.getFisheyeHandlers(liveActivity)[channel] = new FisheyeHandler2(liveActivity, channel);
										
										LiveViewAAO.getFisheyeInfoTasks(liveActivity)[channel].handler = LiveViewAAO.getFisheyeHandlers(liveActivity)[channel];
										LiveViewAAO.getFisheyeInfoTasks(liveActivity)[channel].setCredentials2(LiveViewAAO.getLiveCameras(liveActivity)[channel].username, LiveViewAAO.getLiveCameras(liveActivity)[channel].password);
										
										AppState gstate = AppState.getInstance();
										CameraState cstate = gstate.getSlot(channel);
										Camera client = LiveViewAAO.getLiveCameras(liveActivity)[channel];
										
										if (cstate.directConn!=1 && gstate.isSlotActive(channel))
										{
											// 서브 스트림 연결되었나 살펴본다.
											RequestServer server = gstate.getStream(channel);
											if (server!=null)
											{
												Camera tmp = new Camera();
												tmp.copyFrom(LiveViewAAO.getLiveCameras(liveActivity)[channel]);
											
												// 강제로 객체 필드 세팅(로컬호스트에 직 연결하니깐)
												tmp.customHostSet = true;
												tmp.setHost("127.0.0.1");
												tmp.setPort(server.port);
										
												client = tmp;
											}
										
											// Set the timeout in milliseconds until a connection is established.
											HttpConnectionParams.setConnectionTimeout(LiveViewAAO.getFisheyeInfoTasks(liveActivity)[channel].httpClient.getParams(), 5000);
											// Set the default socket timeout (SO_TIMEOUT) 
											// in milliseconds which is the timeout for waiting for data.
											HttpConnectionParams.setSoTimeout(LiveViewAAO.getFisheyeInfoTasks(liveActivity)[channel].httpClient.getParams(), 25000 + 10000);
										}
											
										// The query URL uses whichever camera was chosen above,
										// and it is also kept in the per-channel URL array.
										StringBuffer reqbuf = new StringBuffer("http://");
										reqbuf.append(client.host);
										reqbuf.append(":");
										reqbuf.append(Integer.toString(client.port));
										reqbuf.append("/fisheyectrl.cgi?action=getinfo");
										LiveViewAAO.getFisheyeInfoUrls(liveActivity)[channel] = reqbuf.toString();
										
										LiveViewAAO.getFisheyeInfoTasks(liveActivity)[channel].url = LiveViewAAO.getFisheyeInfoUrls(liveActivity)[channel];
										LiveViewAAO.getFisheyeInfoTasks(liveActivity)[channel].begin();
										
										Log.v("zzz_liveview", "ch"+channel+" get fish param");
									}
								}
								else
								{
									// Any value other than yes turns automatic updates off and
									// sets last status to 0.
									LiveViewAAO.getLiveCameras(liveActivity)[channel].autoUpdate = false;
									LiveViewAAO.getLiveCameras(liveActivity)[channel].lastStatus = 0;
									LiveViewAAO.getLiveCameras(liveActivity)[channel].purgeCamera();
									Log.d("zzz_liveview", "ch"+channel+": chk_fisheye: res=vga");
								}
								
								// The whole body is parsed again as a properties file to read the
								// stream's resolution and compression.
								Properties props = new Properties();
								props.load(new StringReader((String)msg.obj));
								
								if (fe)
								{
									// With fisheye on, the defaults are 1280x1024 and 60, so a
									// reply missing both keys yields level 2; a compression that
									// is not a number keeps the default.
									String resp = props.getProperty("Image.I0.Appearance2.Resolution", "1280x1024");
									String br = props.getProperty("Image.I0.Appearance2.Compression", "60");
									
									int quality = 60;
									try { quality = Integer.parseInt(br); } catch (Exception e) {};
									// Example: 1280x with compression 80 gives 3, 60 gives 2 and
									// 30 gives 1; 640x gives 2 at 90 or more and 1 otherwise; any
									// other resolution gives 1.
									if (resp.startsWith("1280x")) {
										newRes = (quality>=75) ? 3 : ((quality>=45 && quality<75) ? 2 : 1);
									} else {
										if (resp.startsWith("640x")) {
											newRes = (quality>=90) ? 2 : 1;
										} else {
											newRes = 1;
										}
									}
								}
								else
								{
									// Without fisheye, the defaults are 640x480 and 90, so a reply
									// missing both keys also yields level 2.
									String resp = props.getProperty("Image.I0.Appearance2.Resolution", "640x480");
									String br = props.getProperty("Image.I0.Appearance2.Compression", "90");
									
									int quality = 90;
									try { quality = Integer.parseInt(br); } catch (Exception e) {};
									if (resp.startsWith("640x")) {
										newRes = (quality>=90) ? 2 : 1;
									} else {
										if (resp.startsWith("1280x")) {
											newRes = (quality>=75) ? 3 : ((quality>=45 && quality<75) ? 2 : 1);
										} else {
											newRes = 1;
										}
									}
								}
							}
							else
							if (body.indexOf("Properties.ImageSource.SupportFec=")!=-1)
							{
								// Asks the camera at cam's host and port to set its third stream
								// to 1280x1280; a null cam throws here and reaches the catch that
								// sets status -1.
								String profile = "http://"+cam.host+":"+cam.port+ "/config.cgi?action=update";
								String queryString = "&Image.I0.Appearance3.Resolution=1280x1280";

								profile = profile + queryString;

								if (LiveViewAAO.getChannelEntries(this.liveView)[channel]==null)
								{
									// The request object is created once per channel and reused on
									// later replies.
									LiveViewAAO.getChannelEntries(this.liveView)[channel] = new VideoQualityRequest(this.liveView, channel);
								}

								LiveViewAAO.getChannelEntries(this.liveView)[channel].url = profile;
								LiveViewAAO.getChannelEntries(this.liveView)[channel].setCredentials(cam.username, cam.password);
								VideoQualityRequest vtTask = LiveViewAAO.getChannelEntries(this.liveView)[channel];
								
								// The update runs on its own thread, so this handler does not wait
								// for the network.
								new Thread(new VideoQualityFallbackRequestRunnable(vtTask)).start();
								
								String[] caps1 = body.split("Properties.ImageSource.SupportFec=");
								String[] caps2 = caps1[1].split("\n");
								String[] caps3 = body.split("Image.I0.Appearance3.Name=");
								// The third stream's name becomes cam.profile; if the body lacks
								// that key, indexing element 1 throws and the catch marks the
								// channel -1.
								String ok_resp = caps3[1].split("\n")[0];
								cam.profile = ok_resp;
							
								String fec_resp = caps2[0];
								
								String feProfile = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+
										"<fisheye>"+
										"<profile>"+
										"<width>1920</width>"+
										"<height>1920</height>"+
										"<p1>-0.009722</p1><p2>-0.02543</p2><p3>0.08873</p3><p4>1.036</p4>"+
										"<center_x>0.497695</center_x><center_y>0.500508</center_y>"+
										"<radius>1150</radius>"+
										"<pixelSize>1.8</pixelSize>"+
										"<ceiling>0</ceiling>"+
										"</profile>"+
										"</fisheye>";

								if (fec_resp.equalsIgnoreCase("yes"))
								{
									fe = true;
									LiveViewAAO.getLiveCameras(liveActivity)[channel].autoUpdate = true;
									
									File infoFile = new File(LiveViewAAO.getLiveCameras(liveActivity)[channel].getFeInfoPath());
									if (!infoFile.exists())
									{
										// channel % 4 picks the renderer slot, so channels 1 and 5
										// both load into slot 1.
										liveActivity.renderer.loadProfile(channel % 4, feProfile);
										
										Log.d("zzz_liveview", "handleMessage:2428 fe="
											+LiveViewAAO.getRetryFlags(liveActivity)[channel]);
										
										// The slot is checked again before saving, so an emptied
										// channel returns without storing the profile.
										synchronized (liveActivity)
										{
											// 정보 저장
											if (liveActivity==null || LiveViewAAO.getLiveCameras(liveActivity)[this.channel]==null)
											{
												return;
											}
											LiveViewAAO.getLiveCameras(liveActivity)[this.channel].setFeInfo(feProfile);
											LiveViewAAO.getLiveCameras(liveActivity)[this.channel].saveFeInfo();
										}
									}
									else
									{
										liveActivity.renderer.loadProfile(channel % 4, feProfile);
									}
								}
								else
								{
									LiveViewAAO.getLiveCameras(liveActivity)[channel].autoUpdate = false;
									LiveViewAAO.getLiveCameras(liveActivity)[channel].lastStatus = 0;
									LiveViewAAO.getLiveCameras(liveActivity)[channel].purgeCamera();
									Log.d("zzz_liveview", "ch"+channel+": chk_fisheye: res=vga");
								}
								
								Properties props = new Properties();
								props.load(new StringReader((String)msg.obj));
								
								if (fe)
								{
									String resp = props.getProperty("Image.I0.Appearance3.Resolution", "640x640");
									String br = props.getProperty("Image.I0.Appearance3.Compression", "60");
									
									int quality = 60;
									try { quality = Integer.parseInt(br); } catch (Exception e) {};
									
									// In fisheye mode the level depends only on compression: 90 or
									// more gives 2 and anything lower gives 1, whatever the
									// resolution.
									LiveViewAAO.getLiveCameras(liveActivity)[channel].lastStatus = 3;
									LiveViewAAO.getLiveCameras(liveActivity)[channel].purgeCamera();
									Log.d("zzz_liveview", "ch"+channel+": chk_fisheye: res=1280x1280");
									
									newRes = (quality>=90) ? 2 : 1;
								}
								else
								{
									// Without lens correction, the mapping matches the first
									// branch; for example, 640x480 at compression 90 gives 2.
									String resp = props.getProperty("Image.I0.Appearance3.Resolution", "640x480");
									String br = props.getProperty("Image.I0.Appearance3.Compression", "90");
									
									int quality = 90;
									try { quality = Integer.parseInt(br); } catch (Exception e) {};
									if (resp.startsWith("1280x")) {
										newRes = (quality>=75) ? 3 : ((quality>=45 && quality<75) ? 2 : 1);
									} else {
										if (resp.startsWith("640x")) {
											newRes = (quality>=90) ? 2 : 1;
										} else {
											newRes = 1;
										}
									}
								}
							}
							else
							{
								// A reply with neither property gets level 2.
								newRes = 2;
							}
							
							if (cam != null) {
								// The level is kept in the shared camera's retryCount, and the
								// icon change is posted to the main looper because views may only
								// change on the UI thread.
								cam.retryCount = newRes;
								
								Handler mainHandler = new Handler(Looper.getMainLooper());
								mainHandler.post(new FisheyeResultRunnable(this, liveActivity));
							}
						} catch (Exception e) {
							// Any exception in the parsing above leaves the channel with status -1
							// and posts no icon update.
							LiveViewAAO.getLiveCameras(liveActivity)[channel].lastStatus = -1;
							Log.d("zzz_liveview", "ch"+channel+": chk_fisheye: excep, res=undef e = "+Log.getStackTraceString(e));
						}
					}
					else
					{
						// A null reply sets status -1 without touching the config request state.
						LiveViewAAO.getLiveCameras(liveActivity)[channel].lastStatus = -1;
						Log.d("zzz_liveview", "ch"+channel+": chk_fisheye: null, res=undef ");
					}
				}
			}
			catch (Exception e)
			{
				
			}
		}
	}
}
