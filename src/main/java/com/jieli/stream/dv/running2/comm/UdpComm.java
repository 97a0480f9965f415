/*
 * Keeps one instance per device address, handed out by getInstance. initSendRecvThread opens a
 * single DatagramSocket shared by two threads: the send thread drains mSendQueue to the device,
 * and the receive thread copies each datagram and posts it to the current callback. closeClient
 * queues END, after which the send thread closes the socket, and that also ends the receive
 * thread. send only queues while the threads run, so calls must come after initSendRecvThread.
 */
package com.jieli.stream.dv.running2.comm;

import android.os.Handler;
import android.os.Looper;

import com.jieli.stream.dv.running2.util.Dbug;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The UDP link to the device (its port: setting gosky.gc.udp.port, default 2231): packets to it
 * go out in order on a send thread; packets from it reach the callback on the main thread.
 */
public class UdpComm {
    private static final String TAG = "UdpComm";
    /**
     * Compared by identity, so an empty array passed to send still goes out as an empty packet;
     * only this array stops the send thread.
     */
    private static final byte[] END = new byte[0];

    public interface UdpCommCallback {
        void onReceiveData(byte[] data);
    }

    /**
     * Guarded by the class lock: getInstance is static synchronized, and closeClient locks
     * UdpComm.class.
     */
    private static final Map<String, UdpComm> sInstances = new HashMap<>();

    private final String mAddress;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final LinkedBlockingQueue<byte[]> mSendQueue = new LinkedBlockingQueue<>();
    private volatile boolean mSendThreadRunning;
    private volatile UdpCommCallback mCallback;

    private UdpComm(String address) {
        mAddress = address;
    }

    public static synchronized UdpComm getInstance(String address) {
        UdpComm udpComm = sInstances.get(address);
        if (udpComm == null) {
            udpComm = new UdpComm(address);
            sInstances.put(address, udpComm);
        }
        return udpComm;
    }

    public void setCallback(UdpCommCallback callback) {
        mCallback = callback;
    }

    public synchronized void initSendRecvThread() {
        if (mSendThreadRunning) {
            return;
        }
        final DatagramSocket socket;
        try {
            socket = new DatagramSocket();
        } catch (SocketException e) {
            Dbug.e(TAG, "initSendRecvThread: " + e);
            // No thread starts and mSendThreadRunning stays false, so send drops packets and a
            // later call can try again.
            return;
        }
        // Integer.getInteger reads a system property and falls back to 2231 when it is absent or
        // not a number.
        final InetSocketAddress device = new InetSocketAddress(mAddress, Integer.getInteger("gosky.gc.udp.port", 2231));
        mSendThreadRunning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data;
                    while ((data = mSendQueue.take()) != END) {
                        try {
                            socket.send(new DatagramPacket(data, data.length, device));
                        } catch (IOException e) {
                            // A failed packet is logged and skipped, and the loop goes on with the
                            // next one.
                            Dbug.e(TAG, "send: " + e);
                        }
                    }
                } catch (InterruptedException e) {
                    Dbug.e(TAG, "send thread: " + e);
                }
                // Closing here makes the blocked receive throw, which ends the receive thread too.
                socket.close();
            }
        }, "UdpComm send").start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Datagrams longer than 1024 bytes are cut down to fit.
                byte[] buffer = new byte[1024];
                try {
                    while (true) {
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        socket.receive(packet);
                        // Copied because buffer is reused by the next receive before the posted
                        // runnable runs.
                        final byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                UdpCommCallback callback = mCallback;
                                if (callback != null) {
                                    callback.onReceiveData(data);
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    // the socket was closed
                }
            }
        }, "UdpComm receive").start();
    }

    public void send(byte[] data) {
        if (mSendThreadRunning) {
            // The queue is unbounded, so offer never blocks or fails.
            mSendQueue.offer(data);
        }
    }

    public boolean isSendThreadRunning() {
        return mSendThreadRunning;
    }

    /**
     * Closes the link once the packets already queued have gone out.
     */
    public synchronized void closeClient() {
        synchronized (UdpComm.class) {
            // Removes the entry only if it still maps to this instance, which leaves a newer
            // instance for the same address in place.
            sInstances.remove(mAddress, this);
        }
        if (mSendThreadRunning) {
            mSendThreadRunning = false;
            // Packets queued before END still go out before the socket closes.
            mSendQueue.offer(END);
        }
    }
}
