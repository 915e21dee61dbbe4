/*
 * Copies a camera group's nid, name and camera count into a row state; a null group leaves the
 * values 0, "" and 0.
 */
package unnamed;

import a.m.angel.android.ManageGroupAAO;

public final class ListItemState {
	public int cameraId=0;
	String name="";
	int port=0;
	public ListItemState(ManageGroupAAO activity,CameraGroup group){
		if(group != null){
			 this.cameraId = group.nid;
			 this.name = group.name;
			 this.port = group.getCameraCount();
		 }
	}
}
