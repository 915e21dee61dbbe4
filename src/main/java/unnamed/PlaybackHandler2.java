/*
 * Handles two messages about the playback's first loader. Message 1 copies the loader's file list
 * into the playback as its recordings and shows an error when the list is empty or unreadable. It
 * also sizes the seek bar to the record count and clears the query-pending flag. Message 2 carries
 * a record index in obj. If that record's .tmp file exists in the download directory, the file is
 * touched and, when the playback is waiting for a file, played.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.CloudPlaybackAAO;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;

import org.json.JSONObject;

public final class PlaybackHandler2 extends Handler {
    private CloudPlaybackAAO playback;
    
    private PlaybackHandler2(final CloudPlaybackAAO playback) {
        this.playback = playback;
    }

    /**
     * The byte argument is never read. It only gives this public constructor a signature distinct
     * from the private one.
     */
    public PlaybackHandler2(final CloudPlaybackAAO playback, final byte ignored) {
        this(playback);
    }
    
    @Override
    public final void handleMessage(final Message msg) {
        JSONObject rec;
        
        switch (msg.what) {
        case 1: // record list query finished
            CloudPlaybackAAO.putRecordings(this.playback, CloudPlaybackAAO.getLoaders(this.playback)[0].fileList);

            // An empty list shows TEXT_ERR_NOTHING_TO_PLAY and leaves the seek bar unchanged.
            if (CloudPlaybackAAO.getRecordings(this.playback).size() <= 0) {
                MessageUtil.showMessage("TEXT_ERR_NOTHING_TO_PLAY", 1);
            } else {
                try {
                    // If the first or last record has no title, getString throws,
                    // TEXT_ERR_FAIL_GET_LIST is shown and setMax is skipped.
                    CloudPlaybackAAO.fileNameToTime(this.playback, ((JSONObject) CloudPlaybackAAO.getRecordings(this.playback).get(0)).getString("title"));
                    CloudPlaybackAAO.fileNameToTime(this.playback, ((JSONObject) CloudPlaybackAAO.getRecordings(this.playback).get(CloudPlaybackAAO.getRecordings(this.playback).size() - 1)).getString("title"));

                    // The seek bar range is the record count, one step per record, e.g. 30 records
                    // give a max of 30.
                    CloudPlaybackAAO.getSeekBar(this.playback).setMax(CloudPlaybackAAO.getRecordings(this.playback).size());

                } catch (Exception e) {
                    MessageUtil.showMessage("TEXT_ERR_FAIL_GET_LIST", 1);
                }
            }

            // The flag is cleared whether or not the list had records.
            CloudPlaybackAAO.clearQueryPending(this.playback, false);

            break;
            
        case 2: // a record file finished downloading
            // obj must be an Integer index into the loader's fileList. This cast sits outside the
            // try below.
            final int f_idx = (Integer) msg.obj;

            Log.d("amtk_cloudplayback", String.format("cld_pb: 1995: %d, %b, %s", f_idx, CloudPlaybackAAO.isLoadingFile(this.playback), Thread.currentThread().getName()));

            try {
                rec = (JSONObject) CloudPlaybackAAO.getLoaders(this.playback)[0].fileList.get(f_idx);
                
                // The path is downloadDir, a separator, then the title plus .tmp, e.g.
                // dir/rec1.tmp for the title rec1.
                final File f = new File(String.format("%s%s%s", CloudPlaybackAAO.getLoaders(this.playback)[0].downloadDir, File.separator, rec.getString("title") + ".tmp"));
                
                Log.d("amtk_cloudplayback", String.format("cld_pb: 1996: %s", f.getAbsolutePath()));

                if (f.exists()) {
                    // Setting the modification time to now makes this the newest file in the
                    // directory by timestamp.
                    f.setLastModified(System.currentTimeMillis());

                    // The check and the clear of the loading flag happen under this handler's
                    // monitor. The flag is cleared before playIndexOf, so one waiting state leads
                    // to one play call.
                    synchronized (this) {
                        if (CloudPlaybackAAO.isLoadingFile(this.playback)) {
                            CloudPlaybackAAO.clearLoadingFile(this.playback, false);
                            CloudPlaybackAAO.playIndexOf(this.playback, f_idx);
                        }
                    }
                } else {
                    // A missing file is only logged to the camera with its title, and playback is
                    // not started.
                    final Camera camera = CloudPlaybackAAO.getCamera(this.playback);
                    final int channel = CloudPlaybackAAO.getCamera(this.playback).channel;
                    camera.logCamera(String.format("[CLOUD_PB] Lost file: %s", rec.getString("title")));
                }
            } catch (final Exception e) {
                Log.e("amtk_cloudplayback", "cld_pb: 2365: e=" + Log.getStackTraceString(e));
            }
            break;
        }
    }
}
