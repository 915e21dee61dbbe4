/*
 * Receives frames from a WebRTC data channel and relays their payloads to per-stream sockets held
 * in the connection's requests map. Each frame begins with a 32-byte ASCII header that gives an
 * 8-character stream key, a 4-character type, a decimal payload length and a 4-digit hex sequence
 * number. assembleFragment joins split buffers into whole frames and passes them to onMessage,
 * which calls dispatchBuffer to check the sequence number. In-order frames go to relayPayload;
 * early frames wait in the stream's pendingFrames map until their turn or until 30 are queued.
 */
package unnamed;

import android.util.Base64;
import android.util.Log;

import java.net.SocketException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Set;

import org.webrtc.DataChannel;

public final class DataChannelReceiver implements DataChannel.Observer {
    /**
     * Supplies the requests map keyed by stream key, the dataChannel watched in onStateChange, and
     * the channelId used for status and logging.
     */
    private RequestServer connection;
    /**
     * Stream key of a frame whose header has been read but whose body is still arriving. While it
     * is non-null, assembleFragment copies each buffer straight into that stream's pendingData.
     */
    private String pendingKey;

    /**
     * Bytes gathered before a complete 32-byte header is available; it grows by concatenation
     * across buffers.
     */
    private byte[] pendingBytes;

    /**
     * Drops all partial-frame state in this receiver and, when a stream is given, on that stream
     * too, so the next buffer is read as the start of a new frame. It always returns 0, and
     * callers ignore the value.
     */
    private int resetStream(ChannelRelayThread relay) {
        this.pendingBytes = null;
        this.pendingKey = null;
        if (relay != null) {
            relay.pendingData = null;
            relay.sendCount = 0;
        }
        return 0;
    }

    public DataChannelReceiver(RequestServer connection) {
        this.connection = connection;
        this.pendingBytes = null;
        this.pendingKey = null;
    }

    /**
     * Reassembles frames split across buffers. Example: a header whose length field reads 00000100
     * needs 132 bytes in all. A first buffer of 64 bytes sets pendingKey, allocates 132 bytes of
     * pendingData and sets sendCount to 64. A second buffer of 68 bytes brings sendCount to 132,
     * which hands the frame to onMessage and resets.
     */
    public final void assembleFragment(DataChannel.Buffer buffer) {
        ChannelRelayThread relay = null;
        if (buffer.data != null) {
            try {
                if (this.pendingKey != null) {
                    relay = (ChannelRelayThread) this.connection.requests.get(this.pendingKey);
                    if (relay == null) {
                        resetStream(relay);
                    } else {
                        int len = buffer.data.limit();
                        byte[] dbytes = new byte[len];
                        buffer.data.get(dbytes);
                        // A buffer that would run past the frame size fixed from the header throws
                        // here, and the catch below drops the whole partial frame.
                        System.arraycopy(dbytes, 0, relay.pendingData, relay.sendCount, len);
                        relay.sendCount = len + relay.sendCount;
                        Log.d("jdoe", "sts: 2acmecam: rps_len=" + relay.sendCount + ", " + len);
                        // sendCount has reached the size fixed from the header, so the frame is
                        // complete.
                        if (relay.pendingData.length <= relay.sendCount) {
                            ByteBuffer buf = ByteBuffer.wrap(relay.pendingData);
                            Log.d("zzz", "sts: 3acmecam: rps_bb=" + buf.position() + ", " + buf.limit());
                            onMessage(new DataChannel.Buffer(buf, false));
                            resetStream(relay);
                        }
                    }
                } else {
                    if (this.pendingBytes == null) {
                        this.pendingBytes = new byte[buffer.data.limit()];
                        buffer.data.get(this.pendingBytes);
                    } else {
                        // The new buffer is read into the tail first and the old bytes are then
                        // copied into the head, giving the old bytes followed by the new ones.
                        byte[] oldBytes = this.pendingBytes;
                        this.pendingBytes = new byte[(this.pendingBytes.length + buffer.data.limit())];
                        buffer.data.get(this.pendingBytes, oldBytes.length, buffer.data.limit());
                        System.arraycopy(oldBytes, 0, this.pendingBytes, 0, oldBytes.length);
                    }
                    // Below 32 bytes the header is incomplete, so nothing is parsed and the bytes
                    // wait for the next buffer.
                    if (this.pendingBytes.length >= 32) {
                        String header = new String(this.pendingBytes, 0, 32);
                        String key = header.substring(0, 8);
                        int length = Integer.parseInt(header.substring(12, 20), 10);
                        relay = (ChannelRelayThread) this.connection.requests.get(key);
                        // An unknown stream key discards everything gathered so far.
                        if (relay == null) {
                            resetStream(relay);
                            return;
                        }
                        // The whole frame is already present, so it is dispatched at once without
                        // using the stream's pendingData.
                        if (length + 32 <= this.pendingBytes.length) {
                            onMessage(new DataChannel.Buffer(ByteBuffer.wrap(this.pendingBytes), false));
                            resetStream(relay);
                        } else {
                            this.pendingKey = key;
                            relay.pendingData = new byte[(length + 32)];
                            relay.sendCount = this.pendingBytes.length;
                            System.arraycopy(this.pendingBytes, 0, relay.pendingData, 0, this.pendingBytes.length);
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse or copy error drops the partial frame, so later buffers are not joined
                // to it.
                resetStream(relay);
            }
        }
    }

    @Override // org.webrtc.DataChannel.Observer
    public final void onBufferedAmountChange(long amt) {
        Log.d("zzz", "sts: wrtc: buf_amt_chg=" + amt);
    }

    @Override // org.webrtc.DataChannel.Observer
    public final void onStateChange() {
        try {
            if (this.connection.dataChannel != null) {
                Log.d("jdoe", "sts: wrtc: sta_chg=" + this.connection.dataChannel.state());
                if (this.connection.dataChannel.state() == DataChannel.State.CLOSED) {
                    Log.d("jdoe", "sts: wrtc: sta_chg=" + this.connection.dataChannel.state() + " set iceConn to CONN_STA_OFFLINE");
                    AppState.getInstance().getCameraStatus(this.connection.channelId).connectionState = 2;
                }
            }
        } catch (Exception e1) {
            Log.e("jdoe", "sts: wrtc: sta_chg: e=" + e1);
        }
    }

    @Override // org.webrtc.DataChannel.Observer
    public final void onMessage(DataChannel.Buffer buffer) {
        try {
            MessageContext handlerMsg = new MessageContext(this.connection);
            int ret = dispatchBuffer(buffer, handlerMsg);
            switch (ret) {
                case 0:
                    // Drain queued out-of-order frames that now follow in sequence
                    while (true) {
                        if (!handlerMsg.stream.pendingFrames.isEmpty()) {
                            // Sequence numbers wrap at 65536, so after 65535 the next expected
                            // number is 0.
                            int currNextMsgId = (handlerMsg.stream.ackIndex + 1) % 65536;
                            Integer intNextMsgId = new Integer(currNextMsgId);
                            if (handlerMsg.stream.pendingFrames.containsKey(intNextMsgId)) {
                                DataChannel.Buffer nextBuffer = (DataChannel.Buffer) handlerMsg.stream.pendingFrames.get(intNextMsgId);
                                Log.d("zzz", "sts: on_msg: rps_q: next_seq_num=" + currNextMsgId);
                                int ret2 = dispatchBuffer(nextBuffer, handlerMsg);
                                // The frame is removed after dispatch whatever the result. A
                                // non-zero result ends the drain and leaves any later frames
                                // queued.
                                handlerMsg.stream.pendingFrames.remove(intNextMsgId);
                                if (ret2 != 0) {
                                    break;
                                }
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    }
                    return;
                case 1:
                default:
                    return;
                case 2:
                    // Queue is full: flush all queued frames regardless of order
                    if (handlerMsg.stream != null) {
                        ChannelRelayThread reqData = handlerMsg.stream;
                        for (Integer intNextMsgId2 : (Set<Integer>) reqData.pendingFrames.keySet()) {
                            Log.d("zzz", "sts: on_msg: rps_q: FULL, id=" + reqData.clientId + ", " + intNextMsgId2);
                            DataChannel.Buffer nextBuffer2 = (DataChannel.Buffer) reqData.pendingFrames.get(intNextMsgId2);
                            if (nextBuffer2 != null) {
                                // ackIndex is set to -1 before each frame so that dispatchBuffer
                                // accepts it whatever its number. The frames therefore go out in
                                // the map's iteration order rather than by sequence, and ackIndex
                                // ends at the number of the last one flushed.
                                reqData.ackIndex = -1;
                                int ret3 = dispatchBuffer(nextBuffer2, new MessageContext(this.connection));
                                Log.d("zzz", "sts: on_msg: rps_q: FULL, id=" + reqData.clientId + ", " + intNextMsgId2 + ", handled=" + ret3);
                            }
                        }
                        // The map is emptied in one step after the loop. The frame whose arrival
                        // filled the queue was stored before the size check, so it is among those
                        // flushed.
                        reqData.pendingFrames.clear();
                        return;
                    }
                    return;
            }
        } catch (Exception e) {
            Log.d("zzz", "sts: fe=" + Log.getStackTraceString(e));
        }
    }

    /**
     * Writes the payload of one in-order frame to the stream's socket. Only the types data and
     * clos act: the payload is Base64-decoded and written. For clos the socket is then closed,
     * even when decoding failed and nothing was written. Other types are ignored. Returns -1 only
     * for a null context and 0 otherwise; socket errors are logged, not thrown.
     */
    private static int relayPayload(MessageContext msgCtx) {
        if (msgCtx == null) {
            return -1;
        }
        try {
            if (msgCtx.header.startsWith("data", 8) || msgCtx.header.startsWith("clos", 8)) {
                byte[] data = null;
                try {
                    // Decoding starts at offset 32 because payload holds the whole frame, header
                    // included, and the length comes from the header's length field.
                    data = Base64.decode(msgCtx.payload, 32, msgCtx.length, 0);
                } catch (Exception e) {
                }
                if (data != null && data.length > 0) {
                    try {
                        msgCtx.stream.socket.getOutputStream().write(data, 0, data.length);
                    } catch (SocketException se) {
                        Log.e("zzz", "sts: cli_sck: send: se=" + se);
                    } catch (Exception e2) {
                        Log.e("zzz", "sts: cli_sck: send: e=" + Log.getStackTraceString(e2));
                    }
                }
                if (msgCtx.header.startsWith("clos", 8)) {
                    try {
                        if (!msgCtx.stream.socket.isClosed()) {
                            msgCtx.stream.socket.close();
                        }
                    } catch (Exception e3) {
                        Log.e("zzz", "sts: cli_sck: close: e=" + Log.getStackTraceString(e3));
                    }
                }
            }
            return 0;
        } catch (Exception fe) {
            Log.d("zzz", "sts: rps_msg: fe=" + Log.getStackTraceString(fe));
            return 0;
        }
    }

    /**
     * Parses the header into msgCtx and keeps each stream in sequence. A frame is relayed when the
     * stream has no ackIndex yet (-1) or its number is exactly one past ackIndex; otherwise a copy
     * is queued under its number. Example: with ackIndex 7, frame 8 is relayed and ackIndex
     * becomes 8. Frame 10 is queued instead and 1 is returned, or 2 once 30 frames wait. Parse
     * errors return 0, which onMessage handles like an in-order frame.
     */
    private int dispatchBuffer(DataChannel.Buffer buffer, MessageContext msgCtx) {
        String headerVal = null;
        byte[] dataVal = null;
        if (buffer != null && buffer.data != null) {
            dataVal = new byte[buffer.data.limit()];
            buffer.data.get(dataVal);
            headerVal = new String(dataVal, 0, 32);
            Log.d("jdoe", "ch" + this.connection.channelId + ": sts: wrtc: " + buffer.data.limit() + ", read=" + headerVal);
        } else {
            Log.d("jdoe", "ch" + this.connection.channelId + ": sts: wrtc: read=null");
        }
        if (buffer == null || buffer.data == null || buffer.data.limit() < 32) {
            return -1;
        }
        try {
            // 32-byte header: stream key [0,8), type [8,12), decimal payload length [12,20), hex sequence number [28,32)
            String streamId = headerVal.substring(0, 8);
            ChannelRelayThread reqData = (ChannelRelayThread) this.connection.requests.get(streamId);
            if (reqData == null) {
                return -1;
            }
            int payloadLen = Integer.parseInt(headerVal.substring(12, 20), 10);
            int seqNum = Integer.parseInt(headerVal.substring(28, 32), 16);
            msgCtx.stream = reqData;
            msgCtx.header = headerVal;
            msgCtx.length = payloadLen;
            msgCtx.payload = dataVal;
            if (reqData.ackIndex == -1 || seqNum == (reqData.ackIndex + 1) % 65536) {
                reqData.ackIndex = seqNum;
                relayPayload(msgCtx);
                return 0;
            }
            Log.e("zzz", "sts: wrtc: ERR_SEQ_NUM: " + seqNum + ", " + reqData.ackIndex);
            // The get above consumed the original buffer, so it is rewound before copying and the
            // copy is rewound afterwards. A later dispatch then reads the frame from its first
            // byte.
            ByteBuffer bbcpy = ByteBuffer.allocate(buffer.data.capacity());
            ((Buffer) buffer.data).rewind();
            bbcpy.put(buffer.data);
            ((Buffer) bbcpy).rewind();
            DataChannel.Buffer msgcpy = new DataChannel.Buffer(bbcpy, false);
            reqData.pendingFrames.put(new Integer(seqNum), msgcpy);
            // Only the first sequence number ever queued for this stream is recorded; it is not
            // changed afterwards.
            if (reqData.lastIndex == -1) {
                reqData.lastIndex = seqNum;
            }
            return reqData.pendingFrames.size() >= 30 ? 2 : 1;
        } catch (Exception e) {
            Log.d("zzz", "sts: handle_msg: fe=" + Log.getStackTraceString(e));
            return 0;
        }
    }
}
