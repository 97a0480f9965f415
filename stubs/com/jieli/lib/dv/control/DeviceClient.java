/*
 * Stand-in for the JieLi device SDK's client (com.jieli.lib.dv.control), which no registry serves:
 * the control connection to the drone. Its wire format is its own: TCP to the device's control
 * port (setting gosky.gc.ctp.port, default 2230), one message a line each way,
 * "TOPIC ERROR_TYPE key=value ...", values URL-encoded (UTF-8), error type 0 = none.
 * Requests: APP_ACCESS, DATE_TIME date=, OPEN_RT_STREAM camera= format= w= h= fps=,
 * CLOSE_RT_STREAM camera=, CTP_KEEP_ALIVE. The device answers each with a message of the same
 * topic and sends notifications of its own (e.g. KEEP_ALIVE_INTERVAL timeout=).
 */
package com.jieli.lib.dv.control;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.NotifyInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeviceClient {
    private static final String TAG = "DeviceClient";
    private static final int CONNECT_TIMEOUT = 5000;

    public static final int STATE_CONNECTED = 1;
    public static final int STATE_CONNECT_FAILED = 2;
    public static final int STATE_DISCONNECTED = 3;

    /** Told on the main thread how the connection goes. */
    public interface OnConnectStateListener {
        void onStateChanged(int state);
    }

    /** Told on the main thread of each message the device sends. */
    public interface OnNotifyListener {
        void onNotify(NotifyInfo info);
    }

    private final Handler mMainHandler;
    // Writes go out one after another on this thread, and close waits behind them.
    private final ExecutorService mWriter = Executors.newSingleThreadExecutor();

    private volatile Socket mSocket;
    private volatile boolean mConnected;
    private String mAddress;
    private volatile OnConnectStateListener mStateListener;
    private volatile OnNotifyListener mNotifyListener;

    public DeviceClient(Context context) {
        mMainHandler = new Handler(context.getMainLooper());
    }

    public void setOnConnectStateListener(OnConnectStateListener listener) {
        mStateListener = listener;
    }

    public void setOnNotifyListener(OnNotifyListener listener) {
        mNotifyListener = listener;
    }

    /**
     * Connects to the device's control port in the background; the state listener is told the
     * outcome. Does nothing while a connection is up or being made.
     */
    public synchronized void connect(final String address) {
        if (mSocket != null) {
            return;
        }
        mAddress = address;
        final Socket socket = new Socket();
        mSocket = socket;
        new Thread(new Runnable() {
            @Override
            public void run() {
                receive(socket, address);
            }
        }, TAG).start();
    }

    private void receive(Socket socket, String address) {
        try {
            socket.connect(new InetSocketAddress(address, Integer.getInteger("gosky.gc.ctp.port", 2230)), CONNECT_TIMEOUT);
        } catch (IOException e) {
            Log.e(TAG, "connect " + address + ": " + e);
            if (endConnection(socket)) {
                postState(STATE_CONNECT_FAILED);
            }
            return;
        }
        mConnected = true;
        postState(STATE_CONNECTED);
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                final NotifyInfo info = parse(line);
                if (info == null) {
                    Log.e(TAG, "bad message: " + line);
                    continue;
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        OnNotifyListener listener = mNotifyListener;
                        if (listener != null) {
                            listener.onNotify(info);
                        }
                    }
                });
            }
        } catch (IOException e) {
            Log.e(TAG, "receive: " + e);
        }
        if (endConnection(socket)) {
            postState(STATE_DISCONNECTED);
        }
    }

    /**
     * Drops the connection if it is still the current one; true when it was (not closed by the app).
     */
    private synchronized boolean endConnection(Socket socket) {
        if (mSocket != socket) {
            return false;
        }
        mSocket = null;
        mConnected = false;
        closeQuietly(socket);
        return true;
    }

    private void postState(final int state) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnConnectStateListener listener = mStateListener;
                if (listener != null) {
                    listener.onStateChanged(state);
                }
            }
        });
    }

    private static NotifyInfo parse(String line) {
        String[] fields = line.trim().split(" ");
        if (fields.length < 2) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        try {
            for (int i = 2; i < fields.length; i++) {
                int equals = fields[i].indexOf('=');
                if (equals > 0) {
                    params.put(fields[i].substring(0, equals), URLDecoder.decode(fields[i].substring(equals + 1), "UTF-8"));
                }
            }
            return new NotifyInfo(fields[0], Integer.parseInt(fields[1]), params);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return null;
        }
    }

    public boolean isConnected() {
        return mConnected;
    }

    public String getAddress() {
        return mAddress;
    }

    /**
     * Closes the connection after the requests already sent have gone out.
     */
    public synchronized void close() {
        final Socket socket = mSocket;
        mSocket = null;
        mConnected = false;
        if (socket != null) {
            mWriter.execute(new Runnable() {
                @Override
                public void run() {
                    closeQuietly(socket);
                }
            });
        }
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            Log.e(TAG, "close: " + e);
        }
    }

    /** Asks the device to let this app in; it answers APP_ACCESS (error type 0 = allowed). */
    public void tryToAccessDevice(SendResponse response) {
        send("APP_ACCESS", new LinkedHashMap<String, String>(), response);
    }

    public void tryToKeepAlive(SendResponse response) {
        send("CTP_KEEP_ALIVE", new LinkedHashMap<String, String>(), response);
    }

    public void tryToSyncDevDate(String date, SendResponse response) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("date", date);
        send("DATE_TIME", params, response);
    }

    /**
     * Asks the device to stream camera cameraType in format (0 JPEG, 1 H.264) at w x h and fps.
     */
    public void tryToOpenRTStream(int cameraType, int format, int w, int h, int fps, SendResponse response) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("camera", String.valueOf(cameraType));
        params.put("format", String.valueOf(format));
        params.put("w", String.valueOf(w));
        params.put("h", String.valueOf(h));
        params.put("fps", String.valueOf(fps));
        send("OPEN_RT_STREAM", params, response);
    }

    public void tryToCloseRTStream(int cameraType, SendResponse response) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("camera", String.valueOf(cameraType));
        send("CLOSE_RT_STREAM", params, response);
    }

    private void send(String topic, Map<String, String> params, final SendResponse response) {
        StringBuilder line = new StringBuilder(topic).append(" 0");
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                line.append(' ').append(param.getKey()).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        final byte[] bytes = line.append('\n').toString().getBytes(StandardCharsets.UTF_8);
        final Socket socket = mConnected ? mSocket : null;
        mWriter.execute(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                if (socket != null) {
                    try {
                        OutputStream out = socket.getOutputStream();
                        out.write(bytes);
                        out.flush();
                        code = 1;
                    } catch (IOException e) {
                        Log.e(TAG, "send: " + e);
                    }
                }
                if (response != null) {
                    final int result = code;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            response.onResponse(result);
                        }
                    });
                }
            }
        });
    }
}
