/*
 * Receives replies to camera HTTP requests for a LiveViewAAO, together with an index, the task and
 * a handler. On a system-properties reply it stores and saves the properties on the task's camera
 * and sends the handler message code 1 carrying this callback. On a property-set reply it checks
 * the response text for two settings, audio duplex mode and video compression, reports failures,
 * and after a successful compression change posts ShowCameraRunnable to the main thread.
 */
package a.m.angel.android;

import a.m.angel.android.httptask.RequestCameraTask;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Properties;

import unnamed.MessageUtil;
import unnamed.ShowCameraRunnable;
import unnamed.CameraCallbackHandler;
import unnamed.RequestInfo;

public class RequestCameraCallback extends RequestCameraTask.Callback 
{   
    public final LiveViewAAO liveView;
    public int index = 0;
    public RequestCameraTask task = null;
    public CameraCallbackHandler handler = null;
    
    public RequestCameraCallback(LiveViewAAO liveView,
                                 int index,
                                 RequestCameraTask task,
                                 CameraCallbackHandler handler)
    {
        this.liveView = liveView;
        this.index = index;
        this.task = task;
        this.handler = handler;
    }
    
    @Override
    public int onRequestSysProps(RequestCameraTask task, 
                                 int res, 
                                 Properties props) 
    {       
        Camera camera = task.camera;
        // A task without a camera returns -1 and sends no message; 0 means the properties were
        // saved and the handler was told.
        if (camera == null) return -1;
        
        Log.d("zzz_liveview", "on_req_sys_props: res="+res+", "+props);  
        
        camera.setSysProps(props);           
        camera.saveSysProps();
        
        // Message code 1 with this callback as obj, so the handler can reach liveView, index and
        // task through the public fields.
        Message message = this.handler.obtainMessage(1, this);
        this.handler.sendMessage(message);    
        
        return 0;
    
    }  
    
    
    @Override
    public int onSetSysProps(RequestInfo info, String res)
    {
        String uri = info.request.getURI().toString();
        Log.d("zzz_liveview", "set_sys_props: res="+res+", "+
              info.task.camera.host+
              ":"+
              info.task.camera.port);
         
        // Only two settings are checked, found by text in the request URI; any other URI returns 0
        // without looking at res.
        if (uri.contains("Audio.DuplexMode="))
        {
            // Success means exactly OK after trimming, so " OK\n" passes while null, empty or any
            // other text shows the message and returns -1.
            if (res == null || !res.trim().equals("OK"))
            {
               MessageUtil.showMessage("TEXT_ERR_FAIL_ENABLE_AUDIO_UPLOAD", 1);
               return -1;
            }
        }
        else if (uri.contains("Image.I0.Appearance2.Compression="))
        {
           if (res == null || !res.trim().equals("OK"))
           {
               MessageUtil.showMessage("TEXT_ERR_FAIL_CHG_VIDEO_QUALITY", 1);
               return -1;
           }
           
           try
           {           
              // The camera view is redrawn on the main thread after a quality change; an exception
              // here is only logged and the result stays 0.
              new Handler(Looper.getMainLooper()).post(new ShowCameraRunnable(this));
              MessageUtil.showMessage("OK", 1);
           }
           catch (Exception exp)
           {    
              Log.e("zzz_liveview","set_vq: e="+Log.getStackTraceString(exp));
           }
        }
        
        return 0;
    }   
}
