/*
 * Stand-in for the MJPEG stream SDK's StreamClient (com.yilushi.mjpegsdk), which no registry
 * serves: the app's end of the BL ear camera's video link. startServer listens on TCP port
 * gosky.bl.port (default 6868); the camera connects and sends frames, each as a big-endian int
 * JPEG length, a big-endian int appendix length, the JPEG bytes, then the appendix bytes. The
 * listeners are called on the receiving thread, each frame in an array of its own.
 */
package com.yilushi.mjpegsdk;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StreamClient {
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_RECEIVING = 1;
    private static final int CHUNK_SIZE = 8192;

    private static StreamClient sInstance;

    private final List<OnStreamListener> mListeners = new CopyOnWriteArrayList<OnStreamListener>();
    private Thread mServerThread;

    public static synchronized StreamClient getInstance() {
        if (sInstance == null) {
            sInstance = new StreamClient();
        }
        return sInstance;
    }

    /** Starts listening for the camera once; later calls while it listens do nothing. */
    public synchronized void startServer() {
        if (mServerThread != null) {
            return;
        }
        final int port = Integer.parseInt(System.getProperty("gosky.bl.port", "6868"));
        mServerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                serve(port);
            }
        }, "StreamClient");
        mServerThread.setDaemon(true);
        mServerThread.start();
    }

    public void setOnStreamListener(OnStreamListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnStreamListener(OnStreamListener listener) {
        mListeners.remove(listener);
    }

    private void serve(int port) {
        try (ServerSocket server = new ServerSocket(port)) {
            while (true) {
                // One camera at a time; when it goes, the next connection is taken.
                try (Socket camera = server.accept()) {
                    receive(new DataInputStream(new BufferedInputStream(camera.getInputStream())));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                for (OnStreamListener listener : mListeners) {
                    listener.onReceiver(STATE_DISCONNECTED, 0, 0);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            synchronized (this) {
                mServerThread = null;
            }
        }
    }

    private void receive(DataInputStream in) throws IOException {
        while (true) {
            int length;
            try {
                length = in.readInt();
            } catch (EOFException e) {
                return;
            }
            byte[] appendix = new byte[in.readInt()];
            byte[] data = new byte[length];
            int current = 0;
            while (current < length) {
                int read = in.read(data, current, Math.min(CHUNK_SIZE, length - current));
                if (read < 0) {
                    throw new EOFException();
                }
                current += read;
                for (OnStreamListener listener : mListeners) {
                    listener.onReceiver(STATE_RECEIVING, length, current);
                }
            }
            in.readFully(appendix);
            for (OnStreamListener listener : mListeners) {
                listener.onVideo(data, length, appendix);
            }
        }
    }
}
