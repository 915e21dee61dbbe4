package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread's looper, as the signalling emitter expects its connect and
 * shutdown calls to run there.
 */
final class MainThreadPoster {

    private MainThreadPoster() {
    }

    static boolean post(Runnable task) {
        return new Handler(Looper.getMainLooper()).post(task);
    }
}
