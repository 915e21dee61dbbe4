/*
 * Plays and forwards one channel's received audio, with the loop chosen by receiver.mode. Mode 1
 * polls the player for encoded frames and learns the codec once from the stream's codec name. It
 * derives a non-decreasing timestamp in milliseconds, hands each raw frame to the receiver, then
 * decodes it to 16-bit mono PCM for an AudioTrack kept in receiver.audioTrack. With encodeEnabled,
 * G.711 and G.726 PCM is also re-encoded to AAC through receiver.aacEncoder. Mode 3 plays PCM from
 * receiver.pcmBuffer whenever useRawPcm and the static bypassEnabled are both set. Both loops run
 * until getState() returns 2 or running is cleared, then stop and release the track.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;
import a.m.media.audio.AacCodec;
import a.m.media.audio.G711Codec;
import a.m.media.audio.G726Codec;
import a.m.media.player.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Pulls audio frames from the player SDK, decodes and plays them, and feeds the recorder. */
final class AudioReceiveTask implements Runnable {

    /**
     * Per-channel state: this loop reads its flags and player handle and writes audioCodec,
     * audioTrack and aacDecoder.
     */
    private final SpeakerState receiver;

    AudioReceiveTask(SpeakerState receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
    // Any mode other than 1 or 3 matches no case, so run() returns at once.
    switch (receiver.mode) {

        case 1:
            // first_fts is the baseline for negative decoder timestamps: it starts at 0, and at
            // the end of each pass it takes the value left in fts, which is either a new negative
            // baseline or the old baseline put back.
            long first_fts = 0;
            // new_pts is the timestamp in milliseconds given to every frame and AAC chunk; it
            // never decreases.
            long new_pts = 0;
            // Codec handles are created on the first G.711 or G.726 frame and freed after the
            // loop; frameSize is the last decoded frame's duration in ms, and mr records whether
            // play() was ever called.
            int audioHandleG711 = 0;
            int audioHandleG726 = 0;
            int frameSize = 0, ret = 0, mr = 0;

            // PCM output of every decoder, 8192 bytes, which the AAC re-encode path slices into
            // 1024-byte chunks.
            byte pcm_buff[] = new byte[4096 * 2];
            // One direct 2048-byte buffer reused for every frame; getAFrame fills it and returns
            // the frame length.
            ByteBuffer audioBuffer = ByteBuffer.allocateDirect(2048).order(ByteOrder.nativeOrder());

            while ((receiver.getState() != 2) && (receiver.running)) {
                // wait until the player has an audio frame ready
                ret = 0;
                // Polls every 10 ms until getAFrameReady returns nonzero: a positive value means a
                // frame is ready, and a negative one is logged and the pass skipped.
                while (ret == 0 && receiver.getState() != 2 && receiver.running) {
                    ret = player.getAFrameReady(receiver.playerHandle);
                    if (ret == 0) {
                        SystemClock.sleep(10);
                    }
                }
                // ret can still be 0 here only when the poll stopped because of state or running,
                // so leave the loop instead of reading a frame.
                if (ret == 0) {
                    break;
                }
                if (ret < 0) {
                    Log.e("zzz", "no audio frame for decoding");
                    continue;
                }

                // -1 means the codec is not yet known. Only the three listed names map to a codec
                // id, which is also stored for the channel through setRecordValue; any other name
                // keeps -1, so the lookup runs again on the next frame and the decode switch
                // ignores the frame.
                if(receiver.audioCodec == -1) {
                    AppState state = AppState.getInstance();
                    String codec_name = player.getAudioCodecName(receiver.playerHandle);
                    if(codec_name.equals("MPEG4-GENERIC")) {
                        receiver.audioCodec = 5;
                        state.setRecordValue(receiver.channel, receiver.audioCodec);
                    } else if(codec_name.equals("PCMU")) {
                        receiver.audioCodec = 2;
                        state.setRecordValue(receiver.channel, receiver.audioCodec);
                    } else if(codec_name.equals("G726-32")) {
                        receiver.audioCodec = 3;
                        state.setRecordValue(receiver.channel, receiver.audioCodec);
                    }
                    Log.d("zzz_recvideo", "ch" + receiver.channel + ": aud_enc=" + codec_name + ", " + receiver.audioCodec);
                }

                audioBuffer.position(0);
                // Negative decoder timestamps are made relative to the first negative one seen.
                // Example: a first fts of -5000 (first_fts 0) gives 0 and baseline -5000; a later
                // -4980 gives 20 and keeps the baseline; -6000 falls below it, so it is logged,
                // mapped to 0 and becomes the new baseline.
                long fts = player.getDecPTS(receiver.playerHandle);
                long new_pts_tmp;
                if (fts < 0) {
                    if(first_fts < 0) {
                        new_pts_tmp = 0 - first_fts + fts;
                        if (new_pts_tmp < 0) {
                            Log.e("zzz_recvideo", "ch" + receiver.channel + ": aud: fts=" + fts + ", new_fts=" + new_pts_tmp + ", first_fts=" + first_fts);
                            new_pts_tmp = 0;
                        } else {
                            fts = first_fts;
                        }
                    } else {
                        Log.e("zzz_recvideo", "ch" + receiver.channel + ": aud: fts=" + fts + ", first_fts=" + first_fts);
                        new_pts_tmp = 0;
                    }
                } else {
                    // A non-negative timestamp is used as is, and putting first_fts back into fts
                    // keeps the negative baseline unchanged.
                    new_pts_tmp = fts;
                    fts = first_fts;
                }

                // A timestamp that does not move forward is replaced by the last one plus the
                // previous frame's duration. Example: new_pts 1000 and frameSize 20; a reported
                // 1000 gives 1020, a reported 1100 gives 1100.
                if(new_pts_tmp <= new_pts){//new_pts is 0 when started
                    new_pts += frameSize;
                } else {
                    new_pts = new_pts_tmp;
                }

                // Frames shorter than 2 bytes are skipped, but first_fts is still updated at the
                // bottom of the loop.
                int audio_length = player.getAFrame(receiver.playerHandle, audioBuffer);
                ret = audio_length;
                if ( ret >= 2 ) {
                    // Rewound so the consumers below read the frame from offset 0 together with
                    // the separate length.
                    audioBuffer.position(0);
                    // With encoding on, only AAC frames pass through unchanged, to both
                    // deliverFrame and pushFrame; G.711 and G.726 frames are delivered later as
                    // re-encoded AAC. With encoding off, every frame goes to deliverFrame with its
                    // own codec id, which may still be -1.
                    if(receiver.encodeEnabled) {
                        switch (receiver.audioCodec) {
                            case 5: //AAC
                                synchronized(this) {
                                    receiver.deliverFrame(receiver.audioCodec, audioBuffer, audio_length, new_pts);
                                    SpeakerState.pushFrame(receiver, audioBuffer, audio_length, new_pts);
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        receiver.deliverFrame(receiver.audioCodec, audioBuffer, audio_length, new_pts);
                    }
                    int pcm_count = 0;
                    // Each codec branch creates the track only if none exists and LiveViewAAO has
                    // an instance; a liveSession audio session id other than -1 is attached to the
                    // new track.
                    LiveViewAAO livea = LiveViewAAO.getInstance();
                    switch (receiver.audioCodec) {
                        case 5: //AAC
                            if (receiver.audioTrack == null && livea != null) {
                                if (livea.liveSession != null && livea.liveSession.getAudioSessionId() != -1) {
                                    // 16 kHz mono 16-bit with a 2560-byte buffer, which holds 1280
                                    // samples or 80 ms; the same size at 8 kHz below holds 160 ms.
                                    receiver.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_OUT_MONO,
                                            AudioFormat.ENCODING_PCM_16BIT, 2560, AudioTrack.MODE_STREAM, livea.liveSession.getAudioSessionId());
                                } else {
                                    receiver.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_OUT_MONO,
                                            AudioFormat.ENCODING_PCM_16BIT, 2560, AudioTrack.MODE_STREAM);
                                }
                            }
                            // && binds before ||, so decoding happens for the selected channel
                            // while playEnabled, or for any channel while encodeEnabled.
                            if (receiver.channel == SpeakerState.selectedChannel && receiver.playEnabled || receiver.encodeEnabled) {
                                // The AAC decoder is created on first use. If create returns 0,
                                // the baseline is saved and the frame dropped, and aacPending
                                // stays set so creation is tried again on the next frame.
                                if(receiver.aacPending) {
                                    MediaFormat aac_format = new MediaFormat();
                                    receiver.aacDecoder = AacCodec.create();
                                    if (receiver.aacDecoder == 0) {
                                        Log.e("DecodeActivity", "Can't find audio info!");
                                        first_fts = fts;
                                        continue;
                                    }
                                    SpeakerState.setAacReady(receiver, true);
                                    SpeakerState.setAacPending(receiver, false);
                                }
                                // A decode exception is only logged; pcm_count stays 0, so nothing
                                // is played and frameSize keeps its last value.
                                try {
                                    pcm_count = AacCodec.decode(receiver.aacDecoder, audioBuffer, audio_length, pcm_buff);
                                } catch (Exception e) {
                                    Log.d("zzz", "rcv_vid: dec_aac: e=" + Log.getStackTraceString(e));
                                }
                                // PCM is written only when playEnabled, so a channel decoded just
                                // for encoding stays silent; onAudioBytes counts decoded bytes
                                // unless skipStats is set.
                                if (receiver.playEnabled && pcm_count > 0) {
                                    if(! receiver.skipStats)
                                        receiver.onAudioBytes(pcm_count);
                                    try {
                                        // Every playback branch of both modes handles a pending
                                        // flush before its write: the latch is cleared, then
                                        // flushPending runs.
                                        if(receiver.needsFlush) {
                                            SpeakerState.setLatched(receiver, false);
                                            SpeakerState.flushPending(receiver);
                                        }
                                        receiver.audioTrack.write(pcm_buff, 0, pcm_count);
                                        // play() follows every write, and mr is set so shutdown
                                        // knows stop() is needed.
                                        receiver.audioTrack.play();
                                        mr = 1;
                                    } catch (Exception e) {
                                        Log.e("zzz", "ch" + receiver.channel + ": rcv_vid: 1443: e=" + Log.getStackTraceString(e));
                                    }
                                }
                            }
                            break;
                        case 2: //G711
                            if(audioHandleG711 == 0) {
                                // Created once per run and reused; it is released after the loop
                                // when positive.
                                audioHandleG711 = G711Codec.create(1); //1=ulaw, 0=alaw
                            }
                            if (receiver.audioTrack == null && livea != null) {
                                if (livea.liveSession != null && livea.liveSession.getAudioSessionId() != -1) {
                                    receiver.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
                                            AudioFormat.ENCODING_PCM_16BIT, 2560, AudioTrack.MODE_STREAM, livea.liveSession.getAudioSessionId());
                                } else {
                                    receiver.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
                                            AudioFormat.ENCODING_PCM_16BIT, 2560, AudioTrack.MODE_STREAM);
                                }
                            }
                            player.getDecPTS(receiver.playerHandle);
                            if (receiver.channel == SpeakerState.selectedChannel && receiver.playEnabled || receiver.encodeEnabled) {
                                if (audioBuffer != null) {
                                    pcm_count = G711Codec.decode(audioHandleG711, audioBuffer, audio_length, pcm_buff);
                                    if (receiver.playEnabled && pcm_count > 0 && receiver.audioTrack != null) {
                                        if(receiver.needsFlush) {
                                            SpeakerState.setLatched(receiver, false);
                                            SpeakerState.flushPending(receiver);
                                        }
                                        receiver.audioTrack.write(pcm_buff, 0, pcm_count);
                                        receiver.audioTrack.play();
                                        mr = 1;
                                    }
                                }
                            }
                            break;
                        case 3: //G726
                            if (audioHandleG726 == 0) {
                                audioHandleG726 = G726Codec.create(32000);
                            }
                            if (receiver.audioTrack == null && livea != null) {
                                if (livea.liveSession != null && livea.liveSession.getAudioSessionId() != -1) {
                                    receiver.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
                                            AudioFormat.ENCODING_PCM_16BIT, 2560, AudioTrack.MODE_STREAM, livea.liveSession.getAudioSessionId());
                                } else {
                                    receiver.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
                                            AudioFormat.ENCODING_PCM_16BIT, 2560, AudioTrack.MODE_STREAM);
                                }
                            }
                            if (receiver.channel == SpeakerState.selectedChannel && receiver.playEnabled || receiver.encodeEnabled) {
                                if (audioBuffer != null) {
                                    pcm_count = G726Codec.decode(audioHandleG726, audioBuffer, audio_length, pcm_buff);
                                    if (receiver.playEnabled && pcm_count > 0 && receiver.audioTrack != null) {
                                        if(receiver.needsFlush) {
                                            SpeakerState.setLatched(receiver, false);
                                            SpeakerState.flushPending(receiver);
                                        }
                                        receiver.audioTrack.write(pcm_buff, 0, pcm_count);
                                        receiver.audioTrack.play();
                                        mr = 1;
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }

                    // frameSize changes only when PCM was produced and sets the timestamp step for
                    // the next frame. For AAC, 2048 bytes gives 2048 / 2 / 16 = 64 ms.
                    if (pcm_count > 0) {
                        // Frame duration in ms, assuming 16-bit mono at 16 kHz for AAC and 8 kHz
                        // otherwise. At 8 kHz, 320 bytes is 160 samples, which is 20 ms.
                        frameSize = pcm_count / 2 / (receiver.audioCodec == 5 ? 16 : 8); //mono, 16bits/sample, 16kHz AAC or 8kHz
                    }
                    // AAC input was already delivered above, so only G.711 and G.726 PCM is
                    // re-encoded here.
                    if(receiver.encodeEnabled) {
                        switch (receiver.audioCodec) {
                            case 2: //G711
                            case 3: //G726
                                if (pcm_count <= 0) {
                                    break;
                                }
                                // initEncoder runs lazily, on the first PCM that needs the
                                // encoder.
                                if (receiver.aacEncoder == null) {
                                    receiver.initEncoder();
                                }
                                {
                                    // appendCount is pcm_count divided by 1024, rounded up.
                                    // Example: 2500 bytes gives 2 full chunks plus 1, so 3 chunks
                                    // of 1024, 1024 and 452 bytes.
                                    int appendCount = 0;
                                    if (pcm_count >= 1024) {
                                        appendCount = pcm_count / 1024;
                                    }
                                    if (pcm_count % 1024 > 0) {
                                        appendCount++;
                                    }
                                    for (int i = 0; i < appendCount; i++) {
                                        int length = 1024;
                                        // Each 1024-byte chunk is 512 samples at 8 kHz, i.e. 64
                                        // ms, so chunk i is stamped 64 * i ms after new_pts; the
                                        // product is computed in int before widening.
                                        long offset = i * 1024 / 2 / 8;
                                        long appendPts = new_pts + offset;
                                        int ibIndex = -1;
                                        if (i == appendCount - 1 && pcm_count - i * 1024 < 1024) {
                                            length = pcm_count - i * 1024;
                                        }
                                        try {
                                            // Waits up to 10 ms (10,000 µs) for an input buffer;
                                            // if none frees up, continue drops this chunk and
                                            // moves to the next.
                                            ibIndex = receiver.aacEncoder.dequeueInputBuffer(10 * 1000);
                                            if (ibIndex < 0) {
                                                continue;
                                            }
                                            ByteBuffer[] inputBuffers = receiver.aacEncoder.getInputBuffers();
                                            inputBuffers[ibIndex].clear();
                                            inputBuffers[ibIndex].put(pcm_buff, i * 1024, length);
                                            // The millisecond timestamp is passed as microseconds,
                                            // as MediaCodec expects.
                                            receiver.aacEncoder.queueInputBuffer(ibIndex, 0, length, 1000 * appendPts, 0);
                                        } catch (Exception e) {
                                            Log.e("zzz", "rec: aac_enc: inb: e=" + Log.getStackTraceString(e));
                                            // Marking the index invalid skips the output drain for
                                            // a chunk that was not queued.
                                            ibIndex = -1;
                                        }
                                        if (ibIndex >= 0) {
                                            int outBufIndex = -1;
                                            try {
                                                MediaCodec.BufferInfo bufInfo = new MediaCodec.BufferInfo();
                                                // At most one output buffer is taken per queued
                                                // chunk, without waiting; output not yet ready is
                                                // left for a later chunk's poll.
                                                outBufIndex = receiver.aacEncoder.dequeueOutputBuffer(bufInfo, 0);//timeout 0
                                                if (outBufIndex < 0) {
                                                    continue;
                                                }
                                                ByteBuffer[] outBufArr = receiver.aacEncoder.getOutputBuffers();
                                                int size = bufInfo.size;
                                                synchronized(this) {
                                                    // Each consumer gets the buffer positioned at
                                                    // bufInfo.offset with bufInfo.size bytes, stamped
                                                    // with the chunk just queued, and with codec id 5
                                                    // since the data is now AAC.
                                                    outBufArr[outBufIndex].position(bufInfo.offset);
                                                    receiver.deliverFrame(5, outBufArr[outBufIndex], size, appendPts);
                                                    outBufArr[outBufIndex].position(bufInfo.offset);
                                                    SpeakerState.pushFrame(receiver, outBufArr[outBufIndex], size, appendPts);
                                                }
                                            } catch (Exception e) {
                                                Log.e("zzz", "rec: aac_enc: outb: ob_idx=" + outBufIndex + ", e=" + Log.getStackTraceString(e));
                                            } finally {
                                                // A dequeued output buffer goes back to the encoder
                                                // even if delivery threw.
                                                if (outBufIndex >= 0) {
                                                    receiver.aacEncoder.releaseOutputBuffer(outBufIndex, false);
                                                }
                                            }
                                        }
                                    }
                                    break;
                                }
                            default:
                                break;
                        }
                    }
                }
                // The baseline carries to the next pass; the only other path that saves it is the
                // AAC decoder-creation failure.
                first_fts = fts;
            }

            Log.d("zzz", "ch" + receiver.channel + ": audio: loop: END");
            // Shutdown calls stop() only if play() was called and release() always;
            // receiver.audioTrack is cleared in finally even if either throws, and codec handles
            // are freed when positive.
            try {
                if(receiver.audioTrack != null) {
                    if(mr == 1) {
                        receiver.audioTrack.stop();
                    }
                    receiver.audioTrack.release();
                }
            } catch (Exception e) {
                Log.e("zzz", "ch" + receiver.channel + ": relase audio: e=" + Log.getStackTraceString(e));
            } finally {
                receiver.audioTrack = null;
                if(audioHandleG711 > 0) {
                    G711Codec.release(audioHandleG711);
                }
                if(audioHandleG726 > 0) {
                    G726Codec.release(audioHandleG726);
                }
                Log.d("zzz", "ch" + receiver.channel + ": audio: released");
            }
            break;

        case 3:
            LiveViewAAO liveaA = LiveViewAAO.getInstance();
            if (liveaA.liveSession != null && liveaA.liveSession.getAudioSessionId() != -1) {
                // Mode 3 creates its 16 kHz track before the loop rather than on first data,
                // attaching the live session's audio session id when one is set.
                receiver.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, 2560, AudioTrack.MODE_STREAM, liveaA.liveSession.getAudioSessionId());
            } else {
                receiver.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, 2560, AudioTrack.MODE_STREAM);
            }
            boolean mz = false;
            while ((receiver.getState() != 2) && (receiver.running)) {
                // When useRawPcm and the static bypassEnabled are both set, pcmLength bytes of
                // pcmBuffer go to the track after setBypass(receiver, false).
                if(receiver.useRawPcm && SpeakerState.bypassEnabled ){
                    int pcm_count = receiver.pcmCount;
                    int pcm_count_old = receiver.pcmCount;
                    SpeakerState.setBypass(receiver, false);
                    try {
                        if(receiver.needsFlush) {
                            SpeakerState.setLatched(receiver, false);
                            SpeakerState.flushPending(receiver);
                        }
                        receiver.audioTrack.write(receiver.pcmBuffer, 0, receiver.pcmLength);
                        receiver.audioTrack.play();
                        mz = true;
                    } catch (Exception e) {
                        Log.e("zzz", "ch" + receiver.channel + ": exception 1443 = " + Log.getStackTraceString(e));
                        continue;
                    }
                } else {
                    try {
                        // With nothing to play it sleeps 100 ms between checks; an interrupt is
                        // swallowed and the loop runs on until state or running ends it.
                        Thread.sleep(100);
                    } catch (Exception e) {
                    }
                }
            }
            // Same shutdown as mode 1: stop() only after a successful play(), then release, with
            // the shared field cleared in finally.
            try {
                if(mz == true) {
                    receiver.audioTrack.stop();
                }
                receiver.audioTrack.release();
            } catch (Exception e) {
                Log.e("zzz", "ch" + receiver.channel + ": relase audio: e=" + Log.getStackTraceString(e));
            } finally {
                receiver.audioTrack = null;
            }
            break;
    }
    }
}
