/*
 * Shows a weekly recording schedule as a 7-by-12 grid of cells, one column per weekday and one row
 * per two-hour slot, all laid out in code under rows of header checkboxes. A cell counts as
 * selected when its alpha is 1.0 and unselected at 0.6, and that alpha is the only record of its
 * state. encodeSchedule packs the grid into a 21-digit hex code, and startUpload shows a spinner
 * and hands the stored code to a save runnable on a new thread. onCreate builds the grid, then
 * starts a fetch runnable on its own thread; the static accessors that take the activity expose
 * its state to these helper classes.
 */
package a.m.angel.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigInteger;

import unnamed.AppState;
import unnamed.ApplyClickListener2;
import unnamed.CancelClickListener2;
import unnamed.DialogCancelListener;
import unnamed.DialogDismissListener;
import unnamed.EventRecordScheduleHandler;
import unnamed.ItemHighlightClickListener;
import unnamed.ScheduleCellCheckListener;
import unnamed.ScheduleFetchRunnable;
import unnamed.ScheduleSaveRunnable;
import unnamed.SelectAllClickListener2;

/**
 * 
 * 	Camera Recording Schedule Setting Panel.
 * 
 */
public class EventRecordScheduleAAO extends Activity {
    /**
     * Set in onCreate to the most recently created activity and reset in onDestroy when that
     * activity is destroyed. It stays null until the first onCreate.
     */
    private static EventRecordScheduleAAO instance = null;
    private Camera camera = null;
    private int cameraNID = 0;

    private RelativeLayout dayHeaderLayout = null;
    private RelativeLayout timeHeaderLayout = null;
    private Button backButton = null;
    private Button doneButton = null;
    private TextView selectAllView = null;
    
    private ProgressDialog progressDialog = null;
    /**
     * Indexed as cells[day][slot]: day 0 to 6 runs Sunday to Saturday and slot 0 to 11 covers two
     * hours each, from 00:00 upward.
     */
    private View cells [][] = new View [7][12]; // 7 Days, 12 Time Zones
    /**
     * Indices 0 to 6 hold the weekday header checkboxes and 7 to 18 hold the time-slot header
     * checkboxes, so slot j sits at j + 7.
     */
    private CheckBox elements [] = new CheckBox [7 + 12];
 
    /**
     * Stays null until setScheduleCode runs; startUpload does nothing while it is null.
     */
    private String scheduleCode = null;
    private boolean scheduleEnabled = false;
    private int cameraIndex = 0;
    
    private View.OnClickListener selectAllListener = new SelectAllClickListener2 (this);
    private View.OnClickListener backListener = new CancelClickListener2 (this);
    private View.OnClickListener doneListener = new ApplyClickListener2 (this);
    private View.OnClickListener cellListener = new ItemHighlightClickListener (this);
    /**
     * Public so background runnables can post results to it; postMessage sends it what 0 with a
     * string payload.
     */
    public Handler handler = new EventRecordScheduleHandler (this);
    
    public static Camera getCamera (EventRecordScheduleAAO instance){
    	return instance.camera;
    }
    
    // Set cells in the certian row or column to be hilighted or normal color.
    public static void setRowColumnSelected (EventRecordScheduleAAO instance, int index1, int index2, boolean check){
    	// index1 picks a day column and index2 a slot row; a negative value skips that axis, which
    	// is how the day checkboxes (slot -1) and slot checkboxes (day -1) share one method.
    	if (index1 >= 0){
    		for (int x = 0; x < 12; x ++){
        		if (!check) {
        			// Alpha 0.6 with grey marks a cell as unselected; encodeSchedule reads only
        			// the alpha, so both the alpha and the color must change together.
        			instance.cells[index1][x].setAlpha (0.6f);	
        			instance.cells[index1][x].setBackgroundColor (instance.getResources().getColor
        					(instance.getResources().getIdentifier("color_grey", "color", instance.getPackageName())));
        		}
        		else {
        			// Alpha 1.0 with the app color marks a cell as selected, which encodeSchedule
        			// turns into a 1 bit.
        			instance.cells[index1][x].setAlpha (1.0f);
        			instance.cells[index1][x].setBackgroundColor (instance.getResources().getColor
        					(instance.getResources().getIdentifier("APP_COLOR", "color", instance.getPackageName())));
        		}
    		}
    	}
    	
    	if (index2 >= 0) {
    		for (int x = 0; x < 7; x ++){ 	
        		if (!check) {
        			instance.cells[x][index2].setAlpha (0.6f);
        			instance.cells[x][index2].setBackgroundColor (instance.getResources().getColor
        					(instance.getResources().getIdentifier("color_grey", "color", instance.getPackageName())));
        		}
        		else {
        			instance.cells[x][index2].setAlpha (1.0f);
        			instance.cells[x][index2].setBackgroundColor (instance.getResources().getColor
        					(instance.getResources().getIdentifier("APP_COLOR", "color", instance.getPackageName())));
        		}
    		}
    	}	
    }
    
    public static void postMessage (EventRecordScheduleAAO instance, String msg){
    	// Lets a background thread hand a string to the handler instead of touching views
    	// directly.
    	Message message = new Message ();
        message.what = 0;
        message.obj = msg;
        instance.handler.sendMessage (message);
    }
    
    // Set schedule code.
    public static String setScheduleCode (EventRecordScheduleAAO instance, String code){
    	instance.scheduleCode = code;
    	return instance.scheduleCode;
    }
    
    // Schedule flag.
    public static boolean isScheduleEnabled (EventRecordScheduleAAO instance){
    	return instance.scheduleEnabled;
    }
    
    // Camera level index.
    public static int getCameraIndex (EventRecordScheduleAAO instance){
    	return instance.cameraIndex;
    }
    
    // Convert hexical token to binary string.
    public static String hexToBinary (EventRecordScheduleAAO instance, String hex){
    	// Parses the code as base 16 and returns base 2 without leading zeros: "0F" gives "1111",
    	// not "00001111", and an empty or non-hex string throws NumberFormatException.
    	BigInteger bigInt = new BigInteger (hex, 16);
		String token = bigInt.toString (2).trim(); 	
		return token;
    }
    
    public static String getScheduleCode (EventRecordScheduleAAO instance){
    	return instance.scheduleCode;
    }
    
    public static TextView getSelectAllView (EventRecordScheduleAAO instance){
    	return instance.selectAllView;
    }
    
    public static CheckBox[] getCheckBoxes (EventRecordScheduleAAO instance){
    	return instance.elements;
    }
    
    public static Button getBackButton (EventRecordScheduleAAO instance){
    	return instance.backButton;
    }
    
    public static Button getDoneButton (EventRecordScheduleAAO instance){
    	return instance.doneButton;
    }
    
    // Compress hilighted cells to 21 hexial tokens.
    public static String encodeSchedule (EventRecordScheduleAAO instance){
    	// Walks the grid day by day, slot by slot, one bit per cell, and emits one hex digit per 4
    	// bits. Since 12 slots divide by 4, each day yields exactly 3 digits and no digit spans
    	// two days; 84 cells give 21 digits. Example: Sunday slots 0 to 3 set to on, off, on, on
    	// give bits "1011", emitted as "B".
    	int count = 0;
    	String bit = "";
    	String schedule = "";
    	
    	for (int x = 0; x < 7; x ++){
    		for (int y = 0; y < 12; y ++){
    			count ++;
    			
    			// Any alpha above 0.6 counts as selected, so a cell at exactly 0.6 encodes as 0.
    			if (instance.cells[x][y].getAlpha() > 0.6f)
    				bit += "1";
    			else 
    				bit += "0";
    			
    			if (count == 4){
    				// %21X pads the single digit to width 21 with spaces, and trim removes them,
    				// leaving one uppercase hex digit from 0 to F.
    				schedule += String.format ("%21X", Long.parseLong(bit, 2)).trim();
    				count = 0;
    				bit = "";
    			}
    		}
    	}
    	
    	return schedule;
    }
    
    public static void startUpload (EventRecordScheduleAAO instance){
    	if (instance.scheduleCode != null){
    		// The dialog is built once and reused by later uploads, so its cancel and dismiss
    		// listeners are attached only the first time.
    		if (instance.progressDialog == null) {
				instance.progressDialog = new ProgressDialog (instance);
	            instance.progressDialog.setProgressStyle (ProgressDialog.STYLE_SPINNER);
	            instance.progressDialog.setOnCancelListener (new DialogCancelListener (instance));
	            instance.progressDialog.setOnDismissListener (new DialogDismissListener (instance));
			}
    		
    		// The message is set on every call, before show, because the dialog is reused.
    		instance.progressDialog.setMessage (instance.getString (instance.getResources().getIdentifier("Proceeding", "string", instance.getPackageName())));
            instance.progressDialog.show();
    		(new Thread (new ScheduleSaveRunnable (instance))).start();
    	}
    }
    
    public static View[][] getCells (EventRecordScheduleAAO instance){
    	return instance.cells;
    }
    
    public static ProgressDialog getProgressDialog (EventRecordScheduleAAO instance){
    	return instance.progressDialog;
    }
    
    
    /** Called when the activity is first created. */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
     	super.onCreate(savedInstanceState);
        // Publishes this activity to the static getInstance before anything else in setup runs.
        instance = this;
        
        // Window features must be requested before setContentView, or Android throws an exception.
        this.requestWindowFeature (Window.FEATURE_NO_TITLE);

		if (AppState.getInstance().appContext == null) {
        	AppState.init (this);
		}
     	
		this.setContentView (this.getResources().getIdentifier("contineous_schd", "layout", this.getPackageName()));
     	dayHeaderLayout = (RelativeLayout)findViewById (this.getResources().getIdentifier("RelatXView", "id", this.getPackageName()));
     	timeHeaderLayout = (RelativeLayout)findViewById (this.getResources().getIdentifier("RelatYView", "id", this.getPackageName()));
     	backButton = (Button)findViewById (this.getResources().getIdentifier("back", "id", this.getPackageName()));
     	backButton.setOnClickListener (backListener);
     	doneButton = (Button)findViewById (this.getResources().getIdentifier("done", "id", this.getPackageName()));
     	doneButton.setOnClickListener (doneListener);
     	selectAllView = (TextView)findViewById (this.getResources().getIdentifier("SelectAll", "id", this.getPackageName()));
     	selectAllView.setOnClickListener (selectAllListener);
     	selectAllView.setTag (Integer.valueOf (0)); // Default: not selected
     	    	
     	Intent intent = this.getIntent();
		cameraNID = intent.getIntExtra ("cameraNID", 1);
		cameraIndex = intent.getIntExtra ("cameraIndex", 0);
		camera = Camera.loadById (cameraNID);
		// The ready check for this camera index becomes the flag that isScheduleEnabled returns.
		scheduleEnabled = AppState.getInstance().isCameraReady (cameraIndex);
     	
     	// Set up UI.
     	DisplayMetrics metrics = new DisplayMetrics ();  
        this.getWindowManager().getDefaultDisplay().getMetrics (metrics);  
        int width = metrics.widthPixels;  
        int height = metrics.heightPixels;  
        // The 240-pixel header column and the 2-pixel gaps are taken off the width before dividing
        // by 7 days; for a 1080-pixel screen, (1080 - 258) / 7 = 117 after integer division.
        int cellWidth = (width - 18 - 240) / 7; //Approximately. - 18: left margins of the cells.
        
        // Set day desks for week days.
        for (int i = 0; i < 8; i ++){
        	RelativeLayout.LayoutParams layout = null;
        	
        	if (i == 0){ // Longer desk for the top-left corner.
        		layout = new RelativeLayout.LayoutParams (240, 76);
        		layout.leftMargin = 2;
        	}
        	else {
        		layout = new RelativeLayout.LayoutParams (cellWidth, 76);
        		// Day i starts after the 240-pixel header plus one cell width and a 2-pixel gap
        		// per earlier day: i = 1 gives 2*2 + 240 = 244, which lines up with cell column k
        		// = i - 1.
        		layout.leftMargin = (i + 1) * 2 + 240 + (i - 1) * cellWidth;
        	}

            layout.topMargin = 2;
            layout.rightMargin = 0;
            layout.bottomMargin = 0;
            Button desk = new Button (this);
            desk.setBackgroundColor (this.getResources().getColor(this.getResources().getIdentifier("color_grey", "color", this.getPackageName())));
        	dayHeaderLayout.addView (desk, layout);
        	
        	if (i > 0){ // Headers of Week days.
        		elements[i - 1] = new CheckBox (this);	
        		
        		switch (i){
        		case 1:
        			elements[i - 1].setText (this.getString(this.getResources().getIdentifier("Sun", "string", this.getPackageName())));
        			break;
        		case 2:
        			elements[i - 1].setText (this.getString(this.getResources().getIdentifier("Mon", "string", this.getPackageName())));
        			break;
        		case 3:
        			elements[i - 1].setText (this.getString(this.getResources().getIdentifier("Tue", "string", this.getPackageName())));
        			break;
        		case 4:
        			elements[i - 1].setText (this.getString(this.getResources().getIdentifier("Wed", "string", this.getPackageName())));
        			break;
        		case 5:
        			elements[i - 1].setText (this.getString(this.getResources().getIdentifier("Thu", "string", this.getPackageName())));
        			break;
        		case 6:
        			elements[i - 1].setText (this.getString(this.getResources().getIdentifier("Fri", "string", this.getPackageName())));
        			break;
        		case 7:
        			elements[i - 1].setText (this.getString(this.getResources().getIdentifier("Sat", "string", this.getPackageName())));
        			break;
        		default:
        			break;
        		}
        		
        		elements[i - 1].setTextColor (this.getResources().getColor(this.getResources().getIdentifier("black", "color", this.getPackageName())));
        		elements[i - 1].setTextSize (12);
        		elements[i - 1].setPadding (0, 0, 0, 0);
        		// Binds the checkbox to day i - 1 and slot -1, so toggling it affects one whole
        		// day column.
        		CompoundButton.OnCheckedChangeListener listener = new ScheduleCellCheckListener (this, i - 1, -1);
       			elements[i - 1].setOnCheckedChangeListener (listener);

        		layout = new RelativeLayout.LayoutParams (cellWidth, 76);
        		layout.leftMargin = (i + 1) * 2 + 240 + (i - 1) * cellWidth;
        		layout.topMargin = 2;
            	layout.rightMargin = 0;
        		layout.bottomMargin = 0;
        		dayHeaderLayout.addView (elements[i - 1], layout);
        	}
        }
        
        // Set time desks for time zones.
        for (int j = 0; j < 12; j ++){
        	// Each slot row is 76 pixels high with a 2-pixel gap above it: row j starts at (j +
        	// 1)*2 + j*76, so row 0 starts at 2 and row 1 at 80.
        	RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams (240, 76);
        	layout.leftMargin = 2;
        	layout.topMargin = (j + 1) * 2 + j * 76;
        	layout.rightMargin = 0;
        	layout.bottomMargin = 0;
        	Button desk = new Button (this);
        	desk.setBackgroundColor (this.getResources().getColor(this.getResources().getIdentifier("color_grey", "color", this.getPackageName())));
        	timeHeaderLayout.addView (desk, layout);
        	
        	// Headers of Time zones.
        	elements[j + 7] = new CheckBox (this);	
    		
    		switch (j){
    		case 0:
    			elements[j + 7].setText ("00:00~02:00");
    			break;
    		case 1:
    			elements[j + 7].setText ("02:00~04:00");
    			break;
    		case 2:
    			elements[j + 7].setText ("04:00~06:00");
    			break;
    		case 3:
    			elements[j + 7].setText ("06:00~08:00");
    			break;
    		case 4:
    			elements[j + 7].setText ("08:00~10:00");
    			break;
    		case 5:
    			elements[j + 7].setText ("10:00~12:00");
    			break;
    		case 6:
    			elements[j + 7].setText ("12:00~14:00");
    			break;
    		case 7:
    			elements[j + 7].setText ("14:00~16:00");
    			break;
    		case 8:
    			elements[j + 7].setText ("16:00~18:00");
    			break;
    		case 9:
    			elements[j + 7].setText ("18:00~20:00");
    			break;
    		case 10:
    			elements[j + 7].setText ("20:00~22:00");
    			break;
    		case 11:
    			elements[j + 7].setText ("22:00~24:00");
    			break;
    		default:
    			break;
    		}
    			
    		elements[j + 7].setTextColor (this.getResources().getColor(this.getResources().getIdentifier("black", "color", this.getPackageName())));
    		elements[j + 7].setTextSize (12);
    		elements[j + 7].setPadding (0, 0, 0, 0);
    		// Binds the checkbox to slot j and day -1, so toggling it affects one whole time row.
    		CompoundButton.OnCheckedChangeListener listener = new ScheduleCellCheckListener (this, -1, j);
   			elements[j + 7].setOnCheckedChangeListener (listener);
    		
        	layout = new RelativeLayout.LayoutParams (240, 76);
        	layout.leftMargin = 2;
        	layout.topMargin = (j + 1) * 2 + j * 76;
        	layout.rightMargin = 0;
        	layout.bottomMargin = 0;
        	timeHeaderLayout.addView (elements[j + 7], layout);
        }
        
        // Cells
        for (int j = 0; j < 12; j ++){
        	for (int k = 0; k < 7; k ++){
        		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams (cellWidth, 76);
        		// This matches the day header offset: (k + 2)*2 equals (i + 1)*2 when k = i - 1,
        		// so each cell sits under its weekday checkbox.
        		layout.leftMargin = (k + 2) * 2 + 240 + k * cellWidth;
        		layout.topMargin = (j + 1) * 2 + j * 76;
        		layout.rightMargin = 0;
        		layout.bottomMargin = 0;
        		cells[k][j] = new View (this);
        		// Every cell starts unselected; until the fetched schedule is applied,
        		// encodeSchedule would return 21 zeros.
        		cells[k][j].setAlpha (0.6f);
        		cells[k][j].setBackgroundColor (this.getResources().getColor(this.getResources().getIdentifier("color_grey", "color", this.getPackageName())));
        		// All 84 cells share one click listener, which is built with the activity.
        		cells[k][j].setOnClickListener (cellListener);
        		timeHeaderLayout.addView (cells[k][j], layout);
        	}
        }
        
        // Fetch schedule.
        (new Thread (new ScheduleFetchRunnable (this))).start();
    }
    
	public static EventRecordScheduleAAO getInstance () {
		return instance;
	}
	
    /* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Clears the static reference only if it still points here, so a newer activity created
		// before this one is destroyed keeps its reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}
}
