package unnamed;

import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;

/**
 * A non-blocking channel registered with a selector of its own, for one exchange that must end by
 * endTime (UdpExchange).
 */
class TimedDatagramChannel {
	protected final long endTime;
	protected final SelectionKey key;

	protected TimedDatagramChannel(SelectableChannel channel, long endTime) throws IOException {
		Selector selector = null;
		boolean done = false;
		try {
			selector = Selector.open();
			channel.configureBlocking(false);
			this.key = channel.register(selector, 0);
			done = true;
		} finally {
			if (!done) {
				if (selector != null) {
					selector.close();
				}
				channel.close();
			}
		}
		this.endTime = endTime;
	}

	/**
	 * Waits for the key's interest operations until the end time (ms since the epoch); a wait that
	 * reaches it throws SocketTimeoutException.
	 */
	protected static void blockUntil(SelectionKey key, long endTime) throws IOException {
		long timeout = endTime - System.currentTimeMillis();
		int ready = 0;
		if (timeout > 0) {
			ready = key.selector().select(timeout);
		} else if (timeout == 0) {
			ready = key.selector().selectNow();
		}
		if (ready == 0) {
			throw new SocketTimeoutException();
		}
	}

	protected static void verboseLog(String prefix, byte[] data) {
		Log.v("zzz", prefix + ": " + data.length + " bytes");
	}

	/** Closes the selector and the channel. */
	protected void cleanup() throws IOException {
		this.key.selector().close();
		this.key.channel().close();
	}
}
