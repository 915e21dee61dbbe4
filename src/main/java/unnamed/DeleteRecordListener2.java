/*
 * Dialog button handler that deletes one local recording. The position indexes the filtered list
 * that the adapter shows. The item is removed there, and then the first entry in the full list
 * with the same file path is removed too. After that the view is refreshed and the file on disk is
 * deleted. The negative button changes nothing.
 */
package unnamed;

import a.m.angel.android.ListLocalRecAAO;

import android.content.DialogInterface;
import android.util.Log;

import java.io.File;

public final class DeleteRecordListener2 implements DialogInterface.OnClickListener {
	private ListLocalRecAAO listActivity;
	private int position = 0;
	
	DeleteRecordListener2(ListLocalRecAAO activity, int position) {
		this.listActivity = activity;
		this.position = 0;
		this.position = position;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
        switch (which){
        case DialogInterface.BUTTON_NEGATIVE:
            break;

        default:
        	LocalRecItem item = (LocalRecItem) ListLocalRecAAO.getFilteredRecordings(this.listActivity).get(position);
    		ListLocalRecAAO.getFilteredRecordings(this.listActivity).remove(position);
    		// Selection is cleared because removing the row shifts the indices of later rows down
    		// by one.
    		ListLocalRecAAO.setSelectedIndex(this.listActivity, -1);
    		
    	    for (int i=0; i<ListLocalRecAAO.getRecordings(this.listActivity).size(); i++) { // remove from main list
				LocalRecItem record2 = (LocalRecItem) ListLocalRecAAO.getRecordings(this.listActivity).get(i);
				// Entries are matched by file path, not by identity, and only the first match is
				// removed.
				if (record2!=null && item!=null && record2.filePath.equals(item.filePath)) {
					ListLocalRecAAO.getRecordings(this.listActivity).remove(i);
					break;
				}
			}
    	    
    	    // Change List View
    		((RecListAdapter2) ListLocalRecAAO.getListView(this.listActivity).getAdapter()).notifyDataSetChanged();
    	
    		
    		// A null item keeps the list changes made above; only the file deletion is skipped.
    		if (item==null) {
        		dialog.dismiss();
        		break;
        	}
        	
        	File file = new File(item.filePath);
        	file.delete();
        	
        	Log.d("zzz", "DELETE file="+item.filePath+", pos="+position);
            
            dialog.dismiss();
            
            break;
        }
	}
}
