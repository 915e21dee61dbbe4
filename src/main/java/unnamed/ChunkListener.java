/*
 * Per-slot callbacks that VideoChunkDownloadTask calls after each download attempt. onSuccess
 * advances the manager's ring heads under the manager's monitor, marks the slot ready, and logs
 * retries, duration, content length and size. onFailure only counts the failure.
 */
package unnamed;

import android.util.Log;

final class ChunkListener extends ChunkProgress {
	private ChunkDownloadManager owner = null;

	public ChunkListener(ChunkDownloadManager owner, int index,
			VideoChunkDownloadTask task) {
		super();
		this.owner = owner;
		this.index = index;
		this.task = task;
	}

	@Override
	public final int onSuccess() {
		try {
			synchronized(this.owner) {
				int cindex = this.index;

				if (cindex >= ChunkDownloadManager.chunkCount) {
					cindex = 0;
				}

				// Trace: with readHead -1 and writeHead 9, a success at slot 0 sets readHead to 9
				// and writeHead to 0. Slot 9 then equals readHead, which steps to 10 and wraps to
				// 0, and writeHead becomes 9. A slot equal to lastFull changes no heads but is
				// still logged and counted.
				if ( cindex == this.owner.lastFull) {
					Log.d("zzz", "get_vid: VIDEO BUF FULL!");
				} else {
					if (cindex == this.owner.readHead) {
						this.owner.readHead++;

						if (this.owner.readHead >= ChunkDownloadManager.chunkCount) {
							this.owner.readHead = 0;
						}

						this.owner.prevWrite = this.owner.writeHead;
						this.owner.writeHead = cindex;
					} else {
						if(this.owner.readHead == -1){
							this.owner.readHead = this.owner.writeHead;
						}

						this.owner.prevWrite = this.owner.writeHead;
						this.owner.writeHead = cindex;
					}

					this.owner.markSlotReady(this.owner.writeHead, true);
				}

				try {
					this.owner.writeLog("ch[" + this.owner.channelIndex + "]-" + this.index
							+ ": " + this.retryCount + " "
							+ (this.endTime - this.startTime) + " "
							+ this.task.getContentLength() + " " + 0 + " "
							+ this.size);
				} catch (Exception e) {
				}
				this.owner.lastDone = this.index;
				this.owner.numDownloaded += 1;

				Log.d("ztat", "ch[" + this.owner.channelIndex + "]-" + this.index + ": "
						+ this.retryCount + " " + (this.endTime - this.startTime)
						+ " " + this.task.getContentLength() + " " + 0 + " "
						+ this.size);

			}
		} catch(Exception e){
			Log.e("ztat", "ch[" + this.owner.channelIndex + "]-" + this.index + ": fe="+Log.getStackTraceString(e));
		}

		return 0;
	}

	@Override
	public final int onFailure() {
		synchronized(this.owner) {
			this.owner.numDownloadFailed += 1;
			Log.d("ztat", "ch["+this.owner.channelIndex+"]-" + this.index + ": numDownloadFailed=" + this.owner.numDownloadFailed);
		}
		
		return 0;
	}
}
