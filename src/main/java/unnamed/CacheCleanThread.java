/*
 * Background worker that trims the shared cache directory by deleting files in batches until its
 * total size is 100 MB or less. Each batch is gathered into the playback object's pending list
 * while holding the playback's monitor. The files are then deleted one by one with a short pause,
 * and the list is emptied before the next batch. At the end it calls clearDeletingOldFiles with
 * false on the playback.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.CloudPlaybackAAO;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public final class CacheCleanThread extends Thread {
    private CloudPlaybackAAO playback;
    
    private final String cachePath = Camera.getCacheDir();

    public CacheCleanThread(final CloudPlaybackAAO playback) {
        super();
        
        this.playback = playback;
    }
    
    @Override
    public final void run() {
        Log.d("amtk_cloudplayback", "del_th: id=" + getId());

        // Size is measured once. After that it is lowered by each deleted file's length rather
        // than measured again, e.g. 105 MB minus ten 1 MB files gives 95 MB and ends the loop.
        long size = MessageUtil.getDirSize(new File(cachePath));
        
        // Delete files in batches of ten until the cache is at most 100 MB.
        while (size > 100 * 1024 * 1024) {
            // collectOldestFiles is asked for a batch of 10 into the playback's pending list while
            // the playback's monitor is held.
            synchronized (playback) {
                MessageUtil.collectOldestFiles(cachePath, 10, CloudPlaybackAAO.getPendingList(playback));
            }
            
            for (final File f : (ArrayList<File>) CloudPlaybackAAO.getPendingList(playback)) {
                size -= f.length();
                
                f.delete();
                
                Log.d("amtk_cloudplayback", String.format("del_file: f=%s, %d", f.getAbsolutePath(), size));
                
                try {
                    // The 50 ms pause runs after every deletion, and an interruption is swallowed
                    // so the batch continues.
                    Thread.sleep(50);
                    
                } catch (Exception e) {
                }
            }
            
            // Emptying the list before the next pass keeps files already deleted from being
            // counted and deleted again.
            CloudPlaybackAAO.getPendingList(playback).clear();
            
            try {
                Thread.yield();
                
            } catch (Exception e) {
            }
        }
        
        CloudPlaybackAAO.clearDeletingOldFiles(playback, false);
    }
}
