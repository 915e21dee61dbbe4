/*
 * Runs the SSE downlink. Each attempt opens a GET to stocUrl with a fresh client, passes the
 * response lines to SseClient.readEvents and then calls disconnect. While running stays true and
 * no peer came online, it retries after 8 seconds. After the first attempt that produced a peer,
 * it closes that channel and stops. finishListener is called once the loop ends.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class SseReadLoop implements Runnable {
    private SseClient owner;

    SseReadLoop(SseClient sseClient) {
        this.owner = sseClient;
    }

    @Override
    public final void run() {
        Log.d("zzzsse", "sse: rrr");
        while (this.owner.running) {
            Log.d("zzzsse", "sse: 3rrr");
            // Cleared on each attempt, so the check after teardown sees only a peer from this
            // connection.
            this.owner.peer = null;
            this.owner.sseHttpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(this.owner.stocUrl);
            try {
                HttpEntity entity = this.owner.sseHttpClient.execute(httpGet).getEntity();
                if (entity != null) {
                    this.owner.stream = entity.getContent();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(this.owner.stream));
                    // Returns when the stream ends, when running turns false or after a malformed
                    // event.
                    SseClient.readEvents(this.owner, bufferedReader);
                }
                // If a finish request is still pending, the flag is cleared and sendData is called
                // again, which sets it and posts again when its conditions hold.
                if (this.owner.sendPending) {
                    this.owner.sendPending = false;
                    this.owner.sendData();
                }
                Log.d("zzzsse", "sse: read_loop: END");
            } catch (Exception e) {
                // Any failure hides the channel. It is logged only while running, so exceptions
                // caused by close stay silent.
                AppState.getInstance().visible[this.owner.channel] = false;
                if (this.owner.running) {
                    Log.e("zzzsse", "sse: e=" + Log.getStackTraceString(e));
                }
            }
            try {
                Log.d("zzz", "sse: http_cli: shutdown: sesn=" + this.owner.sessionId);
                // Runs after every attempt, whether it succeeded or failed. Besides closing the
                // downlink, it shuts the uplink client and quits the worker looper.
                this.owner.disconnect();
            } catch (Exception e2) {
            }
            Log.d("zzzsse", "sse: peer_chl=" + this.owner.peer);
            if (this.owner.peer != null) {
                Channel channel2 = this.owner.peer;
                // The peer channel is marked closed, and its connection is released with
                // pendingKey before its pending data is dropped.
                channel2.closed = true;
                if (channel2.connection != null) {
                    channel2.connection.release(channel2.pendingKey);
                    channel2.connection = null;
                    channel2.pendingData = null;
                }
                // stop reconnecting once a peer's channel was closed.
                break;
            } else {
                try {
                    // Exceptions from the 8-second wait, including an interrupt, are ignored.
                    Thread.sleep(8000L);
                } catch (Exception e3) {
                }
            }
        }
        Log.d("zzzsse", "sse: 2rrr");
        // Called once, whether the loop ended because a peer existed or because running turned
        // false.
        if (this.owner.finishListener != null) {
            this.owner.finishListener.onClientReady(this.owner);
        }
    }
}
