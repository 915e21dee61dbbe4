package unnamed;

import a.m.angel.android.ui.SetDiDoDialog$2;

import android.content.Context;

import java.util.Properties;

public final class DiDoStatusUpdater implements Runnable {
	private Properties statusProperties = null;
	private SetDiDoDialog$2 owner       = null;
	
	public DiDoStatusUpdater(SetDiDoDialog$2 owner, Properties statusProperties) {
		this.owner = owner;
		this.statusProperties = statusProperties;
	}
	
	@Override
	public final void run() {
        Context act = owner.this$0.getActivity();
        // Forwarding is disabled so that the setChecked calls below update the switch without
        // sending a digital output command.
        DiDoDialog.setUpdating(owner.this$0, false);
        
        try {
        	// A missing property counts as "open". Any other value turns the LED green.
        	String activeState = statusProperties.getProperty("Input.I0.Active", "open");
        	if (activeState.equals("open")) {
        		owner.this$0.ledImage.setImageResource(act.getResources().getIdentifier("gray_led", "drawable", act.getPackageName()));
        	}
        	else {
        		owner.this$0.ledImage.setImageResource(act.getResources().getIdentifier("green_led", "drawable", act.getPackageName()));
        	}
        	
        }
        catch(Exception ex) {
        }
        
        // Separate try block, so a failure updating the LED does not skip the switch update.
        try {
        	String activeState = statusProperties.getProperty("Output.O0.Active", "open");
        	if (activeState.equals("open")) {
        		owner.this$0.outputSwitch.setChecked(false);
        	}
        	else {
        		owner.this$0.outputSwitch.setChecked(true);
        	}
        	
        }
        catch(Exception ex) {
        }

        // Re-enabled after both updates, even if either one threw.
        DiDoDialog.setUpdating(owner.this$0, true);
	}
}
