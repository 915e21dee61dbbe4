/*
 * Runs CloudFileList.fetchPage for a first-page URL on a separate thread, so the whole paging
 * chain and the start of downloads leave the caller's thread.
 */
package unnamed;

final class ListFilesThread extends Thread {
    private CloudFileList owner;
    private String url;
    private int maxCount;
    private boolean autoDownload;

    ListFilesThread(CloudFileList owner, String url, int maxCount, boolean autoDownload) {
        super();
        this.owner = owner;
        this.url = url;
        this.maxCount = maxCount;
        this.autoDownload = autoDownload;
    }

    @Override
    public final void run() {
        owner.fetchPage(url, maxCount, autoDownload);
    }
}
