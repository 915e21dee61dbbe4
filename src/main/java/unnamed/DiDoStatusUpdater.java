/*
 * Applies a camera's digital input/output status to the DiDo dialog's LED image and output switch;
 * StatusCallback posts it to the main looper.
 */
package unnamed;

import android.content.Context;

import java.util.Properties;

public final class DiDoStatusUpdater implements Runnable {
	private Properties statusProperties = null;
	private DiDoDialog.StatusCallback owner       = null;
	
	public DiDoStatusUpdater(DiDoDialog.StatusCallback owner, Properties statusProperties) {
		this.owner = owner;
		this.statusProperties = statusProperties;
	}
	
	@Override
	public final void run() {
        Context act = owner.dialog.getActivity();
        // Cleared so the setChecked calls below don't make DiDoCheckListener send an output
        // request; set back at the end.
        DiDoDialog.setUpdating(owner.dialog, false);
        
        try {
        	// A missing key counts as "open": "open" shows the gray LED, any other value the green
        	// one.
        	String activeState = statusProperties.getProperty("Input.I0.Active", "open");
        	if (activeState.equals("open")) {
        		owner.dialog.ledImage.setImageResource(act.getResources().getIdentifier("gray_led", "drawable", act.getPackageName()));
        	}
        	else {
        		owner.dialog.ledImage.setImageResource(act.getResources().getIdentifier("green_led", "drawable", act.getPackageName()));
        	}
        	
        }
        catch(Exception ex) {
        }
        
        // Each block catches its own exceptions, so a failure in one still lets the other block
        // and the final reset run.
        try {
        	// Same rule for the output: "open" unchecks the switch, anything else checks it.
        	String activeState = statusProperties.getProperty("Output.O0.Active", "open");
        	if (activeState.equals("open")) {
        		owner.dialog.outputSwitch.setChecked(false);
        	}
        	else {
        		owner.dialog.outputSwitch.setChecked(true);
        	}
        	
        }
        catch(Exception ex) {
        }

        DiDoDialog.setUpdating(owner.dialog, true);
	}
}
