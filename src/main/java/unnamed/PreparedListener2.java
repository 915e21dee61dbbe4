/*
 * Starts playback once the media player is prepared. It hides the progress bar, sends video to the
 * activity's surface, keeps the screen on and plays at full volume. In snapshot mode it then seeks
 * one millisecond ahead and registers a listener that pauses when the seek completes, which leaves
 * a still frame.
 */
package unnamed;

import a.m.angel.android.PlaybackAAO;

import android.media.MediaPlayer;
import android.view.View;

public final class PreparedListener2 implements MediaPlayer.OnPreparedListener
{
    private PlaybackAAO activity;
    public PreparedListener2(PlaybackAAO activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onPrepared(MediaPlayer mp)
    {
        if (PlaybackAAO.getProgressBar(activity) != null) {
            PlaybackAAO.getProgressBar(activity).setVisibility(View.GONE);
        }
        
        mp.setSurface(PlaybackAAO.getSurface(activity));
        PlaybackAAO.getSurface(activity).release();
        mp.setScreenOnWhilePlaying(true);
        // Stream type 3 is AudioManager.STREAM_MUSIC.
        mp.setAudioStreamType(3);
        mp.setVolume(1.0f, 1.0f);
        // The renderer's frame-ready flag is set before playback begins.
        PlaybackAAO.getRenderer(activity).yuvFrameReady[0] = true;
        mp.start();
        if (PlaybackAAO.isSnapshotMode(activity))
        {
            mp.seekTo(PlaybackAAO.getMediaPlayer(activity).getCurrentPosition() + 1);
            MediaPlayer.OnSeekCompleteListener listener = new SeekCompleteListener2(this);            
            mp.setOnSeekCompleteListener(listener);
        }
    }
}
