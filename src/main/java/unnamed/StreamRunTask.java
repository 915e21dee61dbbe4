/*
 * Runnable whose only job is to call stopAll() on the SpeakerState it was given.
 */
package unnamed;

final class StreamRunTask implements Runnable {

    private final SpeakerState receiver;

    StreamRunTask(SpeakerState receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        receiver.stopAll();
    }
}
