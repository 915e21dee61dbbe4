package unnamed;

import a.m.angel.android.ListEventRecAAO;

/**
 * Runs on the main thread: lists a Drive query through the activity's cloud session, with the
 * camera's refresh token as the token request body. Pages arrive in ListEventRecHandler under the
 * task code (1000 folders, 1001 files), and each new access token under code 0.
 */
public final class UrlLoadTask implements Runnable {
	private ListEventRecAAO activity;
	private int task;
	private String authKey;
	private String url;

	public UrlLoadTask(ListEventRecAAO activity, int task, String authKey, String url) {
		this.activity = activity;
		this.task = task;
		this.authKey = authKey;
		this.url = url;
	}

	@Override
	public void run() {
		CloudFileList session = ListEventRecAAO.getCloudSession(activity);
		session.requestBody = authKey;
		session.handler = new ListEventRecHandler(activity);
		session.messageWhat = task;
		session.listFilesAsync(url, 0, false);
	}
}
