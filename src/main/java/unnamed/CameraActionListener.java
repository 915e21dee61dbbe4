/*
 * Sends a popup-menu choice for a camera to the matching screen: settings, event recordings or
 * cloud recordings. Each path loads the camera by its nid, records it as the current camera in
 * AppState, and builds an Intent carrying the camera nid and slot index. It then starts the
 * activity and marks the main menu as not returning. The two recording screens get an isoffline
 * extra when the slot cannot be used.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.MainmenuActivity;

import android.content.Intent;

public final class CameraActionListener implements ActionSelectedCallback {
	private MainmenuActivity activity;

	CameraActionListener(MainmenuActivity mainmenuActivity) {
        activity = mainmenuActivity;
    }

	/**
	 * 弹出的点击菜单项目: 0:setting  1:eventrec  2:cloudrec
	 */
    @Override
    public final void onCameraAction(int type, int nid, int index) {
        Intent intent;
        // The loaded camera is dereferenced without a check, so nid must name a stored camera.
        Camera camera = Camera.loadById(nid);
        AppState.getInstance().setCurrentCamera(camera);
        switch (type) {
            case 0:
                intent = new Intent(activity, a.m.panotube.android.SettingActivity.class);
                intent.putExtra("cameraNID", camera.nid);
                intent.putExtra("groupNID", MainmenuActivity.getGroupId(activity));
                intent.putExtra("cameraIndex", index);
                intent.putExtra("camname", camera.altName);
                activity.startActivity(intent);
                MainmenuActivity.setReturning(activity, false);
                break;
            case 1:
            	boolean chk_online = false;
            	AppState appState = AppState.getInstance();
                CameraState cameraState = appState.getSlot(index);
                intent = new Intent(activity, a.m.angel.android.ListEventRecAAO.class);
                intent.putExtra("type", 0);
                intent.putExtra("cameraNID", camera.nid);
                intent.putExtra("cameraIndex", index);
                // Online means directConn is 1 or the AppState slot is active. For example,
                // directConn 0 with an inactive slot gives chk_online false, so isoffline is
                // added; auth state 2 adds it even when the camera is online.
                chk_online = ((cameraState.directConn == 1) || appState.isSlotActive(index));
                if (!chk_online || cameraState.authState == 2) {
                    //离线下不允许查看事件录影
                    intent.putExtra("isoffline", true);
                }
                MainmenuActivity.setReturning(activity, false);
                activity.startActivity(intent);
                break;
            case 2:
            	chk_online = false;
                appState = AppState.getInstance();
                cameraState = appState.getSlot(index);
            	// The camera is loaded a second time from the same nid, and its nid goes into the
            	// Intent.
            	Camera cam = Camera.loadById(nid);
                intent = new Intent(activity, a.m.angel.android.CloudRecordDateAAO.class);
                intent.putExtra("cameraNID", cam.nid);//camera nId
                intent.putExtra("cameraIndex", index);//group index
                // This uses the same online rule as the event-recording case, so both screens
                // agree on when isoffline is sent.
                chk_online = ((cameraState.directConn == 1)||appState.isSlotActive(index));
                if (!chk_online || cameraState.authState == 2) {
                    //离线下不允许查看云录影
                    intent.putExtra("isoffline", true);
                }
                MainmenuActivity.setReturning(activity, false);
                activity.startActivity(intent);
                break;
        }
    }
}
