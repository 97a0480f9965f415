/*
 * Stand-in for the JieLi device SDK's real-time stream (com.jieli.lib.dv.control, not served): it
 * receives the device's live video. Its wire format is its own: one TCP connection, on which each
 * frame is a 13-byte header (codec type: 1 byte; payload length: 4 bytes big-endian; device time
 * in microseconds: 8 bytes big-endian) followed by the payload (a JPEG, whose last 5 bytes the
 * device fills with its own data). create(port) listens for the device; create(port, address)
 * connects to it.
 */
package com.jieli.lib.dv.control.player;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealtimeStream {
    private static final String TAG = "RealtimeStream";

    /** The stream is listening for (or connecting to) the device. */
    public static final int STATE_PREPARED = 1;
    /** The device's stream connection is up; frames follow. */
    public static final int STATE_STARTED = 2;
    /** The device ended the stream. */
    public static final int STATE_STOPPED = 5;

    public static final int ERROR_TIMEOUT = 1;
    public static final int ERROR_IO = 2;

    private final List<OnRealTimeListener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /** Created and not closed. */
    private volatile boolean mOpen;
    /** The device's stream connection is up. */
    private volatile boolean mReceiving;
    private volatile int mSoTimeout;
    private volatile boolean mUseDeviceTimestamp;
    private ServerSocket mServerSocket;
    private Socket mSocket;

    public void registerStreamListener(OnRealTimeListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterStreamListener(OnRealTimeListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Listens on the port for the device's stream connection.
     */
    public synchronized boolean create(int port) {
        if (mOpen) {
            return false;
        }
        try {
            ServerSocket server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(port));
            server.setSoTimeout(100);
            mServerSocket = server;
        } catch (IOException e) {
            Log.e(TAG, "create: " + e);
            return false;
        }
        start(mServerSocket, null, port);
        return true;
    }

    /**
     * Connects to the device's stream port.
     */
    public synchronized boolean create(int port, String address) {
        if (mOpen) {
            return false;
        }
        start(null, address, port);
        return true;
    }

    private void start(final ServerSocket server, final String address, final int port) {
        mOpen = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                receive(server, address, port);
            }
        }, "RealtimeStream").start();
    }

    private void receive(ServerSocket server, String address, int port) {
        postState(STATE_PREPARED);
        Socket socket = null;
        try {
            socket = server != null ? accept(server) : connect(address, port);
            synchronized (this) {
                if (!mOpen) {
                    socket.close();
                    return;
                }
                mSocket = socket;
                mReceiving = true;
            }
            socket.setSoTimeout(mSoTimeout);
            postState(STATE_STARTED);
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            int sequence = 0;
            while (true) {
                int type = in.readUnsignedByte();
                byte[] data = new byte[in.readInt()];
                long deviceTimeUs = in.readLong();
                in.readFully(data);
                long timeUs = mUseDeviceTimestamp ? deviceTimeUs : System.nanoTime() / 1000;
                for (OnRealTimeListener listener : mListeners) {
                    listener.onVideo(type, ++sequence, data, timeUs / 1000, timeUs);
                }
            }
        } catch (EOFException e) {
            if (stopReceiving()) {
                postState(STATE_STOPPED);
            }
        } catch (IOException e) {
            if (stopReceiving()) {
                postError(e instanceof SocketTimeoutException ? ERROR_TIMEOUT : ERROR_IO, e.toString());
            }
        }
    }

    private Socket accept(ServerSocket server) throws IOException {
        long start = System.currentTimeMillis();
        while (true) {
            try {
                return server.accept();
            } catch (SocketTimeoutException e) {
                // The timeout is set after create, so it is checked here rather than on the socket.
                if (mSoTimeout > 0 && System.currentTimeMillis() - start >= mSoTimeout) {
                    throw e;
                }
            }
        }
    }

    private Socket connect(String address, int port) throws IOException {
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(address, port), mSoTimeout);
        return socket;
    }

    /**
     * Ends receiving; true when the stream was still receiving (not closed by the app).
     */
    private synchronized boolean stopReceiving() {
        boolean wasOpen = mOpen;
        close();
        return wasOpen;
    }

    private void postState(final int state) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnRealTimeListener listener : mListeners) {
                    listener.onStateChanged(state);
                }
            }
        });
    }

    private void postError(final int code, final String message) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnRealTimeListener listener : mListeners) {
                    listener.onError(code, message);
                }
            }
        });
    }

    public boolean isReceiving() {
        return mReceiving;
    }

    /**
     * Stops receiving; the listeners are not told (only an end the device makes is reported).
     */
    public synchronized void close() {
        mOpen = false;
        mReceiving = false;
        try {
            if (mServerSocket != null) {
                mServerSocket.close();
            }
            if (mSocket != null) {
                mSocket.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "close: " + e);
        }
        mServerSocket = null;
        mSocket = null;
    }

    /**
     * Read timeout in milliseconds; with nothing received for that long the stream reports an
     * error. It also bounds the wait for the device.
     */
    public void setSoTimeout(int timeout) {
        mSoTimeout = timeout;
    }

    /**
     * true: frames carry the device's time; false: the time they arrived.
     */
    public void useDeviceTimestamp(boolean use) {
        mUseDeviceTimestamp = use;
    }

    // Frames arrive whole on the stream connection as the device encoded them, so the RTP ports,
    // the render size, the frame rate and the sample rate change nothing in how it reads.

    public void configure(int rtpVideoPort, int rtpAudioPort) {
    }

    public void setResolution(int width, int height) {
    }

    public void setFrameRate(int frameRate) {
    }

    public void setSampleRate(int sampleRate) {
    }
}
