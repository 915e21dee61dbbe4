/*
 * Posted to the main thread after each download; calls downloadNext while it returns 1, meaning a
 * file already existed, and downloading stays set.
 */
package unnamed;

final class ContinueDownloadRunnable implements Runnable {
    private FileDownloadTask task;

    ContinueDownloadRunnable(FileDownloadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        int _ready = 1;
        while (_ready == 1 && task.owner.downloading) {
            _ready = task.owner.downloadNext(task.owner.downloadDir);
        }
    }
}
