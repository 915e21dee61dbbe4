package unnamed;

import io.socket.client.Socket;

/**
 * Connects a signalling emitter once all its handlers are registered.
 */
final class EmitterTask implements Runnable {
    private Socket emitter;

    EmitterTask(Socket emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void run() {
        this.emitter.connect();
    }
}
