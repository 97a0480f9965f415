/*
 * Callers follow getInstance, setCallback and initSendRecvThread, then send, and finally
 * closeClient; packets sent before the threads start wait in the queue. Closing the socket makes
 * the blocked receive throw and ends its loop, and the interrupt wakes the send thread from its
 * wait on the queue.
 */
package cn.com.syretix.gosky.features.addTaiXin;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * UDP link to the TX camera: a send thread takes queued packets to ip:port, a receive thread hands
 * each datagram from the camera to the callback (on that thread). closeClient ends both and drops
 * the instance, so the next getInstance builds a fresh one.
 */
public class UdpComm {
    private static final String TAG = "UdpComm";
    /**
     * Size of the receive buffer; a longer datagram is cut to this many bytes.
     */
    private static final int MAX_PACKET_SIZE = 1500;

    public interface UdpCommCallback {
        void onReceiveData(byte[] data);
    }

    private static UdpComm sInstance;

    private final String mIp;
    private final int mPort;
    private final BlockingQueue<byte[]> mSendQueue = new LinkedBlockingQueue<>();
    private volatile UdpCommCallback mCallback;
    private DatagramSocket mSocket;
    private Thread mSendThread;

    private UdpComm(String ip, int port) {
        mIp = ip;
        mPort = port;
    }

    /**
     * The ip and port count only when a new instance is built; while one exists, later arguments
     * are ignored.
     */
    public static synchronized UdpComm getInstance(String ip, int port) {
        if (sInstance == null) {
            sInstance = new UdpComm(ip, port);
        }
        return sInstance;
    }

    public void setCallback(UdpCommCallback callback) {
        mCallback = callback;
    }

    public synchronized void initSendRecvThread() {
        // A second call on an open instance starts no new threads.
        if (mSocket != null) {
            return;
        }
        try {
            // Bound to any free local port; replies come back to it.
            mSocket = new DatagramSocket();
        } catch (IOException e) {
            Log.e(TAG, "initSendRecvThread: " + e);
            return;
        }
        // The threads capture this socket rather than the field, so each ends with its own socket.
        final DatagramSocket socket = mSocket;
        mSendThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InetSocketAddress address = new InetSocketAddress(mIp, mPort);
                    while (!socket.isClosed()) {
                        // Blocks until a packet is queued; an interrupt from closeClient ends the
                        // wait.
                        byte[] data = mSendQueue.take();
                        socket.send(new DatagramPacket(data, data.length, address));
                    }
                } catch (IOException | InterruptedException e) {
                    Log.d(TAG, "send thread ends: " + e);
                }
            }
        }, "UdpComm send");
        mSendThread.start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[MAX_PACKET_SIZE];
                try {
                    while (!socket.isClosed()) {
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        socket.receive(packet);
                        // Read once into a local, so a concurrent setCallback(null) cannot clear
                        // it between the check and the call.
                        UdpCommCallback callback = mCallback;
                        if (callback != null) {
                            // A copy of exactly the received length, because the buffer is reused
                            // for the next datagram.
                            callback.onReceiveData(Arrays.copyOf(packet.getData(), packet.getLength()));
                        }
                    }
                } catch (IOException e) {
                    Log.d(TAG, "receive thread ends: " + e);
                }
            }
        }, "UdpComm receive").start();
    }

    public void send(byte[] data) {
        // The queue is unbounded, so offer never blocks or drops.
        mSendQueue.offer(data);
    }

    public synchronized void closeClient() {
        if (mSocket != null) {
            mSocket.close();
            mSendThread.interrupt();
        }
        // Same lock as the static getInstance, so the instance cannot be swapped mid-check; only
        // the current instance clears it.
        synchronized (UdpComm.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }
}
