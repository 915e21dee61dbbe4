package unnamed;

import a.m.media.audio.AacCodec;
import a.m.media.player.player;

import android.os.SystemClock;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Audio thread of one VideoPlayer session (mode 1). It pulls audio frames from the native player,
 * decodes AAC (MPEG4-GENERIC) frames with AacCodec and plays the PCM on the player's AudioTrack.
 * Other codecs are drained and dropped. It ends when audioRunning is cleared or the player stops.
 */
final class AudioPlaybackTask implements Runnable {
    private final VideoPlayer videoPlayer;

    AudioPlaybackTask(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public final void run() {
        if (videoPlayer.mode != 1) {
            return;
        }
        byte[] pcmBuffer = new byte[VideoPlayer.pcmFrameSize * 8];
        ByteBuffer audioBuffer = ByteBuffer.allocateDirect(2048).order(ByteOrder.nativeOrder());
        boolean played = false;
        while (videoPlayer.audioRunning && !videoPlayer.stopped) {
            int ready = player.getAFrameReady(videoPlayer.playerHandle);
            // 0 means no frame yet and a negative code skips this round; both wait 10 ms.
            if (ready <= 0) {
                SystemClock.sleep(10);
                continue;
            }
            if (!videoPlayer.audioConfigured) {
                String codecName = player.getAudioCodecName(videoPlayer.playerHandle);
                Log.d("zzz", "ch" + 0 + ": aud_codec=" + codecName);
                VideoPlayer.configureAudioTrack(videoPlayer, "MPEG4-GENERIC".equals(codecName) ? 2048 : 4096);
            }
            audioBuffer.position(0);
            int length = player.getAFrame(videoPlayer.playerHandle, audioBuffer);
            if (length < 2 || videoPlayer.audioTrack == null) {
                continue;
            }
            if (videoPlayer.audioDecoderHandle == 0) {
                videoPlayer.audioDecoderHandle = AacCodec.create();
                if (videoPlayer.audioDecoderHandle == 0) {
                    Log.e("zzz", "ch" + 0 + ": aud_dec: create failed");
                    continue;
                }
            }
            audioBuffer.position(0);
            int pcmCount = AacCodec.decode(videoPlayer.audioDecoderHandle, audioBuffer, length, pcmBuffer);
            if (pcmCount <= 0) {
                continue;
            }
            if (videoPlayer.waitingForAudio) {
                VideoPlayer.clearWaitingForAudio(videoPlayer, false);
            }
            try {
                videoPlayer.audioTrack.write(pcmBuffer, 0, pcmCount);
                videoPlayer.audioTrack.play();
                played = true;
            } catch (Exception e) {
                Log.e("zzz", "ch" + 0 + ": play_aud: e=" + Log.getStackTraceString(e));
                VideoPlayer.recreateAudioTrack(videoPlayer);
                played = false;
            }
        }
        try {
            if (videoPlayer.audioTrack != null) {
                if (played) {
                    videoPlayer.audioTrack.stop();
                }
                videoPlayer.audioTrack.release();
            }
        } catch (Exception e) {
            Log.e("zzz", "ch" + 0 + ": release audio: e=" + Log.getStackTraceString(e));
        } finally {
            videoPlayer.audioTrack = null;
            videoPlayer.audioConfigured = false;
        }
        Log.d("zzz", "ch" + 0 + ": audio: loop: END");
    }
}
