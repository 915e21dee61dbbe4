package unnamed;

import a.m.angel.android.ConfigCameraImageAAO;

/**
 * Starts the next preview fetch while the screen runs and no fetch is in flight.
 */
public final class SnapshotRunnable implements Runnable {
	private ConfigCameraImageAAO owner;

	public SnapshotRunnable(ConfigCameraImageAAO owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (ConfigCameraImageAAO.isRunning(owner) && !ConfigCameraImageAAO.isBusy(owner))
			new SnapshotFetchTask(owner).execute(ConfigCameraImageAAO.getCamera(owner));
	}
}
