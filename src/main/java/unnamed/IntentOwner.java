package unnamed;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Messenger;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Push registration client: asks the Google Play services push service for a registration id
 * for a sender id. The request goes out as an intent; the service's reply intent comes back
 * through a Messenger (IntentHandler) into intents.
 */
public final class IntentOwner {

  private static IntentOwner instance = null;

  private final Context context;

  final BlockingQueue<Intent> intents = new LinkedBlockingQueue<Intent>();

  private IntentOwner(Context context) {
    this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
  }

  public static synchronized IntentOwner getInstance(Context context) {
    if (instance == null) {
      instance = new IntentOwner(context);
    }
    return instance;
  }

  public static IntentOwner create(Context context) {
    return getInstance(context);
  }

  /**
   * Registers this app for push messages of senderId; blocks up to 30 s for the reply.
   * @return the registration id
   * @throws IOException SERVICE_NOT_AVAILABLE when the push service does not answer, or the
   *         error the service reports
   */
  public String registerSender(String senderId) throws IOException {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      throw new IOException("MAIN_THREAD");
    }
    this.intents.clear();

    Intent request = new Intent("com.google.android.c2dm.intent.REGISTER");
    request.setPackage("com.google.android.gms");
    request.putExtra("app", PendingIntent.getBroadcast(this.context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
    request.putExtra("sender", senderId);
    request.putExtra("google.messenger", new Messenger(new IntentHandler(this, Looper.getMainLooper())));

    ComponentName service = null;
    try {
      service = this.context.startService(request);
    }
    catch (Exception e) {
      Log.e("zzz", "push_reg: e=" + e);
    }
    if (service == null) {
      throw new IOException("SERVICE_NOT_AVAILABLE");
    }

    Intent reply = null;
    try {
      reply = this.intents.poll(30, TimeUnit.SECONDS);
    }
    catch (InterruptedException e) {
      throw new IOException(e.getMessage());
    }
    if (reply == null) {
      throw new IOException("SERVICE_NOT_AVAILABLE");
    }

    String id = reply.getStringExtra("registration_id");
    if (id != null) {
      return id;
    }
    String error = reply.getStringExtra("error");
    throw new IOException(error != null ? error : "SERVICE_NOT_AVAILABLE");
  }
}
