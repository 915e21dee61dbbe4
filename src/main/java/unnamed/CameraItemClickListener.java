/*
 * Decides what a tap on a camera list item does: open the camera through
 * MainmenuActivity.onItemClick, or write a status code to the item's status view through
 * updateStatusFor. The view's tag must be a CameraItemTag, and its index picks the AppState slot.
 * When the slot has neither a direct connection nor an active stream, the result depends on the
 * camera's errorCode, on whether the slot is full of users, and on the auth state. When AppState
 * is not ready, the chat manager must also report the camera online in its roster.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.MainmenuActivity;

import android.util.Log;
import android.view.View;

public final class CameraItemClickListener implements View.OnClickListener {
	
	private MainmenuActivity activity;
	
    public CameraItemClickListener(MainmenuActivity mainmenuActivity) {
        activity = mainmenuActivity;
    }

    @Override
    public final void onClick(View view) {
        CameraItemTag tagData = (CameraItemTag)view.getTag();
        activity.adapter.getItem(tagData.index);
        Camera camera = AppState.getInstance().getCamera(tagData.index);
        AppState.getInstance().getCameraStatus(tagData.index);
        CameraState cameraState = AppState.getInstance().getSlot(tagData.index);
        // Both branches use one status table, always with last argument 1. Status 4 means the slot
        // is full of users, 3 means not yet authorized or errorCode other than 2, and 2 covers any
        // other auth state.
        if (AppState.isReady()) {
    		if (cameraState.directConn != 1 
    				&& !AppState.getInstance().isSlotActive(tagData.index)) {
    			if(camera.errorCode == 2){
    				if (MainmenuActivity.getFullOfUser(activity)[tagData.index]) {
    					Log.d("zzzmm", "mmlic");
    					MainmenuActivity.updateStatusFor(activity, tagData.index, camera, tagData.statusView, 4, 1);
					}
    				else if(cameraState.authState == 1){         			
        	     		//被授权过，直接登入
        	    		int index = tagData.index;
        	    		MainmenuActivity.getCameraList(activity);
        	    		view.getId();
        				activity.onItemClick(view, index);
					}
					else if(cameraState.authState == 0){//还未被授权
						Log.d("zzzmm", "2mmlic");
						MainmenuActivity.updateStatusFor(activity, tagData.index, camera, tagData.statusView, 3, 1);
					}else{
						Log.d("zzzmm", "3mmlic");
                		MainmenuActivity.updateStatusFor(activity, tagData.index, camera, tagData.statusView, 2, 1);
					}
    			}else{
    				Log.d("zzzmm", "4mmlic: "+tagData.index+", "+camera.errorCode);
            		MainmenuActivity.updateStatusFor(activity, tagData.index, camera, tagData.statusView, 3, 1);
    	    	}
    			
            } else {
        		// With a direct or active connection, auth state 2 makes the tap do nothing, and
        		// any other state opens the item.
        		if(cameraState.authState != 2){
        			//已授权且未被拒绝，直接登入
        			int index = tagData.index;
        	    	MainmenuActivity.getCameraList(activity);
        	    	view.getId();
        			activity.onItemClick(view, index);
        		}  
            } 
        } else {
        	if (cameraState.directConn != 1 && !AppState.getInstance().isSlotActive(tagData.index)) {
        		// A null chat manager, a roster state other than 1, or an errorCode other than 2
        		// all lead to status 3.
        		if (MainmenuActivity.getChatManager() != null && MainmenuActivity.getChatManager().getRosterOnlineState(camera) == 1 && camera.errorCode == 2) {
    				if (MainmenuActivity.getFullOfUser(activity)[tagData.index]) {
    					Log.d("zzzmm", "mmlic");
    					MainmenuActivity.updateStatusFor(activity, tagData.index, camera, tagData.statusView, 4, 1);
					}
    				else if(cameraState.authState == 1){         			
        	     		//被授权过，直接登入
        	    		int index = tagData.index;
        	    		MainmenuActivity.getCameraList(activity);
        	    		view.getId();
        				activity.onItemClick(view, index);
					}
					else if(cameraState.authState == 0){//还未被授权
    					Log.d("zzzmm", "2mmlic");
    					MainmenuActivity.updateStatusFor(activity, tagData.index, camera, tagData.statusView, 3, 1);
					}else{
    					Log.d("zzzmm", "3mmlic");
                		MainmenuActivity.updateStatusFor(activity, tagData.index, camera, tagData.statusView, 2, 1);
					}
                } else {
    				Log.d("zzzmm", "4mmlic: "+tagData.index+", "+camera.errorCode);
            		MainmenuActivity.updateStatusFor(activity, tagData.index, camera, tagData.statusView, 3, 1);
				}
			}else{
    			// In this branch, a direct or active link opens the item whatever the auth state,
    			// unlike the ready branch.
    			int index = tagData.index;
    	    	MainmenuActivity.getCameraList(activity);
    	    	view.getId();
    			activity.onItemClick(view, index);
	    	}
		}
    }
}
