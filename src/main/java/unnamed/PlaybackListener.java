package unnamed;

import a.m.angel.android.CloudPlaybackAAO;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

/**
 * Player events of the cloud playback: a prepared file starts on the renderer's surface (held on
 * one frame in snapshot mode), and a finished file moves on to the next recording.
 */
public final class PlaybackListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener
{
    private CloudPlaybackAAO activity;

    public PlaybackListener(CloudPlaybackAAO activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mp)
    {
        if (CloudPlaybackAAO.getProgressBar(activity) != null) {
            CloudPlaybackAAO.getProgressBar(activity).setVisibility(View.GONE);
        }
        mp.setSurface(CloudPlaybackAAO.getSurface(activity));
        mp.setScreenOnWhilePlaying(true);
        // 3 is AudioManager.STREAM_MUSIC.
        mp.setAudioStreamType(3);
        mp.setVolume(1.0f, 1.0f);
        CloudPlaybackAAO.getRenderer(activity).yuvFrameReady[0] = true;
        if (CloudPlaybackAAO.getSeekBar(activity) != null) {
            CloudPlaybackAAO.getSeekBar(activity).setMax(mp.getDuration());
        }
        CloudPlaybackAAO.putPlayState(activity, 1);
        mp.start();
        // In snapshot mode the player seeks 1 ms on and SeekCompleteListener pauses, holding one
        // frame.
        if (CloudPlaybackAAO.isSnapshotMode(activity))
        {
            mp.setOnSeekCompleteListener(new SeekCompleteListener(this));
            mp.seekTo(mp.getCurrentPosition() + 1);
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mp)
    {
        Log.d("amtk_cloudplayback", "cld_pb: completed, idx=" + CloudPlaybackAAO.getCurrentIndex(activity));
        if (!CloudPlaybackAAO.isSnapshotMode(activity)) {
            CloudPlaybackAAO.playNextRecordOf(activity);
        }
    }
}
