/*
 * Relays one local TCP client socket over a camera session's connection. run picks a random
 * 8-digit client id that is not yet a key in the owner's requests map and registers this thread
 * under it. It then sends a "conn" frame, forwards each chunk read from the socket as a "data"
 * frame, and finishes with "clos" before removing its entry. buildFrame writes the 32-byte text
 * header and Base64 payload, and sendMessage chooses the transport from the session's
 * connectionState. socket and remoteAddress must be set before the thread starts, because run and
 * its final log read both.
 */
package unnamed;

import android.util.Base64;
import android.util.Log;

import java.io.InputStream;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.SortedMap;
import java.util.TreeMap;

import org.webrtc.DataChannel;

final class ChannelRelayThread extends Thread {
    String clientId = null;

    Socket socket = null;

    SocketAddress remoteAddress = null;

    byte[] pendingData = null;

    int sendCount = 0;

    SortedMap pendingFrames = new TreeMap();

    int lastIndex = -1;

    volatile int ackIndex = -1;

    /**
     * Written as 4 hex digits into header bytes 28-31 and incremented once per frame that reaches
     * that step, so the value counts per client connection.
     */
    private volatile int frameCounter = 0;
    private RequestServer owner;

    private ChannelRelayThread(RequestServer server) {
        super();
        owner = server;
    }

    ChannelRelayThread(RequestServer server, byte unused) {
        this(server);
    }

    /**
     * Returns 0 once the bytes are handed to a transport. It returns -1 for null or empty data, a
     * missing or terminated session, or a missing data channel. On the data-channel path it
     * returns -185 while the channel is CONNECTING and -802 for any other state that is not OPEN.
     * If send throws, the result is -201 when dataChannel has become null by then and -1
     * otherwise. It returns -102 if the other path throws.
     */
    private int sendMessage(byte[] data) {
        int result;

        result = -1;

        if (data != null)
            Log.d("jim", "ch" + owner.channelId + ": sts: wrtc: send_msg=" + new String(data));
        else
            Log.d("jim", "ch" + owner.channelId + ": sts: wrtc: send_msg=null");

        synchronized (this) {
            if (data == null || data.length <= 0) return result;
        }

        WebRtcChannel ws_session;
        ws_session = AppState.getInstance().getCameraStatus(owner.channelId);

        if (ws_session == null || ws_session.terminated) return result;

        // connectionState 1 selects the data channel; any other value goes to the session's
        // pendingInfo channel.
        if (ws_session.connectionState == 1) {  // send over the WebRTC data channel
            Log.d("jim", "ch" + owner.channelId + ": sts: wrtc: 2send_msg: dc");

            if (owner.dataChannel == null) return result;

            try {
                DataChannel.State dc_state;
                dc_state = owner.dataChannel.state();

                if (dc_state == DataChannel.State.OPEN) {
                    ByteBuffer byte_buf;
                    byte_buf = ByteBuffer.wrap(data);
                    // The false flag marks the buffer as a text message rather than binary on the
                    // data channel.
                    owner.dataChannel.send(new DataChannel.Buffer(byte_buf, false));
                    result = 0;
                } else {
                    Log.d("jim", "sts: wrtc: dc: sta=" + dc_state.name());
                    result = dc_state == DataChannel.State.CONNECTING ? -185 : -802;
                }
            } catch (Exception e) {
                Log.e("jim", "sts: wrtc: send_msg: e=" + e);

                if (owner.dataChannel == null) result = -201;
            }
        } else {  // send through the mipcam session
            Log.d("jim", "ch" + owner.channelId + ": sts: wrtc: 2send_msg: mipcam");

            try {
                Log.d("zzz_owrclient", "owr_cli: send_mip_data: " + new String(data));
                // With no pendingInfo, nothing is sent and -1 is returned.
                if (ws_session.pendingInfo != null) {
                    Channel session_info = ws_session.pendingInfo;
                    Log.d("jim", "mipcam: send_data: " + new String(data));
                    if (!session_info.closed) {
                        // The send runs later on the handler's thread. The result is still 0 when
                        // the channel is closed and nothing is posted.
                        session_info.client.mainHandler.post(new SendDataTask(session_info, data));
                    }

                    result = 0;
                }
            } catch (Exception e) {
                result = -102;
            }
        }

        return result;
    }

    // 32-byte header: id(8), type(4), payload length(8), reserved(4), session counter(4), frame counter(4),
    // followed by the Base64 encoded payload
    private byte[] buildFrame(String id, String type, byte[] data, int length) {
        // The frame is sized once (32 header bytes plus the encoded payload) and then filled field
        // by field. Any failure to convert or copy the id or type makes the method return null,
        // and sendMessage turns that null into -1.
        byte[] frame;
        int encodedLength;

        // Only "data" frames carry a payload; "conn" and "clos" frames are header only.
        if (type.equals("data")) {
            if (data == null) {
                length = 0;
            }

            if (length <= 0) {
                frame = null;
                encodedLength = 0;
            } else {
                // Flag 2 is Base64.NO_WRAP, so no line breaks are added. Encoding starts at offset
                // 32 because run reads socket bytes into its buffer after a 32-byte gap. For
                // example, 3 input bytes encode to 4 characters, giving a 36-byte frame whose
                // length field reads "00000004".
                byte[] encoded = Base64.encode(data, 32, length, 2);
                if (encoded == null) {
                    encodedLength = 0;
                } else {
                    encodedLength = encoded.length;
                }

                frame = new byte[encodedLength + 32];
                if (encodedLength > 0) {
                    try {
                        // The encoded length is written as 8 zero-padded decimal digits into bytes
                        // 12-19.
                        System.arraycopy(String.format("%08d", encodedLength).getBytes("ISO-8859-1"), 0, frame, 12, 8);
                    } catch (Exception e) {
                        return null;
                    }

                    System.arraycopy(encoded, 0, frame, 32, encodedLength);
                }
            }
        } else {
            frame = null;
            encodedLength = 0;
        }

        if (frame == null) {
            frame = new byte[32];
        }

        try {
            // Exactly 8 id bytes and 4 type bytes are copied. A shorter id or type makes arraycopy
            // throw, which returns null; run's ids are 8 digits and its types are 4 letters.
            System.arraycopy(id.getBytes("ISO-8859-1"), 0, frame, 0, 8);
            System.arraycopy(type.getBytes("ISO-8859-1"), 0, frame, 8, 4);
        } catch (Exception e) {
            return null;
        }

        // 48 is ASCII '0', so a header-only frame carries the length "00000000".
        if (encodedLength <= 0) {
            for (int i = 0; i < 8; ++i) {
                frame[i + 12] = 48;
            }
        }

        // Bytes 20-23 are filled with '0' in every frame that reaches this step.
        for (int i = 0; i < 4; ++i) {
            frame[i + 20] = 48;
        }

        try {
            WebRtcChannel ws_session = AppState.getInstance().getCameraStatus(this.owner.channelId);
            if (ws_session == null) {
                return null;
            }

            // The session counter is written as lowercase hex, for example 26 becomes "001a". If
            // the copy fails, the exception is swallowed and bytes 24-27 stay zero bytes rather
            // than '0' characters. A missing session makes the whole frame null.
            System.arraycopy(String.format("%04x", ws_session.nextCounter()).getBytes("ISO-8859-1"), 0, frame, 24, 4);
        } catch (Exception e) {
        }

        try {
            // A counter of 10 is written as "000a".
            System.arraycopy(String.format("%04x", this.frameCounter++).getBytes("ISO-8859-1"), 0, frame, 28, 4);
        } catch (Exception e) {
        }

        return frame;
    }

    @Override
    public final void run() {
        InputStream sock_stream = null;

        do {
            // nextInt(100000000) yields 0 to 99999999, and %08d pads it to exactly 8 digits (42
            // becomes "00000042"), which fills the 8-byte id field.
            this.clientId = String.format("%08d", new SecureRandom().nextInt(100000000));
            Log.d("jim", "ch" + owner.channelId + " ts: cli_sck: NEW_ID=" + clientId);
        } while (owner.requests.get(this.clientId) != null);

        owner.requests.put(this.clientId, this);

        try {
            byte[] req_data = new byte[1056];  // 32-byte frame header followed by up to 1024 bytes of data

            try {
                sock_stream = this.socket.getInputStream();

                if (sock_stream != null) {
                    // "conn" is sent only after an input stream has been obtained; an exception
                    // here leaves sock_stream null and skips the loop.
                    sendMessage(buildFrame(this.clientId, "conn", null, 0));
                }
            } catch (Exception e2) {
            }

            while (true) {
                // The loop ends when the owner stops running, when no stream was obtained, or when
                // the socket is closed.
                if (!owner.running || sock_stream == null) break;
                if (this.socket.isClosed()) break;

                int bytes_read = -1;

                try {
                    // Reading at offset 32 leaves room for the header region that buildFrame skips
                    // when encoding.
                    bytes_read = sock_stream.read(req_data, 32, 1024);

                    if (bytes_read < 0) {
                        Log.d("jim", "sts: cli_sck: REMOTE_CLOSE: bytes_read < 0 = " + bytes_read + " " + socket.getRemoteSocketAddress());
                        break;
                    }
                    String req_str = new String(req_data, 32, bytes_read);
                    Log.d("jim", "sts: cli_sck: Local Server" + " on Request bytes=" + bytes_read + ", req_str=" + req_str);

                    // A zero-byte read sends nothing and the loop reads again.
                    if (bytes_read != 0) {
                        sendMessage(buildFrame(this.clientId, "data", req_data, bytes_read));
                    }

                } catch (SocketException se) {
                    String se_text = se.getMessage();

                    // A reset is reported to the peer as "clos" and ends the loop.
                    if (se_text.contains("ECONNRESET")) {
                        sendMessage(buildFrame(this.clientId, "clos", null, 0));
                        break;

                    } else {
                        // Socket errors other than a reset are only logged, and reading is
                        // retried.
                        Log.e("jim", "sts: cli_sck Local Server: se=" + se.getMessage());
                    }
                } catch (Exception e2) {
                    Log.e("jim", "sts: cli_sck Local Server: e=" + Log.getStackTraceString(e2));
                }
            }

            // This runs after every loop exit, so a reset that already sent "clos" is followed by
            // a second one.
            sendMessage(buildFrame(this.clientId, "clos", null, 0));
            this.socket.close();

        } catch (Exception e3) {
        }

        // The map entry is removed even when an exception skipped the close above.
        if (owner.requests.containsKey(this.clientId)) {
            owner.requests.remove(this.clientId);
        }

        Log.d("jim", String.format("sts: cli_sck Local Server: END: %s, %b, %b", new Object[]{this.remoteAddress.toString(), owner.running, this.socket.isClosed()}));
    }
}
