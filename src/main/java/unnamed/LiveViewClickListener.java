/*
 * Opens the multi-camera live view for the current group when at least one configured camera can
 * be watched. A first pass counts the slots that have both a camera and a CameraState, and how
 * many of those cannot be viewed. A second pass builds two bit masks, one for relayed cameras and
 * one for authorized cameras. Both masks go into the Intent for LiveViewAAO.
 */
package unnamed;

import a.m.panotube.android.MainmenuActivity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

public final class LiveViewClickListener implements View.OnClickListener {
	
	private MainmenuActivity activity;
	
    public LiveViewClickListener(MainmenuActivity mainmenuActivity) {
        activity = mainmenuActivity;
    }

    @Override
    public final void onClick(View view) {
    	
        AppState appState = AppState.getInstance();
        int enabledCamCount = 0;
        int errorCount = 0;
        
        for (int i=0; i<MainmenuActivity.getCameras(activity).length; i++) {
            if (MainmenuActivity.getCameras(activity)[i] != null) {
                CameraState cameraState = AppState.getInstance().getSlot(i);
                if (cameraState != null) {
                    enabledCamCount++;
                    // When AppState is ready, a slot is viewable with a direct connection or
                    // roomState 1, and only then is it marked visible. Otherwise, a direct
                    // connection, peerState 1, or the activity's direct or relayed flag is enough.
                    if (AppState.isReady()) {
                        if ((cameraState.directConn == 1 ) || (cameraState.roomState == 1)) {
                            appState.visible[i] = true;
                        }
                        else{//其他情况都属不可以观察的状态
                        	errorCount++;
                        }
                    }
                    else {
                    	if((cameraState.directConn == 1 || cameraState.peerState == 1)||MainmenuActivity.getDirectConn(activity)[i] || MainmenuActivity.getRelayed(activity)[i]){
                    	}
                    	else {
                    		errorCount++;
                		}
                	}
				}
            }
		}
        // For example, three enabled cameras with three errors show the wait message, while two
        // errors open the live view because one camera is viewable.
        if(enabledCamCount==0){
            MessageUtil.showMessage("NO_CAMERA", Toast.LENGTH_LONG);
		}
        else if(errorCount < enabledCamCount){
            MainmenuActivity.getPtzButton(activity).setAlpha(128);
            
            MainmenuActivity.setRelayFlags(activity, 0);
            int camAuthResFlags = 0XFFFF;
            // This loop stops at the first null camera. Slots after that keep relay bit 0 and the
            // auth bit from the 0xFFFF starting value.
            for (int i = 0; i < MainmenuActivity.getCameras(activity).length && MainmenuActivity.getCameras(activity)[i] != null; i++) {
                CameraState cameraState = AppState.getInstance().getSlot(i);
                if(MainmenuActivity.getDirectConn(activity)[i]){
                	// Bit i of the relay flags is cleared for a direct link and set for a relayed
                	// one. For example, a relayed slot 2 sets 1<<2 = 4.
                	MainmenuActivity.setRelayFlags(activity, MainmenuActivity.getRelayFlags(activity) & ~(1<<i));
				}
                else if(MainmenuActivity.getRelayed(activity)[i]){
                	MainmenuActivity.setRelayFlags(activity, MainmenuActivity.getRelayFlags(activity) | (1<<i));
				}
                // The low 16 bits start set, and each scanned slot keeps its bit only when its
                // auth state is 1.
                if(cameraState != null && cameraState.authState == 1){
                    camAuthResFlags |= 1 << i;
                }
                else{
                    camAuthResFlags &= ~(1 << i);
                }
            }
            Intent intent = new Intent();
            intent.putExtra("groupNID", MainmenuActivity.getGroupId(activity));
            intent.putExtra("groupOrder", 0);
            intent.putExtra("viewerLayout", 4);
            intent.putExtra("googleRelayFlags", MainmenuActivity.getRelayFlags(activity));
            intent.putExtra("camAuthResFlags", camAuthResFlags);

            intent.setClass(activity, a.m.angel.android.LiveViewAAO.class);
            activity.liveViewOpen = true;
            activity.startActivity(intent);
            MainmenuActivity.setReturning(activity, false);
        }
        else {
        	MessageUtil.showMessage("TEXT_PLS_WAIT_CAM_ONLINE", Toast.LENGTH_LONG);
		}
        
        
    }
}
