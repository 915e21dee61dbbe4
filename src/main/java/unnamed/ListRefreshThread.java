/*
 * Background loop that starts a new token request on the preview activity every two minutes until
 * stopped is set. Each round sleeps in 500 ms steps and checks stopped after each step. Setting
 * the flag therefore ends the thread within about half a second instead of after the full
 * interval, and no request is started once it is seen.
 */
package unnamed;

import a.m.angel.android.CloudPlayBackWithPreviewAAO;

import android.util.Log;

public final class ListRefreshThread extends Thread {
    private CloudPlayBackWithPreviewAAO playback;
    
    /**
     * Volatile, so a write from another thread is seen by the loop at its next check.
     */
    public volatile boolean stopped = false;

    private int intervalMs = 120 * 1000;

    public ListRefreshThread(final CloudPlayBackWithPreviewAAO playback) {
        super();
        
        this.playback = playback;
    }
    
    @Override
    public final void run() {
        while (!stopped) {
            boolean mCountStop = false;
            
            int count = 0;
            
            while (!mCountStop) {
                try {
                    // The interval ends when count equals 120000 exactly, which takes 240 steps of
                    // 500. An interrupted sleep skips the add, so that step is repeated.
                    if (count == intervalMs) {
                        mCountStop = true;
                        break;
                    } else {
                        sleep(500);
                        
                        count += 500;
                    }
                } catch (final InterruptedException e1) {
                    e1.printStackTrace();
                }
                
                if (stopped) {
                    mCountStop = true;
                    break;
                }
            }
            
            if (stopped) {
                break;
            }
            
            Log.v("zzz_cloudplaypre", "update video list getCloudRecordList");
            
            CloudPlayBackWithPreviewAAO.startTokenRequest(this.playback);
        }
        
        Log.v("zzz_cloudplaypre", "MyUpdateVideoListThread stop");
    }
}
