/*
 * Sends one UDP datagram and waits for one reply on a fresh DatagramChannel, through
 * TimedDatagramChannel's key, endTime, blockUntil and cleanup. exchange binds a local port, picked
 * at random when no address or port 0 is asked for. It then connects, writes the data, reads a
 * reply of at most maxLength bytes and cleans up in every case. A shared SecureRandom is seeded on
 * a thread started when the class loads. Until that seeding finishes, random port choice is
 * skipped.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.security.SecureRandom;

final class UdpExchange extends TimedDatagramChannel {

	private static SecureRandom random = new SecureRandom();
	/**
	 * volatile so that the seeding thread's clearing of the flag is seen by binding threads
	 * without a lock.
	 */
	private static volatile boolean warmingUp;
	private boolean bound = false;

	static {
		warmingUp = true;
		new Thread(new SeedWarmup()).start();
	}

	private UdpExchange(long endTime) throws IOException {
		super(DatagramChannel.open(), endTime);
	}

	private void bindLocal(SocketAddress localAddress) throws SocketException {
		if ((localAddress == null)
				|| (((localAddress instanceof InetSocketAddress))
						&& (((InetSocketAddress) localAddress).getPort() == 0))) {
			InetSocketAddress inetAddress = (InetSocketAddress) localAddress;
			randomBind: {
				// while the random generator is still seeding, skip the random port choice
				if (UdpExchange.warmingUp) {
					try {
						// One 2 ms wait gives seeding a chance to finish before the random choice
						// is skipped.
						Thread.sleep(2 /* msecs */);
					} catch (InterruptedException ignored) {
					}
					if (UdpExchange.warmingUp) {
						// Skipping leaves bound false. A null address then binds nothing here, and
						// a port-0 address is bound as given below, so the OS picks the port.
						break randomBind;
					}
				}
				DatagramChannel dc = (DatagramChannel) key.channel();
				// Up to 1024 draws are made, and a port whose bind throws is replaced by another
				// draw. If every draw fails, control reaches the plain bind below.
				for (int i = 0; i < 1024; i++) {
					try {
						// nextInt(64511) yields 0..64510, so candidate ports run from 1024 to
						// 65534.
						int port = 1024 + random.nextInt(64511);
						InetSocketAddress candidate;
						if (inetAddress != null) {
							candidate = new InetSocketAddress(inetAddress.getAddress(), port);
						} else {
							candidate = new InetSocketAddress(port);
						}
						dc.socket().bind(candidate);
						bound = true;
						break;
					} catch (SocketException ignored) {
						// port in use, try another one
					}
				}
			}
			if (bound) {
				return;
			}
		}
		// Reached for an explicit port, or after the random choice was skipped or failed; a null
		// address leaves the socket unbound.
		if (localAddress != null) {
			((DatagramChannel) key.channel()).socket().bind(localAddress);
			bound = true;
		}
	}

	/**
	 * Always clears the flag and returns false; the argument is unused.
	 */
	static boolean endWarmUp(boolean bilo) {
		warmingUp = false;
		return warmingUp;
	}

	private byte[] readResponse(int maxLength) throws IOException {
		byte[] arrayOfByte = new byte[maxLength];
		// Read interest is on only while waiting and is cleared in finally while the key is still
		// valid, leaving the key idle for cleanup.
		key.interestOps(SelectionKey.OP_READ);
		try {
			while (!key.isReadable()) {
				blockUntil(key, endTime);
			}
		} finally {
			if (key.isValid()) {
				key.interestOps(0);
			}
		}
		long l = ((DatagramChannel) key.channel()).read(ByteBuffer.wrap(arrayOfByte));
		// A count of zero or less, including an empty datagram, is reported as EOFException.
		if (l <= 0L) {
			throw new EOFException();
		}
		// A datagram longer than maxLength is cut to it by the channel read. The copy trims the
		// buffer to the bytes received, for example 40 of 512.
		byte[] newbyte = new byte[(int) l];
		System.arraycopy(arrayOfByte, 0, newbyte, 0, newbyte.length);
		verboseLog("UDP read", newbyte);
		return newbyte;
	}

	static byte[] exchange(SocketAddress localAddress, SocketAddress remoteAddress,
			byte[] data, int maxLength, long endTime) throws IOException {
		UdpExchange dgBalanceExchange = new UdpExchange(endTime);
		try {
			dgBalanceExchange.bindLocal(localAddress);
			// True only when the address was null and no random port could be bound. Any other
			// address has already been bound directly, so this retry tries only the random-port
			// path again.
			if (!dgBalanceExchange.bound) {
				dgBalanceExchange.bindLocal(null);
			}
			((DatagramChannel) dgBalanceExchange.key.channel()).connect(remoteAddress);
			DatagramChannel channel = (DatagramChannel) dgBalanceExchange.key.channel();
			verboseLog("UDP write", data);
			channel.write(ByteBuffer.wrap(data));
			return dgBalanceExchange.readResponse(maxLength);
		} finally {
			// Runs even when bind, connect, write or read throws, so the channel is released on
			// every path.
			dgBalanceExchange.cleanup();
		}
	}

	static SecureRandom getRandom() {
		return random;
	}
}
