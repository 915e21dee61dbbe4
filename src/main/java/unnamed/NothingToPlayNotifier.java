/*
 * Shows the TEXT_ERR_NOTHING_TO_PLAY message once the download task has posted it to the main
 * thread.
 */
package unnamed;

final class NothingToPlayNotifier implements Runnable
{
    NothingToPlayNotifier(RecordingDownloadTask task) {
        
    }
    
    @Override
    public final void run() {
        MessageUtil.showMessage("TEXT_ERR_NOTHING_TO_PLAY", 1);
    }
}
