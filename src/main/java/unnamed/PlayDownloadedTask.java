/*
 * Plays the activity's local file by its absolute path; the download task posts this only after
 * storing that file.
 */
package unnamed;

import a.m.angel.android.PlaybackAAO;

final class PlayDownloadedTask implements Runnable
{
    private RecordingDownloadTask task;
    
    PlayDownloadedTask(RecordingDownloadTask task) {
        this.task = task;
    }
    
    @Override
    public final void run() {
        task.activity.playFile(PlaybackAAO.getLocalFile(task.activity).getAbsolutePath());
    }
}
