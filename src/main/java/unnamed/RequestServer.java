package unnamed;

import android.util.Log;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.webrtc.DataChannel;

/**
 * Local TCP relay of one camera in relay mode: camera requests go to 127.0.0.1:port, and each
 * accepted socket is tunnelled by a ChannelRelayThread over the camera's data channel (or its
 * SSE session). Frames coming back are handed to the DataChannelReceiver of this server.
 */
public final class RequestServer
{
    public int port;

    public int channelId;

    public volatile boolean terminated = false;

    volatile boolean running = false;

    // client id -> ChannelRelayThread of each open local socket
    Map requests = new ConcurrentHashMap();

    DataChannel dataChannel = null;

    private ServerSocket serverSocket = null;

    private DataChannelReceiver dataObserver = null;

    public RequestServer(int camIdx)
    {
        this.channelId = camIdx;
        this.port = 8888 + camIdx;
    }

    /**
     * Binds 127.0.0.1:port and accepts on a thread of its own until stopServer.
     * @return 0 started, -1 the port could not be bound
     */
    public synchronized int startServer()
    {
        if (this.running)
        {
            return 0;
        }

        try
        {
            this.serverSocket = new ServerSocket();
            this.serverSocket.setReuseAddress(true);
            this.serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), this.port));
        }
        catch (Exception e)
        {
            Log.e("jim", "ch" + this.channelId + ": sts: bind " + this.port + ": e=" + e);
            try
            {
                if (this.serverSocket != null)
                {
                    this.serverSocket.close();
                }
            }
            catch (Exception ignored)
            {
            }
            this.serverSocket = null;
            return -1;
        }

        this.running = true;
        this.terminated = false;

        final ServerSocket server = this.serverSocket;
        Thread acceptThread = new Thread(new Runnable()
        {
            public void run()
            {
                Log.d("jim", "ch" + channelId + ": sts: listen: port=" + port);
                while (running && !server.isClosed())
                {
                    try
                    {
                        Socket socket = server.accept();
                        ChannelRelayThread relay = new ChannelRelayThread(RequestServer.this, (byte) 0);
                        relay.socket = socket;
                        relay.remoteAddress = socket.getRemoteSocketAddress();
                        relay.start();
                    }
                    catch (Exception e)
                    {
                        if (running)
                        {
                            Log.e("jim", "ch" + channelId + ": sts: accept: e=" + e);
                        }
                    }
                }
                Log.d("jim", "ch" + channelId + ": sts: listen: END");
            }
        });
        acceptThread.start();

        return 0;
    }

    /**
     * Stops accepting and closes every relayed socket; the server cannot be started again.
     */
    public synchronized int stopServer()
    {
        this.running = false;
        this.terminated = true;

        try
        {
            if (this.serverSocket != null)
            {
                this.serverSocket.close();
            }
        }
        catch (Exception e)
        {
        }
        this.serverSocket = null;

        for (Iterator it = this.requests.values().iterator(); it.hasNext();)
        {
            ChannelRelayThread relay = (ChannelRelayThread) it.next();
            try
            {
                if (relay.socket != null)
                {
                    relay.socket.close();
                }
            }
            catch (Exception e)
            {
            }
        }

        return 0;
    }

    /**
     * Takes the camera's data channel (null when it closes); incoming frames go to the data
     * observer.
     */
    public synchronized int setDataChannel(DataChannel dc)
    {
        this.dataChannel = dc;
        if (dc != null)
        {
            dc.registerObserver(getDataObserver());
        }
        return 0;
    }

    /**
     * The receiver of this server's incoming frames (data channel or SSE).
     */
    public synchronized DataChannelReceiver getDataObserver()
    {
        if (this.dataObserver == null)
        {
            this.dataObserver = new DataChannelReceiver(this);
        }
        return this.dataObserver;
    }
}
