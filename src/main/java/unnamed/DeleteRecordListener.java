/*
 * Handles the answer to a delete prompt for the recording at a fixed position in the cloud
 * recordings list. Any button other than the negative one removes that entry, clears the host's
 * selected day and refreshes the list. For a non-null entry it also reloads recordings for that
 * entry before closing the dialog.
 */
package unnamed;

import a.m.angel.android.ListCloudRecAAO;

import android.content.DialogInterface;
import android.util.Log;

public final class DeleteRecordListener
implements DialogInterface.OnClickListener {
    private ListCloudRecAAO owner;
    private int position;

    DeleteRecordListener(ListCloudRecAAO listCloudRecAAO, int n) {
        this.owner = listCloudRecAAO;
        this.position = 0;
        this.position = n;
    }

    @Override
    public final void onClick(DialogInterface dialog, int n) {
        switch (n) {
            // -2 is DialogInterface.BUTTON_NEGATIVE, so only that button leaves the list
            // untouched.
            case -2:
                break;
            default: {
                // The entry is read before removal, because after removal the same position holds
                // the next item.
                String item = ListCloudRecAAO.getRecordings(this.owner).get(this.position);
                ListCloudRecAAO.getRecordings(this.owner).remove(this.position);
                ListCloudRecAAO.setSelectedDay(this.owner, -1);
                ((RecListAdapter) ListCloudRecAAO.getRecordList(this.owner).getAdapter()).notifyDataSetChanged();
                if (item == null) {
                    dialog.dismiss();
                    break;
                }
                ListCloudRecAAO.loadRecordings(this.owner, item);
                Log.d("zzz", "DELETE file=" + item + ", pos=" + this.position);
                dialog.dismiss();
                break;
            }
        }
    }
}
