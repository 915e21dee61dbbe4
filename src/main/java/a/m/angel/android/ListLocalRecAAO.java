/*
 * Lists the locally stored recordings of the current camera, one day at a time. onCreate wires the
 * back, delete and calendar buttons, limits a multi-select calendar to the span from one year ago
 * to seven days ahead, and starts LocalRecScanThread with this activity. The listeners, date
 * callback and scan thread are each built around this activity and reach its private state only
 * through the public static accessors at the bottom, which take the activity as their first
 * argument. filterByDate copies the items matching one day from recordings into filteredRecordings
 * and posts the list refresh to the main thread.
 */
package a.m.angel.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.timessquare.CalendarPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import unnamed.MessageUtil;
import unnamed.CloseOnClickListener;
import unnamed.LocalRecCloseClickListener;
import unnamed.LocalRecDateCallback;
import unnamed.LocalRecDeleteListener;
import unnamed.LocalRecItem;
import unnamed.LocalRecItemClickListener;
import unnamed.LocalRecItemLongClickListener;
import unnamed.LocalRecNotifyTask;
import unnamed.LocalRecScanThread;
import unnamed.RecListAdapter2;
import unnamed.AppState;

public class ListLocalRecAAO extends Activity 
{
    
    /**
     * Taken from AppState in onCreate and cleared in onDestroy; when it is null there, onCreate
     * stops before setting up the calendar or starting the scan.
     */
    private Camera camera = null;   
    
    /**
     * Holds every recording known to the screen; filterByDate reads it and copies the matches into
     * filteredRecordings.
     */
    private ArrayList recordings = new ArrayList();
    private ArrayList filteredRecordings = new ArrayList();
    /**
     * -1 means no recording is selected; changed from outside through setSelectedIndex.
     */
    private int selectedIndex = -1; 
    
    private ListView listView = null;
    private TextView noDataView = null;
    
    /**
     * Stays null when onCreate returns early for a missing camera, so getCalendarView can then
     * return null.
     */
    private CalendarPickerView calendarView;  
    private ArrayList dates;  
    private ImageView calendarButton; 
    /**
     * Day number compared with LocalRecItem.dateNum; onCreate starts it at -1, meaning no day has
     * been chosen.
     */
    private int selectedDate;
         
    /**
     * These listeners are created with the activity object itself, each holding this activity, so
     * they already exist when onCreate attaches them.
     */
    private View.OnClickListener backClickListener = new CloseOnClickListener(this); 
    private View.OnClickListener deleteClickListener = new LocalRecDeleteListener(this);
    
    private View.OnClickListener itemClickListener = new LocalRecItemClickListener(this);   
    private View.OnLongClickListener itemLongClickListener = new LocalRecItemLongClickListener(this);     

    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // AppState is initialised with this activity only if it has no app context yet, so an
        // earlier init is kept.
        AppState appState = AppState.getInstance();
        if (appState.appContext == null)
           appState.init(this);       
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // requestWindowFeature must run before setContentView, because Android throws if a window
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
      
        // Layout and view ids are looked up by name at run time; an unknown name yields id 0, and
        // findViewById then returns null.
        setContentView(getResources().getIdentifier("list_rec", "layout", this.getPackageName()));        
               
        Button backBtn = (Button)findViewById(getResources().getIdentifier("navBackBtn", "id", this.getPackageName()));
        backBtn.setOnClickListener(backClickListener);
        
        ImageButton delBtn = (ImageButton)findViewById(getResources().getIdentifier("delBtn", "id", this.getPackageName()));
        delBtn.setOnClickListener(deleteClickListener);
        
        this.listView = (ListView)findViewById(getResources().getIdentifier("objListView","id",this.getPackageName()));
        // The adapter is set before any recordings are loaded, so the list starts out empty.
        this.listView.setAdapter(new RecListAdapter2(this));
        
        this.noDataView = (TextView)findViewById(getResources().getIdentifier("nodata","id",this.getPackageName()));

        TextView titleLbl = (TextView)findViewById(getResources().getIdentifier("titleLbl", "id", this.getPackageName()));
        titleLbl.setText(this.getString(getResources().getIdentifier("Playback", "string", this.getPackageName())));

        
        this.camera = AppState.getInstance().getCurrentCamera();        
        // Without a current camera an error message is shown and setup ends here, so no calendar
        // range, date listener or scan thread is set up.
        if (this.camera == null)
        {
           MessageUtil.showMessage("TEXT_ERR_NOT_SPECIFY_A_CAMERA", 0);          
           return;
        }
        
        this.calendarView = (CalendarPickerView) this.findViewById(getResources().getIdentifier("calendarView", "id", this.getPackageName()));           
        this.calendarButton = (ImageView)findViewById(getResources().getIdentifier("calendarBtn", "id", this.getPackageName()));         
        this.dates = new ArrayList();
        this.dates.clear();  
         
       this.selectedDate = -1;
       
        // The minimum date is one year before now, even though the variable is named nextYear.
        Calendar nextYear = Calendar.getInstance();  
        nextYear.add(Calendar.YEAR, -1);  
      
        Date mindate = nextYear.getTime();  
        
        // The maximum date is seven days after now, so if today is day D the pickable range runs
        // from D minus one year to D plus seven days.
        Calendar lastWeek = Calendar.getInstance();  
        lastWeek.add(Calendar.DATE, 7);  
        
        Date maxdate = lastWeek.getTime();  

        // MULTIPLE mode lets several days be highlighted at once; taps on days go to
        // LocalRecDateCallback.
        this.calendarView.init(mindate, maxdate).inMode(CalendarPickerView.SelectionMode.MULTIPLE);            
        this.calendarView.setVisibility(View.VISIBLE);
       
        this.calendarView.setOnDateSelectedListener(new LocalRecDateCallback(this));
        this.calendarButton.setOnClickListener(new LocalRecCloseClickListener(this));       
        
        // The scan runs on its own thread so onCreate returns without waiting; it starts last,
        // after every field it can reach through the accessors has been set.
        LocalRecScanThread thread = new LocalRecScanThread(this);
        thread.start();
    }  
    
    @Override    
    protected void onDestroy() 
    {    
        super.onDestroy();
        // From here on getCamera returns null.
        this.camera = null;
    }    
    
    @Override    
    protected void onResume() 
    {
        super.onResume();
        
        AppState appState = AppState.getInstance();
        if (appState.appContext == null)
           AppState.getInstance().init(this);
        // The visible screen is registered as the UI context each time it comes to the front, even
        // when AppState was already initialised.
        AppState.getInstance().setUiContext(this);
    }
    
    /**
     * Static setter for helper classes; returns the value it stored.
     */
    public static int setSelectedDate(ListLocalRecAAO ui, int selectedDate)
    {
        ui.selectedDate = selectedDate;
        return selectedDate;
    }
    
    public static CalendarPickerView getCalendarView(ListLocalRecAAO ui)
    {
        return ui.calendarView;
    }
    
    // Shows only the recordings of the given day and refreshes the list.
    public static int filterByDate(ListLocalRecAAO ui, int dateNum)
    {
        // One pass over recordings: items dated 5, 5 and 7 filtered with dateNum 5 leave two
        // entries and hide the no-data label, while dateNum 9 leaves none and shows it; null
        // entries are skipped.
        Log.d("zzz", "make_list: date_num=" + dateNum);
        
        ui.filteredRecordings.clear();
        for (int index = 0; index < ui.recordings.size(); index++)
        {
            LocalRecItem item = (LocalRecItem)ui.recordings.get(index);
            if (item != null && item.dateNum == dateNum)
                ui.filteredRecordings.add(item);
        }
        
        if (ui.filteredRecordings.size() == 0)
            ui.noDataView.setVisibility(View.VISIBLE);
        else
            ui.noDataView.setVisibility(View.GONE);
        
        // The refresh task is posted to the main looper, so it runs on the UI thread whichever
        // thread calls this; the method always returns 0.
        new Handler(Looper.getMainLooper()).post(new LocalRecNotifyTask(ui));
        return 0;
    }
    
    /**
     * Returns the list itself, not a copy.
     */
    public static ArrayList getDates(ListLocalRecAAO ui)
    {
        return ui.dates;
    }
    
    public static int getSelectedDate(ListLocalRecAAO ui)
    {
        return ui.selectedDate;
    }
    
    public static int setSelectedIndex(ListLocalRecAAO ui, int selectedIndex)
    {
        ui.selectedIndex = selectedIndex;
        return selectedIndex;
    }
    
    /**
     * The list shown to the user, returned itself rather than copied.
     */
    public static ArrayList getFilteredRecordings(ListLocalRecAAO ui)
    {
        return ui.filteredRecordings;
    }
    
    public static Camera getCamera(ListLocalRecAAO ui)
    {
        return ui.camera;
    }
    
    public static ArrayList getRecordings(ListLocalRecAAO ui)
    {
        return ui.recordings;
    }
    
    public static ListView getListView(ListLocalRecAAO ui)
    {
        return ui.listView;
    }
    
    public static View.OnClickListener getItemClickListener(ListLocalRecAAO ui)
    {
        return ui.itemClickListener;
    }
    
    public static View.OnLongClickListener getItemLongClickListener(ListLocalRecAAO ui)
    {
        return ui.itemLongClickListener;
    }
    
    public static int getSelectedIndex(ListLocalRecAAO ui)
    {
        return ui.selectedIndex;
    }
}
