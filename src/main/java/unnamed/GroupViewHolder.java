package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.widget.ImageView;
import android.widget.TextView;

public final class GroupViewHolder {

int position=0;
TextView nameView=null;
ImageView editButton=null;
ImageView deleteButton=null;
	
/**
 * Caches row views. position is rewritten on reuse so it follows the current row.
 */
GroupViewHolder(LiveViewAAO paramLiveViewAAO,int paramInt,TextView paramTextView1,ImageView paramImageView1,ImageView paramImageView2) {
	 this.position=paramInt;
	 this.nameView=paramTextView1;
	 this.editButton=paramImageView1;
	 this.deleteButton=paramImageView2;
}
}
