/*
 * Sends move, zoom and focus commands to a camera as HTTP GET requests queued through the
 * inherited enqueue2. setCamera picks the target: either the camera itself or the loopback host on
 * a ready stream channel's port. It then builds a control URL from Camera.getPtzCGI() and a
 * fisheye URL, storing them with the credentials and camera under lock. Each command checks the
 * camera under that lock, sets the pending limit to 1, appends its query and enqueues it with
 * responseHandler2. A 0 return means only that the request was queued.
 */
package unnamed;

import a.m.angel.android.Camera;

import org.apache.http.client.methods.HttpGet;

public final class PtzControlTask extends HttpTask {

  /*************************************************************************/
  /* Object                                                                */
  /*************************************************************************/
  private String ptzBaseUrl = "";
  private String fisheyeUrl = "";
  public Camera camera = null;
  private Object lock = new Object();
  public PtzResponseHandler responseHandler2;
  /**
   * Appended to move and zoom queries; focus and autofocus queries carry no speed.
   */
  public int speed = 50;

  public PtzControlTask() {
    super(0, "admin", "", ConnectionConfig.appName, 4000, 4000);
    this.logTag = "PtzTask";
    // The pending limit is 4 until a command runs; every command lowers it to 1, and nothing in
    // this class raises it again.
    setMaxPending(4);
  }

  public final int setCamera(final Camera camera, int streamChannel) {

    if (camera == null) {
      return -1;
    }
    // The default target is the camera's own host and port. A ready stream channel replaces both:
    // with stream port 5000, fisheyeUrl becomes the loopback host on port 5000 followed by
    // /fisheyectrl.cgi.
    String ip = camera.host;
    int port = camera.port;
    if (AppState.getInstance().isCameraReady(streamChannel)) {
      RequestServer stream = AppState.getInstance().getStream(streamChannel);
      ip = "127.0.0.1";
      port = stream.port;
    }
    if (camera != null) {
      // Unlike the stream task's setCamera, this rebuilds URLs and credentials on every call, even
      // for the same camera.
      synchronized (lock) {//先寫到 lock 裡面
        this.setUsername(camera.username);
        this.setPassword(camera.password);
        StringBuffer buf = new StringBuffer("http://").append(ip).append(":").append(port);
        ptzBaseUrl = buf.toString() + Camera.getPtzCGI();
        fisheyeUrl = buf.toString() + "/fisheyectrl.cgi";
        this.camera = camera;
      }
    }
    return 0;

  }

  public final int moveUp() {
    // responseHandler2 is read once, so the queued request keeps the handler current at the call
    // even if the field changes later.
    final PtzResponseHandler rh = responseHandler2;
    synchronized (lock) {
      if (camera == null || (MessageUtil.isEmpty(camera.host) || !(camera.port > 0))) {
        return -1;
      }
    }
    setMaxPending(1);
    final StringBuffer buffer = new StringBuffer(ptzBaseUrl);
    buffer.append("?move=up&speed=");
    buffer.append(this.speed);
    // For model 1 the camera index is sessionCount minus 1, so sessionCount 3 adds camera=2. With
    // speed 50 the query reads ?move=up&speed=50&camera=2.
    if (camera.model == 1) {
      buffer.append("&camera=").append(camera.sessionCount - 1);
    }
    enqueue2(new HttpGet(buffer.toString()), rh, null);
    return 0;
  }

  public final int moveDown() {
    final PtzResponseHandler rh = responseHandler2;
    synchronized (lock) {
      if (camera == null || (MessageUtil.isEmpty(camera.host) || !(camera.port > 0))) {
        return -1;
      }
    }
    setMaxPending(1);
    final StringBuffer buffer = new StringBuffer(ptzBaseUrl);
    buffer.append("?move=down&speed=");
    buffer.append(this.speed);
    if (camera.model == 1) {
      buffer.append("&camera=").append(camera.sessionCount - 1);
    }
    enqueue2(new HttpGet(buffer.toString()), rh, null);
    return 0;

  }

  public final int moveLeft() {
    final PtzResponseHandler rh = responseHandler2;
    synchronized (lock) {
      if (camera == null || (MessageUtil.isEmpty(camera.host) || !(camera.port > 0))) {
        return -1;
      }
    }
    setMaxPending(1);
    final StringBuffer buffer = new StringBuffer(ptzBaseUrl);
    buffer.append("?move=left&speed=");
    buffer.append(this.speed);
    if (camera.model == 1) {
      buffer.append("&camera=").append(camera.sessionCount - 1);
    }
    enqueue2(new HttpGet(buffer.toString()), rh, null);
    return 0;

  }

  public final int moveRight() {
    final PtzResponseHandler rh = responseHandler2;
    synchronized (lock) {
      if (camera == null || (MessageUtil.isEmpty(camera.host) || !(camera.port > 0))) {
        return -1;
      }
    }
    setMaxPending(1);
    final StringBuffer buffer = new StringBuffer(ptzBaseUrl);
    buffer.append("?move=right&speed=");
    buffer.append(this.speed);
    if (camera.model == 1) {
      buffer.append("&camera=").append(camera.sessionCount - 1);
    }
    enqueue2(new HttpGet(buffer.toString()), rh, null);
    return 0;

  }

  public final int moveUpFisheye() {
    final PtzResponseHandler rh = responseHandler2;
    synchronized (lock) {
      if (camera == null || (MessageUtil.isEmpty(camera.host) || !(camera.port > 0))) {
        return -1;
      }
    }
    setMaxPending(1);
    final StringBuffer buffer = new StringBuffer(fisheyeUrl);
    // Fisheye commands use capitalised Move and Speed keys on the fisheye URL and never add a
    // camera index.
    buffer.append("?Move=up");
    buffer.append("&Speed=").append(this.speed);
    enqueue2(new HttpGet(buffer.toString()), rh, null);
    return 0;

  }

  public final int moveDownFisheye() {
    final PtzResponseHandler rh = responseHandler2;
    synchronized (lock) {
      if (camera == null || (MessageUtil.isEmpty(camera.host) || !(camera.port > 0))) {
        return -1;
      }
    }
    setMaxPending(1);
    final StringBuffer buffer = new StringBuffer(fisheyeUrl);
    buffer.append("?Move=down");
    buffer.append("&Speed=").append(this.speed);
    enqueue2(new HttpGet(buffer.toString()), rh, null);
    return 0;

  }

  public final int moveLeftFisheye() {
    final PtzResponseHandler rh = responseHandler2;
    synchronized (lock) {
      if (camera == null || (MessageUtil.isEmpty(camera.host) || !(camera.port > 0))) {
        return -1;
      }
    }
    setMaxPending(1);
    final StringBuffer buffer = new StringBuffer(fisheyeUrl);
    buffer.append("?Move=left");
    buffer.append("&Speed=").append(this.speed);
    enqueue2(new HttpGet(buffer.toString()), rh, null);
    return 0;

  }

  public final int moveRightFisheye() {
    final PtzResponseHandler rh = responseHandler2;
    synchronized (lock) {
      if (camera == null || (MessageUtil.isEmpty(camera.host) || !(camera.port > 0))) {
        return -1;
      }
    }
    setMaxPending(1);
    final StringBuffer buffer = new StringBuffer(fisheyeUrl);
    buffer.append("?Move=right");
    buffer.append("&Speed=").append(this.speed);
    enqueue2(new HttpGet(buffer.toString()), rh, null);
    return 0;

  }

  public final int zoomIn() {
    final PtzResponseHandler rh = responseHandler2;
    synchronized (lock) {
      if (camera == null || (MessageUtil.isEmpty(camera.host) || !(camera.port > 0))) {
        return -1;
      }
    }
    setMaxPending(1);
    final StringBuffer buffer = new StringBuffer(ptzBaseUrl);
    buffer.append("?rzoom=").append(speed);
    if (camera.model == 1) {
      buffer.append("&camera=").append(camera.sessionCount - 1);
    }
    enqueue2(new HttpGet(buffer.toString()), rh, null);
    return 0;

  }

  public final int zoomOut() {
    final PtzResponseHandler rh = responseHandler2;
    synchronized (lock) {
      if (camera == null || (MessageUtil.isEmpty(camera.host) || !(camera.port > 0))) {
        return -1;
      }
    }
    setMaxPending(1);
    final StringBuffer buffer = new StringBuffer(ptzBaseUrl);
    // The minus sign makes the relative zoom negative: speed 50 sends rzoom=-50, where zoomIn
    // sends rzoom=50.
    buffer.append("?rzoom=-").append(speed);
    if (camera.model == 1) {
      buffer.append("&camera=").append(camera.sessionCount - 1);
    }
    enqueue2(new HttpGet(buffer.toString()), rh, null);
    return 0;

  }

  public final int autoFocus() {
    final PtzResponseHandler rh = responseHandler2;
    synchronized (lock) {
      if (camera == null || (MessageUtil.isEmpty(camera.host) || !(camera.port > 0))) {
        return -1;
      }
    }
    setMaxPending(1);
    final StringBuffer buffer = new StringBuffer(ptzBaseUrl);
    buffer.append("?autofocus=on");
    if (camera.model == 1) {
      buffer.append("&camera=").append(camera.sessionCount - 1);
    }
    enqueue2(new HttpGet(buffer.toString()), rh, null);
    return 0;

  }

  public final int focusIn() {
    final PtzResponseHandler rh = responseHandler2;
    synchronized (lock) {
      if (camera == null || (MessageUtil.isEmpty(camera.host) || !(camera.port > 0))) {
        return -1;
      }
    }
    setMaxPending(1);
    final StringBuffer buffer = new StringBuffer(ptzBaseUrl);
    // Model 1 sends a move-style focusup with a camera index, while other models send a fixed
    // rfocus=-5; focusOut mirrors this with focusdown and rfocus=5.
    if (camera.model == 1) {
      buffer.append("?move=focusup");
      buffer.append("&camera=").append(camera.sessionCount - 1);
    }
    else {
      buffer.append("?rfocus=-5");
    }
    enqueue2(new HttpGet(buffer.toString()), rh, null);
    return 0;

  }

  public final int focusOut() {
    final PtzResponseHandler rh = responseHandler2;
    synchronized (lock) {
      if (camera == null || (MessageUtil.isEmpty(camera.host) || !(camera.port > 0))) {
        return -1;
      }
    }
    setMaxPending(1);
    final StringBuffer buffer = new StringBuffer(ptzBaseUrl);
    if (camera.model == 1) {
      buffer.append("?move=focusdown");
      buffer.append("&camera=").append(camera.sessionCount - 1);
    }
    else {
      buffer.append("?rfocus=5");
    }
    enqueue2(new HttpGet(buffer.toString()), rh, null);
    return 0;

  }
}
