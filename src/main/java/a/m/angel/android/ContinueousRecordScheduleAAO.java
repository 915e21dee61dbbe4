/*
 * Shows a camera's weekly recording schedule as a grid of 7 days by 12 two-hour slots, lets the
 * user toggle cells, and packs the grid into a hex string for upload. onCreate builds the day
 * header row, the hour column and the cell grid, then starts a background fetch. The static
 * helpers give the listener, task and handler classes access to the private fields, so most shared
 * state passes through them. A cell's alpha is its selection state: highlightCells writes 0.6 for
 * off and 1.0 for on, and encodeSchedule reads it back. submitSchedule does nothing until the
 * schedule field is set, then runs the upload on its own thread behind a spinner dialog.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigInteger;

import unnamed.AppState;
import unnamed.CancelClickListener;
import unnamed.CellClickListener;
import unnamed.ContinueRecordingFetchTask;
import unnamed.ContinueousCellCheckListener;
import unnamed.ContinueousRecordHandler;
import unnamed.RecordCancelListener;
import unnamed.RecordClickListener;
import unnamed.RecordDismissListener;
import unnamed.SelectAllClickListener;
import unnamed.UploadSettingTask2;

public class ContinueousRecordScheduleAAO extends Activity
{
  /**
   * Set to the most recently created activity in onCreate; null until the first onCreate runs.
   */
  private static ContinueousRecordScheduleAAO instance = null;

  private Camera camera = null;
  /**
   * Read from the "cameraNID" extra, falling back to 1, and used to load the Camera.
   */
  private int cameraNid = 0;
  /**
   * Reset to zero in onCreate before loading starts; nextSelection returns the value and then
   * increments it.
   */
  private int selectionCount = 0;
  private RelativeLayout dayLayout = null;
  private RelativeLayout hourLayout = null;
  private Button backButton = null;
  private Button doneButton = null;
  private TextView selectAllView = null;
  private ProgressDialog progressDialog = null;
  /**
   * Indexed cells[day][slot]: day 0 is Sunday through 6 for Saturday, and slot 0 covers
   * 00:00~02:00 through 11 for 22:00~24:00. Each view's alpha holds its on/off state.
   */
  private View[][] cells = new View[7][12];
  /**
   * Entries 0..6 are the day checkboxes from Sunday, and entries 7..18 are the hour-slot
   * checkboxes, so slot h lives at index 7 + h.
   */
  private CheckBox[] checkBoxes = new CheckBox[7 + 12];
  /**
   * Hex schedule set through setSchedule; submitSchedule does nothing while it is null.
   */
  private String schedule = null;
  /**
   * Camera readiness, captured once in onCreate from AppState for cameraIndex.
   */
  private boolean enabled = false;
  private int cameraIndex = 0;
  private View.OnClickListener selectAllListener = new SelectAllClickListener(this);
  private View.OnClickListener backListener = new CancelClickListener(this);
  private View.OnClickListener doneListener = new RecordClickListener(this);
  private View.OnClickListener cellListener = new CellClickListener(this);

  /**
   * Public so worker threads can queue strings through postMessage.
   */
  public Handler handler = new ContinueousRecordHandler(this);

  /**
   * Sets the counter to zero and returns the new value, 0.
   */
  public static int resetSelectionCount(ContinueousRecordScheduleAAO aaobj, int count)
  {
	  aaobj.selectionCount = 0;
	  return aaobj.selectionCount;
  }
  
  public static Camera getCamera(ContinueousRecordScheduleAAO aaobj)
  {
	  return aaobj.camera;
  }
  
  public static ContinueousRecordScheduleAAO getInstance()
  {
	  return instance;
  }
  
  /**
   * Repaints a whole day or a whole slot. A non-negative dayIndex paints all 12 slots of that day,
   * and a non-negative hourIndex paints that slot across all 7 days. A negative index skips its
   * side, so passing both paints a cross. On sets alpha 1.0 with APP_COLOR; off sets 0.6 with
   * grey, which encodeSchedule reads back as unselected.
   */
  public static void highlightCells(ContinueousRecordScheduleAAO instance, int dayIndex, int hourIndex, boolean on)
  {
      int i, j;
      if (dayIndex >= 0)
      {
          for (j = 0; j < 12; j++)
          {
              if (!on)
              {
                  instance.cells[dayIndex][j].setAlpha(0.6f);
                  instance.cells[dayIndex][j].setBackgroundColor(instance.getResources().getColor(instance.getResources().getIdentifier("color_grey", "color", instance.getPackageName())));
              }
              else
              {
                  instance.cells[dayIndex][j].setAlpha(1.0f);
                  instance.cells[dayIndex][j].setBackgroundColor(instance.getResources().getColor(instance.getResources().getIdentifier("APP_COLOR", "color", instance.getPackageName())));
              }
          }
      }
      if (hourIndex >= 0)
      {
          for (i = 0; i < 7; i++)
          {
              if (!on)
              {
                  instance.cells[i][hourIndex].setAlpha(0.6f);
                  instance.cells[i][hourIndex].setBackgroundColor(instance.getResources().getColor(instance.getResources().getIdentifier("color_grey", "color", instance.getPackageName())));
              }
              else
              {
                  instance.cells[i][hourIndex].setAlpha(1.0f);
                  instance.cells[i][hourIndex].setBackgroundColor(instance.getResources().getColor(instance.getResources().getIdentifier("APP_COLOR", "color", instance.getPackageName())));
              }
          }
      }
  }
  
  /**
   * Wraps the string in a message with what = 0 and queues it on the handler, so a worker thread
   * can pass text to the handler's thread.
   */
  public static void postMessage(ContinueousRecordScheduleAAO instance, String string)
  {
      Message m = new Message();
      m.what = 0;
      m.obj = string;
      instance.handler.sendMessage(m);
  }
  
  public static String setSchedule(ContinueousRecordScheduleAAO instance, String string)
  {
      instance.schedule = string;
      
      return instance.schedule;
  }
  
  private void startLoading()
  {
      Thread thread = new Thread(new ContinueRecordingFetchTask(this));
      thread.start();
  }
  
  public static boolean isEnabled(ContinueousRecordScheduleAAO instance)
  {
      return instance.enabled;
  }
  
  public static int getCameraIndex(ContinueousRecordScheduleAAO instance)
  {
      return instance.cameraIndex;
  }
  
  /**
   * Parses s as base 16 and prints it in base 2. Leading zeros are lost, so "0F" gives "1111", not
   * "00001111". Non-hex input makes BigInteger throw NumberFormatException.
   */
  public static String hexToBinary(ContinueousRecordScheduleAAO instance, String s)
  {
      return new BigInteger(s, 16).toString(2).trim();
  }
  
  public static int getSelectionCount(ContinueousRecordScheduleAAO instance)
  {
      return instance.selectionCount;
  }
  
  /**
   * Post-increment: the first call after a reset returns 0 and leaves the counter at 1.
   */
  public static int nextSelection(ContinueousRecordScheduleAAO instance)
  {
      return (instance.selectionCount++);
  }
  
  public static void startWorker(ContinueousRecordScheduleAAO instance)
  {
      instance.startLoading();
  }
  
  public static String getSchedule(ContinueousRecordScheduleAAO instance)
  {
      return instance.schedule;
  }
  
  public static void submitSchedule(ContinueousRecordScheduleAAO instance)
  {
      if (instance.schedule != null)
      {
          // The dialog is built once and reused on later submits, so its cancel and dismiss
          // listeners are attached only at creation.
          if (instance.progressDialog == null)
          {
              instance.progressDialog = new ProgressDialog(instance);
              instance.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
              instance.progressDialog.setOnCancelListener(new RecordCancelListener(instance));
              instance.progressDialog.setOnDismissListener(new RecordDismissListener(instance));
          }
          instance.progressDialog.setMessage(instance.getString(instance.getResources().getIdentifier("Proceeding", "string", instance.getPackageName())));
          instance.progressDialog.show();

          // The upload runs on its own thread after the dialog is shown, keeping the UI thread
          // free while the spinner is up.
          UploadSettingTask2 uploadSettingTask2 = new UploadSettingTask2(instance);
          Thread thread = new Thread(uploadSettingTask2);
          thread.start();
          
      }
  }
  
  public static TextView getSelectAllView(ContinueousRecordScheduleAAO instance)
  {
      return instance.selectAllView;
  }
  
  public static CheckBox[] getCheckBoxes(ContinueousRecordScheduleAAO instance)
  {
      return instance.checkBoxes;
  }
  
  public static Button getBackButton(ContinueousRecordScheduleAAO instance)
  {
      return instance.backButton;
  }
  
  public static Button getDoneButton(ContinueousRecordScheduleAAO instance)
  {
      return instance.doneButton;
  }
    
  // Packs the grid day by day into hex digits, four cells per digit.
  public static String encodeSchedule(ContinueousRecordScheduleAAO instance)
  {
      int i, j, k = 0;
      String s = "", t = "";
      
      // k counts cells since the last emitted digit. Each day has 12 slots, a multiple of 4, so no
      // group of four spans two days; that gives 3 digits per day and 21 in all.
      for (i = 0; i < 7; i++)
      {
          for (j = 0; j < 12; j++)
          {
              k++;
              // Only alpha above 0.6 counts as selected, so the 1.0 written by highlightCells
              // reads as 1 and the initial 0.6 reads as 0.
              if (instance.cells[i][j].getAlpha() > 0.6f)
              {
                  t = t + "1";
              }
              else
              {
                  t = t + "0";
              }
              if (k == 4)
              {
                  // "%21X" pads the value with leading spaces to width 21 and trim strips them,
                  // leaving one hex digit. For example, cells on, off, on, on give "1011", which
                  // is 11 and becomes "B"; four off cells give "0".
                  s = s + String.format("%21X", Long.parseLong(t, 2)).trim();
                  k = 0;
                  t = "";
              }
          }
      }
      
      return s;
  }
  
  public static View[][] getCells(ContinueousRecordScheduleAAO instance)
  {
      return instance.cells;
  }
  
  public static ProgressDialog getProgressDialog(ContinueousRecordScheduleAAO instance)
  {
      return instance.progressDialog;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Published before the views exist, so getInstance already returns this activity while the
    // layout is being built.
    instance = this;
    
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    
    // Initializes shared app state only when it has not been set up yet.
    if (AppState.getInstance().appContext == null) {
        AppState.init(this);
    }
      setContentView(getResources().getIdentifier("contineous_schd", "layout", getPackageName()));
    this.dayLayout = (RelativeLayout)findViewById(getResources().getIdentifier("RelatXView", "id", getPackageName()));
    this.hourLayout = (RelativeLayout)findViewById(getResources().getIdentifier("RelatYView", "id", getPackageName()));
    this.backButton = (Button)findViewById(getResources().getIdentifier("back", "id", getPackageName()));
    this.backButton.setOnClickListener(backListener);
    this.doneButton = (Button)findViewById(getResources().getIdentifier("done", "id", getPackageName()));
    this.doneButton.setOnClickListener(doneListener);
    this.selectAllView = (TextView)findViewById(getResources().getIdentifier("SelectAll", "id", getPackageName()));
    this.selectAllView.setOnClickListener(selectAllListener);
    this.selectAllView.setTag(0);
    Intent intent = getIntent();
    // Missing extras fall back to node id 1 and camera index 0.
    this.cameraNid = intent.getIntExtra("cameraNID", 1);
    this.cameraIndex = intent.getIntExtra("cameraIndex", 0);
    this.camera = Camera.loadById(this.cameraNid);
    AppState.getInstance();
    this.enabled = AppState.isCameraReady(this.cameraIndex);
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int width = metrics.widthPixels;
    int height = metrics.heightPixels;
    // All sizes are raw pixels: rows are 76 high, the header column is 240 wide, and every gap is
    // 2.
    final int ROW_HEIGHT = 76;
    int headerWidth = 240;
    // Splits the width left after the header and nine 2-pixel gaps among the 7 days. For example,
    // at width 1080: (1080 - 18 - 240) / 7 = 117 after integer division.
    int columnWidth = ((width - (7 + 2)*2 - headerWidth) / 7);
    
	// Runs 8 times. i = 0 adds a blank header-width button in the corner above the hour column,
	// and i = 1..7 each add a grey button plus the checkbox for day i - 1.
	for (int i = 0; i < (7 + 1); i++)
	{
        Button day;
        RelativeLayout.LayoutParams rParams;
        if (i == 0)
        {
            rParams = new RelativeLayout.LayoutParams(headerWidth, ROW_HEIGHT);
            rParams.leftMargin = 2;
        }
        else
        {
            rParams = new RelativeLayout.LayoutParams(columnWidth, ROW_HEIGHT);
            // Skips the left gap, then the header and its gap, then one column plus gap per
            // earlier day. With columns 117 wide, day column 1 starts at 244 and column 2 at 363.
            rParams.leftMargin = 2 + (2 + headerWidth) + (2 + columnWidth) * (i - 1);
        }
	    rParams.topMargin = 2;
	    rParams.rightMargin = 0;
	    rParams.bottomMargin = 0;
        day = new Button(this);
        day.setBackgroundColor(this.getResources().getColor(this.getResources().getIdentifier("color_grey", "color", this.getPackageName())));
        dayLayout.addView(day, rParams);
        if (i > 0)
        {
            checkBoxes[i - 1] = new CheckBox(this);
            switch (i)
            {
            case 1:
                {
                    checkBoxes[i - 1].setText(this.getString(this.getResources().getIdentifier("Sun", "string", this.getPackageName())));
                    break;
                }
            case 2:
                {
                    checkBoxes[i - 1].setText(this.getString(this.getResources().getIdentifier("Mon", "string", this.getPackageName())));
                    break;
                }
            case 3:
                {
                    checkBoxes[i - 1].setText(this.getString(this.getResources().getIdentifier("Tue", "string", this.getPackageName())));
                    break;
                }
            case 4:
                {
                    checkBoxes[i - 1].setText(this.getString(this.getResources().getIdentifier("Wed", "string", this.getPackageName())));
                    break;
                }
            case 5:
                {
                    checkBoxes[i - 1].setText(this.getString(this.getResources().getIdentifier("Thu", "string", this.getPackageName())));
                    break;
                }
            case 6:
                {
                    checkBoxes[i - 1].setText(this.getString(this.getResources().getIdentifier("Fri", "string", this.getPackageName())));
                    break;
                }
            case 7:
                {
                    checkBoxes[i - 1].setText(this.getString(this.getResources().getIdentifier("Sat", "string", this.getPackageName())));
                    break;
                }
            }
            checkBoxes[i - 1].setTextColor(this.getResources().getColor(this.getResources().getIdentifier("black", "color", this.getPackageName())));
            checkBoxes[i - 1].setTextSize(12);
            checkBoxes[i - 1].setPadding(0, 0, 0, 0);
            // Carries day index i - 1 with hour -1, the same negative convention highlightCells
            // uses to leave the hour side alone.
            ContinueousCellCheckListener checkListener = new ContinueousCellCheckListener(this, i - 1, -1);
            checkBoxes[i - 1].setOnCheckedChangeListener(checkListener);

            RelativeLayout.LayoutParams rParams2 = new RelativeLayout.LayoutParams(columnWidth, ROW_HEIGHT);
            rParams2.leftMargin = 2 + (2 + headerWidth) + (2 + columnWidth) * (i - 1);
            rParams2.topMargin = 2;
            rParams2.rightMargin = 0;
            rParams2.bottomMargin = 0;
            dayLayout.addView(checkBoxes[i - 1], rParams2);
        }
	}

    // Builds the hour column: each of the 12 rows gets a grey button and a checkbox for its
    // two-hour slot, placed at 2 + 78 * i, so row 3 sits at 236.
    for (int i = 0; i < 12; i++)
    {
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(headerWidth, ROW_HEIGHT);
        rParams.leftMargin = 2;
        rParams.topMargin = 2 + (2 + ROW_HEIGHT) * i;
        rParams.rightMargin = 0;
        rParams.bottomMargin = 0;
        Button day = new Button(this);
        day.setBackgroundColor(this.getResources().getColor(this.getResources().getIdentifier("color_grey", "color", this.getPackageName())));
        hourLayout.addView(day, rParams);

        checkBoxes[7 + i] = new CheckBox(this);
        switch (i)
        {
        case 0:
            {
                checkBoxes[7 + i].setText("00:00~02:00");
                break;
            }
        case 1:
            {
                checkBoxes[7 + i].setText("02:00~04:00");
                break;
            }
        case 2:
            {
                checkBoxes[7 + i].setText("04:00~06:00");
                break;
            }
        case 3:
            {
                checkBoxes[7 + i].setText("06:00~08:00");
                break;
            }
        case 4:
            {
                checkBoxes[7 + i].setText("08:00~10:00");
                break;
            }
        case 5:
            {
                checkBoxes[7 + i].setText("10:00~12:00");
                break;
            }
        case 6:
            {
                checkBoxes[7 + i].setText("12:00~14:00");
                break;
            }
        case 7:
            {
                checkBoxes[7 + i].setText("14:00~16:00");
                break;
            }
        case 8:
            {
                checkBoxes[7 + i].setText("16:00~18:00");
                break;
            }
        case 9:
            {
                checkBoxes[7 + i].setText("18:00~20:00");
                break;
            }
        case 10:
            {
                checkBoxes[7 + i].setText("20:00~22:00");
                break;
            }
        case 11:
            {
                checkBoxes[7 + i].setText("22:00~24:00");
                break;
            }
        }
        checkBoxes[7 + i].setTextColor(this.getResources().getColor(this.getResources().getIdentifier("black", "color", this.getPackageName())));
        checkBoxes[7 + i].setTextSize(12);
        checkBoxes[7 + i].setPadding(0, 0, 0, 0);

        // Carries hour index i with day -1, the mirror of the day checkboxes.
        ContinueousCellCheckListener checkListener = new ContinueousCellCheckListener(this, -1, i);
        checkBoxes[7 + i].setOnCheckedChangeListener(checkListener);

        RelativeLayout.LayoutParams rParams2 = new RelativeLayout.LayoutParams(headerWidth, ROW_HEIGHT);
        rParams2.leftMargin = 2;
        rParams2.topMargin = 2 + (2 + ROW_HEIGHT) * i;
        rParams2.rightMargin = 0;
        rParams2.bottomMargin = 0;
        hourLayout.addView(checkBoxes[7 + i], rParams2);
    }

    // Places each cell at the same offsets as the headers, so column j lines up under day j and
    // row i beside slot i. Every cell starts at alpha 0.6 (unselected) and shares one click
    // listener.
    for (int i = 0; i < 12; i++)
    {
        for (int j = 0; j < 7; j++)
        {
	        RelativeLayout.LayoutParams rParams2 = new RelativeLayout.LayoutParams(columnWidth, ROW_HEIGHT);
	        rParams2.leftMargin = 2 + (2 + headerWidth) + (2 + columnWidth) * j;
	        rParams2.topMargin = 2 + (2 + ROW_HEIGHT) * i;
	        rParams2.rightMargin = 0;
	        rParams2.bottomMargin = 0;
	        this.cells[j][i] = new View(this);
	        this.cells[j][i].setAlpha(0.6f);
	        this.cells[j][i].setBackgroundColor(this.getResources().getColor(this.getResources().getIdentifier("color_grey", "color", this.getPackageName())));
	        this.cells[j][i].setOnClickListener(this.cellListener);
	        hourLayout.addView(this.cells[j][i], rParams2);
        }
    }

	// Cleared before the fetch thread starts, so selections made by the loader count from zero.
	this.selectionCount = 0;
    // The fetch runs on its own thread and starts only after the cell grid and checkboxes exist.
    this.startLoading();
  }

  @Override
  protected void onDestroy() {
      super.onDestroy();
  }

  @Override
  protected void onPause() {
      super.onPause();
  }

  @Override
  protected void onResume() {
      super.onResume();
  }

  @Override
  protected void onStart() {
      super.onStart();
  }

  @Override
  protected void onStop() {
      super.onStop();
  }
  
    
}
