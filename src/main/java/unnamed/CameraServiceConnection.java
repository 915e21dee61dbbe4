/*
 * Receives the chat service binding, publishes its camera manager to MainmenuActivity and
 * AppState, and starts a CameraListLoader thread that loads the cameras into the manager.
 */
package unnamed;

import a.m.panotube.android.MainmenuActivity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * Service connection for the chat service, made by MainmenuActivity when it binds the service.
 */
public final class CameraServiceConnection implements ServiceConnection {
  
  MainmenuActivity activity;
  /**
   * Volatile because CameraListLoader sets it to null from its own thread, while
   * onServiceConnected reads it on the main thread.
   */
  volatile Thread thread;

  public CameraServiceConnection(MainmenuActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onServiceConnected(ComponentName className, IBinder binder)
  {
    Log.d("chat", "onServiceConnected: srvc_conn="+this);
   // Service 객체를 얻어냄
    MainmenuActivity.setChatManager(((CamChatBinder)binder).camManager);
    if (MainmenuActivity.getChatManager() != null) {
      AppState.getInstance().setChatManager(MainmenuActivity.getChatManager());
      MainmenuActivity.getChatManager().setState(1);
      // 쓰레드 준비
      if( thread == null ) {
        thread = new Thread(new CameraListLoader(this));
        thread.start();
      }
    }
  }
 
  /**
   * Disconnection does nothing; the manager references stay set.
   */
  @Override
  public final void onServiceDisconnected(ComponentName className)
  {
  }
}
