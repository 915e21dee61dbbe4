package unnamed;

import a.m.angel.android.EventTimeLineAAO;

final class BackDelayRunnable implements Runnable {
	
	BackDelayRunnable(BackClickListener backClickListener) {
	
	}
	
	@Override
	public void run() {
		EventTimeLineAAO.getInstance().runOnUiThread(new RestoreAlphaRunnable(this));
	}
}
