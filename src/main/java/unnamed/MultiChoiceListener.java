package unnamed;

import android.content.DialogInterface;

/**
 * Handler for DialogInterface.OnMultiChoiceClickListener event of Multi-Choice-Dialog for
 * selecting multiple channels .
 */
final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	private ChannelMultiChoiceDialog dialog = null;
	
	MultiChoiceListener(ChannelMultiChoiceDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // Checked indices are inserted in sorted order. Unchecked ones are removed through
        // Integer.valueOf, so removal is by value, not by position.
        if (isChecked) {
            // If the user checked the item, add it to pending list
        	if (!this.dialog.pendingChannels.isEmpty()) {
        		int pendingNumber = this.dialog.pendingChannels.size();
        		int i;
        		for (i = 0; i < pendingNumber; ++i) {
        			// Insert before the first larger entry to keep the list ascending: [0, 3] with
        			// 2 checked becomes [0, 2, 3].
        			if (((Integer) this.dialog.pendingChannels.get(i)).intValue() > which) {
        				this.dialog.pendingChannels.add(i, which);
        				break;
        			}
        		}
        		// No larger entry exists, so the index belongs at the end.
        		if (i == pendingNumber) {
    				this.dialog.pendingChannels.add(which);
        		}
        	}
        	else {
    			this.dialog.pendingChannels.add(which);
        	}
        } else if (this.dialog.pendingChannels.contains(which)) {
            // Else, if the item is already in the pending list
            this.dialog.pendingChannels.remove(Integer.valueOf(which));
        }
	}
}
