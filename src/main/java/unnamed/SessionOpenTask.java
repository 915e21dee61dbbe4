/*
 * Opens signalling for one session index, and only when getSessionId returns a token. In mobile
 * mode it builds a PeerSession that reports to the session and feeds the channel's data observer,
 * creates a Socket.IO client from the URL_SIGNAL_SERVER string resource, registers its event
 * handlers and posts an EmitterTask to the main thread. Otherwise it makes sure the index has an
 * 8-digit token, builds an SseClient against URL_MIPCAM_SERVER wired to the same session and
 * observer, and runs its read loop on a new thread.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import io.socket.client.IO;

import java.net.URISyntaxException;
import java.security.SecureRandom;

final class SessionOpenTask implements Runnable {
    private WebRtcChannel session;
    private RequestServer channel;
    private int index;

    SessionOpenTask(WebRtcChannel session, int index, RequestServer channel) {
        this.session = session;
        this.index = index;
        this.channel = channel;
    }

    @Override
    public final void run() {
        String sessionToken = this.session.getSessionId(this.index);

        if (sessionToken != null) {
            if (WebRtcChannel.isMobileMode(session)) {
                // Any PeerSession left at this index is replaced.
                session.peerSessions[this.index] = new PeerSession(session.channelId, this.index, sessionToken);

                PeerSession new_ps = session.peerSessions[this.index];
                new_ps.listener = session;
                new_ps.dataSink = channel.getDataObserver();

                PeerSession ps_curr = session.peerSessions[index];
                try {
                    Context context = AppState.getInstance().appContext;
                    // The signalling server's address is a setting (203.0.113.2:3030 on the device).
                    ps_curr.sseConnection = IO.socket(context.getString(context.getResources().getIdentifier("URL_SIGNAL_SERVER", "string", context.getPackageName())));

                } catch (URISyntaxException e3) {
                    // A malformed signalling URL is rethrown unchecked, so the task ends with that
                    // exception and no handlers are registered.
                    throw new RuntimeException(e3);
                }

                // "connect_timeout" is routed to the same handler as "connect_error".
                ps_curr.sseConnection.on("connect", ps_curr.onConnect);
                ps_curr.sseConnection.on("connect_error", ps_curr.onConnectError);
                ps_curr.sseConnection.on("connect_timeout", ps_curr.onConnectError);
                ps_curr.sseConnection.on("online", ps_curr.onOnline);
                ps_curr.sseConnection.on("busy", ps_curr.onBusy);
                ps_curr.sseConnection.on("private", ps_curr.onPrivate);
                ps_curr.sseConnection.on("offline", ps_curr.onOffline);
                ps_curr.sseConnection.on("join", ps_curr.onJoin);
                ps_curr.sseConnection.on("go-private", ps_curr.onPrivateNotice);
                ps_curr.sseConnection.on("go-public", ps_curr.onPublic);
                ps_curr.sseConnection.on("peer-msg", ps_curr.onMessage);
                ps_curr.sseConnection.on("chat-msg", ps_curr.onDirectMessage);
                // All handlers are registered on the socket before EmitterTask is posted with it.
                MainThreadPoster.post(new EmitterTask(ps_curr.sseConnection));

                Log.d("zzz_owrclient", "ch" + session.channelId + ": icec: opening session = " + sessionToken);

            } else {
                if (session.sessionTokens[index] == null) {
                    // An existing token is kept, so only the first open, or one after
                    // SessionConnectTask cleared the entry, gets a new value. For example, a draw
                    // of 7 becomes "00000007".
                    session.sessionTokens[index] = String.format("%08d", new SecureRandom().nextInt(100000000));
                }

                AppState app = AppState.getInstance();

                String url_key = "URL_MIPCAM_SERVER";
                String url_mipcam = app.appContext.getString(app.appContext.getResources().getIdentifier(url_key, "string", app.appContext.getPackageName()));

                SseClient[] sse_clients = WebRtcChannel.getSessions(session);
                // The new client is stored in the session's shared array, where it replaces any
                // client already at this index.
                sse_clients[index] = new SseClient(session.channelId, index, url_mipcam, sessionToken, session.sessionTokens[index], session.contextRef.get());
                sse_clients[index].eventListener = session;
                sse_clients[index].finishListener = session;
                sse_clients[index].errorListener = session;
                sse_clients[index].frameSink = channel.getDataObserver();

                SseReadLoop sse_loop = new SseReadLoop(sse_clients[index]);
                // The read loop runs on its own thread, so run returns without waiting for the
                // connection.
                new Thread(sse_loop).start();

                Log.d("zzz_owrclient", "ch" + session.channelId + ": icec: opening");
            }
        }
    }
}
