package a.m.panotube.android;

import a.m.angel.android.Camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.AppState;
import unnamed.FlingFinishListener;
import unnamed.MessageHandler3;
import unnamed.RequestServer;
import unnamed.WifiInfoFetcher;

public class WifiInfoActivity extends Activity implements GestureDetector.OnGestureListener, View.OnClickListener {
	
	private Camera camera = new Camera();
	private Button backButton;
	private TextView internetView;
	private TextView ssidView;
	private TextView strengthView;
	private ImageView signalView;
	private GestureDetector gestureDetector;
	private int cameraId = 0;
	private int cameraIndex = 0;
	
	/**
	 * A Handler built from this activity and public so that code outside the class can reach it.
	 */
	public Handler messageHandler = new MessageHandler3(this);
	
	public static Camera getCamera(WifiInfoActivity activity) {
		return activity.camera;
	}
	
	public static ImageView getSignalView(WifiInfoActivity activity) {
		return activity.signalView;
	}
	
	public static TextView getInternetView(WifiInfoActivity activity) {
		return activity.internetView;
	}
	
	public static TextView getSsidView(WifiInfoActivity activity) {
		return activity.ssidView;
	}
	
	public static TextView getStrengthView(WifiInfoActivity activity) {
		return activity.strengthView;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
    {
    	// Each touch reaches the gesture detector before normal dispatch; its result is ignored.
    	gestureDetector.onTouchEvent(ev);	  
       return super.dispatchTouchEvent(ev);        
    }
	
	@Override
	public void onClick(View v) {
		if (v.getId() == getResources().getIdentifier("back", "id", getPackageName())) {
   		 finish();
   	 }
	}
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         
        AppState state = AppState.getInstance();
        // If the shared state has no application context, it is initialized with this activity
        // before any slot lookups below use it.
        if (state.appContext == null) {
            Log.d("zzzfwset", "lv: resume: null app_ctx!");
            AppState.init(this);
        }	
        
        AppState.getInstance().setUiContext(this);
        
        Intent i = getIntent();
        cameraId = i.getIntExtra("cameraNID", 1);
        i.getIntExtra("groupNID", 1);
        // Unlike the setup screen, the slot index comes straight from the extra (default 0)
        // instead of a search by camera id.
        cameraIndex = i.getIntExtra("cameraIndex", 0);
        AppState.getInstance();
        AppState.isCameraReady(cameraIndex);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(getResources().getIdentifier("wifi_info", "layout", getPackageName()));
        Camera.startSync();
        this.camera = Camera.loadById(cameraId);
        state = AppState.getInstance();
        if (state.getSlot(cameraIndex).directConn != 1 && state.isSlotActive(cameraIndex)) {
	    	RequestServer server = state.getStream(cameraIndex);
	    	if (server != null){
	          camera.customHostSet = true;
	          camera.setHost("127.0.0.1");
	          camera.setPort(server.port);
	    	}
        }
        
        internetView = (TextView) this.findViewById(getResources().getIdentifier("internet", "id", getPackageName()));
        ssidView = (TextView) this.findViewById(getResources().getIdentifier("ssid", "id", getPackageName()));
        strengthView = (TextView) this.findViewById(getResources().getIdentifier("strength", "id", getPackageName()));
        signalView = (ImageView) this.findViewById(getResources().getIdentifier("wifisignal", "id", getPackageName()));
        // The signal icon starts invisible, while the three text views keep their layout content.
        signalView.setVisibility(View.INVISIBLE);
        backButton = (Button) this.findViewById(getResources().getIdentifier("back", "id", getPackageName()));
        
        backButton.setOnClickListener(this);

        RelativeLayout titleTop = (RelativeLayout) this.findViewById(getResources().getIdentifier("top", "id", getPackageName()));
		BitmapDrawable titleDrawable = new BitmapDrawable(BitmapFactory.decodeResource(this.getResources(), getResources().getIdentifier("top_bg", "drawable", getPackageName())));
		// tile the title bar background
		titleDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		titleDrawable .setDither(true);
		titleTop.setBackgroundDrawable(titleDrawable);
		
		// The fetcher runs on its own thread, so its work stays off the UI thread that is
		// finishing onCreate.
		WifiInfoFetcher wifiFetcher = new WifiInfoFetcher(this);
		new Thread(wifiFetcher).start();
        // Created last, after the layout and views exist.
        gestureDetector = new GestureDetector(new FlingFinishListener(this));
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	protected void onPause() {
		// Uses the same slide animations as the setup screen when leaving.
		this.overridePendingTransition(getResources().getIdentifier("in_from_left", "anim", getPackageName()),  getResources().getIdentifier("out_to_right", "anim", getPackageName()));

		super.onPause();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
    @Override
    public void overridePendingTransition(int enterAnim , int exitAnim){
    	super.overridePendingTransition(enterAnim, exitAnim);
    }
}
