package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.httptask.RequestCameraTask;
import a.m.angel.android.httptask.RequestCameraTask.Callback;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import java.util.Properties;

/**
 * DiDo dialog to represent digital input and digital output
 */
public final class DiDoDialog extends DialogFragment {
	private AlertDialog  dialog = null;
	
	  // Target camera related to DIDO control
	public  Camera		 camera = null;

	// Request camera task
	RequestCameraTask cameraTask = null;

	// User interface component of DIDO dialog
	ImageView	 ledImage     = null;
	ToggleButton outputSwitch = null;
	/**
	 * Gates DiDoCheckListener: while false, switch changes are not sent to the camera. It is
	 * cleared while status is applied to the switch, so that setChecked does not echo back as an
	 * output command.
	 */
	volatile boolean updating = false;
	
	// http callback from camera to get status
	private Callback taskCallback = new StatusCallback(this);
	
	// Event listener for output switch notification
	private CompoundButton.OnCheckedChangeListener	switchListener = new DiDoCheckListener(this);

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog createdDialog = null;
		Context act = getActivity();
		// Without an attached activity this returns null and neither builds the view nor starts a
		// camera task.
		if (act != null) {			
	        AlertDialog.Builder builder = new AlertDialog.Builder(act, act.getResources().getIdentifier("TransparentDialog", "style", act.getPackageName()));
	        // Get the layout inflater
	        LayoutInflater inflater = LayoutInflater.from(act);

	        View dlgView = inflater.inflate((act.getResources().getIdentifier("set_dido_dlg", "layout", act.getPackageName())), null);
	        builder.setView(dlgView);
	        
	        // 	Set title of dialog
			int dialogTitleId  = act.getResources().getIdentifier("DIDO", "string", act.getPackageName());
	        int positiveTextId = act.getResources().getIdentifier("OK",   "string", act.getPackageName());
	        
	        builder.setMessage(dialogTitleId)
    	           .setPositiveButton(positiveTextId, new DiDoOkListener(this));
	        
	        ledImage = (ImageView)dlgView.findViewById(act.getResources().getIdentifier("diImg", "id", act.getPackageName()));
	        outputSwitch = (ToggleButton)dlgView.findViewById(act.getResources().getIdentifier("doSwitch", "id", act.getPackageName()));
	        outputSwitch.setOnCheckedChangeListener(switchListener);
	        
	        // Forwarding of switch changes is enabled before the first status reply arrives.
	        updating = true;
	        
	        // Request camera
	        cameraTask = new RequestCameraTask();
	        cameraTask.setCamera(camera);
	        cameraTask.begin();
	        cameraTask.getDioStatus(taskCallback);
	        
	        // Create the AlertDialog object and return it
	        dialog = builder.create();
	        createdDialog = dialog;
		}
		
		return createdDialog;
	}
	
	public static RequestCameraTask getCameraTask(DiDoDialog owner) {
		return owner.cameraTask;
	}
	
	/**
	 * Returns the value it stored.
	 */
	public static boolean setUpdating(DiDoDialog owner, boolean updating) {
		owner.updating = updating;
		return updating;
	}

	
	public static Callback getTaskCallback(DiDoDialog owner) {
		return owner.taskCallback;
	}

	/**
	 * Receives the camera's digital input/output state and applies it to the dialog on the main
	 * thread.
	 */
	static final class StatusCallback extends Callback {
		final DiDoDialog dialog;

		StatusCallback(DiDoDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public int onGetDIDO(RequestInfo requestInfo, Properties props) {
			new Handler(Looper.getMainLooper()).post(new DiDoStatusUpdater(this, props));
			return 0;
		}
	}
}
