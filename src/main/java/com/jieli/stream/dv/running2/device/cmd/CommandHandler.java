/*
 * Dispatches device notifications by topic and owns two background tasks they control: an SDP
 * server for the real-time stream and a heartbeat task. On an access notification it sends the
 * phone's current time to the device and fetches the device description text. Once that text
 * parses with a firmware version and a product type, it stores the description in the application
 * and broadcasts that access is allowed; an access error broadcasts the same action with access
 * refused. A keep-alive interval notification restarts the heartbeat task, each keep-alive
 * notification resets its timeout count, and stopCommandHandler stops both tasks.
 */
package com.jieli.stream.dv.running2.device.cmd;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.NotifyInfo;
import com.jieli.stream.dv.running2.application.MainApplication;
import com.jieli.stream.dv.running2.bean.DeviceDesc;
import com.jieli.stream.dv.running2.task.DeviceDescription;
import com.jieli.stream.dv.running2.task.HeartbeatTask;
import com.jieli.stream.dv.running2.task.SDPServer;
import com.jieli.stream.dv.running2.util.AppUtils;
import com.jieli.stream.dv.running2.util.ClientManager;
import com.jieli.stream.dv.running2.util.Dbug;
import com.jieli.stream.dv.running2.util.TimeFormat;

import java.util.Calendar;

public final class CommandHandler {
    private String tag = getClass().getSimpleName();

    private HeartbeatTask mHeartbeatTask = null;
    private SDPServer mSdpServer;

    private MainApplication mApplication;

    private Context mContext;

    public CommandHandler(Context context) {
        this.mContext = context;
        // The application is fetched at construction, so its onCreate must already have run or
        // this field is null.
        this.mApplication = MainApplication.getApplication();
    }

    public void handleCommand(NotifyInfo info) {
        String topic = info.getTopic();
        // Notifications without a topic are logged and dropped; topics not matched below are
        // ignored silently.
        if (TextUtils.isEmpty(topic)) {
            Dbug.e(tag, "Cmd topic is invalid");
            return;
        }
        switch (topic) {
            case "APP_ACCESS":   //App连接状态

                String time = TimeFormat.formatYMD_HMS(Calendar.getInstance().getTime());
                // The phone's current time is formatted and sent to the device; any response code
                // other than 1 is only logged.
                ClientManager.getClient().tryToSyncDevDate(time, new SendResponse() {
                    @Override
                    public void onResponse(Integer integer) {
                        if (integer != 1) {
                            Dbug.e(tag, "Send failed");
                        }
                    }
                });

                // Access is broadcast once the description (and so the stream's net mode) is in.
                handleDeviceDescriptionJSon();

                Log.d("zsr" + "handleCommand" ,"handleCommand:     handleDeviceDescriptionJSon        \u5173\u95ed\u4e0a\u4e00\u6b21\u7684\u670d\u52a1, \u5982\u679c\u6709\u7684\u8bdd ");
                // Any SDP server left from an earlier session is stopped, so a later stream-open
                // request builds a new one with fresh parameters.
                stopSdpServer();
                break;
            case "OPEN_RT_STREAM":    //开启图传
                startSdpServer(info, "front_view_info");
                break;
            case "KEEP_ALIVE_INTERVAL":       //获取心跳包的间隔时间
                // Returns without touching the current heartbeat task when the notification has no
                // parameters.
                if (info.getParams() == null) {
                    Dbug.e(tag, "KEEP_ALIVE_INTERVAL: data.getParams is null");
                    return;
                }
                // Stopping first clears mHeartbeatTask, so startHeartBeatTask always creates a new
                // task; a missing timeout leaves no heartbeat running at all.
                stopHeartBeatTask();
                String value = info.getParams().get("timeout");
                if (value != null) {
                    startHeartBeatTask(Integer.parseInt(value));
                } else {
                    Dbug.e(tag, "KEEP_ALIVE_INTERVAL: value is null");
                }
                break;
            case "CTP_KEEP_ALIVE":    //心跳包指令
                // Ignored when no interval notification has started a task yet.
                if (mHeartbeatTask != null) {
                    mHeartbeatTask.resetTimeoutCount();
                }
                break;
        }
    }

    public void handleErrorCommand(NotifyInfo info) {
        String topic = info.getTopic();
        Dbug.e(tag, "data " + info);
        // Only a refused access is broadcast; errors for other topics are just logged.
        if ("APP_ACCESS".equals(topic)) {
            Intent intent = new Intent("com.jieli.dv.running2_dev_access");
            intent.putExtra("allow_access", false);
            mContext.sendBroadcast(intent);
        }
    }

    public void stopCommandHandler() {
        // Both stop helpers null their fields, so calling this twice does nothing extra and the
        // tasks can be started again later.
        stopSdpServer();
        stopHeartBeatTask();
    }

    //region == SDP_SERVER or Heart Task =================
    private void startSdpServer(NotifyInfo info, String infoKey) {
        Dbug.i(tag, "startSdpServer data=" + info);

        if (info.getParams() == null) {
            Dbug.e(tag, "cachePlaybackVideoParam is null");
            return;
        }

        // Defaults used when a parameter is missing or not all digits: audio format -1, 30 fps and
        // a sample rate of 8000.
        int audioMeta = -1;
        int frameRate = 30;
        int sampleRate = 8000;

        String format = info.getParams().get("format");    //音频格式
        String fps = info.getParams().get("fps");          //帧率
        String rate = info.getParams().get("rate");        //音频采样率
        String w = info.getParams().get("w");              //视频宽度
        String h = info.getParams().get("h");              //视频高度

        int width = 0, height = 0;
        // isDigitsOnly rejects signs and decimal points, so values such as "-1" or "25.0" keep the
        // default; width and height are only logged.
        if (!TextUtils.isEmpty(w) && TextUtils.isDigitsOnly(w)) {
            width = Integer.parseInt(w);
        }

        if (!TextUtils.isEmpty(h) && TextUtils.isDigitsOnly(h)) {
            height = Integer.parseInt(h);
        }

        if (!TextUtils.isEmpty(rate) && TextUtils.isDigitsOnly(rate)) {
            sampleRate = Integer.parseInt(rate);
        }

        if (!TextUtils.isEmpty(fps) && TextUtils.isDigitsOnly(fps)) {
            frameRate = Integer.parseInt(fps);
        }

        if (!TextUtils.isEmpty(format) && TextUtils.isDigitsOnly(format)) {
            audioMeta = Integer.parseInt(format);
        }

        // A server that is already running is kept, so parameters in a repeated stream-open
        // request are not applied until the server has been stopped.
        if (mSdpServer == null) {
            mSdpServer = new SDPServer(6789, audioMeta);
            mSdpServer.setFrameRate(frameRate);
            mSdpServer.setSampleRate(sampleRate);

            Dbug.i(tag, "(w, h) = (" + width + ", " + height + "), format " + audioMeta +
                    ", frameRate=" + frameRate + ", sampleRate=" + sampleRate);

            // Video and audio RTP ports are fixed and differ from the SDP port passed to the
            // constructor.
            mSdpServer.setRtpVideoPort(6666);
          mSdpServer.setRtpAudioPort(1234);
            mSdpServer.start();
        }
    }

    private void stopSdpServer() {
        if (mSdpServer != null) {
            mSdpServer.stopRunning();
            mSdpServer = null;
        }
    }

    private void handleDeviceDescriptionJSon() {
        Log.d("zsr" + "handleCommand" ,"     handleDeviceDescriptionJSon        111111 ");

        // Each call starts a new description fetch; its result arrives through the callback set
        // below.
        DeviceDescription descriptionTxt = new DeviceDescription();
        Log.d("zsr" + "handleCommand" ,"     handleDeviceDescriptionJSon        222222 ");
        descriptionTxt.start();
        Log.d("zsr" + "handleCommand" ,"     handleDeviceDescriptionJSon        333333 ");
        descriptionTxt.setOnResultCallback(new DeviceDescription.OnResultCallback() {
            @Override
            public void onFailure(String msg) {
                Dbug.e(tag, "handleDeviceDescription: fail to get desc txt");
            }

            @Override
            public void onResponse(String data) {
                // The callback's data is passed to readTxtFile and the returned text is parsed; an
                // empty result ends here, so no access broadcast is sent.
                String descTxt = AppUtils.readTxtFile(data);
                if (TextUtils.isEmpty(descTxt)) {
                    Dbug.e(tag, "Device descTxt is empty!");
                    return;
                }

                Log.d("ZSR ", "onResponse:    YW    descTxt = "+descTxt);

                DeviceDesc deviceDesc = AppUtils.parseDeviceDescTxt(descTxt);
                // A description counts as valid only with both a firmware version and a product
                // type; otherwise nothing is stored or broadcast.
                if (null == deviceDesc || TextUtils.isEmpty(deviceDesc.getFirmware_version())) {
                    Dbug.e(tag, "DeviceDesc is null or Firmware_version is empty !");
                    return;
                }

                if (TextUtils.isEmpty(deviceDesc.getProduct_type())) {
                    Dbug.e(tag, "Product type is empty!");
                    return;
                }

                // Stored before the broadcast so receivers of the allow-access intent can read it
                // from the application.
                mApplication.setDeviceDesc(deviceDesc);

                Intent intent = new Intent("com.jieli.dv.running2_dev_access");
                intent.putExtra("allow_access", true);
                mContext.sendBroadcast(intent);
            }
        });
    }

    private void startHeartBeatTask(int interval) {
        if (mHeartbeatTask == null) {
            mHeartbeatTask = new HeartbeatTask(mContext);
            mHeartbeatTask.start();
        }
        Dbug.i(tag, "Timeout interval:" + interval);
        // The timeout is split into six periods: a timeout of 30 gives a period of 5 with a limit
        // of 6, and integer division drops remainders, so 20 gives a period of 3.
        mHeartbeatTask.setPeriodAndTimeout(interval / 6, 6);
    }

    /**
     * Public so callers outside the notification flow can stop the heartbeat; clearing the field
     * lets the next interval notification start a new task.
     */
    public void stopHeartBeatTask() {
        Dbug.i(tag, "stopHeartBeatTask");
        if (mHeartbeatTask != null) {
            mHeartbeatTask.stopRunning();
            mHeartbeatTask = null;
        }
    }
    //endregion
}
