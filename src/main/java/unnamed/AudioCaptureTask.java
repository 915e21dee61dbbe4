/*
 * Fills a ring of ten frame buffers from the recorder's AudioRecord. Each frame is read until it
 * holds exactly frameSize bytes, and only then does the write index advance. Recorder state and
 * the capturing flag are checked before every read. Every exit path clears capturing, so other
 * code can see that capture has ended.
 */
package unnamed;

import android.util.Log;

final class AudioCaptureTask implements Runnable {
    private AudioSender recorder;

    AudioCaptureTask(AudioSender audioSender) {
        this.recorder = audioSender;
    }

    @Override
    public final void run() {
        this.recorder.capturing = true;
        // Capture always starts at the first slot.
        this.recorder.frameWriteIndex = 0;
        while (true) {
            // Capture continues only while state3 is neither 2 nor 1 and capturing stays true.
            if (this.recorder.getState3() != 2 && this.recorder.state3 != 1 && this.recorder.capturing) {
                int i;
                int offset = 0;
                do {
                    // The same check runs before each partial read, so a stop request ends capture
                    // in the middle of a frame.
                    if (this.recorder.getState3() != 2 && this.recorder.state3 != 1 && this.recorder.capturing) {
                        // A read may return fewer bytes than asked, and offset accumulates them.
                        // For example, with frameSize 640, reads of 300 and then 340 complete one
                        // frame.
                        int read = this.recorder.audioRecord.read(this.recorder.frameBuffers[this.recorder.frameWriteIndex], offset, this.recorder.frameSize - offset);
                        // A negative read is an error code: it is reported and capture stops.
                        if (read < 0) {
                            Log.e("zzz", "aud_cap: read=" + read + ", " + offset + ", " + this.recorder.frameSize);
                            MessageUtil.showMessage("FAIL_CAPTURE_AUDIO: " + read + ", " + offset + ", " + this.recorder.frameSize, 0);
                            this.recorder.capturing = false;
                            return;
                        }
                        offset += read;
                    } else {
                        this.recorder.capturing = false;
                        return;
                    }
                } while (offset < this.recorder.frameSize);
                i = this.recorder.frameWriteIndex + 1;
                // After slot 9 the index wraps to 0, which needs frameBuffers to hold at least ten
                // entries.
                if (i >= 10) {
                    i = 0;
                }
                this.recorder.frameWriteIndex = i;
            } else {
                this.recorder.capturing = false;
                return;
            }
        }
    }
}
