/*
 * Caches one record row's views and the list position it shows, stored as the row's tag so the
 * adapter can refill recycled rows without searching the view tree again.
 */
package unnamed;

import a.m.angel.android.ListLocalRecAAO;

import android.widget.ImageButton;
import android.widget.TextView;

//view holder for record list items
public final class RecItemHolder {
	int position;
	TextView titleView;
    TextView subtitleView;
    ImageButton selectButton;
    
	RecItemHolder(ListLocalRecAAO activity, int __position, TextView title, TextView subtitle, ImageButton selectBtn) {
        this.position = 0;
        this.titleView = null;
        this.subtitleView = null;
        this.selectButton = null;
        
    	this.position = __position;
        this.titleView = title;
        this.subtitleView = subtitle;
        this.selectButton = selectBtn;
        
    }
}
