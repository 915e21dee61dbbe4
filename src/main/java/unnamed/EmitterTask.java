package unnamed;

/**
 * Connects a signalling emitter once all its handlers are registered.
 */
final class EmitterTask implements Runnable {
    private EventEmitter emitter;

    EmitterTask(EventEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void run() {
        this.emitter.connect();
    }
}
