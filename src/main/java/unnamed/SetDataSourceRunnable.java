/*
 * Holds a playback and a file. When run, it passes the file's absolute path to playFileOf, and
 * nothing about the file is checked before that call.
 */
package unnamed;

import a.m.angel.android.CloudPlaybackAAO;

import java.io.File;

public final class SetDataSourceRunnable implements Runnable {
    private CloudPlaybackAAO playback;
    
    private File file;
    
    public SetDataSourceRunnable(final CloudPlaybackAAO playback, final File file) {
        this.playback = playback;
        
        this.file = file;
    }
    
    @Override
    public final void run() {
        CloudPlaybackAAO.playFileOf(this.playback, this.file.getAbsolutePath());
    }
}
