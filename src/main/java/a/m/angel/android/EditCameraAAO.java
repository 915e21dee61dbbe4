/*
 * Lets the user create a camera entry or modify one. onCreate reads the mode and groupNID from the
 * launching intent and fills the form from a new, prefilled or loaded Camera. It then starts a
 * RequestCameraTask bound to that camera. Button clicks go through onClick to the DIPS lookup, the
 * QR scanner, the local search dialog or saveCamera. saveCamera writes the form into the shared
 * ConnectionConfig and the Camera, then either calls finishWithCamera at once or first asks the
 * device for its DIPS id list. Background results return through requestCallback and
 * CameraInfoHandler, and the static accessors let helper classes reach private fields and steps.
 */
package a.m.angel.android;

import a.m.angel.android.httptask.RequestCameraTask;
import a.m.panotube.android.AddCameraActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.Collections;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import unnamed.AppState;
import unnamed.ChannelDialogClickListener;
import unnamed.ChannelMultiChoiceDialog;
import unnamed.ChannelSingleChoiceDialog;
import unnamed.CameraGroup;
import unnamed.CameraInfoHandler;
import unnamed.ConnectionConfig;
import unnamed.DialogOkListener;
import unnamed.EditCameraHandler;
import unnamed.EditCameraRunnable;
import unnamed.HttpCgiTask;
import unnamed.MessageUtil;
import unnamed.NoOpCheckedListener;
import unnamed.NoOpDialogListener;
import unnamed.QrResultListener;
import unnamed.ResourceUtil;
import unnamed.SaveClickListener;
import unnamed.SearchItem;
import unnamed.SearchItemComparator;
import unnamed.SearchListAdapter;
import unnamed.SearchResultClickListener;
import unnamed.SearchTextWatcher;
import unnamed.SearchTextWatcher2;
import unnamed.VisibilityToggleListener;
import unnamed.XmlParser;

/**
 * Implements the scanner's result callback through handleResult and serves as the click listener
 * for the form's buttons, which onClick tells apart by identity.
 */
public class EditCameraAAO extends Activity implements QrResultListener, View.OnClickListener {
   private ZXingScannerView scannerView;
   /**
    * Read from the intent extra "mode" in onCreate. 0 builds a new camera and 1 edits the one
    * loaded by nid. saveCamera, finishWithCamera and the channel dialogs all branch on it.
    */
   private int mode = 1;
   /**
    * Target group id from the "groupNID" extra, defaulting to 1. Mode 0 adds cameras to this
    * group, and the live view launch passes it on.
    */
   private int groupNid = 1;
   /**
    * Set in onCreate when no camera exists yet. finishWithCamera then opens LiveViewAAO before
    * finishing.
    */
   private boolean launchLiveViewOnFinish = false;
   /**
    * The camera being edited. It is replaced in onCreate and changed by every save step, so
    * helpers reading it through getCamera see the form's values only after saveCamera or
    * applyCameraFields has run.
    */
   private Camera camera = null;
   private LinearLayout mainFrame = null;
   private FrameLayout contentFrame = null;
   private EditText dipsIdField = null;
   private Button applyDipsButton = null;
   /**
    * Count of consecutive failed DIPS lookups. It is reset to zero on each press of the DIPS apply
    * button and compared against 3 in onRequestDipsInfo.
    */
   int retryCount = 0;
   private Button applyDipsQrButton = null;
   private Button searchButton = null;
   private AlertDialog searchResultDialog = null;
   private EditText nameField = null;
   private EditText ipField = null;
   private EditText httpPortField = null;
   private EditText rtspPortField = null;
   private EditText usernameField = null;
   private EditText passwordField = null;
   private CheckBox showNotifyCheckBox = null;
   private ImageButton selectChannelButton = null;
   /**
    * onCreate creates only one of the two channel dialogs: the single-choice one in mode 1 and the
    * multi-choice one in mode 0. The other stays null, and saveCamera and finishWithCamera each
    * read only the one for their mode.
    */
   private ChannelSingleChoiceDialog channelSelection = null;
   private ChannelMultiChoiceDialog channelListHolder = null;
   private Button okButton = null;
   private Button spareButton = null;
   private Button cancelButton = null;
   private ImageView testImage = null;
   private SaveClickListener imageClickListener = new SaveClickListener(this, (byte)0);
   /**
    * Shared by every long step. It is created lazily with the same Proceeding text, shown again by
    * later steps, and dismissed by requestCallback and finishWithCamera.
    */
   private ProgressDialog progressDialog = null;
   /**
    * Created and started in onCreate. onDestroy and finalize cancel it and clear the field.
    */
   private RequestCameraTask cameraTask = null;
   /**
    * Receives message 1 from requestCallback for a completed DIPS lookup, with label and quality
    * set just before. It receives message 2 for a decoded bitmap.
    */
   EditCameraHandler handler = new EditCameraHandler(this);
   /**
    * Fixed pool of 20 config request slots, filled by startConfigRequest at the index given by
    * streamTaskCount.
    */
   private HttpCgiTask[] streamTasks = new HttpCgiTask[20];
   private CameraInfoHandler taskCallback = null;
   /**
    * Counter kept only through the static helpers resetPendingCount and incrementPendingCount.
    */
   private int pendingCount = 0;
   private int streamTaskCount = 0;
   /**
    * Most recent DIPS list task. Each startDipsListRequest replaces it, and onDestroy cancels the
    * one held at that time.
    */
   private HttpCgiTask listTask = null;
   /**
    * Volatile because helper classes read it through isCheckOnly; the shown code only ever stores
    * true.
    */
   private volatile boolean ready = true;
   private boolean pending = false;
   /**
    * searchResults and searchDipsIds are filled together by searchCameras. The id list is only
    * used to drop repeated DIPS ids, so each id keeps its first item.
    */
   private ArrayList searchResults = new ArrayList();
   private ArrayList searchDipsIds = new ArrayList();
   public SearchListAdapter searchAdapter = null;
   private View.OnClickListener buttonClickListener = new SearchResultClickListener(this);
   /**
    * Callback handed to cameraTask. Both methods pass their results to handler as messages rather
    * than touching views themselves.
    */
   private RequestCameraTask.Callback requestCallback = new RequestCameraTask.Callback() {
      // A null nid marks a failed lookup, and err then carries the error code. On success err is
      // forwarded as handler.quality. Returns -1 on failure and 0 otherwise.
      @Override
      public int onRequestDipsInfo(RequestCameraTask dipsTask, String nid, int err) {
         int out = 0;
         if(nid == null) {
            // Codes -820 and -800 are reported as network failures. Any other code is reported as
            // no data.
            switch(err) {
            case -820:
            case -800:
               EditCameraAAO.this.camera.logCamera("[EDT_CAM] Query DIPS: Net error.");
               MessageUtil.showMessage("TEXT_NET_FAILURE_PLS_TRY_AGAIN", 0);
               break;
            default:
               EditCameraAAO.this.camera.logCamera("[EDT_CAM] Query DIPS: No data.");
               MessageUtil.showMessage("TEXT_ERR_NO_DATA", 0);
            }

            // Retry up to three times before giving up
            if(++EditCameraAAO.this.retryCount < 3) {
               // Because the button resets retryCount to 0, the first and second failures each
               // post an EditCameraRunnable after 2000 ms on the main looper. The third failure
               // makes the count 3, posts nothing and dismisses the dialog.
               Handler threadHandler = new Handler(Looper.getMainLooper());
               threadHandler.postDelayed(new EditCameraRunnable(EditCameraAAO.this), 2000L);
            } else if(EditCameraAAO.this.progressDialog != null) {
               EditCameraAAO.this.progressDialog.dismiss();
            }

            out = -1;
         } else {
            if(EditCameraAAO.this.progressDialog != null) {
               EditCameraAAO.this.progressDialog.dismiss();
            }

            // label and quality are stored before the message is sent, so they are already set
            // when the handler processes message 1.
            EditCameraAAO.this.handler.label = nid;
            EditCameraAAO.this.handler.quality = err;
            Message msg = EditCameraAAO.this.handler.obtainMessage(1, dipsTask);
            EditCameraAAO.this.handler.sendMessage(msg);
         }

         return out;
      }

      @Override
      public int onRequestImage(RequestCameraTask imageTask, byte[] data, int size) {
         // BitmapFactory returns null for bytes it cannot decode. The message is still sent
         // carrying that null.
         Bitmap bitmapImage = BitmapFactory.decodeByteArray(data, 0, size);
         Message newMsg = EditCameraAAO.this.handler.obtainMessage(2, bitmapImage);
         EditCameraAAO.this.handler.sendMessage(newMsg);
         return 0;
      }
   };

   public EditCameraAAO() {
      new NoOpCheckedListener(this);
   }

   /**
    * Called by the scanner view with a decoded QR code. It switches back to the form (0 is
    * VISIBLE, 8 is GONE), resumes the preview for a later scan and puts the decoded text in the
    * DIPS id field.
    */
   @Override
   public final void handleResult(Result rawResult) {
      this.mainFrame.setVisibility(0);
      this.contentFrame.setVisibility(8);
      this.scannerView.resumeCameraPreview(this);
      this.dipsIdField.setText(rawResult.getText());
   }

   /**
    * Cancels the request task if onDestroy has not already done so. super.finalize runs even if
    * the cancel throws.
    */
   @Override
   protected void finalize() throws Throwable {
      try {
         if(this.cameraTask != null) {
            this.cameraTask.cancel();
            this.cameraTask = null;
         }
      } finally {
         super.finalize();
      }

   }

   // A DIPS id is exactly nine characters long
   private static boolean isValidDipsId(String dipsId) {
      boolean out = true;
      // toCharArray throws on null, so callers must pass a non-null id. For example "123456789"
      // passes and "12345678" fails.
      char[] cs = dipsId.toCharArray();
      int count = cs.length;
      out = count == 9;
      return out;
   }

   /**
    * Handles a scan result under request code 3 with RESULT_OK (-1). The scanned text replaces the
    * DIPS id, the address is cleared and the HTTP port is reset to 80.
    */
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent intent) {
      super.onActivityResult(requestCode, resultCode, intent);
      if(requestCode == 3 && resultCode == -1) {
         String contents = intent.getStringExtra("SCAN_RESULT");
         intent.getStringExtra("SCAN_RESULT_FORMAT");
         this.dipsIdField.setText(contents);
         this.ipField.setText("");
         this.httpPortField.setText("80");
      }

   }

   /**
    * Returns -1 only when a port field is not an integer, after marking that field with an error.
    * Otherwise it returns 0. It writes the form twice: into the shared ConnectionConfig, which is
    * saved and read back by onCreate to prefill the next new camera, and into camera.
    */
   private int saveCamera() {
      int out = -1;
      String value = this.httpPortField.getText().toString();

      int port;
      try {
         port = Integer.parseInt(value);
      } catch (Exception ex) {
         // The error text is the Numeric_data_required string resource, looked up by name. The
         // method stops before anything is written.
         this.httpPortField.setError(this.getString(this.getResources().getIdentifier("Numeric_data_required", "string", this.getPackageName())));
         return out;
      }

      value = this.rtspPortField.getText().toString();

      int rtspPort;
      try {
         rtspPort = Integer.parseInt(value);
      } catch (Exception ex) {
         this.rtspPortField.setError(this.getString(this.getResources().getIdentifier("Numeric_data_required", "string", this.getPackageName())));
         return out;
      }

      // Field mapping, used the same way in onCreate: cloudServer holds the name, cloudRegion the
      // address, cloudPort the HTTP port and cloudTimeout the RTSP port.
      ConnectionConfig connCfg = ConnectionConfig.getInstance();
      connCfg.licenseKey = this.dipsIdField.getText().toString();
      connCfg.cloudServer = this.nameField.getText().toString();
      connCfg.cloudRegion = this.ipField.getText().toString();
      connCfg.cloudPort = port;
      connCfg.cloudTimeout = rtspPort;
      connCfg.cloudAccount = this.usernameField.getText().toString();
      connCfg.cloudSecret = this.passwordField.getText().toString();
      connCfg.saveConfig();
      this.camera.setName(this.dipsIdField.getText().toString());
      this.camera.setAltName(this.nameField.getText().toString());
      this.camera.setHost(this.ipField.getText().toString());

      // The port is already a parsed int here. The 80 and 554 fallbacks apply only if the setter
      // itself throws.
      try {
         this.camera.setPort(port);
      } catch (Exception ex) {
         this.camera.setPort(80);
      }

      try {
         this.camera.setRtspPort(rtspPort);
      } catch (Exception ex) {
         this.camera.setRtspPort(554);
      }

      this.camera.setUsername(this.usernameField.getText().toString());
      this.camera.setPassword(this.passwordField.getText().toString());
      // The notify check box is stored as maxConnections 1 or 0, and onCreate reads it back the
      // same way.
      if(this.showNotifyCheckBox.isChecked()) {
         this.camera.maxConnections = 1;
      } else {
         this.camera.maxConnections = 0;
      }

      try {
         // A checked toggle becomes model 1. In mode 1 the single-choice dialog's zero-based
         // channel becomes a one-based session count, so index 2 gives 3.
         ToggleButton tb = (ToggleButton)this.findViewById(this.getResources().getIdentifier("pdtTypeSwitch", "id", this.getPackageName()));
         if(tb.isChecked()) {
            this.camera.model = 1;
         } else {
            this.camera.model = 0;
         }

         if(this.mode == 1) {
            this.camera.setSessionCount(this.channelSelection.selectedChannel + 1);
         }
      } catch (Exception ex) {
         this.camera.model = 0;
         this.camera.setSessionCount(1);
      }

      // setName was given the DIPS field text above. If camera.dipsId then has nine characters the
      // save finishes at once. Otherwise startDipsListRequest queries the device first, and its
      // response goes to CameraInfoHandler.
      if(isValidDipsId(this.camera.dipsId)) {
         this.finishWithCamera();
         out = 0;
      } else {
         this.startDipsListRequest();
         out = 0;
      }

      return out;
   }

   /**
    * Stores the saved camera according to mode, then resolves the camera's group. The activity
    * finishes only when a group is found, and in mode 0 it returns early on a duplicate.
    */
   private void finishWithCamera() {
      switch(this.mode) {
      case 0:
         ToggleButton tb = (ToggleButton)this.findViewById(this.getResources().getIdentifier("pdtTypeSwitch", "id", this.getPackageName()));
         boolean duplicated;
         // Duplicate check for mode 0 with the toggle off. A camera in group groupNid with the
         // same address text and HTTP port blocks the add, dismisses the dialog and leaves the
         // screen open.
         if(!tb.isChecked()) {
            CameraGroup curGrp = new CameraGroup();
            curGrp.nid = this.groupNid;
            int count = curGrp.getCameraCount();
            // parseInt throws on non-numeric text. When this is reached through saveCamera, the
            // field has already parsed.
            int port = Integer.parseInt(this.httpPortField.getText().toString());
            duplicated = false;

            for(int camIdx = 0; camIdx < count; ++camIdx) {
               Camera cam = curGrp.getCamera(camIdx);
               if(this.ipField.getText().toString().equals(cam.host) && port == cam.port) {
                  duplicated = true;
                  break;
               }
            }

            if(duplicated) {
               if(this.progressDialog != null && this.progressDialog.isShowing()) {
                  this.progressDialog.dismiss();
               }

               MessageUtil.showMessage("camera_has_been_added", 0);
               return;
            }
         }

         CameraGroup group = CameraGroup.findGroup(this.groupNid);
         // With model 1, one copy of camera is bound per selected channel, each with session count
         // equal to its channel index plus 1, so channel 0 gives 1.
         if(this.camera.model == 1) {
            // One camera entry is added per selected channel
            ArrayList selCh = this.channelListHolder.selectedChannels;
            int newCameras = selCh.size();
            // Either all channels are added or none. For example, with a limit of 16 and 14
            // cameras bound, selecting 3 channels exceeds the 2 free places and nothing is bound.
            // The group step below still runs.
            if(newCameras > CameraGroup.maxCameras - group.getCameraCount()) {
               this.camera.logCamera("[EDT_CAM] More than max.");
               MessageUtil.showMessage("TEXT_ERR_MORE_THAN_MAX_NUM_CAMERA", 0);
            } else {
               for(int i = 0; i < newCameras; ++i) {
                  Camera tmpCam = new Camera();
                  tmpCam.copyFrom(this.camera);
                  tmpCam.setSessionCount(((Integer)selCh.get(i)).intValue() + 1);
                  group.bindCamera(tmpCam);
               }
            }
         } else {
            group.bindCamera(this.camera);
         }
         break;
      case 1:
         // Mode 1 writes the edited camera back with syncCamera. It then calls loadCamera on each
         // registered AppState entry with the same nid. Any exception there is swallowed, so the
         // group step still runs.
         this.camera.syncCamera();

         try {
            AppState app = AppState.getInstance();
            Camera[] registered = app.cameras;

            for(int n = 0; n < registered.length; ++n) {
               if(registered[n] != null && registered[n].nid == this.camera.nid) {
                  Log.d("zzz", "mod_cam: obj=" + this.camera + ", " + registered[n]);
                  registered[n].loadCamera();
               }
            }
         } catch (Exception ex) {
            ;
         }
         break;
      default:
         break;
      }

      // A camera without a group reference is resolved through its groupId. If that also yields
      // null, the dialog is dismissed, an error is shown and the screen stays open.
      if(this.camera.group == null) {
         this.camera.group = CameraGroup.findGroup(this.camera.groupId);
      }

      CameraGroup cameraGroup = this.camera.group;
      if(cameraGroup == null) {
         if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
         }

         this.camera.logCamera("[EDT_CAM] No group.");
         MessageUtil.showMessage("TEXT_ERR_NO_GROUP", 0);
      } else {
         int groupSize = cameraGroup.getCameraCount();

         // Cameras sharing the same DIPS id get the new address
         for(int idx = 0; idx < groupSize && !MessageUtil.isBlank(this.camera.dipsId); ++idx) {
            Camera curGrpCam = cameraGroup.getCamera(idx);
            // Every group member with the same DIPS id gets this camera's host and port and is
            // written with insertCamera. A blank DIPS id skips the loop entirely.
            if(curGrpCam != null && curGrpCam.dipsId.equals(this.camera.dipsId)) {
               curGrpCam.setHost(this.camera.host);
               curGrpCam.setPort(this.camera.port);
               curGrpCam.insertCamera();
            }
         }

         if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
         }

         Intent intent = new Intent();
         // 67108864 is the platform's clear-top flag. The intent is started only when
         // launchLiveViewOnFinish is set, but the activity finishes in both cases.
         intent.setFlags(67108864);
         if(this.launchLiveViewOnFinish) {
            intent.putExtra("groupNID", this.groupNid);
            intent.putExtra("groupOrder", 0);
            intent.putExtra("viewerLayout", 4);
            intent.setClass(this, LiveViewAAO.class);
            this.startActivity(intent);
         }

         this.finish();
      }

   }

   /**
    * Copies the DIPS field into the camera and asks cameraTask for its info. The progress dialog
    * is shown only when the task accepts the request (result 0), and requestCallback dismisses it
    * later. Always returns 0, so callers cannot tell that a request was refused.
    */
   private int queryDipsInfo() {
      this.camera.setName(this.dipsIdField.getText().toString());
      String dipsId = this.camera.dipsId;
      int out = this.cameraTask.requestDipsInfo(dipsId, this.requestCallback);
      if(out == 0) {
         if(this.progressDialog == null) {
            this.progressDialog = ProgressDialog.show(this, (CharSequence)null, this.getString(this.getResources().getIdentifier("Proceeding", "string", this.getPackageName())) + "...", true);
            this.progressDialog.setCancelable(true);
         } else {
            this.progressDialog.show();
         }
      }

      return 0;
   }

   /**
    * Copies address, port (80 if the field does not parse), user name and password into camera,
    * then shows the progress dialog. onClick calls it only for a null view.
    */
   private int applyCameraFields() {
      String host = this.ipField.getText().toString();
      int port = 80;

      try {
         port = Integer.parseInt(this.httpPortField.getText().toString());
      } catch (Exception ex) {
         ;
      }

      this.camera.setHost(host);
      this.camera.setPort(port);
      String username = this.usernameField.getText().toString();
      this.camera.setUsername(username);
      String password = this.passwordField.getText().toString();
      this.camera.setPassword(password);
      if(this.progressDialog == null) {
         this.progressDialog = ProgressDialog.show(this, (CharSequence)null, this.getString(this.getResources().getIdentifier("Proceeding", "string", this.getPackageName())) + "...", true);
         this.progressDialog.setCancelable(true);
      } else {
         this.progressDialog.show();
      }

      return 0;
   }

   private void startDipsListRequest() {
      if(this.progressDialog == null) {
         this.progressDialog = ProgressDialog.show(this, (CharSequence)null, this.getString(this.getResources().getIdentifier("Proceeding", "string", this.getPackageName())) + "...", true);
         this.progressDialog.setCancelable(true);
      } else {
         this.progressDialog.show();
      }

      int httpPort1 = this.camera.port;
      StringBuffer cgiUrlBuf = new StringBuffer("http://");
      cgiUrlBuf.append(this.camera.host).append(":").append(Integer.toString(httpPort1));
      cgiUrlBuf.append("/config.cgi?action=list&group=Network.DIPS.ID");
      String cgiUrl = cgiUrlBuf.toString();
      this.listTask = new HttpCgiTask(0);
      this.taskCallback = new CameraInfoHandler(this);
      this.listTask.handler = this.taskCallback;
      this.listTask.camera = this.camera;
      // The request carries the camera's stored credentials, which saveCamera has just updated
      // from the form.
      this.listTask.setCredentials3(this.camera.username, this.camera.password);
      this.listTask.cgiUrl = cgiUrl;
      this.listTask.mode = 102;
      this.listTask.begin();
   }

   /**
    * Builds the search dialog from the XML returned by AddCameraActivity.getSearchCamDid. Returns
    * -1 on blank input or any exception, -206 when the XML cannot be parsed, and 0 once the dialog
    * is shown.
    */
   private int searchCameras() {
      int out1;
      String xmlInput = AddCameraActivity.getSearchCamDid();
      if(MessageUtil.isBlank(xmlInput)) {
         this.camera.logCamera("[EDT_CAM] Local search error.");
         MessageUtil.showMessage("TEXT_ERR_FAIL_SEARCH", 0);
         out1 = -1;
      } else {
         XmlParser reader = new XmlParser();
         Document xmlDoc = XmlParser.parseDocument(xmlInput);
         if(xmlDoc == null) {
            Log.e("zzz", "get_search_lst: MAL-FORMED RES!");
            out1 = -206;
         } else {
            NodeList rootPath = xmlDoc.getElementsByTagName("camera");
            int count = rootPath.getLength();
            SearchItem searchItem = null;

            try {
               this.searchResults.clear();
               this.searchDipsIds.clear();

               String dipsId;
               // Each camera element yields one item from its dips, ip and name children. For
               // example, three elements where two share a dips value give two items, and the
               // first of that pair is kept.
               for(int dipsIdObjs = 0; dipsIdObjs < count; ++dipsIdObjs) {
                  Element item = (Element)rootPath.item(dipsIdObjs);
                  dipsId = reader.readValue(item, "dips");
                  if(!this.searchDipsIds.contains(dipsId)) {
                     searchItem = new SearchItem(this, dipsId);
                     searchItem.id = reader.readValue(item, "ip");
                     searchItem.label = reader.readValue(item, "name");
                     this.searchResults.add(searchItem);
                     this.searchDipsIds.add(dipsId);
                  }
               }

               if(!this.searchResults.isEmpty()) {
                  Collections.sort(this.searchResults, new SearchItemComparator(this));
               }

               try {
                  // The adapter is created after both lists are filled and sorted. The Refresh
                  // button uses DialogOkListener, and Cancel has no listener, so it only closes
                  // the dialog.
                  this.searchAdapter = new SearchListAdapter(this);
                  AlertDialog.Builder e = new AlertDialog.Builder(this);
                  e.setTitle(ResourceUtil.getString(this, "Search_Result"));
                  e.setPositiveButton(ResourceUtil.getString(this, "Refresh"), new DialogOkListener(this));
                  e.setNegativeButton(ResourceUtil.getString(this, "Cancel"), null);
                  e.setAdapter(this.searchAdapter, new NoOpDialogListener(this));
                  this.searchResultDialog = e.show();
                  out1 = 0;
               } catch (Exception ex) {
                  Log.e("zzz", "get_search_lst: e=" + Log.getStackTraceString(ex));
                  out1 = -1;
               }
            } catch (Exception ex) {
               Log.e("zzz", "get_search_lst: e=" + Log.getStackTraceString(ex));
               out1 = -1;
            }
         }
      }

      return out1;
   }

   /**
    * The static methods from here on are bridges that helper classes use to reach private members
    * and steps of the given activity.
    */
   public static boolean checkDipsId(EditCameraAAO activity, String dipsId) {
      return isValidDipsId(dipsId);
   }

   /**
    * Sets the count to zero and returns it, whatever newCount holds.
    */
   public static int resetPendingCount(EditCameraAAO activity, int newCount) {
      activity.pendingCount = 0;
      return activity.pendingCount;
   }

   public static int incrementPendingCount(EditCameraAAO activity) {
      return ++activity.pendingCount;
   }

   /**
    * Stores true and returns it, whatever b holds.
    */
   public static boolean setRequestDone(EditCameraAAO activity, boolean b) {
      activity.ready = true;
      return activity.ready;
   }

   public static boolean isCheckOnly(EditCameraAAO activity) {
      return activity.ready;
   }

   /**
    * This method and hasNoCameras return false for any input.
    */
   public static boolean isResponseAccepted(EditCameraAAO activity) {
      return false;
   }

   public static boolean hasNoCameras(EditCameraAAO activity, String cameraId) {
      return false;
   }

   public static void runDipsListRequest(EditCameraAAO activity) {
      activity.startDipsListRequest();
   }

   /**
    * Starts a config CGI request for the given camera in the next pool slot. A checked toggle
    * selects /cgi-bin/SyncSetting.cgi?action=CameraXML and an unchecked one plain /config.cgi,
    * both on the camera's host and HTTP port. The task runs in mode 101 and reports to a new
    * CameraInfoHandler.
    */
   public static void startConfigRequest(EditCameraAAO activity, Camera camera) {
      boolean bAuthByLogin = false;
      // The slot index is taken before the count grows. At count 19 the task gets slot 19 and the
      // count reaches 20, so all 20 slots are checked and any tasks held are cancelled. The count
      // restarts at 0 while the new task still fills slot 19.
      int taskIdx = activity.streamTaskCount++;
      // Once the task pool is full, cancel every task and start counting again
      if(activity.streamTaskCount >= activity.streamTasks.length) {
         for(int newTask = 0; newTask < activity.streamTasks.length; ++newTask) {
            if(activity.streamTasks[newTask] != null) {
               activity.streamTasks[newTask].cancel();
            }
         }

         activity.streamTaskCount = 0;
      }

      ToggleButton newTask1 = (ToggleButton)activity.findViewById(activity.getResources().getIdentifier("pdtTypeSwitch", "id", activity.getPackageName()));
      StringBuffer urlBuf = null;
      if(newTask1.isChecked()) {
         bAuthByLogin = true;
      } else {
         bAuthByLogin = false;
      }

      String cgiUrl;
      if(bAuthByLogin) {
         urlBuf = new StringBuffer("http://");
         urlBuf.append(camera.host).append(":").append(camera.port);
         urlBuf.append("/cgi-bin/SyncSetting.cgi?action=CameraXML");
         cgiUrl = urlBuf.toString();
      } else {
         urlBuf = new StringBuffer("http://");
         urlBuf.append(camera.host).append(":").append(camera.port);
         urlBuf.append("/config.cgi");
         cgiUrl = urlBuf.toString();
      }

      activity.streamTasks[taskIdx] = new HttpCgiTask(0);
      activity.taskCallback = new CameraInfoHandler(activity);
      activity.streamTasks[taskIdx].handler = activity.taskCallback;
      activity.streamTasks[taskIdx].camera = camera;
      activity.streamTasks[taskIdx].setCredentials3(camera.username, camera.password);
      activity.streamTasks[taskIdx].cgiUrl = cgiUrl;
      activity.streamTasks[taskIdx].camera = camera;
      activity.streamTasks[taskIdx].mode = 101;
      activity.streamTasks[taskIdx].begin();
   }

   public static int runQueryDipsInfo(EditCameraAAO activity) {
      return activity.queryDipsInfo();
   }

   public static int runSearchCameras(EditCameraAAO activity) {
      return activity.searchCameras();
   }

   public static void runSaveCamera(EditCameraAAO activity) {
      activity.finishWithCamera();
   }

   public static int getMode(EditCameraAAO activity) {
      return activity.mode;
   }

   public static Camera getCamera(EditCameraAAO activity) {
      return activity.camera;
   }

   public static EditText getDipsIdField(EditCameraAAO activity) {
      return activity.dipsIdField;
   }

   public static EditText getNameField(EditCameraAAO activity) {
      return activity.nameField;
   }

   public static EditText getIpField(EditCameraAAO activity) {
      return activity.ipField;
   }

   public static EditText getHttpPortField(EditCameraAAO activity) {
      return activity.httpPortField;
   }

   public static EditText getUsernameField(EditCameraAAO activity) {
      return activity.usernameField;
   }

   public static EditText getPasswordField(EditCameraAAO activity) {
      return activity.passwordField;
   }

   public static ProgressDialog getProgressDialog(EditCameraAAO activity) {
      return activity.progressDialog;
   }

   public static ProgressDialog setProgressDialog(EditCameraAAO activity, ProgressDialog dialog) {
      return activity.progressDialog = dialog;
   }

   public static AlertDialog getSearchResultDialog(EditCameraAAO activity) {
      return activity.searchResultDialog;
   }

   public static ArrayList getSearchResults(EditCameraAAO activity) {
      return activity.searchResults;
   }

   public static View.OnClickListener getButtonClickListener(EditCameraAAO activity) {
      return activity.buttonClickListener;
   }

   public static ChannelSingleChoiceDialog getChannelSelection(EditCameraAAO activity) {
      return activity.channelSelection;
   }

   public static ChannelMultiChoiceDialog getMultiChannelSelection(EditCameraAAO activity) {
      return activity.channelListHolder;
   }

   /**
    * ProgressDialog.show already displays a newly created dialog. The flag then shows or dismisses
    * it. Always returns 0.
    */
   private int showProgress(boolean show) {
      if(this.progressDialog == null) {
         this.progressDialog = ProgressDialog.show(this, (CharSequence)null, this.getString(this.getResources().getIdentifier("Proceeding", "string", this.getPackageName())) + "...", true);
         this.progressDialog.setCancelable(true);
      }

      if(show) {
         this.progressDialog.show();
      } else {
         this.progressDialog.dismiss();
      }

      return 0;
   }

   /**
    * Dispatches by identity against the stored views. Each press of the DIPS apply button clears
    * retryCount before the lookup starts.
    */
   @Override
   public void onClick(View v) {
      if(v == this.applyDipsButton) {
         this.retryCount = 0;
         this.queryDipsInfo();
      } else if(v == null) {
         this.applyCameraFields();
      } else if(v == this.okButton) {
         this.saveCamera();
      } else if(v == this.cancelButton) {
         this.finish();
      } else {
         if(v == this.applyDipsQrButton) {
            // Replaces the form with the scanner frame. The scanner view is created and attached
            // only on the first press and reused afterwards.
            this.mainFrame.setVisibility(8);
            this.contentFrame.setVisibility(0);
            ViewGroup contentFrame = (ViewGroup)this.findViewById(this.getResources().getIdentifier("content_frame", "id", this.getPackageName()));
            if(this.scannerView == null) {
               this.scannerView = new ZXingScannerView(this);
               contentFrame.addView(this.scannerView);
               this.scannerView.setResultHandler(this);
            }

            // 0 is PERMISSION_GRANTED. Request code 1 is matched in onRequestPermissionsResult,
            // which starts the camera once permission is granted.
            if(ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != 0) {
               String[] permissions = new String[]{"android.permission.CAMERA"};
               ActivityCompat.requestPermissions(this, permissions, 1);
            } else {
               this.scannerView.startCamera();
            }

            return;
         }

         if(v == this.searchButton) {
            // The search runs synchronously between showing and dismissing the progress dialog.
            this.showProgress(true);
            this.searchCameras();
            this.showProgress(false);
         }
      }

   }

   /**
    * Only request code 1 is handled. An empty result array, as when the request is interrupted, is
    * treated as denied.
    */
   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      switch(requestCode) {
      case 1:
         if(grantResults.length > 0 && grantResults[0] == 0) {
            this.scannerView.startCamera();
         } else {
            Toast.makeText(this, "Please grant camera permission to use the QR Scanner", 0).show();
         }
      default:
      }
   }

   /**
    * Order matters here: mode and camera must be settled before the views are bound, since every
    * field is filled from camera. In mode 1 a failed load finishes the activity before any view
    * lookup. Any other mode keeps the first blank Camera.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      AppState state = AppState.getInstance();
      if(state.appContext == null) {
         AppState.init(this);
      }

      this.setContentView(this.getResources().getIdentifier("edit_camera", "layout", this.getPackageName()));
      this.camera = new Camera();
      Camera.startSync();
      Intent intent = this.getIntent();
      this.mode = intent.getIntExtra("mode", 1);
      this.groupNid = intent.getIntExtra("groupNID", 1);
      switch(this.mode) {
      case 0:
         this.camera = new Camera();
         int camCount = Camera.getCameraCount();
         // Prefill a new camera with the last saved connection values
         if(camCount > 0) {
            ConnectionConfig rtspPort = ConnectionConfig.getInstance();
            this.camera.setAltName(rtspPort.cloudServer);
            this.camera.setHost(rtspPort.cloudRegion);
            this.camera.setPort(rtspPort.cloudPort);
            this.camera.setRtspPort(rtspPort.cloudTimeout);
            this.camera.setUsername(rtspPort.cloudAccount);
            this.camera.setPassword(rtspPort.cloudSecret);
         }

         this.setTitle(this.getString(this.getResources().getIdentifier("Create", "string", this.getPackageName())) + " " + this.getString(this.getResources().getIdentifier("Camera", "string", this.getPackageName())));
         break;
      case 1:
         int nid = intent.getIntExtra("nid", 1);
         // The nid extra defaults to 1.
         this.camera = Camera.loadById(nid);
         if(this.camera != null) {
            this.setTitle(this.getString(this.getResources().getIdentifier("Modify", "string", this.getPackageName())) + " " + this.getString(this.getResources().getIdentifier("Camera", "string", this.getPackageName())));
         } else {
            this.finish();
            return;
         }
      }

      this.mainFrame = (LinearLayout)this.findViewById(this.getResources().getIdentifier("main_frame", "id", this.getPackageName()));
      this.contentFrame = (FrameLayout)this.findViewById(this.getResources().getIdentifier("content_frame", "id", this.getPackageName()));
      this.contentFrame.setVisibility(8);
      this.dipsIdField = (EditText)this.findViewById(this.getResources().getIdentifier("dipsIdValue", "id", this.getPackageName()));
      this.dipsIdField.setText(this.camera.dipsId);
      this.applyDipsButton = (Button)this.findViewById(this.getResources().getIdentifier("applyDIPSButton", "id", this.getPackageName()));
      this.applyDipsButton.setOnClickListener(this);
      this.applyDipsQrButton = (Button)this.findViewById(this.getResources().getIdentifier("applyDIPSQRButton", "id", this.getPackageName()));
      this.applyDipsQrButton.setOnClickListener(this);
      this.searchButton = (Button)this.findViewById(this.getResources().getIdentifier("searchBtn", "id", this.getPackageName()));
      this.searchButton.setOnClickListener(this);
      // With DIPS turned off the label is GONE (8), but the field and both buttons are INVISIBLE
      // (4), so they keep their space in the layout.
      if(!ConnectionConfig.dipsEnabled) {
         TextView httpPort1 = (TextView)this.findViewById(this.getResources().getIdentifier("dipsIdLabel", "id", this.getPackageName()));
         httpPort1.setVisibility(8);
         this.dipsIdField.setVisibility(4);
         this.applyDipsButton.setVisibility(4);
         this.applyDipsQrButton.setVisibility(4);
      }

      this.nameField = (EditText)this.findViewById(this.getResources().getIdentifier("nameValue", "id", this.getPackageName()));
      this.nameField.setText(this.camera.altName);
      this.ipField = (EditText)this.findViewById(this.getResources().getIdentifier("ipValue", "id", this.getPackageName()));
      this.ipField.setText(this.camera.host);
      int httpPort = this.camera.port;
      // Stored ports of 0 or less, or above 65536, are shown as 80 for HTTP and 554 for RTSP.
      if(httpPort <= 0 || httpPort > 65536) {
         httpPort = 80;
      }

      this.httpPortField = (EditText)this.findViewById(this.getResources().getIdentifier("httpPortValue", "id", this.getPackageName()));
      this.httpPortField.setText(String.valueOf(httpPort));
      int httpPort2 = this.camera.rtspPort;
      if(httpPort2 <= 0 || httpPort2 > 65536) {
         httpPort2 = 554;
      }

      this.rtspPortField = (EditText)this.findViewById(this.getResources().getIdentifier("rtspPortValue", "id", this.getPackageName()));
      this.rtspPortField.setText(String.valueOf(httpPort2));
      this.usernameField = (EditText)this.findViewById(this.getResources().getIdentifier("usernameValue", "id", this.getPackageName()));
      this.usernameField.setText(this.camera.username);
      this.passwordField = (EditText)this.findViewById(this.getResources().getIdentifier("passwordValue", "id", this.getPackageName()));
      this.passwordField.setText(this.camera.password);
      int selectedChannels = this.camera.sessionCount;
      int chnBlock = this.camera.model;
      // Mode 0 gets the multi-choice channel dialog. Mode 1 gets the single-choice one, whose
      // zero-based selection is the stored session count minus one, so 3 sessions select index 2.
      switch(this.mode) {
      case 0:
         if(this.channelListHolder == null) {
            this.channelListHolder = new ChannelMultiChoiceDialog();
         }
         break;
      case 1:
         if(this.channelSelection == null) {
            this.channelSelection = new ChannelSingleChoiceDialog();
         }

         this.channelSelection.selectedChannel = this.camera.sessionCount - 1;
      }

      this.selectChannelButton = (ImageButton)this.findViewById(this.getResources().getIdentifier("selChnBtn", "id", this.getPackageName()));
      this.selectChannelButton.setOnClickListener(new ChannelDialogClickListener(this));
      // Both blocks start hidden, and the toggle's listener receives them. The listener is
      // attached before setChecked, so restoring model 1 passes through it.
      View chnBlock1 = this.findViewById(this.getResources().getIdentifier("channelBlock", "id", this.getPackageName()));
      chnBlock1.setVisibility(8);
      View rtspPortBlock = this.findViewById(this.getResources().getIdentifier("layRtspPort", "id", this.getPackageName()));
      rtspPortBlock.setVisibility(8);
      ToggleButton tb = (ToggleButton)this.findViewById(this.getResources().getIdentifier("pdtTypeSwitch", "id", this.getPackageName()));
      tb.setOnCheckedChangeListener(new VisibilityToggleListener(this, chnBlock1, rtspPortBlock));
      if(chnBlock == 1) {
         tb.setChecked(true);
      } else {
         tb.setChecked(false);
      }

      this.showNotifyCheckBox = (CheckBox)this.findViewById(this.getResources().getIdentifier("alerm_cbx_show_notify", "id", this.getPackageName()));
      // maxConnections 0 leaves the box unchecked, and any other value checks it.
      if(this.camera.maxConnections == 0) {
         this.showNotifyCheckBox.setChecked(false);
      } else {
         this.showNotifyCheckBox.setChecked(true);
      }

      this.okButton = (Button)this.findViewById(this.getResources().getIdentifier("okButton", "id", this.getPackageName()));
      this.okButton.setOnClickListener(this);
      this.cancelButton = (Button)this.findViewById(this.getResources().getIdentifier("cancelButton", "id", this.getPackageName()));
      this.cancelButton.setOnClickListener(this);
      this.testImage = new ImageView(this);
      this.testImage = (ImageView)this.findViewById(this.getResources().getIdentifier("test", "id", this.getPackageName()));
      this.testImage.setImageResource(this.getResources().getIdentifier("test2", "drawable", this.getPackageName()));
      this.testImage.setOnClickListener(this.imageClickListener);
      String host;
      // With no cameras saved yet, the user is told to create one, and finishing will then open
      // the live view.
      if(Camera.getCameraCount() <= 0) {
         host = this.getString(this.getResources().getIdentifier("TEXT_CREATE_CAMERA_FIRST", "string", this.getPackageName()));
         Toast.makeText(this, host, 0).show();
         this.launchLiveViewOnFinish = true;
      }

      host = this.getString(this.getResources().getIdentifier("TEXT_CONFIRM_INTERNET_ACCESS", "string", this.getPackageName()));
      Toast.makeText(this, host, 0).show();
      // The request task is bound to this camera and started here. onDestroy cancels it.
      this.cameraTask = new RequestCameraTask(4000, 4000);
      this.cameraTask.setCamera(this.camera);
      this.cameraTask.begin();
      EditText aliasText = (EditText)this.findViewById(this.getResources().getIdentifier("dipsIdValue", "id", this.getPackageName()));
      // The text watchers are added last, after both fields were filled, so the setText calls
      // above do not reach them.
      aliasText.addTextChangedListener(new SearchTextWatcher(this));
      EditText addrText = (EditText)this.findViewById(this.getResources().getIdentifier("ipValue", "id", this.getPackageName()));
      addrText.addTextChangedListener(new SearchTextWatcher2(this));
   }

   @Override
   protected void onDestroy() {

      // Only slots below streamTaskCount are cancelled, plus the DIPS list task and the request
      // task. Exceptions are swallowed so super.onDestroy always runs.
      try {
         if(this.cameraTask != null) {
            this.cameraTask.cancel();
            this.cameraTask = null;
         }
         for(int i = 0; i < this.streamTaskCount; ++i) {
            if(this.streamTasks[i] != null) {
               this.streamTasks[i].cancel();
            }
         }

         if(this.listTask != null) {
            this.listTask.cancel();
         }
      } catch (Exception e) {
         ;
      }

      super.onDestroy();
   }

   /**
    * Stops the scanner's camera whenever the screen leaves the foreground. Errors are only logged.
    */
   @Override
   public void onPause() {
      super.onPause();

      try {
         if(this.scannerView != null) {
            this.scannerView.stopCamera();
         }
      } catch (Exception e) {
         Log.e("zzz", "e = " + Log.getStackTraceString(e));
      }

   }

   /**
    * Initialises AppState again if its context was lost, then registers this activity as the UI
    * context.
    */
   @Override
   protected void onResume() {
      super.onResume();
      AppState app = AppState.getInstance();
      if(app.appContext == null) {
         AppState.getInstance();
         AppState.init(this);
      }

      AppState.getInstance().setUiContext(this);
      // The scanner that onPause stopped starts again while its frame is shown.
      if(this.scannerView != null && this.contentFrame.getVisibility() == 0
            && ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == 0) {
         this.scannerView.startCamera();
      }
   }
}
