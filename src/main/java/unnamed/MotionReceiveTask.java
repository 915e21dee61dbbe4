/*
 * Reads a line-based motion stream from the camera and reports readings whose y value exceeds
 * their level value. processResponse loops over parseMotionLine and polls every 100 ms when no
 * data is buffered. It posts a copy of the shared MotionData to handler as message what 0. The
 * loop stops when isActive turns false, at end of stream or on a parse error. The task starts
 * paused with state2 1, and doWork refuses to run without a camera or while its connectionState is
 * 1.
 */
package unnamed;

import a.m.angel.android.Camera;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;

import org.apache.http.HttpResponse;

/**
 * Reads motion data from the camera stream and posts it to the handler.
 */
public final class MotionReceiveTask extends CameraStreamTask {

  /*********************************************************************/
  /* Object
  /*********************************************************************/
  public Handler handler = null;
  private MotionData motionData = new MotionData(this);
  private long lastSentTime = 0;

  public MotionReceiveTask(final String streamPath) {
    super(streamPath);
    new Object();
    this.setTimeout(10000);
    // Starts paused, so resumeTask must be called before any stream is fetched.
    state2 = 1;
  }

  // Skips lines until one containing "gro", then reads three values at fixed offsets between ';'.
  private static int parseMotionLine(final BufferedReader reader, final MotionData motionData) {
    // Returns 0 for a parsed line, 1 when no buffered data is ready, -1000 at end of stream, -100
    // when an offset or number is bad, and -1 without a MotionData.
    int ret = 0;
    String line = null;
    int i, j;
    if (motionData == null) {
      return -1;
    }

    try {
      if (reader.ready()) {
        do {
          line = reader.readLine();
          if (line == null) {
            return -1000;
          }
        } while (!line.contains("gro"));
        i = line.indexOf(';');
        // Offsets traced: with the first ';' at index 9, x is the text at 6 to 8, y starts at 16
        // and runs to the next ';', and level starts 11 past that second ';'.
        motionData.motionX = Integer.parseInt(line.substring(6, i));//x
        j = line.indexOf(';', i + 7);
        motionData.motionY = Integer.parseInt(line.substring(i + 7, j));//y
        motionData.motionLevel = Integer.parseInt(line.substring(j + 11, line.indexOf(';', j + 11)));
        ret = 0;
      } else {
        ret = 1;
      }
    } catch (Exception e) {
      ret = -100;
    }
    return ret;
  }

  /*********************************************************************/
  /* CommonTask Implementation
  /*********************************************************************/
  @Override
  protected final int onCleanup() {
    // Setting state2 to 1 first makes isActive false, so a running read loop leaves at its next
    // check before the client is shut down.
    state2 = 1;
    super.onCleanup();
    return 0;
  }

  @Override
  protected final int processResponse(final HttpResponse response) {

    int ret = 0;

    if (!isActive()) {
      return ret;
    }

    InputStream inputstream = null;
    try {
      inputstream = response.getEntity().getContent();
    }
    catch (Exception e) {
      return -1;
    }
    final BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream));
    do {
      if (!isActive()) {//暫停要馬上做 pause
        break;
      }
      int r = parseMotionLine(reader, this.motionData);
      switch (r) {
        case 0:
          // validate sensitivity
        {
          long currentTime = new Date().getTime();
          // Filter trace: for hits 500, 1200 and 2500 ms after a sent one, only the 2500 one is
          // sent, because lastSentTime moves to every hit whether it was sent or not.
          if (this.motionData.motionY > this.motionData.motionLevel) {//load level and compare
            //彈出太快了，施行 filter
            if ((currentTime - this.lastSentTime) >= 1000) {
              this.motionData.timestamp = currentTime;
              MotionData duplicate = new MotionData(this, this.motionData);
              Message msg = handler.obtainMessage(0, duplicate);
              handler.sendMessage(msg);
            }
            this.lastSentTime = currentTime;
          }
        }
        continue;
        case 1:
          try {
            Thread.sleep(100);
          }
          catch (Exception e) {
          }
          continue;
        case -100:
        default:
          // A negative code ends reading with -200: this break leaves the switch, and the break
          // after the switch, which every continue skips, leaves the loop.
          if (r < 0) {
            Log.d("zzz", "rcv md: res=" + r);
            ret = -200;
            break;
          }
          continue;
      }
      break;
    } while (true);

    // A failure while closing overrides the result with -101 or -102.
    try {
      reader.close();
      if (inputstream != null) {
        try {
          inputstream.close();
        }
        catch (Exception e) {
          ret = -101;
        }
      }
    }
    catch (Exception e) {
      ret = -102;
    }
    return ret;
  }

  @Override
  protected final int doWork() {
    final Camera camera = this.camera;
    Log.d("zzz", "ReceiveMotionTask 62 doTask()");
    if (camera == null || (camera != null && camera.connectionState == 1)) {
      return -1;
    }
    else {
      return super.doWork();
    }
  }

}
