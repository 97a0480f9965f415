/*
 * onCreate takes the shared client from ClientManager and registers this service for its
 * connection and notify callbacks. onStartCommand starts a connect, onStateChanged reports the
 * outcome by broadcast, and onNotify routes every message. onDestroy detaches the callbacks before
 * it closes the client, so the client no longer reaches a destroyed service.
 */
package com.jieli.stream.dv.running2.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.jieli.lib.dv.control.DeviceClient;
import com.jieli.lib.dv.control.json.bean.NotifyInfo;
import com.jieli.stream.dv.running2.device.cmd.CommandBus;
import com.jieli.stream.dv.running2.device.cmd.CommandHandler;
import com.jieli.stream.dv.running2.util.ClientManager;
import com.jieli.stream.dv.running2.util.Dbug;
import com.jieli.stream.dv.running2.util.IActions;
import com.jieli.stream.dv.running2.util.IConstant;

/**
 * Keeps the control connection to the device: connects the client to device_ip when told
 * (service_command 1), asks the device for access, and hands each device message to
 * CommandHandler and to CommandBus's observers. Broadcasts ctp_connected when the connection is
 * up and connection_timeout when it cannot be made or the device drops it. Stopping it closes the
 * connection.
 */
public class CommunicationService extends Service implements IConstant, IActions,
        DeviceClient.OnConnectStateListener, DeviceClient.OnNotifyListener {
    private static final String TAG = "CommunicationService";

    private CommandHandler mCommandHandler;
    private DeviceClient mClient;

    @Override
    public void onCreate() {
        super.onCreate();
        mCommandHandler = new CommandHandler(getApplicationContext());
        mClient = ClientManager.getClient();
        mClient.setOnConnectStateListener(this);
        mClient.setOnNotifyListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or any other command value does nothing here.
        if (intent != null && intent.getIntExtra(KEY_SERVICE_COMMAND, 0) == SERVICE_CMD_CONNECT) {
            String address = intent.getStringExtra(KEY_DEVICE_IP);
            // An empty or missing address is ignored rather than passed to connect.
            if (!TextUtils.isEmpty(address)) {
                mClient.connect(address);
            }
        }
        // The system does not recreate the service after killing it; a new start is needed.
        return START_NOT_STICKY;
    }

    @Override
    public void onStateChanged(int state) {
        Dbug.i(TAG, "connection state " + state);
        if (state == DeviceClient.STATE_CONNECTED) {
            sendBroadcast(new Intent(ACTION_CTP_CONNECTED));
            // Access is requested only after ctp_connected has gone out.
            mClient.tryToAccessDevice(null);
        } else {
            sendBroadcast(new Intent(ACTION_CONNECTION_TIMEOUT));
        }
    }

    @Override
    public void onNotify(NotifyInfo info) {
        // A nonzero error type picks the error handler; either way, the message then goes to the
        // bus.
        if (info.getErrorType() != 0) {
            mCommandHandler.handleErrorCommand(info);
        } else {
            mCommandHandler.handleCommand(info);
        }
        CommandBus.getInstance().post(info);
    }

    @Override
    public void onDestroy() {
        mClient.setOnConnectStateListener(null);
        mClient.setOnNotifyListener(null);
        mCommandHandler.stopCommandHandler();
        // also ends a connection still being made, which would otherwise come up with no one to tell
        mClient.close();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is start-only: binding returns no interface.
        return null;
    }
}
