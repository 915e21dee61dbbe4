/*
 * Downloads a camera snapshot with a plain HTTP GET to the entry's host and port on a worker
 * thread and reads the whole body into the entry's snapshot bytes. After a successful read it
 * posts a SnapshotUpdater to the main looper, which puts the image into the matching list row.
 * Streams and the connection are closed after success and after failure alike. Errors are only
 * logged.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class SnapshotFetcher implements Runnable
{
  final V6AddCameraActivity activity;
  private int position;
  private HttpURLConnection connection;
  CameraEntry info;

  public SnapshotFetcher(V6AddCameraActivity activity, int position, CameraEntry info)
  {
    this.activity = activity;
    this.position = -1;
    this.connection = null;
    this.info = null;
    this.position = position;
    this.info = info;
  }

  @Override
  public final void run()
  {
    // Nothing is fetched for a missing entry or a negative port.
    if ((this.info == null) || (this.info.port < 0))
      return;
    ByteArrayOutputStream out = null;
    InputStream is = null;
    StringBuffer url = new StringBuffer();
    url.append("http://").append(this.info.host).append(":").append(this.info.port);
	try
	{
	  Log.d("zzz", "get_snapshot: pos=" + this.position + ", dips=" + this.info.dips + ", url=" + url.toString());
	  this.connection = (HttpURLConnection)new URL(url.toString()).openConnection();
	  this.connection.setDoInput(true);
	  this.connection.setDoOutput(false);
      this.connection.setUseCaches(false);
	  this.connection.setRequestMethod("GET");
	  this.connection.setRequestProperty("Cache-Control", "no-cache");
	  this.connection.connect();
	  is = this.connection.getInputStream();
	  out = new ByteArrayOutputStream();
	  byte[] ab = new byte[1024];
      int i;
      while (true)
	  {
		// Reads in 1024-byte chunks until read returns -1 at end of stream, appending the i bytes
		// of each chunk.
		i = is.read(ab, 0, 1024);
        if (i == -1) {
	      break;
        }
        out.write(ab, 0, i);
      }
	  // The bytes are stored on the shared entry before the post, so the updater reads them from
	  // info.
	  this.info.snapshot = out.toByteArray();
	  Handler handler = new Handler(Looper.getMainLooper());
      SnapshotUpdater updater = new SnapshotUpdater(this);
      handler.post(updater);
	}
	catch (Exception e) { Log.e("zzz", "get_snapshot: e=" + Log.getStackTraceString(e)); }
    // Cleanup sits outside the try, so it runs whether the read succeeded or failed; errors while
    // closing are ignored.
    if (is != null) {
      try
      {
		is.close();
	  }
	  catch (Exception localException1) 
      {
	  }
    }
    if (out != null) {
      try
      {
		out.close();
	  }
	  catch (Exception localException2)
      {
	  }
    }
    try
    {
	  if (this.connection != null)
		this.connection.disconnect();
	}
	catch (Exception localException3)
	{
	}
  }
}
