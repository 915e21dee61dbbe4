/*
 * Pauses the media player as soon as a seek completes, which holds it on the frame it seeked to.
 */
package unnamed;

import android.media.MediaPlayer;

final class SeekCompleteListener2 implements MediaPlayer.OnSeekCompleteListener
{
    SeekCompleteListener2(PreparedListener2 preparedListener) {
        
    }
    
    @Override
    public final void onSeekComplete(MediaPlayer mp) {
        mp.pause();
    }
}
