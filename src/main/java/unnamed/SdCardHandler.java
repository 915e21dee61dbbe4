/*
 * Handles worker results for the SD card settings screen, choosing the action by message code and
 * reading the payload from obj as a String. Code 0 parses a disk element for sizes and status.
 * Code 1 loads properties text into the storage prefixes, the recording checkbox and the recording
 * path. Code 2 reports a save and code 3 a finished format. Codes 0 and 1 each set their own flag
 * on the activity and cancel the shared progress dialog only if the other flag is already set, so
 * the dialog closes once both loads have arrived. Any exception is caught and logged.
 */
package unnamed;

import a.m.panotube.android.SettingSDCardActivity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.util.Properties;

import org.w3c.dom.Element;

public final class SdCardHandler extends Handler
{
  private SettingSDCardActivity activity;

  public SdCardHandler(SettingSDCardActivity settingsdcardactivity)
  {
    this.activity = settingsdcardactivity;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    try
    {
	  // 0: disk status, 1: recording configuration, 2: save result, 3: format finished
	  switch (paramMessage.what)
	  {
	  case 0:
	    Element localElement;
	    String str1;
	    String str2;
	    String str3;
	    // Marks the disk load done; the dialog closes here only if the configuration load already
	    // set the busy flag.
	    SettingSDCardActivity.markListLoaded(this.activity, true);
	    if ((SettingSDCardActivity.getProgressDialog(this.activity).isShowing()) && (SettingSDCardActivity.isBusy(this.activity)))
        SettingSDCardActivity.getProgressDialog(this.activity).cancel();
	    // A null payload means no disk data, so the state text shows the sdcard_error string and
	    // the size texts keep their old values.
	    if (paramMessage.obj == null) {
		  SettingSDCardActivity.getStateText(this.activity).setText(this.activity.getString(this.activity.getResources().getIdentifier("sdcard_error", "string", this.activity.getPackageName())));
		  return;
	    }
	    // Only the first disk element is read; if there is none, item(0) is null and the attribute
	    // call throws into the catch below.
	    localElement = (Element)SettingSDCardActivity.parseResponse(this.activity, (String)paramMessage.obj).getDocumentElement().getElementsByTagName("disk").item(0);
	    str1 = localElement.getAttribute("totalsize");
	    str2 = localElement.getAttribute("freesize");
	    str3 = localElement.getAttribute("status");
	    // A missing total size or status is shown as an unsupported card, with both size texts set
	    // to null.
	    if ((str1.isEmpty()) || (str3.isEmpty())) {
		  SettingSDCardActivity.getTotalText(this.activity).setText("null");
	      SettingSDCardActivity.getRemainText(this.activity).setText("null");
		  SettingSDCardActivity.getStateText(this.activity).setText("Does not support SD");
		  return;
	    }
	    // Sizes go through the activity's toMegabytes with an MB suffix; the format button is
	    // enabled before the status checks, and only the no-card case disables it again.
	    SettingSDCardActivity.getTotalText(this.activity).setText(SettingSDCardActivity.toMegabytes(this.activity, str1) + "MB");
	    SettingSDCardActivity.getRemainText(this.activity).setText(SettingSDCardActivity.toMegabytes(this.activity, str2) + "MB");
	    SettingSDCardActivity.getFormatButton(this.activity).setEnabled(true);
	    // Status checks use substring matches in order: no card, then format or mount, then OK.
	    // For example, a status containing both mount and OK shows the not-formatted string, and
	    // any other status is shown as raw text.
	    if (str3.indexOf("No SD card") != -1) {
		  SettingSDCardActivity.getStateText(this.activity).setText(this.activity.getString(this.activity.getResources().getIdentifier("sdcard_not_insert", "string", this.activity.getPackageName())));
	      SettingSDCardActivity.getFormatButton(this.activity).setEnabled(false);
		  return;
	    }
	    if ((str3.indexOf("format") != -1) || (str3.indexOf("mount") != -1)) {
		  SettingSDCardActivity.getStateText(this.activity).setText(this.activity.getString(this.activity.getResources().getIdentifier("sdcard_not_format", "string", this.activity.getPackageName())));
		  return;
	    }
	    if (str3.indexOf("OK") != -1)
        {
		  SettingSDCardActivity.getStateText(this.activity).setText(this.activity.getString(this.activity.getResources().getIdentifier("Google_Drive_Ready", "string", this.activity.getPackageName())));
		  return;
	    }
	    SettingSDCardActivity.getStateText(this.activity).setText(str3);
	    return;
	  case 1:
	    // Marks the configuration load done; the dialog closes here only if the disk load already
	    // happened.
	    SettingSDCardActivity.markBusy(this.activity, true);
	    if ((SettingSDCardActivity.getProgressDialog(this.activity).isShowing()) && (SettingSDCardActivity.isListLoaded(this.activity)))
        SettingSDCardActivity.getProgressDialog(this.activity).cancel();
	    if (paramMessage.obj == null) {
	      Toast.makeText(this.activity, "IP camera disconnect!", 1).show();
	      return;
	    }
	    // The payload is parsed as key=value lines in Properties format.
	    ByteArrayInputStream localStream = new ByteArrayInputStream(((String)paramMessage.obj).getBytes());
	    Properties localProperties = new Properties();
	    localProperties.load(localStream);
	    // Missing mount keys fall back to the placeholders __SD_PATH and __SAMBA_PATH.
	    SettingSDCardActivity.setSdPathPrefix(activity, localProperties.getProperty("Storage.S0.MountDir", "__SD_PATH"));
	    SettingSDCardActivity.setSambaPathPrefix(activity, localProperties.getProperty("Storage.S1.MountDir", "__SAMBA_PATH"));
	    // Only an exact yes or no changes the checkbox; any other value or a missing key leaves it
	    // as it was.
	    if (localProperties.getProperty("ContinuousRecording.Enabled", "").equals("no"))
        SettingSDCardActivity.getRecordTimeCheckBox(activity).setChecked(false);
        else if (localProperties.getProperty("ContinuousRecording.Enabled", "").equals("yes"))
        SettingSDCardActivity.getRecordTimeCheckBox(activity).setChecked(true);
	    SettingSDCardActivity.setRecordPath(this.activity, localProperties.getProperty("ContinuousRecording.C1.RecordPath", "__REC_PATH"));
	    // The SD prefix is tested before the Samba prefix. For example, with prefix /mnt/sd and
	    // path /mnt/sd/rec, the stored suffix is /rec and the field shows recording_sd. A path
	    // that matches neither prefix leaves the suffix and the field unchanged.
	    if (SettingSDCardActivity.getRecordPath(this.activity).startsWith(SettingSDCardActivity.getSdPathPrefix(this.activity)) == true) {
		    SettingSDCardActivity.setRecordSuffix(this.activity, SettingSDCardActivity.getRecordPath(this.activity).substring(SettingSDCardActivity.getSdPathPrefix(this.activity).length()));
		    SettingSDCardActivity.getRecordingEdit(this.activity).setText(this.activity.getResources().getIdentifier("recording_sd", "string", this.activity.getPackageName()));
		    return;
	    }
	    if (SettingSDCardActivity.getRecordPath(this.activity).startsWith(SettingSDCardActivity.getSambaPathPrefix(this.activity)) == true) {
	      SettingSDCardActivity.setRecordSuffix(this.activity, SettingSDCardActivity.getRecordPath(this.activity).substring(SettingSDCardActivity.getSambaPathPrefix(this.activity).length()));
		  SettingSDCardActivity.getRecordingEdit(this.activity).setText(this.activity.getResources().getIdentifier("recording_samba", "string", this.activity.getPackageName()));
		  return;
	    }
	    return;
	  // Save result: only the exact reply OK followed by CRLF shows the short setting_SD_OK toast,
	  // and any other non-null reply shows nothing.
	  case 2:
	    if (SettingSDCardActivity.getProgressDialog(this.activity).isShowing())
		  SettingSDCardActivity.getProgressDialog(this.activity).cancel();
	    if (paramMessage.obj == null) {
		  Toast.makeText(this.activity, "IP camera disconnect!", 1).show();
		  return;
	    }
	    if (((String)paramMessage.obj).equals("OK\r\n")) {
		  Toast.makeText(this.activity, this.activity.getResources().getIdentifier("setting_SD_OK", "string", this.activity.getPackageName()), 0).show();
		  return;
	    }
	    return;
	  // Format finished: the state shows the ready string and the remaining text is copied from
	  // the total text, with no new query to the camera.
	  case 3:
	    if (SettingSDCardActivity.getProgressDialog(this.activity).isShowing())
        SettingSDCardActivity.getProgressDialog(this.activity).cancel();
	    SettingSDCardActivity.getStateText(this.activity).setText(this.activity.getString(this.activity.getResources().getIdentifier("Google_Drive_Ready", "string", this.activity.getPackageName())));
	    SettingSDCardActivity.getRemainText(this.activity).setText(SettingSDCardActivity.getTotalText(this.activity).getText());
	    Toast.makeText(this.activity, this.activity.getResources().getIdentifier("Format_SD_OK", "string", this.activity.getPackageName()), 0).show();
	    return;
	  }
	}
	catch (Exception localException)
	{
	  // Cast, parse and lookup errors from any case end here with a log entry, and the UI keeps
	  // whatever was set before the failure.
	  Log.e("zzz", "cfg_sd: e=" + Log.getStackTraceString(localException));
	}
    return;
  }
}
