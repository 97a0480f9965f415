/*
 * Runs the drone control screen. It shows the live video from the device, turns on-screen sticks,
 * buttons, voice commands and drawn tracks into control bytes, and saves photos and videos of the
 * picture. Connecting is a chain of steps: onStart starts CommunicationService, a device-access
 * broadcast leads through connected, tryToOpenStream and createStream to openRTS, and frames then
 * arrive in videoManagerCallback; timeouts and stream errors release everything and queue a
 * reconnect through mHandler. Two controller objects, GCFlyController and NewGCFlyController, hold
 * the control state; isNewFlyProtocol, switched on by a message from the device, decides which one
 * every handler writes to, and both send their bytes back through sendFlyControllerData. Fields
 * are shared by the UI thread, timer threads and a vision HandlerThread, so view work from other
 * threads is posted back with runOnUiThread or a Handler.
 */
package cn.com.syretix.gosky.addgcactivity.features.controlpanel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.PermissionChecker;

import syretix.vision.objectdetector.DetectedObject;
import syretix.vision.objectdetector.ObjectDetector;
import syretix.vision.objectdetector.ObjectDetectorHelper;

import butterknife.ButterKnife;

import cn.com.syretix.gosky.R;
import cn.com.syretix.gosky.addgcactivity.custom.CircleFrameLayout;
import cn.com.syretix.gosky.addgcactivity.custom.ImageViewPlus;
import cn.com.syretix.gosky.addgcactivity.widget.flycontroller.GCFlyController;
import cn.com.syretix.gosky.addgcactivity.widget.flycontroller.GCFlyControllerDelegate;
import cn.com.syretix.gosky.addgcactivity.widget.flycontroller.NewGCFlyController;
import cn.com.syretix.gosky.common.BackgroundThread;
import cn.com.syretix.gosky.eventbus.BusProvider;
import cn.com.syretix.gosky.features.browser.ReviewActivity;
import cn.com.syretix.gosky.features.comm.MessageCenter;
import cn.com.syretix.gosky.features.settings.Settings;
import cn.com.syretix.gosky.utilities.Utilities;
import cn.com.syretix.gosky.widget.audiorecognizer.VoiceRecognizer;
import cn.com.syretix.gosky.widget.countdownanimation.CountDownAnimation;
import cn.com.syretix.gosky.widget.freespacemonitor.FreeSpaceMonitor;
import cn.com.syretix.gosky.widget.rudderview.RudderView;
import cn.com.syretix.gosky.widget.trackview.TrackView;

import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.CmdInfo;
import com.jieli.lib.dv.control.player.RealtimeStream;
import com.jieli.stream.dv.running2.JLVideoManager;
import com.jieli.stream.dv.running2.application.MainApplication;
import com.jieli.stream.dv.running2.device.cmd.CommandBus;
import com.jieli.stream.dv.running2.device.cmd.IObserver;
import com.jieli.stream.dv.running2.ui.service.CommunicationService;
import com.jieli.stream.dv.running2.util.AppUtils;
import com.jieli.stream.dv.running2.util.ClientManager;
import com.jieli.stream.dv.running2.util.Dbug;
import com.jieli.stream.dv.running2.util.HandlerUtil;
import com.jieli.stream.dv.running2.util.LiveStreamManager;
import com.jieli.stream.dv.running2.videoconverter.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class GCControlPanelActivity extends BaseActivity implements GCFlyControllerDelegate, IObserver<CmdInfo> {

    private static final String TAG = "GCControlPanelActivity";

    private static final int MSG_TAKE_VIDEO = 0x0A00;                    //// 2560
    private static final int MSG_TAKE_PHOTO = 0x0A01;                    ////2561


    private static final boolean isDebugFrameRate = false;
    /**
     * Step counter for the enlarge and shrink buttons, kept in steps of 5 between 0 and 30. The
     * view scale is (zoomNum + 10) / 10, so 0 gives 1.0x, 15 gives 2.5x and 30 gives 4.0x.
     */
    private int zoomNum = 0;            //// 视频放大倍数

    /**
     * Mirror flag for the picture. It is kept even while no stream exists, so createStream can
     * apply it to each new JLVideoManager, and videoRotate reads it to negate the rotation angle.
     */
    private boolean isLRFlip = false;              ////  视频左右镜像

    /**
     * Device address read from a JVM system property, with the literal as the fallback when the
     * property is unset. Both onStart and the reconnect handler connect to this value.
     */
    private final String mDeviceAddress = System.getProperty("gosky.gc.address", "192.168.199.1");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar color call exists only from Android M, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(this.getColor(R.color.colorblack));	//// 设置状态栏色彩
        }
        setContentView(R.layout.gc_activity_control_panel);
        ButterKnife.bind(this);       //// 绑定视图

        Window mWindow = this.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // Sets this window's brightness to 0.8 on the 0 to 1 scale of the window attribute, which
        // overrides the system level while this screen is in front.
        lp.screenBrightness = 0.8f;
        mWindow.setAttributes(lp);

        Log.d(TAG, "onCreate:  onReceivedData ========================= 杰里 ===========================");

        // The sizes come from the system resources, so they are the full display metrics in pixels
        // rather than the area of this window.
        int ScreenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;      //// 获取手机屏幕的分辨率
        int ScreenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;    //// 获取手机屏幕的分辨率
        Log.d(TAG, "onCreate:            获取手机屏幕的宽高"
                + " ScreenWidth = " + ScreenWidth + ", ScreenHeight = " + ScreenHeight);

        ////  根据手机屏幕的宽度，设置视频区域为正方形
        RelativeLayout.LayoutParams aFrameViewParams = (RelativeLayout.LayoutParams) aFrameView.getLayoutParams();
        // Makes the video frame a square as wide as the screen, placed 180 px from its layout
        // anchor; on a 1080 px wide phone both the frame and the video view become 1080 x 1080.
        aFrameViewParams.width = ScreenWidth;              //// 动态设置宽高
        aFrameViewParams.height = ScreenWidth;
        aFrameViewParams.topMargin = 180;
        aFrameView.setLayoutParams(aFrameViewParams);
        // The inner video view gets the same square size, so the picture fills the frame before
        // any zoom scaling is applied to the view.
        FrameLayout.LayoutParams aVideoViewParams = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
        aVideoViewParams.width = ScreenWidth;              //// 动态设置宽高
        aVideoViewParams.height = ScreenWidth;
        mVideoView.setLayoutParams(aVideoViewParams);    ////   修改播放视图的宽高

        ////  这是按钮组，当屏幕高度像素 <= 2080时，按钮组的底部margin设置为10
        RelativeLayout.LayoutParams aLineBottomBtnParams = (RelativeLayout.LayoutParams) aLineBottomBtn.getLayoutParams();
        // Only screens 2080 px tall or shorter get the tighter 10 px bottom margin for the button
        // row; taller screens keep the margin from the layout file.
        if (ScreenHeight <= 2080) {
            aLineBottomBtnParams.bottomMargin = 10;
            aLineBottomBtn.setLayoutParams(aLineBottomBtnParams);
        }


        // Both settings must be read before the listeners and ProtocolInitHandle below run,
        // because autosave decides whether speed limit and altitude hold are restored from
        // Settings and rightHandMode decides which side each stick sits on.
        autosave = Settings.getInstance(this).getParameterForAutosave();
        rightHandMode = Settings.getInstance(this).getParameterForRightHandMode();   //// 从设置页面重新获取设置的值

        // The detector loads its model from the app assets on a background thread so onCreate does
        // not wait for it. Failure is only logged; frames reach the detector later only once
        // detection is switched on.
        BackgroundThread.post(new Runnable() {      //// ObjectDetector 初始化
            @Override
            public void run() {
                if (ObjectDetector.getInstance().init(getAssets())) {
                    Log.i(TAG, "ObjectDetector init successfully");
                } else {
                    Log.e(TAG, "ObjectDetector init fail");
                }
            }
        });
        // The posture helpers and the countdown must exist before any frame reaches
        // onReceivedFrame, which reads both.
        initPostureHelpers();
        initCountDownAnimation();


        // In right-hand mode the power stick is the right RudderView and the direction stick the
        // left one; otherwise the sides swap. All later code refers only to mPowerRudder and
        // mRangerRudder, so the choice is made once here.
        if (rightHandMode) {
            mPowerRudder = mRightRudderView;
            mRangerRudder = mLeftRudderView;
        } else {
            mPowerRudder = mLeftRudderView;
            mRangerRudder = mRightRudderView;
        }
        mPowerRudder.setRudderStyle(RudderView.RudderStyle.RudderStylePower);      //// 是油门杆
        mPowerRudder.setOnValueChangedListener(mPowerRudderValueChangedListener);
        mRangerRudder.setRudderStyle(RudderView.RudderStyle.RudderStyleRanger);    ////   是方向杆
        mRangerRudder.setRightHandMode(rightHandMode);
        // The click listener below cancels any pending voice-command timer, so the scheduled task
        // that recenters the stick and restores the voice guide text is dropped when the user taps
        // the direction stick.
        mRangerRudder.setOnValueChangedListener(mRangerRudderValueChangedListener);
        ////  设置点击事件，停止语音控制定时器
        mRangerRudder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mVoiceControlTimer != null) {
                    mVoiceControlTimer.purge();
                    mVoiceControlTimer.cancel();
                    mVoiceControlTimer = null;
                }
            }
        });
        ////  设置左右trackview轨迹试图的显示
        if (rightHandMode) {        ////  右手模式，右侧试图隐藏，设置左侧trackview
            mRightTrackView.setVisibility(View.GONE);
            mTrackView = mLeftTrackView;
        } else {					////  左手模式，左侧试图隐藏，设置右侧trackview
            mLeftTrackView.setVisibility(View.GONE);
            mTrackView = mRightTrackView;
        }
        ////  布局完成后设置限速值
        mTrackView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout pass, so the speed level is
                // pushed into the TrackView exactly once, after it has been measured.
                mTrackView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setLimitSpeedValue(limitSpeed);
            }
        });
        mTrackView.setOnTrackViewEventListener(mTrackViewEventListener);
        setupVideoView();  ////   设置视频视图的触摸监听



        // Both protocol controllers are created and given this activity as delegate up front.
        // isNewFlyProtocol later decides which one each handler updates, and either one sends its
        // bytes back through sendFlyControllerData.
        mNewFlyController = new NewGCFlyController();	////  新协议
        mNewFlyController.setDelegate(this);
        mFlyController = new GCFlyController();
        mFlyController.setDelegate(this);     ////  设置代理，由本页面发送飞控数据


        //// 1、返回按钮
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting isBackBtn silences the photo toasts and shutter sound in takePhoto and
                // onTookPicture once leaving has started.
                mBackPressed = true;
                isBackBtn = true;
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);    //// 转场动画
            }
        });

        //// 2、 拍照
        mTakePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From Android 11 the storage permission is not checked before capturing; below
                // that, a missing WRITE_EXTERNAL_STORAGE grant shows the dialog that can open the
                // app's settings page instead of taking the photo.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    takePhoto(1);       ////   Android 11及以上不检查存储权限，直接截屏
                } else {
                    if (checkPermission(GCControlPanelActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        takePhoto(1);   ////  如果权限通过了，就截屏，写入文件系统
                    } else {
                        showOpenSettingsAlertDialog(permissionDeniedTitle, permissionDeniedMsgAccessStorage);  ////  如果没通过，给出提示
                    }
                }
            }
        });

        //// 3、录像
        mRecordVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {                 ////   Android 11及以上不检查存储权限，直接录像
                    recordVideo();
                } else {
                    if (checkPermission(GCControlPanelActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Log.d(TAG, "onClick:                            mRecordVideoButton           录像按钮");
                        recordVideo();           			 ////   如果权限通过了，就录像，写入文件系统
                    } else {
                        showOpenSettingsAlertDialog(permissionDeniedTitle, permissionDeniedMsgAccessStorage);  ////  如果没通过，给出提示
                    }
                }
            }
        });

        //// 4、查看图片
        mReviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the album also turns object detection or tracking off, which quits the
                // vision thread, and hides both buttons; onFirstFrameReady shows the detect button
                // again once a new stream delivers a frame.
                Intent intent = new Intent(GCControlPanelActivity.this, ReviewActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                if (bDetectingObject) {
                    detectObject(false);
                }
                if (bTrackingObject) {
                    trackObject(false);
                }
                mDetectObjectButton.setVisibility(View.INVISIBLE);
                mTrackObjectButton.setVisibility(View.INVISIBLE);
            }
        });
        //// 5、限速
        mLimitSpeedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stepSpeedLimit();
            }
        });
        //// 6、体感控制
        mGravityControlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gravity control only toggles while stick control is on, and a toast is shown
                // instead when the direction stick reports no gyro support.
                // setEnableGravityControl can still refuse to enable it during track or voice
                // mode.
                if (enableControl) {
                    if (mRangerRudder.isSupportGravityControl()) {
                        setEnableGravityControl(!enableGravityControl);
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.control_panel_alert_not_support_gyro, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        //// 7、遥控开关
        mSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setEnableControl(!enableControl);
            }
        });
        //// 8、目标检测
        mDetectObjectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // detectObject and trackObject each turn the other off first, so only one vision
                // mode runs at a time.
                detectObject(!bDetectingObject);
            }
        });
        //// 9、人形追踪
        mTrackObjectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackObject(!bTrackingObject);
            }
        });
        //// 10、卡上拍照
        mCardPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Photo and video on the card are requests sent to the device through
                // MessageCenter; nothing is written locally by these two buttons.
                MessageCenter.getInstance().sendMessageTakePhoto();
            }
        });
        //// 11、卡上录像
        mCardVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageCenter.getInstance().sendMessageRecordVideo((byte) 0x00);
            }
        });
        //// 12、 更多按钮
        mSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visibility of the gyro calibrate button serves as the open or closed state
                // of the extra menu, so the whole group and the settings icon are switched
                // together from that one check.
                if (mGyroCalibrateButton.getVisibility() == View.VISIBLE) {
                    mSettingsButton.setImageResource(R.mipmap.con_extra_settings);
                    mRotateScreenButton.setVisibility(View.INVISIBLE);
                    mSplitScreenButton.setVisibility(View.INVISIBLE);
                    mHeadlessButton.setVisibility(View.INVISIBLE);
                    mGyroCalibrateButton.setVisibility(View.INVISIBLE);
                    mLightButton.setVisibility(View.INVISIBLE);
                    mMidZoomLine.setVisibility(View.INVISIBLE);
                } else {
                    mSettingsButton.setImageResource(R.mipmap.con_extra_settings_h);
                    mRotateScreenButton.setVisibility(View.VISIBLE);
                    mSplitScreenButton.setVisibility(View.VISIBLE);
                    mHeadlessButton.setVisibility(View.VISIBLE);
                    mGyroCalibrateButton.setVisibility(View.VISIBLE);
                    mLightButton.setVisibility(View.VISIBLE);
                    mMidZoomLine.setVisibility(View.VISIBLE);
                }
            }
        });
        //// 13、更多按钮->旋转屏幕
        mRotateScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the rotate state of the current stream only when one exists, then
                // collapses the extra menu the same way the settings button does.
                if (videoManager != null) {
                    videoManager.setRotateVideo(!videoManager.isRotateVideo());
                }
                mSettingsButton.setImageResource(R.mipmap.con_extra_settings);
                mRotateScreenButton.setVisibility(View.INVISIBLE);
                mLightButton.setVisibility(View.INVISIBLE);
                mSplitScreenButton.setVisibility(View.INVISIBLE);
                mHeadlessButton.setVisibility(View.INVISIBLE);
                mGyroCalibrateButton.setVisibility(View.INVISIBLE);
                mMidZoomLine.setVisibility(View.INVISIBLE);
            }
        });
        //// 14、更多按钮->【切换摄像头】
        mChangeCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoManager == null) {         //// 未连接时没有视频流可切换
                    return;
                }
                // The controller's change-camera flag is flipped first. If it is now set, the
                // stream's camera choice is flipped, otherwise its sensor choice is flipped; the
                // icon follows the controller flag in both protocol branches.
                if (isNewFlyProtocol) {
                    mNewFlyController.setChangeCamera(!mNewFlyController.isChangeCamera());
                    if (mNewFlyController.isChangeCamera()) {
                        videoManager.setChangeCamera(!videoManager.isChangeVideo());        //// 取反设置
                    } else {
                        videoManager.setChangeSenser(!videoManager.isChangeSenser());
                    }
                    boolean changeCamera = mNewFlyController.isChangeCamera();
                    int iconResource = changeCamera ? R.mipmap.con_change_camera_h : R.mipmap.con_change_camera;
                    mChangeCameraButton.setImageResource(iconResource);

                } else {
                    mFlyController.setChangeCamera(!mFlyController.isChangeCamera());
                    if (mFlyController.isChangeCamera()) {
                        videoManager.setChangeCamera(!videoManager.isChangeVideo());        //// 取反设置
                    } else {
                        videoManager.setChangeSenser(!videoManager.isChangeSenser());
                    }
                    boolean changeCamera = mFlyController.isChangeCamera();
                    int iconResource = changeCamera ? R.mipmap.con_change_camera_h : R.mipmap.con_change_camera;
                    mChangeCameraButton.setImageResource(iconResource);
                }

                // Switching needs a fresh stream: everything is released now, and after 500 ms the
                // reconnect flag is set and one reconnect message is queued. The flag has to be
                // set inside the delayed task because releaseVideoManagerResource clears it.
                releaseVideoManagerResource();       // 释放录像管理器所占用的资源
                mVideoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isReConnectDev = true;
                        mHandler.removeMessages(MSG_RECONNECTION_DEVICE);
                        mHandler.sendEmptyMessage(MSG_RECONNECTION_DEVICE);
                    }
                }, 500);
            }
        });
        //// 15.更多按钮->  【VR双屏】
        mSplitScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stream vrMode stays false, so the tap is handled as leaving VR. Entering
                // VR turns stick control off, calls the controller's sendFlyControllerData(true)
                // and starts the 3 s timer that hides the menus; leaving VR turns control back on,
                // shows the menus and cancels that timer.
                boolean vrMode = false;
                if (videoManager != null) {
                    vrMode = !videoManager.isVrMode();
                    videoManager.setVrMode(vrMode);
                }
                if (isNewFlyProtocol) {
                    if (vrMode) {
                        setEnableControl(false);
                        mNewFlyController.sendFlyControllerData(true);
                        setHideButtonsTimer();
                    } else {
                        setEnableControl(true);
                        setButtonsVisible(true);
                        if (hideButtonsTimer != null) {
                            hideButtonsTimer.cancel();
                            hideButtonsTimer = null;
                        }
                    }
                } else {
                    if (vrMode) {
                        setEnableControl(false);
                        mFlyController.sendFlyControllerData(true);
                        setHideButtonsTimer();
                    } else {
                        setEnableControl(true);
                        setButtonsVisible(true);
                        if (hideButtonsTimer != null) {
                            hideButtonsTimer.cancel();
                            hideButtonsTimer = null;
                        }
                    }
                }
                mSplitScreenButton.setImageResource(vrMode ? R.drawable.button_flat : R.drawable.button_3d);
            }
        });
        //// 16.更多按钮->【无头模式】
        mHeadlessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Headless mode is a plain toggle on the active controller, and the icon is read
                // back from the controller afterwards so it always matches the controller's flag.
                if (isNewFlyProtocol) {
                    mNewFlyController.setHeadlessMode(!mNewFlyController.isHeadlessMode());
                    int drawable = mNewFlyController.isHeadlessMode() ? R.mipmap.con_headless_h : R.mipmap.con_headless;
                    mHeadlessButton.setImageResource(drawable);
                } else {
                    mFlyController.setHeadlessMode(!mFlyController.isHeadlessMode());
                    int drawable = mFlyController.isHeadlessMode() ? R.mipmap.con_headless_h : R.mipmap.con_headless;
                    mHeadlessButton.setImageResource(drawable);
                }
            }
        });
        //// 17.更多按钮->【陀螺仪校准】
        mGyroCalibrateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calibration is a one-second pulse: the flag is set and a 1000 ms CountDownTimer
                // clears both the flag and itself. A tap while the flag is still set does nothing,
                // and the null check keeps a second timer from starting.
                if (isNewFlyProtocol) {
                    if (!mNewFlyController.isGyroCalibrateMode()) {
                        mNewFlyController.setGyroCalibrateMode(true);
                        if (gyroCalibrateTimer == null) {
                            gyroCalibrateTimer = new CountDownTimer(1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    mNewFlyController.setGyroCalibrateMode(false);
                                    gyroCalibrateTimer.cancel();
                                    gyroCalibrateTimer = null;
                                }
                            };
                            gyroCalibrateTimer.start();
                        }
                    }
                } else {
                    if (!mFlyController.isGyroCalibrateMode()) {
                        mFlyController.setGyroCalibrateMode(true);
                        if (gyroCalibrateTimer == null) {
                            gyroCalibrateTimer = new CountDownTimer(1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    mFlyController.setGyroCalibrateMode(false);
                                    gyroCalibrateTimer.cancel();
                                    gyroCalibrateTimer = null;
                                }
                            };
                            gyroCalibrateTimer.start();
                        }
                    }
                }

            }
        });
        //// 18. 更多按钮->【灯光】
        mLightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNewFlyProtocol) {
                    // After the toggle the icon is chosen from the controller flag, showing
                    // con_light when the flag is on and con_light_h when it is off.
                    mNewFlyController.setLightOn(!mNewFlyController.isLightOn());         //// 取反
                    int drawable = mNewFlyController.isLightOn() ? R.mipmap.con_light : R.mipmap.con_light_h;
                    mLightButton.setImageResource(drawable);
                } else {
                    mFlyController.setLightOn(!mFlyController.isLightOn());         //// 取反
                    int drawable = mFlyController.isLightOn() ? R.mipmap.con_light : R.mipmap.con_light_h;
                    mLightButton.setImageResource(drawable);
                }
            }
        });
        //// 19. 更多按钮->【起飞/上升】
        mFlyupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takeoff works like calibration: flyup mode is held for one second by flyupTimer
                // and then cleared, and taps during that second are ignored.
                if (isNewFlyProtocol) {
                    if (!mNewFlyController.isFlyupMode()) {
                        mNewFlyController.setFlyupMode(true);
                        if (flyupTimer == null) {
                            flyupTimer = new CountDownTimer(1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    mNewFlyController.setFlyupMode(false);
                                    flyupTimer.cancel();
                                    flyupTimer = null;
                                }
                            };
                            flyupTimer.start();
                        }
                    }
                } else {
                    if (!mFlyController.isFlyupMode()) {
                        mFlyController.setFlyupMode(true);
                        if (flyupTimer == null) {
                            flyupTimer = new CountDownTimer(1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    mFlyController.setFlyupMode(false);
                                    flyupTimer.cancel();
                                    flyupTimer = null;
                                }
                            };
                            flyupTimer.start();
                        }
                    }
                }


            }
        });
        //// 20.更多按钮->【降落/下降】
        mFlydownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Landing is the same one-second pulse on flydown mode. It also clears
                // emergency-down mode and restores the emergency icon, so a landing request ends
                // an active emergency stop.
                if (isNewFlyProtocol) {
                    if (!mNewFlyController.isFlydownMode()) {
                        mNewFlyController.setFlydownMode(true);
                        if (flydownTimer == null) {
                            flydownTimer = new CountDownTimer(1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    mNewFlyController.setFlydownMode(false);
                                    flydownTimer.cancel();
                                    flydownTimer = null;
                                }
                            };
                            flydownTimer.start();
                        }
                    }
                    mNewFlyController.setEmergencyDownMode(false);
                    mOneKeyStopButton.setImageResource(R.mipmap.con_emergency_stop);
                } else {
                    if (!mFlyController.isFlydownMode()) {
                        mFlyController.setFlydownMode(true);
                        if (flydownTimer == null) {
                            flydownTimer = new CountDownTimer(1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    mFlyController.setFlydownMode(false);
                                    flydownTimer.cancel();
                                    flydownTimer = null;
                                }
                            };
                            flydownTimer.start();
                        }
                    }
                    mFlyController.setEmergencyDownMode(false);
                    mOneKeyStopButton.setImageResource(R.mipmap.con_emergency_stop);
                }

            }
        });
        //// 21.更多按钮->【急停】
        mOneKeyStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emergency stop toggles. It only engages when the current throttle byte is above
                // 40% of 255, that is 103 or more, since 102 / 255 is exactly 0.4; it then clears
                // itself after one second. A second tap while active clears it at once and cancels
                // the timer.
                if (isNewFlyProtocol) {
                    if (!mNewFlyController.isEmergencyDownMode()) {
                        float thrRate = mNewFlyController.getControlByteTHR() / 255.0f;
                        if (thrRate > 0.4) {
                            mNewFlyController.setEmergencyDownMode(true);
                            mOneKeyStopButton.setImageResource(R.mipmap.con_emergency_stop_h);
                            if (emergencyDownTimer == null) {
                                emergencyDownTimer = new CountDownTimer(1000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {

                                    }

                                    @Override
                                    public void onFinish() {
                                        mNewFlyController.setEmergencyDownMode(false);
                                        emergencyDownTimer.cancel();
                                        emergencyDownTimer = null;
                                        mOneKeyStopButton.setImageResource(R.mipmap.con_emergency_stop);
                                    }
                                };
                                emergencyDownTimer.start();
                            }
                        }
                    } else {
                        mNewFlyController.setEmergencyDownMode(false);
                        mOneKeyStopButton.setImageResource(R.mipmap.con_emergency_stop);
                        if (emergencyDownTimer != null) {
                            emergencyDownTimer.cancel();
                            emergencyDownTimer = null;
                        }
                    }
                } else {
                    if (!mFlyController.isEmergencyDownMode()) {
                        float thrRate = mFlyController.getControlByteTHR() / 255.0f;
                        if (thrRate > 0.4) {
                            mFlyController.setEmergencyDownMode(true);
                            mOneKeyStopButton.setImageResource(R.mipmap.con_emergency_stop_h);
                            if (emergencyDownTimer == null) {
                                emergencyDownTimer = new CountDownTimer(1000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {

                                    }

                                    @Override
                                    public void onFinish() {
                                        mFlyController.setEmergencyDownMode(false);
                                        emergencyDownTimer.cancel();
                                        emergencyDownTimer = null;
                                        mOneKeyStopButton.setImageResource(R.mipmap.con_emergency_stop);
                                    }
                                };
                                emergencyDownTimer.start();
                            }
                        }
                    } else {
                        mFlyController.setEmergencyDownMode(false);
                        mOneKeyStopButton.setImageResource(R.mipmap.con_emergency_stop);
                        if (emergencyDownTimer != null) {
                            emergencyDownTimer.cancel();
                            emergencyDownTimer = null;
                        }
                    }
                }

            }
        });
        //// 22.更多按钮->【翻滚】
        mRollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Roll mode is only toggled when return mode and track mode are off and no flip is
                // already in progress. The flip itself is made by the direction stick listener,
                // which clears roll mode again once the flip is done.
                if (isNewFlyProtocol) {
                    if (!mNewFlyController.isReturnMode()) {
                        if (!mNewFlyController.isTrackMode()) {
                            if (!mNewFlyController.isTriggeredRoll()) {
                                mNewFlyController.setRollMode(!mNewFlyController.isRollMode());
                                int drawable = mNewFlyController.isRollMode() ? R.mipmap.con_roll_h : R.mipmap.con_roll;
                                mRollButton.setImageResource(drawable);
                            }
                        }
                    }
                } else {
                    if (!mFlyController.isReturnMode()) {
                        if (!mFlyController.isTrackMode()) {
                            if (!mFlyController.isTriggeredRoll()) {
                                mFlyController.setRollMode(!mFlyController.isRollMode());
                                int drawable = mFlyController.isRollMode() ? R.mipmap.con_roll_h : R.mipmap.con_roll;
                                mRollButton.setImageResource(drawable);
                            }
                        }
                    }
                }

            }
        });
        //// 23.更多按钮->  【轨迹飞行】
        mTrackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Track mode is refused during return or roll mode. Turning it on swaps the
                // direction stick for the TrackView and turns off gravity and voice control, which
                // also drive the direction stick; turning it off swaps back and clears the drawn
                // track.
                if (isNewFlyProtocol) {
                    if (!mNewFlyController.isReturnMode()) {
                        if (!mNewFlyController.isRollMode()) {
                            mNewFlyController.setTrackMode(!mNewFlyController.isTrackMode());
                            int drawable = mNewFlyController.isTrackMode() ? R.mipmap.con_track_h : R.mipmap.con_track;
                            mTrackButton.setImageResource(drawable);
                            if (mNewFlyController.isTrackMode()) {
                                mRangerRudder.setVisibility(View.INVISIBLE);
                                mTrackView.setVisibility(View.VISIBLE);
                                setEnableGravityControl(false);
                                voiceMode = false;
                                mVoiceButton.setImageResource(R.mipmap.con_voice);
                                mVoiceRecognizer.stopListening();
                            } else {
                                mTrackView.setVisibility(View.INVISIBLE);
                                mRangerRudder.setVisibility(View.VISIBLE);
                                mTrackView.reset();
                            }
                        }
                    }
                } else {
                    if (!mFlyController.isReturnMode()) {
                        if (!mFlyController.isRollMode()) {
                            mFlyController.setTrackMode(!mFlyController.isTrackMode());
                            int drawable = mFlyController.isTrackMode() ? R.mipmap.con_track_h : R.mipmap.con_track;
                            mTrackButton.setImageResource(drawable);
                            if (mFlyController.isTrackMode()) {
                                mRangerRudder.setVisibility(View.INVISIBLE);
                                mTrackView.setVisibility(View.VISIBLE);
                                setEnableGravityControl(false);
                                voiceMode = false;
                                mVoiceButton.setImageResource(R.mipmap.con_voice);
                                mVoiceRecognizer.stopListening();
                            } else {
                                mTrackView.setVisibility(View.INVISIBLE);
                                mRangerRudder.setVisibility(View.VISIBLE);
                                mTrackView.reset();
                            }
                        }
                    }
                }

            }
        });
        //// 24.更多按钮->  【语音模式】
        mVoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Voice mode needs RECORD_AUDIO every time it is toggled. Turning it on also turns
                // off gravity control and leaves track mode, the mirror image of what the track
                // button does.
                if (checkPermission(GCControlPanelActivity.this, Manifest.permission.RECORD_AUDIO)) {
                    if (voiceMode) {
                        mVoiceRecognizer.stopListening();
                        voiceMode = false;
                    } else {
                        voiceMode = true;
                        mVoiceRecognizer.startListening();
                        setEnableGravityControl(false);
                        if (isNewFlyProtocol) {
                            if (mNewFlyController.isTrackMode()) {
                                mNewFlyController.setTrackMode(false);
                                mTrackButton.setImageResource(R.mipmap.con_track);
                                mTrackView.setVisibility(View.INVISIBLE);
                                mRangerRudder.setVisibility(View.VISIBLE);
                                mTrackView.reset();
                            }
                        } else {
                            if (mFlyController.isTrackMode()) {
                                mFlyController.setTrackMode(false);
                                mTrackButton.setImageResource(R.mipmap.con_track);
                                mTrackView.setVisibility(View.INVISIBLE);
                                mRangerRudder.setVisibility(View.VISIBLE);
                                mTrackView.reset();
                            }
                        }
                    }
                    mVoiceButton.setImageResource(voiceMode ? R.mipmap.con_voice_h : R.mipmap.con_voice);
                } else {
                    showOpenSettingsAlertDialog(permissionDeniedTitle, permissionDeniedMsgRecordAudio);
                }
            }
        });
        // The guide text is reset and hidden until the recognizer reports onListen. The recognizer
        // must exist before onPause and onDestroy, which call it without a null check.
        resetDefaultVoiceGuide();
        mVoiceGuideTextView.setVisibility(View.INVISIBLE);
        mVoiceRecognizer = new VoiceRecognizer(this);
        mVoiceRecognizer.setVoiceRecognitionListener(mVoiceRecognitionListener);
        // Handler on the main looper, used by the stick listeners and the roll timer to end modes
        // and fix the roll icon: what 0 ends rotate mode, what 1 ends roll mode and resets the
        // roll icon, and other values are ignored.
        updateUiHanlder = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                int what = msg.what;
                if (isNewFlyProtocol) {
                    switch (what) {
                        case 0:
                            mNewFlyController.setRotateMode(false);
                            break;
                        case 1:
                            mNewFlyController.setRollMode(false);
                            mRollButton.setImageResource(R.mipmap.con_roll);
                            break;
                    }
                } else {
                    switch (what) {
                        case 0:
                            mFlyController.setRotateMode(false);
                            break;
                        case 1:
                            mFlyController.setRollMode(false);
                            mRollButton.setImageResource(R.mipmap.con_roll);
                            break;
                    }
                }

                return true;
            }
        });
        // A SoundPool limited to one stream on the system stream type, so a new sound cuts off the
        // previous one. The five sounds are loaded now, and their ids are played later by the
        // photo, countdown and recording callbacks.
        SoundPool.Builder soundPoolBuilder = new SoundPool.Builder();
        soundPoolBuilder.setMaxStreams(1);
        AudioAttributes.Builder attributesBuilder = new AudioAttributes.Builder();
        attributesBuilder.setLegacyStreamType(AudioManager.STREAM_SYSTEM);
        soundPoolBuilder.setAudioAttributes(attributesBuilder.build());
        mSoundPool = soundPoolBuilder.build();
        mSoundIdShutter = mSoundPool.load(this, R.raw.shutter, 1);
        mSoundIdPictureTime = mSoundPool.load(this, R.raw.picture_time, 1);
        mSoundIdRecordStart = mSoundPool.load(this, R.raw.record_start, 1);
        mSoundIdRecordStop = mSoundPool.load(this, R.raw.record_stop, 1);
        mSoundIdRecordFail = mSoundPool.load(this, R.raw.record_fail, 1);
        // The stick container and chronometer start hidden; setEnableControl and showChronometer
        // make them visible later.
        mRudderViewContainer.setVisibility(View.INVISIBLE);
        mChronometer.setVisibility(View.GONE);
        //// 点击更多按钮时才显示下边的按钮
        mRotateScreenButton.setVisibility(View.INVISIBLE);
        // The extra menu and the flight-mode buttons all start hidden; the settings button,
        // setEnableControl and setEnableLimitHigh decide when they appear.
        mSplitScreenButton.setVisibility(View.INVISIBLE);
        mHeadlessButton.setVisibility(View.INVISIBLE);
        mGyroCalibrateButton.setVisibility(View.INVISIBLE);
        mMidZoomLine.setVisibility(View.INVISIBLE);
        mRollButton.setVisibility(View.INVISIBLE);
        mFlyupButton.setVisibility(View.INVISIBLE);
        mFlydownButton.setVisibility(View.INVISIBLE);
        mOneKeyStopButton.setVisibility(View.INVISIBLE);
        mTrackButton.setVisibility(View.INVISIBLE);
        mTrackView.setVisibility(View.INVISIBLE);
        mLightButton.setVisibility(View.INVISIBLE);
        mVoiceButton.setVisibility(View.INVISIBLE);
        // Runs the protocol setup for the old controller, because isNewFlyProtocol is still false
        // here; data code 6 from the device later switches to the new protocol and posts this
        // message again.
        ProtocolInitHandle.sendEmptyMessage(MSG_NEW_SDK_PROTOCOL);
        //// 进来后，不显示
        mCardPhotoButton.setVisibility(View.INVISIBLE);
        mCardVideoButton.setVisibility(View.INVISIBLE);
        // Registers for the event bus; the matching unregister is in onDestroy.
        BusProvider.getBus().register(this);

        // 获取MainApplication的实例
        mApplication = MainApplication.getApplication();


        mEnlargeButton.setOnClickListener(new View.OnClickListener() {          //// 放大视频
            @Override
            public void onClick(View v) {
                // Each enlarge tap adds 5 while zoomNum is below 30: 0, 5, 10 give scales 1.0,
                // 1.5, 2.0, and the last step from 25 to 30 gives 4.0. The scale is applied to the
                // view only, not to videoManager.
                if (zoomNum < 30) {
                    zoomNum += 5;
                    mVideoView.setScaleX((zoomNum + 10) / 10.0f);
                    mVideoView.setScaleY((zoomNum + 10) / 10.0f);
                }
            }
        });
        mShrinkButton.setOnClickListener(new View.OnClickListener() {          //// 缩小视频
            @Override
            public void onClick(View v) {
                // Shrink walks the same steps back down to zoomNum 0, which is scale 1.0.
                if (zoomNum > 0) {
                    zoomNum -= 5;
                    mVideoView.setScaleX((zoomNum + 10) / 10.0f);
                    mVideoView.setScaleY((zoomNum + 10) / 10.0f);
                }
            }
        });
        //// 电机转角拖动条，松手后回到中间
        mMotorRotationSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d(TAG, "seekbar      onProgressChanged: 正在拖动， progress = " + progress);
                // The bar snaps to three positions: anything below 2 jumps to 0 and sends angle
                // byte 1, exactly 2 sends 0, and anything above jumps to 4 and sends 2. Calling
                // setProgress here re-enters this callback with the snapped value, which maps to
                // the same byte. It always writes to the new-protocol controller.
                if (progress < 2) {
                    mMotorRotationSeekbar.setProgress(0);
                    mNewFlyController.setControlByteAngle(1);
                } else if (progress == 2) {
                    mNewFlyController.setControlByteAngle(0);
                } else if (progress > 2) {
                    mMotorRotationSeekbar.setProgress(4);
                    mNewFlyController.setControlByteAngle(2);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.d(TAG, "seekbar      onStartTrackingTouch: 开始拖动");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing returns the bar to the middle; that change comes back through
                // onProgressChanged as 2 and resets the angle byte to 0.
                mMotorRotationSeekbar.setProgress(2);
                Log.d(TAG, "seekbar      onStopTrackingTouch: 停止拖动");
            }
        });
        aBtnMagnification1.setOnClickListener(new View.OnClickListener() {          //// 放大倍数按钮
            @Override
            public void onClick(View v) {
                // The fixed magnification buttons set the view scale and the stream scale
                // together. They leave zoomNum unchanged, so the enlarge and shrink buttons keep
                // counting from their own last step.
                mVideoView.setScaleX(1);
                mVideoView.setScaleY(1);
                if (videoManager != null) {
                    videoManager.setJlScaleXY(1);
                }
            }
        });
        aBtnMagnification2.setOnClickListener(new View.OnClickListener() {          //// 放大倍数按钮
            @Override
            public void onClick(View v) {
                mVideoView.setScaleX(1.5f);
                mVideoView.setScaleY(1.5f);
                if (videoManager != null) {
                    videoManager.setJlScaleXY(1.5f);
                }
            }
        });
        aBtnMagnification3.setOnClickListener(new View.OnClickListener() {          //// 放大倍数按钮
            @Override
            public void onClick(View v) {
                mVideoView.setScaleX(2.0f);
                mVideoView.setScaleY(2.0f);
                if (videoManager != null) {
                    videoManager.setJlScaleXY(2.0f);
                }
            }
        });
        aBtnTakePhoto.setOnClickListener(new View.OnClickListener() {            ////   拍照按钮
            @Override
            public void onClick(View v) {
                // Same permission path as the top photo button: no check from Android 11,
                // otherwise the dialog when the grant is missing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//Android 11及以上不检查存储权限
                    takePhoto(1);
                } else {

                    if (checkPermission(GCControlPanelActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        takePhoto(1);   ////  如果权限通过了，就截屏，写入文件系统
                    } else {
                        showOpenSettingsAlertDialog(permissionDeniedTitle, permissionDeniedMsgAccessStorage);  ////  如果没通过，给出提示

                    }
                }
            }
        });
        aBtnRecordVideo.setOnClickListener(new View.OnClickListener() {          //// 录像按钮
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//Android 11及以上不检查存储权限
                    recordVideo();
                } else {
                    if (checkPermission(GCControlPanelActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Log.d(TAG, "onClick:                            mRecordVideoButton           录像按钮");
                        recordVideo();           //// 如果权限通过了，就录像，写入文件系统
                    } else {
                        showOpenSettingsAlertDialog(permissionDeniedTitle, permissionDeniedMsgAccessStorage);  ////  如果没通过，给出提示
                    }
                }
            }
        });
        aBtnAlbum.setOnClickListener(new View.OnClickListener() {          //// 相册按钮
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GCControlPanelActivity.this, ReviewActivity.class);
                startActivity(intent);
            }
        });
        aBtnLREar.setOnClickListener(new View.OnClickListener() {           //// 翻转按钮
            @Override
            public void onClick(View v) {
                // Toggles mirroring. With no stream only the flag changes, and createStream
                // applies it to the next JLVideoManager; the icon and label switch between the
                // right-ear and left-ear resources to match the new state.
                if (isLRFlip == true) {
                    isLRFlip = false;
                    if (videoManager != null) {
                        videoManager.setJLHorizontalFlip(false);
                    }
                    aBtnLREar.setImageResource(R.mipmap.btn_right_ear);
                    aTvLREar.setText(R.string.play_right_ear);
                } else {
                    isLRFlip = true;
                    if (videoManager != null) {
                        videoManager.setJLHorizontalFlip(true);
                    }
                    aBtnLREar.setImageResource(R.mipmap.btn_left_ear);
                    aTvLREar.setText(R.string.play_left_ear);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Marks an intentional exit before finishing and uses the same slide transition as the
        // back button.
        mBackPressed = true;
        super.onBackPressed();
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Connection setup runs on every start and is undone in onStop, so coming back from the album
     * screen rebuilds the service, stream and listeners from scratch.
     */
    @Override
    protected void onStart() {
        super.onStart();

        //注册全局命令监听
        CommandBus.getInstance().register(this);
        // The receiver listens for the four connection broadcasts that drive the reconnect logic,
        // while the CommandBus registration above delivers command results to onCommand.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jieli.dv.running2_connection_timeout");
        filter.addAction("com.jieli.dv.running2_ctp_connected");
        filter.addAction("com.jieli.dv.running2_dev_access");
        filter.addAction("com.jieli.dv.running2_heartbeat_timeout");

        // From Android 13 (TIRAMISU) the receiver is registered as not exported. It is registered
        // on the application context, so onStop must unregister it on that same context.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            getApplicationContext().registerReceiver(mainReceiver, filter);
        } else {
            getApplicationContext().registerReceiver(mainReceiver, filter, RECEIVER_NOT_EXPORTED);
        }
        // Starts the communication service each time the screen becomes visible; the stream itself
        // opens only after the device-access broadcast arrives.
        connectDevice(mDeviceAddress);


        if (isNewFlyProtocol) {
            mLightButton.setTag(true);
            mLightButton.setImageResource(R.mipmap.con_light_h);
        } else {
            mLightButton.setTag(true);
            mLightButton.setImageResource(R.mipmap.con_light_h);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the reconnect flag and removing every queued mHandler message keeps a pending
        // reconnect from running after the screen is gone; then the stream and connection are torn
        // down.
        isReConnectDev = false;
        //移除全局命令监听
        CommandBus.getInstance().unregister(this);
        getApplicationContext().unregisterReceiver(mainReceiver);
        mHandler.removeCallbacksAndMessages(null);
        releaseVideoManagerResource();          // 释放录像管理器所占用的资源
    }



    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  //// 保持常亮
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  //// 恢复调暗
        // An active recording is stopped and the frame-capture timer cancelled when leaving the
        // foreground. The recording flag is reset later by onRecordVideo when the result arrives.
        if (videoManager != null && recording) {
            aBtnTakePhoto.setEnabled(true);
            videoManager.stopRecordVideo();
            if (recBitmapTimer != null) {
                recBitmapTimer.cancel();
                recBitmapTimer = null;
            }
        }

        // Voice control and stick control are turned off too; setEnableControl hides the stick
        // views and turns gravity control off.
        mVoiceRecognizer.stopListening();
        voiceMode = false;
        mVoiceButton.setImageResource(R.mipmap.con_voice);
        setEnableControl(false);

        cancelInfoToast();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both branches do the same cleanup on the active controller: release the sounds, call
        // sendFlyControllerData(false), and stop and shut down the recognizer.
        if (isNewFlyProtocol) {
            mSoundPool.release();
            mNewFlyController.sendFlyControllerData(false);
            mVoiceRecognizer.stopListening();
            mVoiceRecognizer.shutdown();
        } else {
            mSoundPool.release();
            mFlyController.sendFlyControllerData(false);
            mVoiceRecognizer.stopListening();
            mVoiceRecognizer.shutdown();
        }
        // Shared objects are released here: mApplication is a static field, and Settings and the
        // event bus were set up in onCreate.
        isReConnectDev = false;
        mApplication = null;
        Settings.release();
        BusProvider.getBus().unregister(this);
        // A vision thread still alive from detection or tracking is quit so its looper does not
        // outlive the activity.
        if (mVisionProcHandlerThread != null) {
            mVisionProcHandlerThread.quit();
        }
        if (mVoiceControlTimer != null) {
            mVoiceControlTimer.cancel();
        }
    }

    @Override
    public void sendFlyControllerData(int[] values) {
        // Each int is narrowed to a byte and keeps its low 8 bits: 0x80 stays 0x80, 255 becomes
        // 0xFF and 256 would wrap to 0x00. Nothing is sent while no stream exists, so control
        // bytes produced during a reconnect are dropped.
        byte[] sendData = new byte[values.length];        //// 将整型数组转为bytes后，调用jl管理器的sendData函数发送
        for (int i = 0; i < values.length; i++) {
            sendData[i] = (byte) values[i];
        }
        if (videoManager != null) {
            videoManager.sendData(sendData);
        }
    }

    /**
     * Camera type passed to the stream open and close requests; it is never assigned in this
     * class, so it keeps its default of 0.
     */
    private static int mCameraType;

    /**
     * Last frame captured for recording; replaced on the UI thread while videoRecLock is held.
     */
    private Bitmap VideoRecBitmap;
    private final Lock videoRecLock = new ReentrantLock();

    private JLVideoManager videoManager;

    private RealtimeStream mRealtimeStream;

    /**
     * Timer that captures a frame every 100 ms while recording; cancelled whenever recording
     * stops, fails or the screen pauses.
     */
    private Timer recBitmapTimer;

    /**
     * Set true only when onRecordVideo reports code 0 and false on completion or error, so it
     * changes after the record tap, not at it.
     */
    private boolean recording = false;

    private FreeSpaceMonitor mFreeSpaceMonitor;

    private boolean rightHandMode = false;
    private boolean enableControl = false;
    private boolean enableGravityControl = false;

    /**
     * Speed level 0, 1 or 2, mapped to controller limits 30, 60 and 100 by setLimitSpeedValue.
     */
    private int limitSpeed = 0;


    private boolean voiceMode = false;

    private boolean isBackBtn = false;

    /**
     * The left and right RudderView as chosen by hand mode: the power stick feeds the RUDD and THR
     * bytes, the ranger stick the ELE and AIL bytes.
     */
    private RudderView mPowerRudder;
    private RudderView mRangerRudder;

    TextView mVoiceGuideTextView;
    ImageButton mVoiceButton;
    ProgressBar mProgressBar;
    CircleFrameLayout aFrameView;
    ImageViewPlus mVideoView;
    ViewGroup mTopMenuBar;
    ViewGroup mLeftMenuBar;
    ViewGroup mRightMenuBar;
    ImageButton mBackButton;
    Chronometer mChronometer;
    ImageView mRecordingImageView;
    TextView mTakePhotoCDTextView;
    ImageButton mTakePhotoButton;
    ImageButton mReviewButton;
    ImageButton mSwitchButton;
    ImageButton mRecordVideoButton;
    ViewGroup mRudderViewContainer;
    RudderView mLeftRudderView;
    RudderView mRightRudderView;
    TrackView mLeftTrackView;
    TrackView mRightTrackView;
    ImageButton mLimitSpeedButton;
    ImageButton mGravityControlButton;
    ImageButton mFlyupButton;
    ImageButton mFlydownButton;
    ImageButton mOneKeyStopButton;
    ImageButton mLimitHighButton;
    ImageButton mSettingsButton;
    ImageButton mRotateScreenButton;
    ImageButton mChangeCameraButton;
    ImageButton mSplitScreenButton;
    ImageButton mHeadlessButton;
    ImageButton mGyroCalibrateButton;
    ImageButton mRollButton;
    ImageButton mTrackButton;
    ImageButton mLightButton;
    ImageButton mCardPhotoButton;
    ImageButton mCardVideoButton;

    ImageButton mDetectObjectButton;
    ImageButton mTrackObjectButton;

    ImageView mBackgroundView;
    View mFlashView;
    ImageButton mEnlargeButton;
    ImageButton mShrinkButton;
    LinearLayout mMidZoomLine;
    LinearLayout mMotorRotationLine;
    SeekBar mMotorRotationSeekbar;
    ImageView aBatLevel;
    TextView aBatPercentage;
    ImageView aChargingState;
    ImageButton aBtnAlbum;
    ImageButton aBtnLREar;
    TextView aTvLREar;
    ImageButton aBtnMagnification1;
    ImageButton aBtnMagnification2;
    ImageButton aBtnMagnification3;
    ImageButton aBtnRecordVideo;
    ImageButton aBtnTakePhoto;
    LinearLayout aLineBottomBtn;

    /**
     * The TrackView on the direction stick's side, chosen in onCreate.
     */
    private TrackView mTrackView;

    private CountDownAnimation mTakePhotoCountDownAnimation;

    private int mSoundIdShutter = 0;
    private int mSoundIdPictureTime = 0;
    private int mSoundIdRecordStart = 0;
    private int mSoundIdRecordStop = 0;
    private int mSoundIdRecordFail = 0;
    private SoundPool mSoundPool;

    /**
     * Output sizes reported by the device in onReceivedData. isFakeResolution holds one size for
     * both photo and video (code 1); isBothFakeResolution holds separate photo and video sizes
     * (code 2) and wins when both are set. -1 means no size was reported, and all are reset when
     * the stream stops.
     */
    private boolean isFakeResolution = false;
    private int fakeWidth = -1;
    private int fakeHeight = -1;

    private boolean isBothFakeResolution = false;
    private int fakePhotoWidth = -1;
    private int fakePhotoHeight = -1;
    private int fakeVideoWidth = -1;
    private int fakeVideoHeight = -1;

    /**
     * Vision modes; detectObject and trackObject keep at most one of them true.
     */
    private boolean bDetectingObject = false;
    private boolean bTrackingObject = false;





    /**
     * Message code for ProtocolInitHandle. MyHandle uses the same value for showing the camera
     * switch button, but the two handlers are separate objects, so the codes do not mix.
     */
    private static final int MSG_NEW_SDK_PROTOCOL = 0x0123;                  ////291

    /**
     * Decides which controller every handler updates; it starts false and only data code 6 sets
     * it, to true, with nothing setting it back.
     */
    private boolean isNewFlyProtocol = false;

    private Handler updateUiHanlder;

    private NewGCFlyController mNewFlyController;
    private GCFlyController mFlyController;

    /**
     * Created during activity construction on the main thread, so messages sent from stream
     * callbacks are handled on the UI thread. It resets the active controller: altitude hold and
     * speed level are restored from Settings when autosave is on, stick bytes are centered, and
     * trims are taken from the sticks.
     */
    private Handler ProtocolInitHandle = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if (msg.what == MSG_NEW_SDK_PROTOCOL) {

                if (isNewFlyProtocol) {
                    Log.d(TAG, "onReceivedData:                   新协议初始化");
                    if (autosave) {
                        if (Settings.getInstance(GCControlPanelActivity.this).getParameterForAltitudeHold()) {
                            mNewFlyController.setEnableLimitHigh(true);						////   定高标志位
                            mLimitHighButton.setImageResource(R.mipmap.con_altitude_hold_h);
                        } else {
                            mNewFlyController.setEnableLimitHigh(false);
                            mLimitHighButton.setImageResource(R.mipmap.con_altitude_hold);
                        }
                    } else {
                        mNewFlyController.setEnableLimitHigh(false);
                        mLimitHighButton.setImageResource(R.mipmap.con_altitude_hold);
                    }
                    mLimitHighButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setEnableLimitHigh(!mNewFlyController.isEnableLimitHigh());
                        }
                    });
                    if (autosave) {
                        mNewFlyController.setEnableLimitHigh(Settings.getInstance(GCControlPanelActivity.this).getParameterForAltitudeHold());
                    } else {
                        mNewFlyController.setEnableLimitHigh(false);
                    }
                    // The power stick learns the altitude hold state, and setEnableControl and
                    // setEnableGravityControl are reapplied with the current flags so button
                    // visibility and the controller's sending state match the controller now in
                    // use.
                    mPowerRudder.setAlititudeHoldMode(mNewFlyController.isEnableLimitHigh());
                    setEnableControl(enableControl);
                    setEnableGravityControl(enableGravityControl);
                    if (autosave) {
                        limitSpeed = Settings.getInstance(GCControlPanelActivity.this).getParameterForSpeedLimit();
                    } else {
                        limitSpeed = 0;
                    }
                    setLimitSpeedValue(limitSpeed);
                    setLimitSpeedIcon(limitSpeed);
                    // Neutral is 0x80 (128), the byte a centered stick produces in the listeners
                    // below. Throttle starts at 0x80 with altitude hold and at 0 without it.
                    mNewFlyController.setControlByteAIL(0x80);
                    mNewFlyController.setControlByteELE(0x80);
                    if (mNewFlyController.isEnableLimitHigh()) {       ////   定高
                        mNewFlyController.setControlByteTHR(0x80);
                    } else {
                        mNewFlyController.setControlByteTHR(0x00);
                    }
                    mNewFlyController.setControlByteRUDD(0x80);
                    // Trims are scaled by 24 and rounded: a trim of 0.5 becomes 12 and -0.25
                    // becomes -6.
                    mNewFlyController.setTrimByteAIL(floatToInt(mRangerRudder.getHTrimValue(), 24));
                    mNewFlyController.setTrimByteELE(floatToInt(mRangerRudder.getVTrimValue(), 24));
                    mNewFlyController.setTrimByteRUDD(floatToInt(mPowerRudder.getHTrimValue(), 24));
                    // Only the new protocol has the angle byte; 0 is the value the seekbar sends
                    // in its middle position.
                    mNewFlyController.setControlByteAngle(0);
                } else {
                    Log.d(TAG, "onReceivedData:                   老协议初始化");
                    if (autosave) {
                        if (Settings.getInstance(GCControlPanelActivity.this).getParameterForAltitudeHold()) {
                            mFlyController.setEnableLimitHigh(true);                 ////   定高标志位
                            mLimitHighButton.setImageResource(R.mipmap.con_altitude_hold_h);
                        } else {
                            mFlyController.setEnableLimitHigh(false);
                            mLimitHighButton.setImageResource(R.mipmap.con_altitude_hold);
                        }
                    } else {
                        mFlyController.setEnableLimitHigh(false);
                        mLimitHighButton.setImageResource(R.mipmap.con_altitude_hold);
                    }
                    mLimitHighButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setEnableLimitHigh(!mFlyController.isEnableLimitHigh());
                        }
                    });
                    if (autosave) {
                        mFlyController.setEnableLimitHigh(Settings.getInstance(GCControlPanelActivity.this).getParameterForAltitudeHold());
                    } else {
                        mFlyController.setEnableLimitHigh(false);
                    }
                    mPowerRudder.setAlititudeHoldMode(mFlyController.isEnableLimitHigh());
                    setEnableControl(enableControl);
                    setEnableGravityControl(enableGravityControl);
                    if (autosave) {
                        limitSpeed = Settings.getInstance(GCControlPanelActivity.this).getParameterForSpeedLimit();
                    } else {
                        limitSpeed = 0;
                    }
                    setLimitSpeedValue(limitSpeed);
                    setLimitSpeedIcon(limitSpeed);
                    mFlyController.setControlByteAIL(0x80);    ////遥控载荷
                    mFlyController.setControlByteELE(0x80);
                    if (mFlyController.isEnableLimitHigh()) {        ////   定高
                        mFlyController.setControlByteTHR(0x80);
                    } else {
                        mFlyController.setControlByteTHR(0x00);
                    }
                    mFlyController.setControlByteRUDD(0x80);
                    mFlyController.setTrimByteAIL(floatToInt(mRangerRudder.getHTrimValue(), 24));
                    mFlyController.setTrimByteELE(floatToInt(mRangerRudder.getVTrimValue(), 24));
                    mFlyController.setTrimByteRUDD(floatToInt(mPowerRudder.getHTrimValue(), 24));

                }

            }
        }
    };


    /**
     * Handler on a HandlerThread created by detectObject or trackObject; frame analysis is posted
     * to it so detection runs off the UI and stream threads. Both fields are null while no vision
     * mode is on.
     */
    private Handler mVisionProcHandler;
    private HandlerThread mVisionProcHandlerThread;

    /**
     * Two helpers with the same thresholds: the photo one looks for the pose that starts the photo
     * countdown, the video one for the pose that toggles recording.
     */
    private ObjectDetectorHelper mPhotoPostureHelper;                   /// 人像检测帮助类
    private ObjectDetectorHelper mVideoPostureHelper;
    /**
     * Cooldown count before the video pose can toggle recording again; 0 means armed, and it
     * starts at 0, so the first pose acts at once.
     */
    private int mVideoPostureCountdown;

    String permissionDeniedTitle;
    String permissionDeniedMsgAccessStorage;
    String permissionDeniedMsgRecordAudio;
    String strDeviceDisconnected;
    String strNoCardInserted;
    String strCardNotFormatted;
    String mDeviceInUseMessage;
    String strDeviceInsufficientStorage;
    String strDeviceIsBusy;
    private Toast mInfoToast;
    private boolean mBackPressed;
    /**
     * Timer for the 3 s return to center after a voice move; replaced by each new command and
     * cancelled by tapping the direction stick.
     */
    private Timer mVoiceControlTimer;
    /**
     * One-shot CountDownTimers; each is null while idle, and the null checks keep a second one
     * from starting while one is running.
     */
    private CountDownTimer flyupTimer;
    private CountDownTimer flydownTimer;
    private CountDownTimer rollCountDownTimer;
    private CountDownTimer hideButtonsTimer;
    private CountDownTimer gyroCalibrateTimer;
    private CountDownTimer emergencyDownTimer;
    private Timer frameStatTimer;
    /**
     * Latest rotation decoded from the frame header and passed to videoRotate.
     */
    private float rotateAngle;
    private boolean autosave;         // 是否自动保存设置


    /**
     * Frames counted by onReceivedImage; frameStatTimerTask reads the count and sets it back to
     * zero.
     */
    int frameCount; //计数帧数
    float frameRate; //帧率

    /**
     * Reconnect attempt counter; increases by one per attempt and returns to 0 when reconnecting
     * stops.
     */
    private int reConnectNum;
    /**
     * Static reference set in onCreate and cleared in onDestroy; connectDevice uses it as the
     * intent context and createStream reads the device description from it.
     */
    public static MainApplication mApplication;






    VoiceRecognizer mVoiceRecognizer;
    /**
     * Turns recognized commands into stick moves or one-second takeoff and landing pulses; results
     * that arrive while voiceMode is off are ignored.
     */
    private VoiceRecognizer.VoiceRecognitionListener mVoiceRecognitionListener = new VoiceRecognizer.VoiceRecognitionListener() {
        @Override
        public void onError(String message) {
            Log.d(TAG, "onError: " + message);
        }

        @Override
        public void onListen() {
            Log.d(TAG, "onListen");
            mVoiceGuideTextView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPause() {
            Log.d(TAG, "onPause");
            mVoiceGuideTextView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onResult(VoiceRecognizer.Action action, String recognized) {
            if (voiceMode == false) return;
            Log.d(TAG, "onResult: " + action);
            mVoiceGuideTextView.setText(recognized);
            TimerTask task = null;
            // Direction commands push the direction stick fully to one side, with x or y at ±1,
            // and schedule a task that recenters it after 3 s. The TimerTask runs on a timer
            // thread, so the stick and text changes are posted with runOnUiThread.
            switch (action) {
                case LEFT:
                    mRangerRudder.moveStickTo(-1.0f, 0.0f);
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mRangerRudder.moveStickTo(0.0f, 0.0f);
                                    resetDefaultVoiceGuide();
                                }
                            });
                        }
                    };
                    break;

                case RIGHT:
                    mRangerRudder.moveStickTo(1.0f, 0.0f);
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mRangerRudder.moveStickTo(0.0f, 0.0f);
                                    resetDefaultVoiceGuide();
                                }
                            });
                        }
                    };
                    break;

                case FORWARD:
                    mRangerRudder.moveStickTo(0.0f, 1.0f);
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mRangerRudder.moveStickTo(0.0f, 0.0f);
                                    resetDefaultVoiceGuide();
                                }
                            });
                        }
                    };
                    break;

                case BACKWARD:
                    mRangerRudder.moveStickTo(0.0f, -1.0f);
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mRangerRudder.moveStickTo(0.0f, 0.0f);
                                    resetDefaultVoiceGuide();
                                }
                            });
                        }
                    };
                    break;

                // Takeoff and landing use the same one-second pulses as their buttons and restore
                // the guide text when the pulse ends; they leave task null, so no recenter is
                // scheduled.
                case TAKEOFF:
                    if (isNewFlyProtocol) {
                        mNewFlyController.setFlyupMode(true);
                        if (flyupTimer == null) {
                            flyupTimer = new CountDownTimer(1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    mNewFlyController.setFlyupMode(false);
                                    flyupTimer.cancel();
                                    flyupTimer = null;
                                    resetDefaultVoiceGuide();
                                }
                            };
                            flyupTimer.start();
                        }
                    } else {
                        mFlyController.setFlyupMode(true);
                        if (flyupTimer == null) {
                            flyupTimer = new CountDownTimer(1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    mFlyController.setFlyupMode(false);
                                    flyupTimer.cancel();
                                    flyupTimer = null;
                                    resetDefaultVoiceGuide();
                                }
                            };
                            flyupTimer.start();
                        }
                    }

                    break;

                case LANDING:
                    if (isNewFlyProtocol) {
                        mNewFlyController.setFlydownMode(true);
                        if (flydownTimer == null) {
                            flydownTimer = new CountDownTimer(1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    mNewFlyController.setFlydownMode(false);
                                    flydownTimer.cancel();
                                    flydownTimer = null;
                                    resetDefaultVoiceGuide();
                                }
                            };
                            flydownTimer.start();
                        }
                    } else {
                        mFlyController.setFlydownMode(true);
                        if (flydownTimer == null) {
                            flydownTimer = new CountDownTimer(1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    mFlyController.setFlydownMode(false);
                                    flydownTimer.cancel();
                                    flydownTimer = null;
                                    resetDefaultVoiceGuide();
                                }
                            };
                            flydownTimer.start();
                        }
                    }
                    break;
            }
            // Only one pending recenter exists at a time: an earlier timer is purged and cancelled
            // before the new 3 s one is scheduled, so a quick second command restarts the
            // countdown.
            if (task != null) {
                if (mVoiceControlTimer != null) {
                    mVoiceControlTimer.purge();
                    mVoiceControlTimer.cancel();
                    mVoiceControlTimer = null;
                }
                mVoiceControlTimer = new Timer("voice control");
                mVoiceControlTimer.schedule(task, 3000);
            }
        }
    };

    /**
     * Listener for drawn tracks: ELE and AIL are centered at 0x80 when a track starts and ends,
     * and each point in between is converted like a stick position.
     */
    private TrackView.OnTrackViewEventListener mTrackViewEventListener = new TrackView.OnTrackViewEventListener() {
        @Override
        public void beginOutput() {
            Log.i(TAG, "beginOutput");
            if (isNewFlyProtocol) {
                mNewFlyController.setControlByteELE(0x80);
                mNewFlyController.setControlByteAIL(0x80);
            } else {
                mFlyController.setControlByteELE(0x80);
                mFlyController.setControlByteAIL(0x80);
            }
        }

        @Override
        public void outputPoint(PointF point) {
            // Points in -1..1 become 0..1 and then 0..255: -1 gives 0, 0 gives round(127.5) = 128
            // = 0x80, and 1 gives 255. y feeds ELE and x feeds AIL.
            float normalizedX = (point.x + 1) / 2;
            float normalizedY = (point.y + 1) / 2;
            int intX = floatToInt(normalizedX, 0xFF);
            int intY = floatToInt(normalizedY, 0xFF);
            if (isNewFlyProtocol) {
                mNewFlyController.setControlByteELE(intY);
                mNewFlyController.setControlByteAIL(intX);
            } else {
                mFlyController.setControlByteELE(intY);
                mFlyController.setControlByteAIL(intX);
            }

        }

        @Override
        public void finishOutput() {
            Log.i(TAG, "finishOutput");
            if (isNewFlyProtocol) {
                mNewFlyController.setControlByteELE(0x80);
                mNewFlyController.setControlByteAIL(0x80);
            } else {
                mFlyController.setControlByteELE(0x80);
                mFlyController.setControlByteAIL(0x80);
            }

        }
    };

    /**
     * Power stick listener: x becomes the RUDD byte and y the THR byte, with the same 0..255
     * mapping as the track points.
     */
    private RudderView.OnValueChangedListener mPowerRudderValueChangedListener = new RudderView.OnValueChangedListener() {
        @Override
        public void onBasePointMoved(PointF point) {
            if (isNewFlyProtocol) {
                float normalizedX = (point.x + 1) / 2;
                float normalizedY = (point.y + 1) / 2;
                int intX = floatToInt(normalizedX, 0xFF);          ////  将油门和方向遥控杆的数值乘以255
                int intY = floatToInt(normalizedY, 0xFF);
                mNewFlyController.setControlByteRUDD(intX);
                mNewFlyController.setControlByteTHR(intY);
                // A byte below 64 or above 192 means the stick is past about half travel, since 64
                // / 255 * 2 - 1 is about -0.5; rotate mode is then ended directly and through
                // message 0 on updateUiHanlder.
                if (intX < 0x40 || intX > 0xC0) {                  //// 如果数值小于64 或大于192，关闭旋转模式
                    mNewFlyController.setRotateMode(false);
                    Message msg = new Message();
                    msg.what = 0;
                    updateUiHanlder.sendMessage(msg);
                }
                // Any power stick movement cancels an active emergency stop and resets its icon.
                mNewFlyController.setEmergencyDownMode(false);                   //// 急停标志位
                mOneKeyStopButton.setImageResource(R.mipmap.con_emergency_stop); //// 图标
            } else {
                float normalizedX = (point.x + 1) / 2;
                float normalizedY = (point.y + 1) / 2;
                int intX = floatToInt(normalizedX, 0xFF);          ////  将油门和方向遥控杆的数值乘以255
                int intY = floatToInt(normalizedY, 0xFF);
                mFlyController.setControlByteRUDD(intX);
                mFlyController.setControlByteTHR(intY);
                if (intX < 0x40 || intX > 0xC0) {                  //// 如果数值小于64 或大于192，关闭旋转模式
                    mFlyController.setRotateMode(false);
                    Message msg = new Message();
                    msg.what = 0;
                    updateUiHanlder.sendMessage(msg);
                }
                mFlyController.setEmergencyDownMode(false);                   //// 急停标志位
                mOneKeyStopButton.setImageResource(R.mipmap.con_emergency_stop); //// 图标
            }

        }

        @Override
        public void onHTrimValueChanged(float value) {
            if (isNewFlyProtocol) {
                mNewFlyController.setTrimByteRUDD(floatToInt(value, 24));
            } else {
                mFlyController.setTrimByteRUDD(floatToInt(value, 24));
            }

        }

        @Override
        public void onVTrimValueChanged(float value) {

        }
    };

    /**
     * Direction stick listener: y feeds ELE and x feeds AIL. In roll mode the first push past half
     * travel triggers a single flip instead of normal control.
     */
    private RudderView.OnValueChangedListener mRangerRudderValueChangedListener = new RudderView.OnValueChangedListener() {
        @Override
        public void onBasePointMoved(PointF point) {
            float normalizedX = (point.x + 1) / 2;
            float normalizedY = (point.y + 1) / 2;            ////  将横坐标和纵坐标根据摇杆的移动位置动态更新
            int intX = floatToInt(normalizedX, 0xFF);
            int intY = floatToInt(normalizedY, 0xFF);
            if (isNewFlyProtocol) {
                // Forward and back are checked first: a y byte above 192 sets ELE to 0xFF and
                // below 64 sets it to 0x00, each with AIL centered. Only if no flip was triggered
                // is x checked the same way for AIL; for example x = 0.8 gives round(0.9 * 255) =
                // 230, so AIL goes to 0xFF and ELE to 0x80.
                if (mNewFlyController.isRollMode()) {					////	如果是翻滚模式
                    if (!mNewFlyController.isTriggeredRoll()) {				////	如果不是已经触发了翻滚
                        if (intY > 0xC0) {									////	设置前翻标志位
                            mNewFlyController.setTriggeredRoll(true);
                            mNewFlyController.setControlByteELE(0xFF);
                            mNewFlyController.setControlByteAIL(0x80);
                        } else if (intY < 0x40) {							////	后翻标志位
                            mNewFlyController.setTriggeredRoll(true);
                            mNewFlyController.setControlByteELE(0x00);
                            mNewFlyController.setControlByteAIL(0x80);
                        } else {
                            mNewFlyController.setControlByteELE(intY);
                        }
                        if (!mNewFlyController.isTriggeredRoll()) {				////	如果不是已经触发了翻滚
                            if (intX > 0xC0) {
                                mNewFlyController.setTriggeredRoll(true);
                                mNewFlyController.setControlByteAIL(0xFF);
                                mNewFlyController.setControlByteELE(0x80);
                            } else if (intX < 0x40) {
                                mNewFlyController.setTriggeredRoll(true);
                                mNewFlyController.setControlByteAIL(0x00);
                                mNewFlyController.setControlByteELE(0x80);
                            } else {
                                mNewFlyController.setControlByteAIL(intX);
                            }
                        }
                        // After a trigger the flip bytes are held for 300 ms; then the roll and
                        // trigger flags are cleared, message 1 resets the roll icon and both bytes
                        // return to center. While triggered, further stick moves are ignored by
                        // the isTriggeredRoll check above.
                        if (mNewFlyController.isTriggeredRoll()) {
                            rollCountDownTimer = new CountDownTimer(300, 300) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    mNewFlyController.setTriggeredRoll(false);
                                    mNewFlyController.setRollMode(false);
                                    Message msg = new Message();				// 通知界面恢复翻滚按钮
                                    msg.what = 1;
                                    updateUiHanlder.sendMessage(msg);
                                    mNewFlyController.setControlByteELE(0x80);
                                    mNewFlyController.setControlByteAIL(0x80);
                                    rollCountDownTimer.cancel();
                                    rollCountDownTimer = null;
                                }
                            };
                            rollCountDownTimer.start();
                        }
                    }
                } else {
                    Log.d(TAG, "onBasePointMoved:     mRangerRudderValueChangedListener"
                            + "   如果360度翻转开关关闭"
                            + "  intX = " + intX + ", intY" + intY);
                    mNewFlyController.setControlByteELE(intY);
                    mNewFlyController.setControlByteAIL(intX);
                }
            } else {
                if (mFlyController.isRollMode()) {
                    if (!mFlyController.isTriggeredRoll()) {
                        if (intY > 0xC0) {
                            mFlyController.setTriggeredRoll(true);
                            mFlyController.setControlByteELE(0xFF);
                            mFlyController.setControlByteAIL(0x80);
                        } else if (intY < 0x40) {
                            mFlyController.setTriggeredRoll(true);
                            mFlyController.setControlByteELE(0x00);
                            mFlyController.setControlByteAIL(0x80);
                        } else {
                            mFlyController.setControlByteELE(intY);
                        }
                        if (!mFlyController.isTriggeredRoll()) {
                            if (intX > 0xC0) {
                                mFlyController.setTriggeredRoll(true);
                                mFlyController.setControlByteAIL(0xFF);
                                mFlyController.setControlByteELE(0x80);
                            } else if (intX < 0x40) {
                                mFlyController.setTriggeredRoll(true);
                                mFlyController.setControlByteAIL(0x00);
                                mFlyController.setControlByteELE(0x80);
                            } else {
                                mFlyController.setControlByteAIL(intX);
                            }
                        }
                        if (mFlyController.isTriggeredRoll()) {
                            rollCountDownTimer = new CountDownTimer(300, 300) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    mFlyController.setTriggeredRoll(false);
                                    mFlyController.setRollMode(false);
                                    Message msg = new Message();
                                    msg.what = 1;
                                    updateUiHanlder.sendMessage(msg);
                                    mFlyController.setControlByteELE(0x80);
                                    mFlyController.setControlByteAIL(0x80);
                                    rollCountDownTimer.cancel();
                                    rollCountDownTimer = null;
                                }
                            };
                            rollCountDownTimer.start();
                        }
                    }
                } else {
                    mFlyController.setControlByteELE(intY);
                    mFlyController.setControlByteAIL(intX);
                }
            }

        }

        // Direction stick trims go to AIL for horizontal and ELE for vertical, scaled by 24 like
        // the other trims.
        @Override
        public void onHTrimValueChanged(float value) {
            if (isNewFlyProtocol) {
                mNewFlyController.setTrimByteAIL(floatToInt(value, 24));
            } else {
                mFlyController.setTrimByteAIL(floatToInt(value, 24));
            }

        }

        @Override
        public void onVTrimValueChanged(float value) {
            if (isNewFlyProtocol) {
                mNewFlyController.setTrimByteELE(floatToInt(value, 24));
            } else {
                mFlyController.setTrimByteELE(floatToInt(value, 24));
            }

        }
    };

    private void setupVideoView() {
        mVideoView.setOnTouchListener(mPlayerViewOnTouchListener);
    }





    /**
     * Only matters in VR mode: each touch down toggles the menus, and showing them starts the 3 s
     * auto-hide. Returning false leaves the event unconsumed, and nothing happens without a
     * stream.
     */
    private View.OnTouchListener mPlayerViewOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (videoManager == null) return false;
                if (videoManager.isVrMode()){
                    if (isButtonsVisible) {
                        setButtonsVisible(false);
                        if (hideButtonsTimer != null) {
                            hideButtonsTimer.cancel();
                            hideButtonsTimer = null;
                        }
                    } else {
                        setButtonsVisible(true);
                        setHideButtonsTimer();
                    }
                }
            }
            return false;
        }
    };

    /**
     * Reconnect handler on the main looper. Each MSG_RECONNECTION_DEVICE makes one attempt;
     * another attempt needs another message, such as one queued by a later timeout broadcast.
     * MSG_STOP_RECONNECTION_DEVICE clears queued attempts, the counter and the flag.
     */
    private static final int MSG_RECONNECTION_DEVICE = 0;
    private static final int MSG_STOP_RECONNECTION_DEVICE = 1;
    private boolean isReConnectDev =false;
    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_RECONNECTION_DEVICE:
                    // Ignored unless the flag is set, so a message still queued after
                    // releaseVideoManagerResource cleared the flag does nothing.
                    if(isReConnectDev) {                      ////  重连状态
                        Dbug.i(TAG, "reconnecting reConnectNum=" + reConnectNum);
                        reConnectNum++;
                        // The counter only stops the attempts when it reaches Integer.MAX_VALUE;
                        // an empty address also stops reconnecting instead of starting the
                        // service.
                        if (reConnectNum < Integer.MAX_VALUE) {
                            if (!TextUtils.isEmpty(mDeviceAddress)) {    ////  设备IP
                                Dbug.i(TAG, "reconnect ip=" + mDeviceAddress);
                                connectDevice(mDeviceAddress);
                            } else {
                                mHandler.sendEmptyMessage(MSG_STOP_RECONNECTION_DEVICE);
                            }
                        } else {
                            Dbug.i(TAG, "stop reconnect ");
                            mHandler.sendEmptyMessage(MSG_STOP_RECONNECTION_DEVICE);
                        }
                    }
                    break;
                case MSG_STOP_RECONNECTION_DEVICE:
                    Dbug.w(TAG, "STOP RECONNECTION_DEVICE");
                    mHandler.removeMessages(MSG_RECONNECTION_DEVICE);
                    reConnectNum = 0;
                    isReConnectDev = false;
                    break;
            }
            return false;
        }
    });

    /**
     * Receives the communication service's connection broadcasts; the four actions are the ones
     * added to the filter in onStart.
     */
    private BroadcastReceiver mainReceiver = new BroadcastReceiver() {
        @Override        ////   设备连接状态的广播接收器
        public void onReceive(Context context, Intent intent) {
            if (null == context || intent == null) return;
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                // Heartbeat loss and connection timeout both release the stream and connection,
                // then after 500 ms set the reconnect flag and queue one attempt. The flag is set
                // inside the delay because releaseVideoManagerResource clears it.
                case "com.jieli.dv.running2_heartbeat_timeout": {  // 心跳断开
                    Dbug.w(TAG, "ACTION_HEARTBEAT_TIMEOUT");
                    releaseVideoManagerResource();  // 释放视频管理器的资源
                    mVideoView.postDelayed(new Runnable() { // 500 毫秒后执行重连设备的逻辑
                        @Override
                        public void run() {
                            isReConnectDev = true;
                            mHandler.removeMessages(MSG_RECONNECTION_DEVICE);
                            mHandler.sendEmptyMessage(MSG_RECONNECTION_DEVICE);
                        }
                    }, 500);
                }
                break;
                case "com.jieli.dv.running2_ctp_connected": {  // ctp连接成功
                    Dbug.w(TAG, "ACTION_CTP_CONNECTED");
                    // The control connection is up, so any queued reconnect or stop message is
                    // dropped.
                    mHandler.removeMessages(MSG_STOP_RECONNECTION_DEVICE);
                    mHandler.removeMessages(MSG_RECONNECTION_DEVICE);
                }
                break;
                case "com.jieli.dv.running2_connection_timeout": { // 断开连接
                    Dbug.w(TAG, "CONNECTION_TIMEOUT");
                    releaseVideoManagerResource();
                    mVideoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isReConnectDev = true;
                            mHandler.removeMessages(MSG_RECONNECTION_DEVICE);
                            mHandler.sendEmptyMessage(MSG_RECONNECTION_DEVICE);
                        }
                    }, 500);
                }
                break;
                case "com.jieli.dv.running2_dev_access": {
                    //连接成功
                    Dbug.w(TAG, "ACTION_DEV_ACCESS");
                    // Device access ends reconnecting and starts opening the stream.
                    isReConnectDev = false;
                    connected();   ////   准备开启视频流----》createStream--》open流
                }
                break;
            }
        }
    };


    /**
     * Starts CommunicationService with the device address and a service_command value of 1;
     * results come back as the broadcasts handled by mainReceiver. It uses mApplication as the
     * context, so it only works between onCreate and onDestroy.
     */
    public void connectDevice(String ipAddr) {
        Intent service = new Intent(mApplication, CommunicationService.class);
        service.putExtra("device_ip", ipAddr);
        service.putExtra("service_command", 1);
        startService(service);
    }

    /**
     * Tears down in a fixed order: reconnect flag off, service stopped, a close request sent while
     * still receiving, then the stream and JLVideoManager released, and last the client connection
     * closed. videoManager is only cleared when a stream exists. Called from timeouts, errors,
     * camera switching and onStop.
     */
    private void releaseVideoManagerResource() {
        Log.i(TAG, "releaseVideoManagerResource");
        isReConnectDev = false;
        stopService(new Intent(this, CommunicationService.class));
        closeRTS();
        if (mRealtimeStream != null) {
            // The stream listener is removed before the stream closes and the callback cleared
            // before release, so the manager gets no more data or callbacks while it is being
            // released.
            mRealtimeStream.unregisterStreamListener(videoManager);
            mRealtimeStream.close();
            mRealtimeStream = null;
            videoManager.setCallback(null);
            videoManager.release();
            videoManager = null;
        }
        if (ClientManager.getClient().isConnected()){
            ClientManager.getClient().close();
        }
    }

    /**
     * Called from a stream callback that may run off the UI thread, so the visibility change is
     * posted.
     */
    private void onStartPlayback() {
        runOnUiThread(() -> {
            mDetectObjectButton.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Hides the card and detect buttons and turns both vision modes off.
     */
    private void stopAndRestartPlayback() {
        mCardPhotoButton.setVisibility(View.INVISIBLE);
        mCardVideoButton.setVisibility(View.INVISIBLE);
        mDetectObjectButton.setVisibility(View.INVISIBLE);
        detectObject(false);
        trackObject(false);

        mVideoView.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        mVideoView.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 500);
    }

    /**
     * Smooths the rate as 0.8 times the latest count plus 0.2 times the previous rate; 30 frames
     * counted with a previous rate of 20 give 24 + 4 = 28. Reading and zeroing frameCount are
     * separate steps, so a frame counted in between is lost from both periods.
     */
    private class frameStatTimerTask extends TimerTask {
        @Override
        public void run() {
            int frameCount = GCControlPanelActivity.this.frameCount;
            GCControlPanelActivity.this.frameCount = 0;
            frameRate = 0.8f * frameCount + 0.2f * frameRate;
            String indicator = String.format(Locale.getDefault(), "%d, %.2f", frameCount, frameRate);
            GCControlPanelActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }

    /**
     * Asks the media scanner to index the saved file so it shows up in galleries; the result is
     * only logged.
     */
    private void mediaScan(File file) {
        MediaScannerConnection.scanFile(getApplicationContext(), new String[] {file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.v("MediaScanWork", "file " + path + " was scanned seccessfully: " + uri);
            }
        });
    }

    /**
     * Keeps one info toast at a time by cancelling the previous one before showing the next.
     */
    private void showInfoToast(String message) {
        if (mInfoToast != null) {
            mInfoToast.cancel();
        }
        mInfoToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        mInfoToast.show();
    }

    private void cancelInfoToast() {
        if (mInfoToast != null) {
            mInfoToast.cancel();
            mInfoToast = null;
        }
    }

    /**
     * Cycles 0 to 1 to 2 and back to 0, then applies both the limit and the icon.
     */
    private void stepSpeedLimit() {
        limitSpeed = (limitSpeed + 1) % 3;
        setLimitSpeedValue(limitSpeed);
        setLimitSpeedIcon(limitSpeed);
    }

    /**
     * Saves the level when autosave is on, then maps it on the active controller: 0 to 30, 1 to
     * 60, 2 to 100, anything else to 30. The TrackView also gets the level, so mTrackView must be
     * set, which onCreate does before its layout listener calls this.
     */
    private void setLimitSpeedValue(int level) {
        if (autosave) {
            Settings.getInstance(this).saveParameterForSpeedLimit(level);
        }
        if (isNewFlyProtocol) {
            switch (level) {
                case 0:
                    mNewFlyController.setLimitSpeedValue(30);
                    break;
                case 1:
                    mNewFlyController.setLimitSpeedValue(60);
                    break;
                case 2:
                    mNewFlyController.setLimitSpeedValue(100);
                    break;
                default:
                    mNewFlyController.setLimitSpeedValue(30);
                    break;
            }
        } else {
            switch (level) {
                case 0:
                    mFlyController.setLimitSpeedValue(30);
                    break;
                case 1:
                    mFlyController.setLimitSpeedValue(60);
                    break;
                case 2:
                    mFlyController.setLimitSpeedValue(100);
                    break;
                default:
                    mFlyController.setLimitSpeedValue(30);
                    break;
            }
        }

        mTrackView.setSpeedLevel(level);
    }

    /**
     * Same mapping for the icon, with unknown levels shown with the 30 icon.
     */
    private void setLimitSpeedIcon(int level) {
        int imageResource;
        switch (level) {
            case 0:
                imageResource = R.drawable.button_speed_30;
                break;
            case 1:
                imageResource = R.drawable.button_speed_60;
                break;
            case 2:
                imageResource = R.drawable.button_speed_100;
                break;
            default:
                imageResource = R.drawable.button_speed_30;
                break;
        }
        mLimitSpeedButton.setImageResource(imageResource);
    }

    /**
     * Applies altitude hold to the active controller and the power stick and saves it when
     * autosave is on. The up, down and emergency buttons show only when control is on and hold is
     * on; turning hold off hides them whatever the control state.
     */
    private void setEnableLimitHigh(boolean enable) {
        if (isNewFlyProtocol) {
            mNewFlyController.setEnableLimitHigh(enable);
        } else {
            mFlyController.setEnableLimitHigh(enable);
        }
        if (autosave) {
            Settings.getInstance(this).saveParameterForAltitudeHold(enable);
        }

        mPowerRudder.setAlititudeHoldMode(enable);
        if (enableControl) {
            mFlyupButton.setVisibility(View.VISIBLE);      ////手动按钮
            mFlydownButton.setVisibility(View.VISIBLE);
            mOneKeyStopButton.setVisibility(View.VISIBLE);	////急停
        }
        if (!enable) {
            mFlyupButton.setVisibility(View.INVISIBLE);
            mFlydownButton.setVisibility(View.INVISIBLE);
            mOneKeyStopButton.setVisibility(View.INVISIBLE);
        }
        int resId = enable ? R.mipmap.con_altitude_hold_h : R.mipmap.con_altitude_hold;
        mLimitHighButton.setImageResource(resId);
    }

    /**
     * Turning gravity control off is always allowed; turning it on is ignored while track or voice
     * mode is active, since those also drive the direction stick. The flag, the stick and the icon
     * change together.
     */
    private void setEnableGravityControl(boolean enable) {
        if (isNewFlyProtocol) {
            if (!enable || (enable && !mNewFlyController.isTrackMode() && !voiceMode)) {
                enableGravityControl = enable;
                mRangerRudder.setEnableGravityControl(enable);
                int resId = enableGravityControl ? R.mipmap.con_gravity_control_h : R.mipmap.con_gravity_control;
                mGravityControlButton.setImageResource(resId);
            }
        } else {
            if (!enable || (enable && !mFlyController.isTrackMode() && !voiceMode)) {
                enableGravityControl = enable;
                mRangerRudder.setEnableGravityControl(enable);
                int resId = enableGravityControl ? R.mipmap.con_gravity_control_h : R.mipmap.con_gravity_control;
                mGravityControlButton.setImageResource(resId);
            }
        }
    }

    /**
     * Shows or hides the stick area and flight buttons and calls the active controller's
     * sendFlyControllerData with the new state. The branches match except that only the new
     * protocol shows the motor-angle bar. Turning control off also resets a drawn track, stops
     * voice mode and disables gravity control.
     */
    private void setEnableControl(boolean enable) {
        Log.d(TAG, "onReceivedData:  开启/关闭控制开关  isNewFlyProtocol = + isNewFlyProtocol + “，  enableControl = " + enable);
        if (isNewFlyProtocol) {
            enableControl = enable;
            int resId;
            if (enable) {
                // The chronometer is hidden while the views change and shown again afterwards only
                // if it was visible before.
                boolean shown = mChronometer.isShown();
                if (shown) {
                    mChronometer.setVisibility(View.GONE);
                }
                mRudderViewContainer.setVisibility(View.VISIBLE);
                mRollButton.setVisibility(View.VISIBLE);
                mTrackButton.setVisibility(View.VISIBLE);
                mVoiceButton.setVisibility(View.VISIBLE);
                mMotorRotationLine.setVisibility(View.VISIBLE);
                // Up, down and emergency buttons appear only with altitude hold on, matching
                // setEnableLimitHigh.
                if (mNewFlyController.isEnableLimitHigh()) {
                    mFlyupButton.setVisibility(View.VISIBLE);
                    mFlydownButton.setVisibility(View.VISIBLE);
                    mOneKeyStopButton.setVisibility(View.VISIBLE);
                }
                mNewFlyController.sendFlyControllerData(true);
                if (shown) {
                    mChronometer.setVisibility(View.VISIBLE);
                }
                resId = R.mipmap.con_on;
            } else {
                mRudderViewContainer.setVisibility(View.INVISIBLE);
                mFlyupButton.setVisibility(View.INVISIBLE);
                mFlydownButton.setVisibility(View.INVISIBLE);
                mOneKeyStopButton.setVisibility(View.INVISIBLE);
                mRollButton.setVisibility(View.INVISIBLE);
                mTrackButton.setVisibility(View.INVISIBLE);
                mVoiceButton.setVisibility(View.INVISIBLE);
                mVoiceGuideTextView.setVisibility(View.INVISIBLE);
                mMotorRotationLine.setVisibility(View.GONE);
                if (mNewFlyController.isTrackMode()) {
                    mTrackView.reset();
                }
                if (voiceMode) {
                    voiceMode = false;
                    mVoiceRecognizer.stopListening();
                    mVoiceButton.setImageResource(R.mipmap.con_voice);
                }
                mNewFlyController.sendFlyControllerData(false);
                resId = R.mipmap.con_off;
            }
            mSwitchButton.setImageResource(resId);
            if (!enableControl) {
                setEnableGravityControl(false);
            }
        } else {
            enableControl = enable;
            int resId;
            if (enable) {
                boolean shown = mChronometer.isShown();
                if (shown) {
                    mChronometer.setVisibility(View.GONE);
                }
                mRudderViewContainer.setVisibility(View.VISIBLE);
                mRollButton.setVisibility(View.VISIBLE);
                mTrackButton.setVisibility(View.VISIBLE);
                mVoiceButton.setVisibility(View.VISIBLE);
                if (mFlyController.isEnableLimitHigh()) {
                    mFlyupButton.setVisibility(View.VISIBLE);
                    mFlydownButton.setVisibility(View.VISIBLE);
                    mOneKeyStopButton.setVisibility(View.VISIBLE);
                }
                mFlyController.sendFlyControllerData(true);
                if (shown) {
                    mChronometer.setVisibility(View.VISIBLE);
                }
                resId = R.mipmap.con_on;
            } else {
                mRudderViewContainer.setVisibility(View.INVISIBLE);
                mFlyupButton.setVisibility(View.INVISIBLE);
                mFlydownButton.setVisibility(View.INVISIBLE);
                mOneKeyStopButton.setVisibility(View.INVISIBLE);
                mRollButton.setVisibility(View.INVISIBLE);
                mTrackButton.setVisibility(View.INVISIBLE);
                mVoiceButton.setVisibility(View.INVISIBLE);
                mVoiceGuideTextView.setVisibility(View.INVISIBLE);
                if (mFlyController.isTrackMode()) {
                    mTrackView.reset();
                }
                if (voiceMode) {
                    voiceMode = false;
                    mVoiceRecognizer.stopListening();
                    mVoiceButton.setImageResource(R.mipmap.con_voice);
                }
                mFlyController.sendFlyControllerData(false);
                resId = R.mipmap.con_off;
            }
            mSwitchButton.setImageResource(resId);
            if (!enableControl) {
                setEnableGravityControl(false);
            }
        }

    }

    /**
     * Scales and rounds half up: floatToInt(0.5f, 255) is round(127.5) = 128 and
     * floatToInt(-0.25f, 24) is -6.
     */
    private int floatToInt(float value, int max) {
        return Math.round(value * max);
    }

    /**
     * Showing restarts the chronometer from zero by setting its base to now; hiding stops it and
     * clears its text.
     */
    private void showChronometer(boolean show) {
        if (show) {
            mChronometer.setVisibility(View.VISIBLE);
            mChronometer.setBase(SystemClock.elapsedRealtime());
            mChronometer.start();
        } else {
            mChronometer.stop();
            mChronometer.setVisibility(View.INVISIBLE);
            mChronometer.setText("");
        }
    }

    /**
     * State of the four menu areas, read by the VR tap toggle.
     */
    private boolean isButtonsVisible = true;

    private void setButtonsVisible(boolean visible) {
        if (visible) {
            isButtonsVisible = true;
            mBackButton.setVisibility(View.VISIBLE);
            mTopMenuBar.setVisibility(View.VISIBLE);
            mLeftMenuBar.setVisibility(View.VISIBLE);
            mRightMenuBar.setVisibility(View.VISIBLE);
        } else {
            isButtonsVisible = false;
            mBackButton.setVisibility(View.INVISIBLE);
            mTopMenuBar.setVisibility(View.INVISIBLE);
            mLeftMenuBar.setVisibility(View.INVISIBLE);
            mRightMenuBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * After 3 s the settings icon is reset and the menus hidden. Each call creates a new timer, so
     * callers cancel the previous one through hideButtonsTimer.
     */
    private void setHideButtonsTimer() {
        hideButtonsTimer = new CountDownTimer(3000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                mSettingsButton.setImageResource(R.mipmap.con_extra_settings);
                setButtonsVisible(false);
            }
        };
        hideButtonsTimer.start();
    }

    private void resetDefaultVoiceGuide() {
        mVoiceGuideTextView.setText(R.string.control_panel_voice_guide);
    }

    /**
     * Captures the on-screen frame view rather than a stream frame, so the zoom, rotation and
     * mirroring shown on screen are part of the photo. The source argument is not read, and
     * nothing happens without a stream.
     */
    private void takePhoto(int source) {

        if (videoManager == null) {
            return;
        }

        String photoDirPath = Utilities.getPhotoDirPath();      ////   获取截图路径
        String fileName = Utilities.getMediaFileName();         ////   生成一个时间戳，用作图片的名称

        int width = -1;
        int height = -1;

        // Photo size follows the device-reported sizes: the separate photo size first, then the
        // shared size, otherwise -1.
        if (isBothFakeResolution) {
            width = fakePhotoWidth;
            height = fakePhotoHeight;
        } else if (isFakeResolution) {
            width = fakeWidth;
            height = fakeHeight;
        }

        //截取视频播放区域的画面
        aFrameView.setDrawingCacheEnabled(true);
        Bitmap bitmap =  Bitmap.createBitmap(aFrameView.getDrawingCache());
        aFrameView.setDrawingCacheEnabled(false);

        Bitmap bitmapRisize = ImageUtils.scaleBitmap(bitmap, width , height);    ////设置成指定分辨率

        Log.d(TAG, "takePhoto:  GC修改指定分辨率" +
                "    width = " + width + ", height = " + height);

        // The file is named from Utilities' media file name with .jpg in the photo directory and
        // written as JPEG at quality 100; try-with-resources closes the stream on success and on
        // failure.
        String imageFilePath = photoDirPath + "/" + fileName + ".jpg";
        File mediaFile = new File(imageFilePath);
        try {
            try (FileOutputStream fos = new FileOutputStream(mediaFile)) {
                bitmapRisize.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            }
            // Success feedback is skipped once the back button was used, and the failure toast
            // follows the same rule.
            if(!isBackBtn){
                Toast.makeText(GCControlPanelActivity.this, getResources().getString(R.string.control_panel_alert_save_photo_success2), Toast.LENGTH_SHORT).show();
                mSoundPool.play(mSoundIdShutter, 1, 1, 0, 0, 1);
            }
        } catch (IOException e) {
            if(!isBackBtn){
                Toast.makeText(GCControlPanelActivity.this, getResources().getString(R.string.control_panel_alert_save_photo_fail), Toast.LENGTH_SHORT).show();
            }
            e.printStackTrace();
        }
    }

    /**
     * Toggles recording. Stopping cancels the capture timer, re-enables aBtnTakePhoto and asks the
     * stream to stop, while the recording flag is cleared later by onRecordVideo. Starting checks
     * free space, starts the 100 ms frame capture and asks the stream to record 100 ms later.
     */
    private void recordVideo() {
        String videoDirPath, fileName;
        int width = -1;
        int height = -1;
        if (videoManager == null) return;      ////   如果录像管理器为空，直接返回
        if (recording) {
            if (recBitmapTimer != null) {
                recBitmapTimer.cancel();       //// 停止录像画面采集定时器
                recBitmapTimer = null;
            }

            aBtnTakePhoto.setEnabled(true);
            videoManager.stopRecordVideo();     //// 结束录像

        } else {

            // A new monitor is created for each start. If space is short, the message shows the
            // threshold divided by 1024 * 1024, so 209715200 becomes 200, and nothing starts.
            mFreeSpaceMonitor = new FreeSpaceMonitor();
            if (!mFreeSpaceMonitor.checkFreeSpace()) {
                float threshold = mFreeSpaceMonitor.getThreshold() / (1024 * 1024);
                Toast.makeText(this, getResources().getString(R.string.control_panel_insufficient_storage_alert, threshold), Toast.LENGTH_SHORT).show();
                return;
            }
            aBtnTakePhoto.setEnabled(false);      ////   录像时禁用拍照按钮
            // Capture starts at once with delay 0 and repeats every 100 ms, so frames are already
            // being handed over when recording begins 100 ms later.
            recBitmapTimer = new Timer();
            recBitmapTimer.schedule(new getJlRecingBitmapTimerTask(), 0, 100);      ////   每100ms采集一次录像画面

            videoDirPath = Utilities.getVideoDirPath();                             ////   获取录像路径
            fileName = Utilities.getMediaFileName();                                ////   生成一个时间戳，用作视频的名称

            // Video size uses the separate video size first, then the shared size, otherwise -1.
            if (isBothFakeResolution) {
                width = fakeVideoWidth;
                height = fakeVideoHeight;
            } else if (isFakeResolution) {
                width = fakeWidth;
                height = fakeHeight;
            }
            Log.d(TAG, "onClick:      recordVideo          录像按钮" +
                    " width = " + width + ", height = " + height);

            int finalWidth = width;               ////  添加到局部变量，给内部类使用
            int finalHeight = height;
            String finalFileName = fileName;
            String finalVideoDirPath = videoDirPath;
            HandlerUtil.postDelayed(new Runnable() {          ////   延迟100ms开始录像
                @Override
                public void run() {
                    if (videoManager == null) {        //// 这100ms内录像管理器可能已被释放（如离开页面）
                        return;
                    }
                    // If the first start throws IOException, recording is started again through
                    // the 1080 variant with a fixed 1920 x 1080 size.
                    try {
                        videoManager.startRecordVideo(finalVideoDirPath + "/" + finalFileName, finalWidth, finalHeight);
                    } catch (IOException e) {
                        e.printStackTrace();
                        videoManager.startRecordVideo1080(finalVideoDirPath + "/" + finalFileName, 1920, 1080);
                    }

                }
            }, 100);

        }
    }

    /**
     * Turns person tracking on or off; asking for the current state does nothing, and detection is
     * turned off first. Enabling needs a stream: it asks the stream for frames and starts the
     * TrackObject thread. Disabling works without a stream and quits the thread.
     */
    private void trackObject(boolean enable) {
        if (enable == bTrackingObject) {
            return;
        }
        if (bDetectingObject) {
            detectObject(false);
        }

        if (enable) {
            if (videoManager != null) {
                videoManager.setOutputFrame(true);
                mVisionProcHandlerThread = new HandlerThread("TrackObject");
                mVisionProcHandlerThread.start();
                mVisionProcHandler = new Handler(mVisionProcHandlerThread.getLooper());
                bTrackingObject = true;
            }
        } else {
            bTrackingObject = false;
            if (videoManager != null) {
                videoManager.setOutputFrame(false);
            }
            if (mVisionProcHandlerThread != null) {
                mVisionProcHandlerThread.quit();
                mVisionProcHandlerThread = null;
            }
            mVisionProcHandler = null;
        }

        mTrackObjectButton.setImageResource(bTrackingObject ? R.mipmap.con_track_object_h : R.mipmap.con_track_object);
    }


    /**
     * Uses the platform check from Android M and the PermissionChecker result below it.
     */
    private boolean checkPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            return PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
        }
    }

    /**
     * Yes opens the app's settings page and finishes this screen; No only closes the dialog.
     */
    private void showOpenSettingsAlertDialog(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openSettings();      ////  进行权限设置，
                        finish();
                    }
                })
                .show();
    }

    /**
     * Started from the application context, which has no task of its own, so
     * FLAG_ACTIVITY_NEW_TASK is needed.
     */
    private void openSettings() {
        Context context = getApplicationContext();
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same pattern as trackObject with its own DetectObject thread; onReceivedFrame runs the
     * detector only while bDetectingObject is true.
     */
    private void detectObject(boolean enable) {
        if (enable == bDetectingObject) {
            return;
        }
        if (bTrackingObject) {
            trackObject(false);
        }

        if (enable) {
            if (videoManager != null) {
                videoManager.setOutputFrame(true);
                mVisionProcHandlerThread = new HandlerThread("DetectObject");
                mVisionProcHandlerThread.start();
                mVisionProcHandler = new Handler(mVisionProcHandlerThread.getLooper());
                bDetectingObject = true;
            }
        } else {
            bDetectingObject = false;
            if (videoManager != null) {
                videoManager.setOutputFrame(false);
            }
            if (mVisionProcHandlerThread != null) {
                mVisionProcHandlerThread.quit();
                mVisionProcHandlerThread = null;
            }
            mVisionProcHandler = null;
        }

        mDetectObjectButton.setImageResource(bDetectingObject ? R.mipmap.con_detect_object_h : R.mipmap.con_detect_object);
    }

    /**
     * A countdown of 3 on the countdown text view; when it ends the photo is taken on the UI
     * thread through post.
     */
    private void initCountDownAnimation() {
        mTakePhotoCountDownAnimation = new CountDownAnimation(mTakePhotoCDTextView, 3);
        mTakePhotoCountDownAnimation.setCountDownListener(new CountDownAnimation.CountDownListener() {
            @Override
            public void onCountDownEnd(CountDownAnimation animation) {
                mTakePhotoCDTextView.post(new Runnable() {
                    @Override
                    public void run() {
                        takePhoto(1);
                    }
                });
            }
        });
    }

    /**
     * Each count shrinks to the view's center and fades out; false gives each animation its own
     * interpolator.
     */
    private void startCountDownAnimation() {
        Animation scaleAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        Animation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        AnimationSet set = new AnimationSet(false);  ////不共享插值器
        set.addAnimation(scaleAnim);
        set.addAnimation(alphaAnim);
        mTakePhotoCountDownAnimation.setAnimation(set);
        mTakePhotoCountDownAnimation.start();       ////   启动倒计时动画
    }

    private void cancelCountDownAnimation() {
        mTakePhotoCountDownAnimation.cancel();
    }

    /**
     * Starts a cooldown of about 2 s: the first run at delay 0 drops 3 to 2, then 1 after 1 s and
     * 0 after 2 s, when the timer cancels itself. The counter is written on the timer thread and
     * read on the vision thread.
     */
    private void initVideoPostureCountDown() {
        mVideoPostureCountdown = 3;
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mVideoPostureCountdown = mVideoPostureCountdown - 1;
                if (mVideoPostureCountdown == 0) {
                    timer.cancel();
                }
            }
        }, 0, 1000);
    }

    /**
     * Both helpers use face probability 0.5, object probability 0.8 and a trigger count of 1.
     */
    private void initPostureHelpers() {
        mPhotoPostureHelper = new ObjectDetectorHelper();
        mPhotoPostureHelper.setFaceProbThreshold(0.5f);
        mPhotoPostureHelper.setProbThreshold(0.8f);
        mPhotoPostureHelper.setTriggerCount(1);

        mVideoPostureHelper = new ObjectDetectorHelper();
        mVideoPostureHelper.setFaceProbThreshold(0.5f);
        mVideoPostureHelper.setProbThreshold(0.8f);
        mVideoPostureHelper.setTriggerCount(1);
    }


    /**
     * Stream callbacks from JLVideoManager: frames update the video view, data codes drive photos,
     * recording and the protocol switch, and stop or error tear the stream down.
     */
    private JLVideoManager.JLVideoManagerCallback videoManagerCallback = new JLVideoManager.JLVideoManagerCallback() {
        @Override
        public void onPrepare() {


        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFirstFrameReady() {
            onStartPlayback();     //// 首帧就绪后显示检测按钮
        }

        // When the stream stops, vision modes end, card buttons hide, all device-reported sizes go
        // back to -1 and resources are released. No reconnect is queued here, unlike onError.
        @Override
        public void onStop() {
            Log.d(TAG, "onStop");
            mCardPhotoButton.setVisibility(View.INVISIBLE);
            mCardVideoButton.setVisibility(View.INVISIBLE);
            mDetectObjectButton.setVisibility(View.INVISIBLE);
            detectObject(false);
            trackObject(false);
            isFakeResolution = false;
            fakeWidth = -1;
            fakeHeight = -1;
            isBothFakeResolution = false;
            fakePhotoWidth = -1;
            fakePhotoHeight = -1;
            fakeVideoWidth = -1;
            fakeVideoHeight = -1;

            releaseVideoManagerResource();          // 释放录像管理器所占用的资源
        }

        // An error releases everything and queues one reconnect after 500 ms, the same way as the
        // timeout broadcasts.
        @Override
        public void onError() {
            Log.e(TAG, "onError");
            releaseVideoManagerResource();          // 释放录像管理器所占用的资源
            mVideoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isReConnectDev = true;
                    mHandler.removeMessages(MSG_RECONNECTION_DEVICE);
                    mHandler.sendEmptyMessage(MSG_RECONNECTION_DEVICE);
                }
            }, 500);
        }

        // Bytes 1 to 4 of RAData form a big-endian integer in thousandths: 00 00 5A 28 gives
        // 23080, so the view turns by 23.08. The rotation is applied before the new bitmap is
        // shown, both on the UI thread.
        @Override
        public void onReceivedImage(Bitmap bitmap,byte[] RAData) {        // 当有图像帧接收时执行以下代码
            frameCount++;

            runOnUiThread(new Runnable() {          // 在UI线程上执行以下代码
                @Override
                public void run() {
                    rotateAngle =((RAData[1] & 0xFF) << 24) | ((RAData[2] & 0xFF) << 16) |
                            ((RAData[3] & 0xFF) << 8) | (RAData[4] & 0xFF);
                    rotateAngle = rotateAngle / 1000.0f;
                    videoRotate(rotateAngle);
                    mVideoView.setImageBitmap(bitmap);
                }
            });
        }

        @Override
        public void onReceivedData(byte[] data) {
            Log.d(TAG, "onReceivedData: " + "无人机数据回调" + " date " + "00000000000000000000000000000000");
            // The first byte selects the action: 3 takes a photo, 4 toggles recording, 1 sets one
            // shared size, 2 sets separate photo and video sizes, 5 shows the camera switch
            // button, and 6 switches to the new protocol and reruns its setup on the main thread.
            switch (data[0]) {
                case 3:     //  拍照按钮：
                    takePhoto(1);
                    break;
                case 4:     // 录制视频
                    recordVideo();
                    break;
                case 1:

                    // Each size is the high byte shifted left by 8, OR'd with the low byte: 07 80
                    // gives 1920 and 04 38 gives 1080.
                    fakeWidth = ((data[1] << 8) | (data[2] & 0xFF));
                    fakeHeight = ((data[3] << 8) | (data[4] & 0xFF));
                    printfArray(data,data.length);
                    isFakeResolution = true;
                    break;
                case 2:
                    fakePhotoWidth = ((data[1] << 8) | (data[2] & 0xFF));
                    fakePhotoHeight = ((data[3] << 8) | (data[4] & 0xFF));
                    fakeVideoWidth = ((data[5] << 8) | (data[6] & 0xFF));
                    fakeVideoHeight = ((data[7] << 8) | (data[8] & 0xFF));
                    isBothFakeResolution = true;
                    break;
                case 5:
                    MyHandle.sendEmptyMessage(0x0123);

                    break;
                case 6:         ////  是新协议

                    isNewFlyProtocol = true;
                    ProtocolInitHandle.sendEmptyMessage(MSG_NEW_SDK_PROTOCOL);
                    break;

            }
        }


        // Runs only while detection is on and the detector is idle. During a photo countdown
        // frames are skipped unless the video-pose cooldown is 0, and the same test is repeated on
        // the vision thread because the state may change before the task runs.
        @Override
        public void onReceivedFrame(byte[] data, int width, int height) {   ///人形检测
            if (!bDetectingObject || ObjectDetector.getInstance().isBusy()) {
                return;
            }

            if (mTakePhotoCountDownAnimation.isCountingDown()) {
                if (mVideoPostureCountdown != 0) {          //人形检测条件判断
                    return;
                }

            }
            //在检测线程中识别画面中的人物姿势
            mVisionProcHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mTakePhotoCountDownAnimation.isCountingDown()) {    ///拍照倒计时中,直接返回
                        if (mVideoPostureCountdown != 0) {          //人形检测条件判断
                            return;
                        }
                    }
                    // A photo pose plays the sound and starts the countdown unless one is already
                    // running; a video pose while the cooldown is 0 starts the 2 s cooldown and
                    // toggles recording on the UI thread.
                    DetectedObject[] detected = ObjectDetector.getInstance().detectObject(width, height, 3, data);
                    if (!mTakePhotoCountDownAnimation.isCountingDown() && mPhotoPostureHelper.findObjectWithFace(2, detected)) {
                            mTakePhotoCDTextView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mSoundPool.play(mSoundIdPictureTime, 1, 1, 0, 0, 1);
                                    startCountDownAnimation();
                                }
                            });
                    }
                    if (mVideoPostureCountdown == 0 && mVideoPostureHelper.findObjectWithFace(3, detected)) {
                        initVideoPostureCountDown();
                        mTakePhotoCDTextView.post(new Runnable() {
                            @Override
                            public void run() {
                                recordVideo();              ///识别到录像姿势，开始或结束录像
                            }
                        });
                    }
                }
            });

        }

        // Reports a photo taken through the stream: the success text is used only when the file
        // exists, after it is indexed. After the back button no success feedback is given, while a
        // failure always shows a toast.
        @Override
        public void onTookPicture(boolean success, String url) {
            String msg = getResources().getString(R.string.control_panel_alert_save_photo_fail);
            if (success) {
                File f = new File(url);
                if (f.exists()) {
                    mediaScan(f);
                    msg = getResources().getString(R.string.control_panel_alert_save_photo_success2);
                }
                if(!isBackBtn){
                    Toast.makeText(GCControlPanelActivity.this, msg, Toast.LENGTH_SHORT).show();
                    mSoundPool.play(mSoundIdShutter, 1, 1, 0, 0, 1);
                }
            } else {
                Toast.makeText(GCControlPanelActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }


        // Posted to the main thread. A negative code is a failure: the monitor and capture timer
        // stop and the UI returns to idle. Zero means recording started, so the chronometer runs
        // and the free-space monitor watches storage. A positive code means finished: the file is
        // indexed and the UI returns to idle.
        @Override
        public void onRecordVideo(final int resultCode, final String url) {  ////录像
            Handler mainHandler = new Handler(getMainLooper());        ////  创建一个与主线程关联的Handler
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (resultCode < 0) { //错误
                        if (mFreeSpaceMonitor != null) {
                            mFreeSpaceMonitor.stop();
                        }
                        mSoundPool.play(mSoundIdRecordFail, 1, 1, 0, 0, 1);
                        if (recBitmapTimer != null) {
                            recBitmapTimer.cancel();
                            recBitmapTimer = null;
                        }
                        recording = false;
                        String msg = getResources().getString(R.string.control_panel_alert_write_video_file_error);
                        Toast.makeText(GCControlPanelActivity.this, msg, Toast.LENGTH_SHORT).show();
                        mRecordVideoButton.setImageResource(R.mipmap.con_video);
                        showChronometer(false);
                    } else if (resultCode == 0) {
                        recording = true;
                        mSoundPool.play(mSoundIdRecordStart, 1, 1, 0, 0, 1);
                        showChronometer(true);
                        mRecordVideoButton.setImageResource(R.mipmap.con_video_h);
                        // If storage runs low during recording, the same stop steps as the record
                        // button run; the final result still arrives here with a positive code.
                        mFreeSpaceMonitor.setListener(new FreeSpaceMonitor.FreeSpaceCheckerListener() {
                            @Override
                            public void onExceed() {
                                if (videoManager != null) {
                                    if (recording) {
                                        aBtnTakePhoto.setEnabled(true);
                                        videoManager.stopRecordVideo();
                                        if (recBitmapTimer != null) {
                                            recBitmapTimer.cancel();
                                            recBitmapTimer = null;
                                        }
                                    }
                                }
                            }
                        });
                        mFreeSpaceMonitor.start();
                    } else { //完成
                        if (mFreeSpaceMonitor != null) {
                            mFreeSpaceMonitor.stop();
                        }

                        File f = new File(url);
                        mediaScan(f);

                        String msg = getResources().getString(R.string.control_panel_alert_record_video_success2);
                        Toast.makeText(GCControlPanelActivity.this, msg, Toast.LENGTH_SHORT).show();
                        mRecordVideoButton.setImageResource(R.mipmap.con_video);
                        showChronometer(false);
                        mSoundPool.play(mSoundIdRecordStop, 1, 1, 0, 0, 1);
                        if (recBitmapTimer != null) {
                            recBitmapTimer.cancel();
                            recBitmapTimer = null;
                        }
                        recording = false;
                    }
                }
            });

        }
    };



    /**
     * Runs every 100 ms on the timer thread but captures on the UI thread, where the view's
     * drawing cache is read. The frame is rotated 90 degrees counter-clockwise with filtering
     * before it goes to the recorder, and the lock is held while VideoRecBitmap is replaced.
     */
    private class getJlRecingBitmapTimerTask extends TimerTask {        ////   录像时采集画面的任务
        @Override
        public void run() {
            runOnUiThread(new Runnable() {          //// 在UI线程上读取视图画面
                @Override
                public void run() {
                    videoRecLock.lock();
                    if (videoManager == null) {
                        Log.d(TAG, "run:           getJlRecingBitmapTimerTask    为空");
                    } else {
                        aFrameView.setDrawingCacheEnabled(true);       //  启用DrawingCache
                        VideoRecBitmap = Bitmap.createBitmap(aFrameView.getDrawingCache());  //  将DrawingCache转为bitmap
                        aFrameView.setDrawingCacheEnabled(false);      // 禁用DrawingCache

                        Matrix matrix = new Matrix();
                        ////逆时针旋转90度
                        matrix.postRotate(-90);
                        VideoRecBitmap = Bitmap.createBitmap(VideoRecBitmap, 0, 0, VideoRecBitmap.getWidth(),VideoRecBitmap.getHeight(), matrix, true);
                        videoManager.RecVideoBitmap(VideoRecBitmap);
                    }
                    videoRecLock.unlock();
                }
            });
        }
    }




    /**
     * Main-thread handler for device status: 0x0123 shows the camera switch button, 0x0007 and
     * 0x0008 show or hide the charging icon, and 0x0661 to 0x0665 select battery icons 1 to 5.
     */
    private Handler MyHandle = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0X0123) {

                mChangeCameraButton.setVisibility(View.VISIBLE);

            } else if (msg.what == 0x0007) {
                aChargingState.setVisibility(View.VISIBLE);
            }else if (msg.what == 0x0008) {
                aChargingState.setVisibility(View.INVISIBLE);
            }else if (msg.what == 0x0661) {
                aBatLevel.setImageResource(R.mipmap.btn_battery_level_1);
            }else if (msg.what == 0x0662) {
                aBatLevel.setImageResource(R.mipmap.btn_battery_level_2);
            }else if (msg.what == 0x0663) {
                aBatLevel.setImageResource(R.mipmap.btn_battery_level_3);
            }else if (msg.what == 0x0664) {
                aBatLevel.setImageResource(R.mipmap.btn_battery_level_4);
            }else if (msg.what == 0x0665) {
                aBatLevel.setImageResource(R.mipmap.btn_battery_level_5);
            }
        }
    };

    /****
     * 连接成功**********
     */
    private void connected() {
        // Opens the stream 100 ms after device access, posted through HandlerUtil.
        Dbug.i(TAG, "ACTION_DEV_ACCESS : ");
        HandlerUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                tryToOpenStream();
            }
        }, 100);

    }


    /**
     * 开启RTS
     */
    private void openRTS() {
        // Refuses while a stream is already receiving. Otherwise it requests a stream with the
        // app's format, the camera type and the resolution for the current level at 30 fps; a
        // response other than 1 is only logged.
        if (isPlaying()) {
            Dbug.e(TAG, "It is playing, please stop it first.");
            return;
        }

        int type = AppUtils.getRtsFormat();
        int cameraType = mCameraType;
        int streamLevel = AppUtils.getStreamResolutionLevel();
        int[] resolution = AppUtils.getRtsResolution(streamLevel);   ////分辨率
        Dbug.i(TAG, "open rts........... front? " + cameraType + ", h264? " + (type == 1));
        ClientManager.getClient().tryToOpenRTStream(cameraType, type, resolution[0], resolution[1], 30, new SendResponse() {
            @Override
            public void onResponse(Integer integer) {
                if (integer != 1) {
                    Dbug.e(TAG, "Send failed!!!");
                }
            }
        });
    }

    /**
     * 关闭RTS
     */
    private void closeRTS() {
        // The close request goes to the device only while receiving, but the local stream is
        // closed in either case.
        Dbug.i(TAG, "close rts................");
        if (isPlaying()) {
            int cameraType = mCameraType;
            Dbug.i(TAG, "cameraType = " + cameraType);
            ClientManager.getClient().tryToCloseRTStream(cameraType, new SendResponse() {
                @Override
                public void onResponse(Integer integer) {
                    if (integer != 1) {
                        Dbug.e(TAG, "Send failed!!!");
                    }
                }
            });
        } else {
            Dbug.e(TAG, "Not playing");
        }
        if (mRealtimeStream != null) {
            mRealtimeStream.close();
        }
    }

    /**
     * 是否在浏览
     *
     * @return true 正在浏览， false 没有浏览
     */
    private boolean isPlaying() {
        // Playing means a stream object exists and is receiving.
        return mRealtimeStream != null && mRealtimeStream.isReceiving();
    }

    /**
     * 命令观察者
     */
    @Override
    public void onCommand(CmdInfo pCommand) {
        // Empty topics and keep-alives are dropped, and a non-zero error type goes to
        // handleCommandError instead of the normal path.
        if (null == pCommand) return;
        String topic = pCommand.getTopic();
        if (TextUtils.isEmpty(topic) || topic.equals("CTP_KEEP_ALIVE")) {
            return;
        }
        Dbug.i(TAG, "Topic=" + pCommand);
        if (pCommand.getErrorType() != 0) {
            handleCommandError(pCommand);
            return;
        }
        handleCommand(pCommand);
    }

    private void handleCommand(CmdInfo pCommand) {
        String topic = pCommand.getTopic();
        switch (topic) {
            // When the device confirms an open, the stream object for type 1 is fetched and set to
            // 640 x 480, 30 fps and 8000 Hz audio. For close results only a status of "1" is
            // logged as success.
            case "OPEN_RT_STREAM":
            case "OPEN_PULL_RT_STREAM":        ////如果要打开通道
                //RT流数据接收类
                mRealtimeStream = LiveStreamManager.getInstance(1);
                //设置渲染图片分辨率
                mRealtimeStream.setResolution(640, 480);
                //设置帧率
                mRealtimeStream.setFrameRate(30);
                //设置音频采样率
                mRealtimeStream.setSampleRate(8000);
                break;
            case "CLOSE_RT_STREAM":
            case "CLOSE_PULL_RT_STREAM": {
                Map<String, String> params = pCommand.getParams();
                if (params != null) {
                    boolean result = "1".equals(params.get("status"));
                    Dbug.w(TAG, "close rt stream result : " + result);
                    if (result) {
                        Dbug.e(TAG, "close=ok=" + topic);
                    }
                }
            }
        }
    }

    private void handleCommandError(CmdInfo pCommand) {
        Dbug.e(TAG, "handleCommandError " + pCommand);
        // Error type 17 closes the stream; other errors are only logged.
        if (pCommand.getErrorType() == 17) {
            closeRTS();
            return;
        }

        Dbug.e(TAG, "Device command error:" + pCommand);
    }
    public void tryToOpenStream() {
        createStream();
    }

    private void createStream() {
        // The device's net mode chooses the transport: 0 connects as a client to the client's
        // address, 1 creates a local server, and anything else fails. The port is 2224 for mode 1
        // and 2229 otherwise, and a new JLVideoManager with the current mirror flag is created
        // each time.
        int protocol = mApplication.getDeviceDesc().getNetMode();
        if (protocol < 0) {
            Dbug.e(TAG, "Unknown protocol:" + protocol);
            return;
        }
        boolean result;
        int port = protocol == 1 ? 2224 : 2229;
        videoManager = new JLVideoManager();
        videoManager.setCallback(videoManagerCallback);
        videoManager.setJLHorizontalFlip(isLRFlip);
        mRealtimeStream= LiveStreamManager.getInstance(protocol);
        mRealtimeStream.registerStreamListener(videoManager);
        Dbug.i(TAG, "createStream==========protocol=" + protocol + ", port=" + port + ", " + mRealtimeStream.isReceiving());
        // Nothing more happens when the stream is already receiving.
        if (!mRealtimeStream.isReceiving()) {
            if (protocol == 0) {
                String address = ClientManager.getClient().getAddress();
                if (TextUtils.isEmpty(address)) {
                    Dbug.e(TAG, "IP is null");
                    result = false;
                } else {
                    result = mRealtimeStream.create(port, address);
                }
            } else if (protocol == 1) {
                //创建一个服务端用于获取网络数据
                result = mRealtimeStream.create(port);
            } else {
                Dbug.e(TAG, "Unknown protocol:" + protocol);
                result = false;
            }
            // On success the stream gets a 5000 ms read timeout, uses device timestamps and is
            // configured before the open request is sent; on failure it is closed again.
            if (result) {
                mRealtimeStream.setSoTimeout(5000);
                mRealtimeStream.useDeviceTimestamp(true);
                mRealtimeStream.configure(6666,1234);
                openRTS();                                 ////   向无人机发送开启视频命令
            } else {
                mRealtimeStream.close();
                Dbug.e(TAG, "Create client failed");
            }
        } else {
            Dbug.w(TAG, "It's streaming");
        }
    }


    /////无人机数据相关
    @SuppressLint({"DefaultLocale", "NonConstantResourceId", "ClickableViewAccessibility"})
    private void videoRotate(float dstRotate) {
        // The pivot is the view's center so the picture turns in place; a mirrored picture turns
        // the other way, so the angle is negated.
        mVideoView.setPivotX(mVideoView.getWidth()/2);
        mVideoView.setPivotY(mVideoView.getHeight()/2);
        if (isLRFlip){
            mVideoView.setRotation(-dstRotate);//镜像时反向旋转
        }else{
            mVideoView.setRotation(dstRotate);
        }

        Log.d(TAG, "onReceivedData:          printfArray   正在旋转角度 ");
    }


    /**
     * Logs bytes as upper-case two-digit hex, each after a space, so {0x01, 0x07, 0x80} gives " 01
     * 07 80"; it stops at the shorter of len and the array length.
     */
    private void printfArray(byte[] buf, int len) {
        String string = "";
        for(int i = 0; (i < buf.length && i < len); i++){
            String tmp = Integer.toHexString(buf[i] & 0xFF);
            if(tmp.length() == 1){
                string += " 0" + tmp;
            }else{
                string += " " + tmp;
            }
        }
        Log.d(TAG, "printfArray:             string = " + string.toUpperCase());
    }

}
