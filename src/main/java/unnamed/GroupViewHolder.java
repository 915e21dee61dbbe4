/*
 * Caches a group row's position, name text, edit button and delete button, so GroupListAdapter can
 * rebind a recycled row without new view lookups.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.widget.ImageView;
import android.widget.TextView;

public final class GroupViewHolder {

int position=0;
TextView nameView=null;
ImageView editButton=null;
ImageView deleteButton=null;
	
GroupViewHolder(LiveViewAAO activity,int position,TextView nameView,ImageView editButton,ImageView deleteButton) {
	 this.position=position;
	 this.nameView=nameView;
	 this.editButton=editButton;
	 this.deleteButton=deleteButton;
}
}
