/*
 * Keeps a single TCP socket to the camera from a daemon thread that reads framed messages and
 * posts each one to the bus on the main thread. Outgoing messages are framed and written by a
 * single-thread executor. The reader thread owns the socket: it publishes it in mSocket while
 * connected, and on any failure clears it along with the supported-function bits, then retries
 * after RECONNECT_INTERVAL. Senders only read mSocket, so a message sent while disconnected is
 * logged and dropped, not queued.
 */
package cn.com.syretix.gosky.features.comm;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.com.syretix.gosky.eventbus.BusProvider;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * TCP link to the camera for its card (photo and video on the device) and its status. The first
 * getInstance starts the link; it connects, and reconnects after a loss, for the life of the app,
 * to gosky.camera.address (192.168.1.1), port gosky.camera.message.port (7071).
 * Each message, both ways, is an id byte, a 2-byte big-endian length and that many content bytes.
 * Every message from the camera is posted on the bus (BusProvider) on the main thread as a
 * TCPMessage. Ids: 1 supported functions (a bit per function: 0 card photo, 1 card video),
 * 2 report (a run of id/value pairs), 3 status, 0x40 card recording, 0x41 card photo,
 * 0x48/0x49 remote shutter (video/photo on the phone), 0x80 photo and video sizes.
 */
public class MessageCenter {
    private static final String TAG = "MessageCenter";

    private static final int CONNECT_TIMEOUT = 3000;
    private static final int RECONNECT_INTERVAL = 1000;

    private static final byte MESSAGE_FUNCTIONS = 0x01;
    private static final byte MESSAGE_REPORT = 0x02;
    private static final byte MESSAGE_RECORD_VIDEO = 0x40;
    private static final byte MESSAGE_TAKE_PHOTO = 0x41;

    private static MessageCenter sInstance;

    /**
     * Posting through the main looper makes bus subscribers always run on the UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread keeps outgoing messages in call order and keeps socket writes off the caller's
     * thread.
     */
    private final ExecutorService mSendExecutor = Executors.newSingleThreadExecutor();
    /**
     * Volatile because the reader thread writes it while the send executor and callers read it.
     */
    private volatile Socket mSocket;
    private volatile int mSupportedFunctions = 0;

    private MessageCenter() {
    }

    /**
     * Synchronized so that two concurrent first calls start only one connection thread; the thread
     * is a daemon so it does not keep the process alive.
     */
    public static synchronized MessageCenter getInstance() {
        if (sInstance == null) {
            final MessageCenter messageCenter = new MessageCenter();
            sInstance = messageCenter;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    messageCenter.keepConnected();
                }
            }, "MessageCenter");
            thread.setDaemon(true);
            thread.start();
        }
        return sInstance;
    }

    public void sendMessageTakePhoto() {
        sendMessage(MESSAGE_TAKE_PHOTO, new byte[0]);
    }

    public void sendMessageRecordVideo(byte command) {
        sendMessage(MESSAGE_RECORD_VIDEO, new byte[]{command});
    }

    public boolean isDeviceSupportFunction(byte function) {
        // Shifts by the function number: with bits 0b10, function 1 gives 1 (supported) and
        // function 0 gives 0; before any functions message the bits are 0, so every check is
        // false.
        return ((mSupportedFunctions >> function) & 1) != 0;
    }

    private void sendMessage(final byte messageId, final byte[] content) {
        mSendExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Socket socket = mSocket;
                if (socket == null) {
                    Log.d(TAG, "sendMessage: not connected, message " + messageId + " dropped");
                    return;
                }
                try {
                    OutputStream output = socket.getOutputStream();
                    // Frame is id, 2-byte big-endian length, content: take photo writes 3 bytes
                    // (id, 0, 0) and record video writes 4 bytes ending in the command.
                    output.write(ByteBuffer.allocate(3 + content.length).put(messageId).putShort((short) content.length).put(content).array());
                } catch (IOException e) {
                    Log.d(TAG, "sendMessage: " + e);
                }
            }
        });
    }

    private void keepConnected() {
        while (true) {
            // The camera's address and this link's port are read for each connection.
            String serverIp = System.getProperty("gosky.camera.address", "192.168.1.1");
            int serverPort = Integer.parseInt(System.getProperty("gosky.camera.message.port", "7071"));
            // Try-with-resources closes the socket on every exit, including end of stream, where
            // readByte throws EOFException.
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(serverIp, serverPort), CONNECT_TIMEOUT);
                mSocket = socket;
                DataInputStream input = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte messageId = input.readByte();
                    // The length is read as unsigned, 0 to 65535, and readFully blocks until all
                    // content bytes arrive or throws, so no partial message reaches
                    // receiveMessage.
                    byte[] content = new byte[input.readUnsignedShort()];
                    input.readFully(content);
                    receiveMessage(messageId, content);
                }
            } catch (IOException e) {
                Log.d(TAG, "link to " + serverIp + ":" + serverPort + ": " + e);
            }
            // Cleared so senders drop messages instead of writing to the closed socket, and so
            // support is learned again on the next connection.
            mSocket = null;
            mSupportedFunctions = 0;
            try {
                Thread.sleep(RECONNECT_INTERVAL);
            } catch (InterruptedException e) {
                // An interrupt during the wait ends the thread for good, with no further
                // reconnects.
                return;
            }
        }
    }

    private void receiveMessage(byte messageId, byte[] content) {
        if (messageId == MESSAGE_FUNCTIONS && content.length > 0) {
            mSupportedFunctions = content[0] & 0xFF;
        } else if (messageId == MESSAGE_REPORT) {
            // Reads id/value pairs and ignores a trailing odd byte; if the functions id occurs
            // twice, the later value wins, e.g. {3, 7, 1, 2} sets the bits to 2.
            for (int i = 0; i + 1 < content.length; i += 2) {
                if (content[i] == MESSAGE_FUNCTIONS) {
                    mSupportedFunctions = content[i + 1] & 0xFF;
                }
            }
        }
        // Every message, including the ones read above, is posted, and the content array is handed
        // on as received.
        final TCPMessage message = new TCPMessage(messageId, content);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                BusProvider.getBus().post(message);
            }
        });
    }
}
