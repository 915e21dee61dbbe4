/*
 * Carries one video quality change: the target url, its credentials, the live view, and the slot
 * index that the callbacks log and use for the quality icon.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

public final class VideoQualityRequest {
	
	String url;
	String user;
	String password;
	final LiveViewAAO liveView;
	int index;
	
	public VideoQualityRequest(LiveViewAAO liveView, int index) {
		this.liveView = liveView;
		this.index = 0;
		this.index = index;
	}

	/**
	 * Credentials sent with the request's url.
	 */
	public final int setCredentials(String user, String password) {
		this.user = user;
		this.password = password;
		return 0;
	}
}
