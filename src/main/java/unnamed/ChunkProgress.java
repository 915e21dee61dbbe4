package unnamed;

/**
 * Progress of one chunk slot. VideoChunkDownloadTask fills in the times, size and retry count of
 * each download and then reports it through onSuccess or onFailure.
 */
abstract class ChunkProgress {
	int index = 0;
	VideoChunkDownloadTask task = null;
	long startTime = 0;
	long prevStartTime = 0;
	long endTime = 0;
	long lastTime = 0;
	long size = 0;
	int retryCount = 0;
	int errorCode = 0;

	public abstract int onSuccess();

	public abstract int onFailure();
}
