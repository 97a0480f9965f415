/*
 * Drives the link from the video player's callbacks. initVideoView hands the player a view,
 * options and the RTSP path, and start begins playback; once the stream is prepared, the UDP task
 * opens the socket, registers the reply callback and starts a one-second heartbeat. An error tears
 * the UDP task down and replays after a short pause, while the end of the stream tears everything
 * down and marks the link inactive. Frames and UDP replies go to one listener list, which may
 * change while the player and UDP threads read it.
 */
package cn.com.syretix.gosky.features.addTaiXin;

import android.util.Log;

import cn.com.syretix.gosky.features.addTaiXin.InterfaceListener.OnVideoListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import tv.danmaku.ijk.media.widget.IjkMpOptions;
import tv.danmaku.ijk.media.widget.IjkVideoView;

/**
 * The TX camera link, kept for the whole app: plays the camera's stream in the view it is given
 * and hands each frame (JPEG bytes) to the listeners' onVideo; while the stream plays it keeps the
 * UDP link to port 7099, sending a heartbeat every second and handing each reply (the rotation
 * angle) to onReceiver. After an error it restarts the stream.
 */
public class SocketClient {
    private static final String TAG = "SocketClient";

    private static final int VIDEO_VIEW_RENDER = 2;
    private static final int VIDEO_VIEW_ASPECT = 3;

    /**
     * The camera address can be overridden by a system property; both the RTSP path and the UDP
     * link use it.
     */
    private static final String SERVER_IP = System.getProperty("gosky.camera.address", "192.168.1.1");
    private static final int SERVER_UDP_PORT = 7099;

    private static final int RECONNECT_INTERVAL = 500;

    private static SocketClient sInstance;

    private final String mVideoPath = "rtsp://" + SERVER_IP + ":7070/webcam";
    /**
     * Copy-on-write, so the frame and reply loops iterate over a snapshot and never throw when a
     * listener is added or removed meanwhile.
     */
    private final List<OnVideoListener> mOnVideoListeners = new CopyOnWriteArrayList<>();
    private IjkVideoView mVideoView;
    /**
     * True from start() until the stream completes; errors and restarts leave it true.
     */
    private boolean isActive = false;
    private UdpComm udpComm;
    private Timer netSendTimer;
    /**
     * Guards udpComm and netSendTimer between the timer thread's heartbeats and the start and
     * cancel paths.
     */
    private final ReentrantLock sendLock = new ReentrantLock();

    private IjkVideoView.IVideoView.OnPreparedListener mPlayerPreparedListener = new IjkVideoView.IVideoView.OnPreparedListener() {
        @Override
        public void onPrepared(IjkVideoView iVideoView) {
            Log.d(TAG, "onPrepared: playing " + mVideoPath);
            startUdpTask();
        }
    };

    private IjkVideoView.IVideoView.OnErrorListener mPlayerErrorListener = new IjkVideoView.IVideoView.OnErrorListener() {
        @Override
        public boolean onError(IjkVideoView iVideoView, int what, int extra) {
            Log.d(TAG, "onError: " + what + ", " + extra + ", restarting");
            // UDP stops first, so no heartbeat goes out while the player is down; the next
            // onPrepared starts it again.
            cancelUdpTask();
            stopAndRestartPlayback();
            return true;
        }
    };

    private IjkVideoView.IVideoView.OnCompletionListener mPlayerCompletionListener = new IjkVideoView.IVideoView.OnCompletionListener() {
        @Override
        public void onCompletion(IjkVideoView iVideoView) {
            // The camera ended the stream: the link is no longer active, so the home screen starts
            // it again when it sees the camera's Wi-Fi.
            mVideoView.stopPlayback();
            mVideoView.release(true);
            cancelUdpTask();
            isActive = false;
        }
    };

    private IjkVideoView.IVideoView.OnReceivedOriginalDataListener mReceivedOriginalDataListener = new IjkVideoView.IVideoView.OnReceivedOriginalDataListener() {
        @Override
        public void onReceivedOriginalData(IjkVideoView iVideoView, byte[] data, int width, int height, int index1, int index2) {
            for (OnVideoListener listener : mOnVideoListeners) {
                listener.onVideo(data);
            }
        }
    };

    private SocketClient() {
    }

    /**
     * Lazy and synchronized: the first call from any thread builds the one instance.
     */
    public static synchronized SocketClient getInstance() {
        if (sInstance == null) {
            sInstance = new SocketClient();
        }
        return sInstance;
    }

    public boolean isActive() {
        return isActive;
    }

    public void initVideoView(IjkVideoView videoView) {
        // A different view replacing the current one is stopped and released first, so the old
        // player lets go of the stream; passing the same view again only reapplies the setup.
        if (mVideoView != null && mVideoView != videoView) {
            mVideoView.stopPlayback();
            mVideoView.release(true);
        }
        mVideoView = videoView;
        mVideoView.setRender(VIDEO_VIEW_RENDER);
        mVideoView.setAspectRatio(VIDEO_VIEW_ASPECT);
        mVideoView.setOnPreparedListener(mPlayerPreparedListener);
        mVideoView.setOnErrorListener(mPlayerErrorListener);
        mVideoView.setOnReceivedOriginalDataListener(mReceivedOriginalDataListener);
        mVideoView.setOnCompletionListener(mPlayerCompletionListener);

        // Options are set before the path, so they are in place when the player opens it.
        IjkMpOptions options = IjkMpOptions.defaultOptions();
        options.setPlayerOption("mediacodec", 0);
        options.setPlayerOption("rtp-jpeg-parse-packet-method", 1);
        options.setPlayerOption("readtimeout", 5 * 1000 * 1000);
        mVideoView.setOptions(options);
        mVideoView.setVideoPath(mVideoPath);
    }

    /**
     * Needs initVideoView first, since it uses the view set there.
     */
    public void start() {
        isActive = true;
        mVideoView.start();
    }

    public void addOnVideoListener(OnVideoListener listener) {
        mOnVideoListeners.add(listener);
    }

    public void removeOnVideoListener(OnVideoListener listener) {
        mOnVideoListeners.remove(listener);
    }

    private void stopAndRestartPlayback() {
        mVideoView.stopPlayback();
        mVideoView.release(true);
        // The retry runs on the view's thread after RECONNECT_INTERVAL milliseconds; the path is
        // given again because release dropped the player that held it.
        mVideoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mVideoView.setVideoPath(mVideoPath);
                mVideoView.start();
            }
        }, RECONNECT_INTERVAL);
    }

    /**
     * Sends a fixed two-byte packet. startUdpTask schedules it once a second.
     */
    private class HeartBeatTask extends TimerTask {
        @Override
        public void run() {
            // Held while sending, so cancelUdpTask cannot close and null udpComm between the null
            // check and the send.
            sendLock.lock();
            if (null != udpComm) {
                udpComm.send(new byte[]{0x01, 0x01});
            }
            sendLock.unlock();
        }
    }

    private void startUdpTask() {
        // Cancelling first means a repeated onPrepared replaces the timer and socket instead of
        // adding a second pair.
        cancelUdpTask();
        sendLock.lock();
        // After closeClient dropped the old instance, this builds a fresh one with a new socket.
        udpComm = UdpComm.getInstance(SERVER_IP, SERVER_UDP_PORT);
        udpComm.setCallback(new UdpComm.UdpCommCallback() {
            @Override
            public void onReceiveData(byte[] data) {
                for (OnVideoListener listener : mOnVideoListeners) {
                    listener.onReceiver(data);
                }
            }
        });
        udpComm.initSendRecvThread();
        netSendTimer = new Timer();
        // Delay 0 and period 1000: the first heartbeat goes out at once, then one every second.
        netSendTimer.schedule(new HeartBeatTask(), 0, 1000);
        sendLock.unlock();
    }

    private void cancelUdpTask() {
        sendLock.lock();
        if (netSendTimer != null) {
            netSendTimer.cancel();
            netSendTimer = null;
        }
        if (null != udpComm) {
            // Cleared before closing, so late replies stop reaching the listeners.
            udpComm.setCallback(null);
            udpComm.closeClient();
            udpComm = null;
        }
        sendLock.unlock();
    }
}
