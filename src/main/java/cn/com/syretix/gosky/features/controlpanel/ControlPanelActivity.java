/*
 * Drives a camera-and-flight control screen. It plays the camera's RTSP stream in an IjkVideoView,
 * turns on-screen sticks, buttons, a drawn track and voice commands into control bytes held by a
 * FlyController, and saves photos and videos built from the rendered frame. The player's callbacks
 * feed the rest: onPrepared marks playback live and starts a UDP link whose packets set the view's
 * rotation and, while recording, push composed frames to TxVideoRecing, while side-channel data
 * and RTCP packets trigger photo, video and resolution changes. TCP messages from the camera
 * arrive through the event bus in onReceiveMessage and update device status, the card-recording
 * blink and shutter feedback. Shared flags such as isPlaying, isTxRecording, enableControl and
 * voiceMode gate which actions run; onCreate wires views, the FlyController, handlers and sounds
 * before onResume starts playback, and onPause, onStop and onDestroy take playback, UDP and speech
 * recognition back down.
 */
package cn.com.syretix.gosky.features.controlpanel;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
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
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.PermissionChecker;

import syretix.vision.objectdetector.DetectedObject;
import syretix.vision.objectdetector.ObjectDetector;
import syretix.vision.objectdetector.ObjectDetectorHelper;

import butterknife.ButterKnife;

import cn.com.syretix.gosky.R;
import cn.com.syretix.gosky.addgcactivity.custom.CircleFrameLayout;
import cn.com.syretix.gosky.addgcactivity.custom.ImageViewPlus;
import cn.com.syretix.gosky.common.BackgroundThread;
import cn.com.syretix.gosky.eventbus.BusProvider;
import cn.com.syretix.gosky.features.addTaiXin.InterfaceListener.OnVideoListener;
import cn.com.syretix.gosky.features.addTaiXin.UdpComm;
import cn.com.syretix.gosky.features.addTaiXin.videoRec.TxVideoRecing;
import cn.com.syretix.gosky.features.browser.ReviewActivity;
import cn.com.syretix.gosky.features.comm.MessageCenter;
import cn.com.syretix.gosky.features.comm.TCPMessage;
import cn.com.syretix.gosky.features.settings.Settings;
import cn.com.syretix.gosky.utilities.Utilities;
import cn.com.syretix.gosky.widget.audiorecognizer.VoiceRecognizer;
import cn.com.syretix.gosky.widget.countdownanimation.CountDownAnimation;
import cn.com.syretix.gosky.widget.flycontroller.FlyController;
import cn.com.syretix.gosky.widget.flycontroller.FlyControllerDelegate;
import cn.com.syretix.gosky.widget.freespacemonitor.FreeSpaceMonitor;
import cn.com.syretix.gosky.widget.rudderview.RudderView;
import cn.com.syretix.gosky.widget.trackview.TrackView;

import com.squareup.otto.Subscribe;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

import tv.danmaku.ijk.media.widget.IjkMpOptions;
import tv.danmaku.ijk.media.widget.IjkVideoView;

public class ControlPanelActivity extends AppCompatActivity implements FlyControllerDelegate {
    private static final String TAG = "GCControlPanelActivity";

    /**
     * Render and aspect codes passed to the IjkVideoView in initVideoView, onResume and
     * stopAndRestartPlayback; they are used as given, and all three sites read these same
     * constants so every restart sets the view up alike.
     */
    private static final int VIDEO_VIEW_RENDER = 2;
    private static final int VIDEO_VIEW_ASPECT = 3;

    /**
     * Camera host used both for the RTSP URL built in onCreate and for the UDP link in
     * startUdpTask; it can be overridden with the gosky.camera.address system property and
     * otherwise falls back to the literal default.
     */
    private static final String SERVER_IP = System.getProperty("gosky.camera.address", "192.168.1.1");

    private static final int RECONNECT_INTERVAL = 500;
    // HWAction Command

    private static final byte HW_ACTION_SIGNATURE_BYTE_1 = 0x0F;
    /**
     * These four bytes must appear at indices 0 to 3 of an RTCP sender-report payload before
     * checkIfIsValidHwActionCommand lets it through as a hardware action.
     */
    private static final byte HW_ACTION_SIGNATURE_BYTE_2 = 0x5A;
    private static final byte HW_ACTION_SIGNATURE_BYTE_3 = 0x1E;
    private static final byte HW_ACTION_SIGNATURE_BYTE_4 = 0x69;

    /**
     * Class values are read from byte 4 of an action packet and command values from byte 6;
     * doHwAction acts only when both match one of these pairs.
     */
    private static final byte HW_ACTION_CLASS_TAKE_PHOTO = 0x00;
    private static final byte HW_ACTION_CLASS_RECORD_VIDEO = 0x01;
    private static final byte HW_ACTION_COMMAND_TAKE_PHOTO = 0x01;
    private static final byte HW_ACTION_COMMAND_RECORD_VIDEO = 0x01;
    // Setting Command
    private static final byte SETTING_CLASS_SET_FAKE_720P = 0x02;
    /**
     * Class 2 with command 1 sets the fixed 1280 by 720 fake resolution in doHwAction; in
     * mReceivedDataListener the same two constants are instead matched against the first byte of
     * side-channel data to choose which size block follows.
     */
    private static final byte SETTING_COMMAND_SET_FAKE_720P = 0x01;

    /**
     * Screen size in pixels, read once in onCreate; ScreenWidth is also the side of the square
     * video views and of the square bitmaps built in toRoundAndRotateBitmap.
     */
    private int ScreenWidth;
    private int ScreenHeight;

    ViewGroup mRudderViewContainer;
    ImageView mRecordingImageView;
    Chronometer mChronometer;

    ImageViewPlus mBackgroundView;
    CircleFrameLayout aFrameView;
    LinearLayout aLineBottomBtn;
    IjkVideoView mVideoView;
    ProgressBar mProgressBar;
    View mFlashView;

    TextView mTakePhotoCDTextView;

    TextView mVoiceGuideTextView;

    TableLayout mHudView;

    ImageButton mBackButton;
    ImageButton mSwitchButton;

    ViewGroup mTopMenuBar;

    LinearLayout mMidZoomLine;
    ImageButton mShrinkButton;
    ImageButton aBtnMagnification1;
    ImageButton aBtnMagnification2;
    ImageButton aBtnMagnification3;
    ImageButton mEnlargeButton;

    ImageButton aBtnLREar;
    TextView aTvLREar;

    ViewGroup mLeftMenuBar;
    ImageButton mDetectObjectButton;
    ImageButton mTrackObjectButton;
    ImageButton mCardPhotoButton;
    ImageButton mCardVideoButton;
    ImageButton mChangeCameraButton;
    ImageButton mTrackButton;
    ImageButton mRollButton;

    ImageButton mVoiceButton;
    ImageButton mSettingsButton;
    ImageButton mRotateScreenButton;
    ImageButton mSplitScreenButton;
    ImageButton mHeadlessButton;
    ImageButton mGyroCalibrateButton;
    ImageButton mLightButton;


    ViewGroup mRightMenuBar;
    ImageButton mGravityControlButton;
    ImageButton mLimitSpeedButton;
    ImageButton mLimitHighButton;

    ImageButton mFlyupButton;
    ImageButton mFlydownButton;

    ImageButton mOneKeyStopButton;
    ImageButton mRecordVideoButton;
    ImageButton mTakePhotoButton;

    ImageButton mReviewButton;

    RudderView mLeftRudderView;
    RudderView mRightRudderView;
    TrackView mLeftTrackView;
    TrackView mRightTrackView;

    // BATView
    ImageView aBatLevel;
    TextView aBatPercentage;
    ImageView aChargingState;
    // BottomView
    ImageButton aBtnTakePhoto;
    ImageButton aBtnRecordVideo;
    ImageButton aBtnAlbum;

    /**
     * Chosen in onCreate from the left and right views according to rightHandMode: the power stick
     * drives rudder and throttle, the ranger stick elevator and aileron, and mTrackView is the
     * track pad kept on the ranger side.
     */
    private RudderView mPowerRudder;
    private RudderView mRangerRudder;
    private TrackView mTrackView;

    /**
     * Extra zoom in tenths added to 1.0 for setScale; kept between 0 and 30 in steps of 5, so the
     * scale runs from 1.0 to 4.0.
     */
    private int zoomNum = 0;


    private boolean rightHandMode = false;

    /**
     * Last angle read from a UDP packet in startUdpTask; it rotates the live view and is also
     * applied to saved photos and to recorded frames.
     */
    private float TxRotateAngle;

    /**
     * True while the video view is mirrored by a negative scaleX; the magnification buttons keep
     * the sign and the UDP callback rotates the opposite way while it is set.
     */
    private boolean isLRFlip;

    /**
     * enableControl gates whether stick data is sent and the flight controls are shown;
     * enableGravityControl can only become true while track and voice modes are off, as enforced
     * in setEnableGravityControl.
     */
    private boolean enableControl = false;
    private boolean enableGravityControl = false;
    /**
     * Speed level 0, 1 or 2, advanced cyclically by stepSpeedLimit and mapped to limits 30, 60 or
     * 100 in setLimitSpeedValue.
     */
    private int limitSpeed = 0;
    private boolean voiceMode = false;
    /**
     * Whether the back button and the three menu bars are shown; toggled by touches in VR mode and
     * cleared by the auto-hide timer.
     */
    private boolean isButtonsVisible = true;

    /**
     * Started by setHideButtonsTimer; it is cancelled and nulled only by the touch and
     * split-screen handlers, not by its own onFinish.
     */
    private CountDownTimer hideButtonsTimer;
    /**
     * flyupTimer, flydownTimer, gyroCalibrateTimer and emergencyDownTimer each set their field
     * back to null in onFinish, so a non-null field means a one-second pulse is still running and
     * the handlers use that to avoid starting a second one.
     */
    private CountDownTimer flyupTimer;
    private CountDownTimer flydownTimer;
    private CountDownTimer gyroCalibrateTimer;
    private CountDownTimer rollCountDownTimer;
    private CountDownTimer emergencyDownTimer;

    String strDeviceDisconnected;
    String strNoCardInserted;
    String strDeviceIsBusy;
    String strCardNotFormatted;
    String strDeviceInsufficientStorage;

    String mDeviceInUseMessage;
    String permissionDeniedTitle;
    String permissionDeniedMsgAccessStorage;
    String permissionDeniedMsgRecordAudio;

    private Toast mInfoToast;

    /**
     * Read from Settings in onCreate; when true, speed level and altitude hold are restored from
     * Settings and saved back whenever they change.
     */
    private boolean autosave;

    /**
     * Sound ids returned by SoundPool.load in onCreate and passed to every play call.
     */
    private int mSoundIdShutter = 0;
    private int mSoundIdPictureTime = 0;
    private int mSoundIdRecordStart = 0;
    private int mSoundIdRecordStop = 0;
    private int mSoundIdRecordFail = 0;
    private SoundPool mSoundPool;

    /**
     * Holds the current control bytes and flight modes and is told to start or stop sending
     * through sendFlyControllerData(boolean); as delegate it calls back into this activity's
     * sendFlyControllerData(int[]) to put bytes on the wire.
     */
    private FlyController mFlyController;
    private boolean mBackPressed;

    /**
     * Fake resolution reported by the camera: set from side-channel data, RTCP actions or TCP
     * message -128, and reset to false and -1 when playback completes.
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
     * Created fresh by recordVideo for each start; the record callbacks start it once recording
     * begins and stop it on failure or finish.
     */
    private FreeSpaceMonitor mFreeSpaceMonitor;

    /**
     * bDetectingObject and bTrackingObject are never both true, because detectObject and
     * trackObject each turn the other off first.
     */
    private boolean bDetectingObject = false;

    /**
     * Handler on mVisionProcHandlerThread, where object detection runs away from the UI thread;
     * both are created when detection or tracking is turned on and dropped when it is turned off.
     */
    private Handler mVisionProcHandler;

    private HandlerThread mVisionProcHandlerThread;

    private ObjectDetectorHelper mPhotoPostureHelper;

    private CountDownAnimation mTakePhotoCountDownAnimation;
    /**
     * Cooldown counted down once a second by initVideoPostureCountDown; zero means a new video
     * gesture may toggle recording and also lets detection continue during a photo countdown.
     */
    private int mVideoPostureCountdown;

    private ObjectDetectorHelper mVideoPostureHelper;

    private boolean bTrackingObject = false;

    /**
     * True only while a finger is down on the gyro calibrate button; the settings long-press
     * checks it before toggling the HUD.
     */
    private boolean touchDebug = false;


    private String mVideoPath;

    VoiceRecognizer mVoiceRecognizer;

    /**
     * Holds the pending three-second recentre task for a voice direction command; it is replaced
     * on each new command and cancelled by a tap on the ranger stick and in onDestroy.
     */
    private Timer mVoiceControlTimer;

    /**
     * Drives the once-a-second blink of mRecordingImageView while the camera reports that its card
     * is recording.
     */
    private Timer mRecordingTimer;
    /**
     * Main-thread handler created in onCreate: message 0 clears rotate mode, and message 1 clears
     * roll mode and resets the roll icon.
     */
    private Handler updateUiHanlder;
    private UdpComm udpComm;
    private Timer netSendTimer;
    /**
     * Taken around every UDP send and around cancelUdpTask, so the heartbeat timer cannot send on
     * a link that is being closed.
     */
    private final ReentrantLock sendLock = new ReentrantLock();
    /**
     * Receivers of frame data: each listener gets both the converted original frames and every raw
     * UDP packet.
     */
    private List<OnVideoListener> mOnVideoListeners = new ArrayList<>();
    private TxVideoRecing txVideoRecing;
    /**
     * True from a start request until the recorder reports stop or failure; recordVideo uses it to
     * decide between starting and stopping.
     */
    private boolean isTxRecording = false;
    /**
     * True between onPrepared and a stop, error or completion; takePhoto and recordVideo return at
     * once while it is false.
     */
    private boolean isPlaying = false;
    /**
     * When the stream is ready: hide the spinner and send the start command, mark playback live so
     * photo and video work, then open the UDP link for rotation data and heartbeats.
     */
    private IjkVideoView.IVideoView.OnPreparedListener mPlayerPreparedListener = new IjkVideoView.IVideoView.OnPreparedListener() {
        @Override
        public void onPrepared(IjkVideoView iVideoView) {
            onStartPlayback();
            isPlaying = true;
            Log.d(TAG, "onPrepared:            mPlayerPreparedListener              开始播放视频 ");
            startUdpTask();
        }
    };
    /**
     * On a player error, tear down and reopen the stream and close the UDP link; onPrepared opens
     * the link again once the stream plays.
     */
    private IjkVideoView.IVideoView.OnErrorListener mPlayerErrorListener = new IjkVideoView.IVideoView.OnErrorListener() {
        @Override
        public boolean onError(IjkVideoView iVideoView, int what, int extra) {
            stopAndRestartPlayback();
            cancelUdpTask();
            return true;
        }
    };

    private IjkVideoView.IVideoView.OnReceivedRtcpSrDataListener mReceivedRtcpSrDataListener = new IjkVideoView.IVideoView.OnReceivedRtcpSrDataListener() {
        @Override
        public void onReceivedRtcpSrData(IjkVideoView iVideoView, byte[] bytes) {
            Log.d(TAG, "mReceivedRtcpSrDataListener         onReceivedData:    " + new String(bytes) + " = " + Arrays.toString(bytes));
            // Only packets passing the signature and length check are acted on; for example the
            // 7-byte payload 0F 5A 1E 69 00 07 01 reaches doHwAction as class 0, command 1 and
            // takes a photo.
            if (!checkIfIsValidHwActionCommand(bytes)) return;
            byte hwActionClass = bytes[4]; // Class
            byte hwActionCommand = bytes[6]; // Command
            doHwAction(hwActionClass, hwActionCommand);
        }
    };

    private IjkVideoView.IVideoView.OnReceivedDataListener mReceivedDataListener = new IjkVideoView.IVideoView.OnReceivedDataListener() {
        @Override
        public void onReceivedData(IjkVideoView iVideoView, byte[] bytes) {
            Log.d(TAG, "mReceivedDataListener                   onReceivedData:      data = " + bytes);

            // The text SHORT takes a photo and LONG toggles recording; from Android 11 (API 30) no
            // storage permission is checked, below that WRITE_EXTERNAL_STORAGE must be granted or
            // a dialog offers the app's settings page.
            if (new String(bytes).equals("SHORT")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    takePhoto(1);
                } else {
                    if (checkPermission(ControlPanelActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == true) {
                        takePhoto(1);
                    } else {
                        showOpenSettingsAlertDialog(permissionDeniedTitle, permissionDeniedMsgAccessStorage);
                    }
                }
            } else if (new String(bytes).equals("LONG")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    recordVideo();
                } else {
                    if (checkPermission(ControlPanelActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == true) {
                        recordVideo();
                    } else {
                        showOpenSettingsAlertDialog(permissionDeniedTitle, permissionDeniedMsgAccessStorage);
                    }
                }
            }
            // Independently of the text checks, the first byte selects a binary command whose
            // sizes are big-endian byte pairs, so 05 00 02 D0 in bytes 1 to 4 gives 1280 by 720.
            byte fakeResCommand = bytes[0];
            switch (fakeResCommand) {
                // Value 1 carries one fake size in bytes 1 to 4, so at least five bytes are
                // expected.
                case SETTING_COMMAND_SET_FAKE_720P:
                    fakeWidth = (bytes[1] << 8) | (bytes[2] & 0xFF);
                    fakeHeight = (bytes[3] << 8) | (bytes[4] & 0xFF);
                    isFakeResolution = true;
                    break;
                // Value 2 carries the photo size in bytes 1 to 4 and the video size in bytes 5 to
                // 8, so at least nine bytes are expected.
                case SETTING_CLASS_SET_FAKE_720P:
                    fakePhotoWidth = (bytes[1] << 8) | (bytes[2] & 0xFF);
                    fakePhotoHeight = (bytes[3] << 8) | (bytes[4] & 0xFF);
                    fakeVideoWidth = (bytes[5] << 8) | (bytes[6] & 0xFF);
                    fakeVideoHeight = (bytes[7] << 8) | (bytes[8] & 0xFF);
                    isBothFakeResolution = true;
                    break;
                // Value 5 reveals the change-camera button; the request goes through MyHandle so
                // that the view change runs on the main thread where that handler was created.
                case 5:
                    MyHandle.sendEmptyMessage(291);
                    break;
            }
        }
    };
    /**
     * Created as a field initializer, so it is bound to the looper of the thread constructing the
     * activity, the main thread; message 291 shows mChangeCameraButton.
     */
    private Handler MyHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 291:
                    mChangeCameraButton.setVisibility(View.VISIBLE);
                    break;
            }

        }
    };
    /**
     * Handles the player's own snapshot results: 1 plays the shutter, 0 means a file was written,
     * negative means failure; the success toast only appears when the named file exists, otherwise
     * the failure text is shown.
     */
    private IjkVideoView.IVideoView.OnTookPictureListener mTookPictureListener = new IjkVideoView.IVideoView.OnTookPictureListener() {

        @Override
        public void onTookPicture(IjkVideoView iVideoView, int result, String fileName) {
            String msg = getResources().getString(R.string.control_panel_alert_save_photo_fail);
            Log.d(TAG, "onTookPicture: fileName = " + fileName);
            if (result == 1) {
                mSoundPool.play(mSoundIdShutter, 1.0f, 1.0f, 0, 0, 1.0f);
            } else if (result == 0) {// Single ok
                // With result 0 and a null file name nothing is shown; positive results other than
                // 1 are ignored.
                if (fileName != null) {
                    File file = new File(fileName);
                    if (file.exists()) {
                        mediaScan(file);
                        msg = getResources().getString(R.string.control_panel_alert_save_photo_success) + fileName;
                    }
                    Toast.makeText(ControlPanelActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            } else if (result < 0) {
                Toast.makeText(ControlPanelActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Same result protocol as txRecVideoManagerCallback: negative is a write failure, zero is
     * recording started, positive is recording finished with fileName; the body is posted to the
     * main looper because it changes views, starts the chronometer and plays sounds.
     */
    private IjkVideoView.IVideoView.OnRecordVideoListener mRecordVideoListener = new IjkVideoView.IVideoView.OnRecordVideoListener() {
        @Override
        public void onRecordVideo(IjkVideoView iVideoView, final int resultCode, final String fileName) {
            new Handler(ControlPanelActivity.this.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    String msg;
                    if (resultCode < 0) {
                        if (mFreeSpaceMonitor != null) {
                            mFreeSpaceMonitor.stop();
                        }
                        mSoundPool.play(mSoundIdRecordFail, 1.0f, 1.0f, 0, 0, 1.0f);
                        isTxRecording = false;
                        msg = getResources().getString(R.string.control_panel_alert_write_video_file_error);
                        Toast.makeText(ControlPanelActivity.this, msg, Toast.LENGTH_SHORT).show();
                        mRecordVideoButton.setImageResource(R.mipmap.con_video);
                        showChronometer(false);
                    } else if (resultCode == 0) {
                        isTxRecording = true;
                        mSoundPool.play(mSoundIdRecordStart, 1.0f, 1.0f, 0, 0, 1.0f);
                        showChronometer(true);
                        mRecordVideoButton.setImageResource(R.mipmap.con_video_h);

                        // Once free space falls past the monitor's threshold during recording,
                        // recording is stopped through the TX recorder, whose callback then
                        // reports the finished file.
                        mFreeSpaceMonitor.setListener(new FreeSpaceMonitor.FreeSpaceCheckerListener() {

                            @Override
                            public void onExceed() {
                                if (isTxRecording) {
                                    txVideoRecing.stopTxRecordVideo();
                                }
                            }
                        });
                        mFreeSpaceMonitor.start();

                    } else {
                        if (mFreeSpaceMonitor != null) {
                            mFreeSpaceMonitor.stop();
                        }

                        File file = new File(fileName);
                        mediaScan(file);
                        msg = getResources().getString(R.string.control_panel_alert_record_video_success);
                        Toast.makeText(ControlPanelActivity.this, msg + fileName, Toast.LENGTH_SHORT).show();
                        mRecordVideoButton.setImageResource(R.mipmap.con_video);
                        showChronometer(false);
                        mSoundPool.play(mSoundIdRecordStop, 1.0f, 1.0f, 0, 0, 1.0f);
                        isTxRecording = false;
                    }
                }
            });
        }
    };

    /**
     * Work is only done while detection is on; a frame is skipped when the detector is busy, or
     * when the photo countdown is running and the video cooldown has not reached zero.
     */
    private IjkVideoView.IVideoView.OnReceivedFrameListener mReceivedFrameListener = new IjkVideoView.IVideoView.OnReceivedFrameListener() {
        @Override
        public void onReceivedFrame(IjkVideoView iVideoView, final byte[] data, final int width, final int height, final int frameIndex) {
            if (bDetectingObject) {
                if (!ObjectDetector.getInstance().isBusy()
                        && (!mTakePhotoCountDownAnimation.isCountingDown()
                        || mVideoPostureCountdown == 0)) {
                    mVisionProcHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // The same condition is tested again on the vision thread because
                            // either countdown can change between posting and running.
                            if (!mTakePhotoCountDownAnimation.isCountingDown()
                                    || mVideoPostureCountdown == 0) {

                                // detectObject runs synchronously on the vision thread, and its
                                // single result serves both the photo gesture check and the video
                                // gesture check.
                                DetectedObject[] objects = ObjectDetector.getInstance().detectObject(width, height, 3, data);
                                if (!mTakePhotoCountDownAnimation.isCountingDown()
                                        && mPhotoPostureHelper.findObjectWithFace(2, objects)) {
                                    // The sound and the countdown animation are posted to a view
                                    // so they run on the UI thread; the countdown's end then takes
                                    // the photo.
                                    mTakePhotoCDTextView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mSoundPool.play(mSoundIdPictureTime, 1.0f, 1.0f, 0, 0, 1.0f);
                                            startCountDownAnimation();
                                        }
                                    });
                                }
                                // A video gesture starts the three-second cooldown before toggling
                                // recording, so the same gesture seen in the following frames
                                // cannot toggle it straight back.
                                if (mVideoPostureCountdown == 0
                                        && mVideoPostureHelper.findObjectWithFace(3, objects)) {
                                    initVideoPostureCountDown();
                                    recordVideo();
                                }
                            }
                        }
                    });
                }
            } else if (bTrackingObject) {

            }
        }
    };

    /**
     * Shows mDeviceInUseMessage when the player reports a device connection, unless the activity
     * is already finishing.
     */
    private IjkVideoView.IVideoView.OnDeviceConnectedListener mDeviceConnectedListener = new IjkVideoView.IVideoView.OnDeviceConnectedListener() {

        @Override
        public void onDeviceConnected(IjkVideoView iVideoView) {
            if (!isFinishing()) {
                showInfoToast(mDeviceInUseMessage);
            }
        }
    };

    /**
     * Passes each original frame to every OnVideoListener after photoDataToBitmapCircle turns it
     * into a square PNG.
     */
    private final IjkVideoView.IVideoView.OnReceivedOriginalDataListener mReceivedOriginalDataListener =
            new IjkVideoView.IVideoView.OnReceivedOriginalDataListener() {

                @Override
                public void onReceivedOriginalData(IjkVideoView iVideoView, byte[] data, final int width, final int height,
                                                   int index1, int index2) {
                    Log.d(TAG, "onReceivedOriginalData:                      width = " + width + ", height = " + height);
                    if (mOnVideoListeners != null && mOnVideoListeners.size() > 0) {
                        for (OnVideoListener listener : mOnVideoListeners) {
                            data = photoDataToBitmapCircle(data);
                            listener.onVideo(data);
                        }
                    }
                }
            };


    /**
     * End of stream: release the player, forget any fake resolution (flags false, sizes -1), block
     * photo and video through isPlaying, and close the UDP link.
     */
    private final IjkVideoView.IVideoView.OnCompletionListener mPlayerCompletionListener = new IjkVideoView.IVideoView.OnCompletionListener() {
        @Override
        public void onCompletion(IjkVideoView iVideoView) {
            Log.d(TAG, "mPlayerCompletionListener:               停止    ");
            mVideoView.stopPlayback();
            mVideoView.release(true);
            mVideoView.stopBackgroundPlay();
            isFakeResolution = false;
            fakeWidth = -1;
            fakeHeight = -1;

            isBothFakeResolution = false;
            fakePhotoWidth = -1;
            fakePhotoHeight = -1;
            fakeVideoWidth = -1;
            fakeVideoHeight = -1;
            isPlaying = false;

            cancelUdpTask();
        }
    };

    /**
     * In VR mode a press toggles the overlay: hiding it cancels the auto-hide timer, showing it
     * starts a new three-second timer; returning false lets the view handle the touch as well.
     */
    private View.OnTouchListener mPlayerViewOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (mVideoView.isVrMode()) {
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
     * Power stick: x becomes rudder and y throttle, each mapped by round((v + 1) / 2 * 255), so -1
     * gives 0, 0 gives 128 (127.5 rounds up) and 1 gives 255.
     */
    private RudderView.OnValueChangedListener mPowerRudderValueChangedListener = new RudderView.OnValueChangedListener() {
        @Override
        public void onBasePointMoved(PointF point) {
            float x = (point.x + 1.0f) / 2.0f;
            float y = (point.y + 1.0f) / 2.0f;
            int rudd = floatToInt(x, 255);
            int thr = floatToInt(y, 255);
            mFlyController.setControlByteRUDD(rudd);
            mFlyController.setControlByteTHR(thr);

            // Turning the rudder more than a quarter of the range off centre (below 64 or above
            // 192) ends rotate mode, both directly and through message 0 on the main handler.
            if (rudd < 64 || rudd > 192) {
                mFlyController.setRotateMode(false);
                Message msg = new Message();
                msg.what = 0;
                updateUiHanlder.sendMessage(msg);
            }

            // Any power stick move cancels emergency descent and resets its button icon.
            mFlyController.setEmergencyDownMode(false);
            mOneKeyStopButton.setImageResource(R.mipmap.con_emergency_stop);
        }

        @Override
        public void onHTrimValueChanged(float value) {
            // Trim is sent as round(value * 24), so 0.5 gives 12 and -0.25 gives -6.
            mFlyController.setTrimByteRUDD(floatToInt(value, 24));
        }

        @Override
        public void onVTrimValueChanged(float value) {

        }
    };

    /**
     * Ranger stick: x becomes aileron and y elevator with the same 0 to 255 mapping; outside roll
     * mode both pass straight through.
     */
    private RudderView.OnValueChangedListener mRangerRudderValueChangedListener = new RudderView.OnValueChangedListener() {
        @Override
        public void onBasePointMoved(PointF point) {
            float x = (point.x + 1.0f) / 2.0f;
            float y = (point.y + 1.0f) / 2.0f;
            int ail = floatToInt(x, 255);
            int ele = floatToInt(y, 255);

            // In roll mode the first push past a quarter of full travel fires a roll: the pushed
            // axis goes to 0 or 255 and the other to 128, and later moves are ignored until the
            // timer clears the trigger.
            if (mFlyController.isRollMode()) {
                if (!mFlyController.isTriggeredRoll()) {
                    // For example y = 0.6 gives round(0.8 * 255) = 204, above 192, so ELE is
                    // forced to 255 and AIL to 128; between 64 and 192 the elevator value passes
                    // through unchanged.
                    if (ele > 192) {
                        mFlyController.setTriggeredRoll(true);
                        mFlyController.setControlByteELE(255);
                        mFlyController.setControlByteAIL(128);
                    } else if (ele < 64) {
                        mFlyController.setTriggeredRoll(true);
                        mFlyController.setControlByteELE(0);
                        mFlyController.setControlByteAIL(128);
                    } else {
                        mFlyController.setControlByteELE(ele);
                    }

                    // Aileron is only tested when the elevator did not trigger, so a diagonal push
                    // rolls along the elevator axis.
                    if (!mFlyController.isTriggeredRoll()) {
                        if (ail > 192) {
                            mFlyController.setTriggeredRoll(true);
                            mFlyController.setControlByteAIL(255);
                            mFlyController.setControlByteELE(128);
                        } else if (ail < 64) {
                            mFlyController.setTriggeredRoll(true);
                            mFlyController.setControlByteAIL(0);
                            mFlyController.setControlByteELE(128);
                        } else {
                            mFlyController.setControlByteAIL(ail);
                        }
                    }

                    if (mFlyController.isTriggeredRoll()) {
                        // After 300 ms the roll ends: trigger and roll mode are cleared, message 1
                        // resets the roll button through the main handler, and both axes return to
                        // 128.
                        rollCountDownTimer = new CountDownTimer(300, 300) {
                            @Override
                            public void onTick(long millis) {
                            }

                            @Override
                            public void onFinish() {
                                mFlyController.setTriggeredRoll(false);
                                mFlyController.setRollMode(false);

                                Message msg = new Message();
                                msg.what = 1;
                                updateUiHanlder.sendMessage(msg);

                                mFlyController.setControlByteELE(128);
                                mFlyController.setControlByteAIL(128);
                                rollCountDownTimer.cancel();
                                rollCountDownTimer = null;
                            }
                        }.start();
                    }
                }
            } else {
                mFlyController.setControlByteELE(ele);
                mFlyController.setControlByteAIL(ail);
            }
        }

        @Override
        public void onHTrimValueChanged(float value) {
            // Aileron and elevator trims use the same times-24 scaling as the rudder trim.
            mFlyController.setTrimByteAIL(floatToInt(value, 24));
        }

        @Override
        public void onVTrimValueChanged(float value) {
            mFlyController.setTrimByteELE(floatToInt(value, 24));
        }
    };

    /**
     * Results only act while voiceMode is on; the listening state shows or hides the guide text.
     */
    private VoiceRecognizer.VoiceRecognitionListener mVoiceRecognitionListener = new VoiceRecognizer.VoiceRecognitionListener() {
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
        public void onResult(final VoiceRecognizer.Action action, final String text) {
            if (voiceMode) {
                Log.d(TAG, "onResult: " + action);
                mVoiceGuideTextView.setText(text);

                TimerTask task = null;

                // Each direction command pushes the ranger stick fully one way. The task scheduled
                // below recentres it once, after 3 s.
                switch (action) {
                    case FORWARD: {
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
                    }
                    case BACKWARD: {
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
                    }
                    case LEFT: {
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
                    }
                    case RIGHT: {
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
                    }
                    // TAKEOFF and LANDING start a one-second fly-up or fly-down pulse; if a pulse
                    // timer is already running the mode is set again but no second timer starts,
                    // so the running one still ends it.
                    case TAKEOFF: {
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
                            }.start();
                        }
                        break;
                    }
                    case LANDING: {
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
                            }.start();
                        }
                        break;
                    }
                    default:
                        break;
                }

                // Only direction commands produce a task; an earlier pending recentre is cancelled
                // first so the newest command gets the full three seconds.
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
        }

        @Override
        public void onError(String message) {
            Log.d(TAG, "onError: " + message);
        }
    };

    /**
     * Track pad output drives elevator and aileron with the same 0 to 255 mapping as the ranger
     * stick; both axes are set to centre 128 when a drawn path starts and again when it ends.
     */
    private TrackView.OnTrackViewEventListener mTrackViewEventListener = new TrackView.OnTrackViewEventListener() {
        @Override
        public void beginOutput() {
            Log.i(TAG, "beginOutput");

            mFlyController.setControlByteELE(128);
            mFlyController.setControlByteAIL(128);
        }

        @Override
        public void outputPoint(PointF point) {
            float x = (point.x + 1.0f) / 2.0f;
            float y = (point.y + 1.0f) / 2.0f;
            int ail = floatToInt(x, 255);
            int ele = floatToInt(y, 255);

            mFlyController.setControlByteELE(ele);
            mFlyController.setControlByteAIL(ail);
        }

        @Override
        public void finishOutput() {
            Log.i(TAG, "finishOutput");

            mFlyController.setControlByteELE(128);
            mFlyController.setControlByteAIL(128);
        }
    };

    /*
     * Called when TX video recording starts, stops or fails.
     */
    private TxVideoRecing.TxVideoManagerCallback txRecVideoManagerCallback = new TxVideoRecing.TxVideoManagerCallback() {
        // The body is posted to the main looper because it changes views, starts the chronometer
        // and plays sounds; negative, zero and positive results mean failure, started and
        // finished.
        @Override
        public void onRecordVideo(final int resultCode, final String fileName) {
            new Handler(ControlPanelActivity.this.getMainLooper()).
                    post(new Runnable() {
                        @Override
                        public void run() {
                            String msg;
                            if (resultCode < 0) {
                                if (mFreeSpaceMonitor != null) {
                                    mFreeSpaceMonitor.stop();
                                }
                                Log.d(TAG, "run:     txRecVideoManagerCallback          录像失败");
                                mSoundPool.play(mSoundIdRecordFail, 1.0f, 1.0f, 0, 0, 1.0f);
                                isTxRecording = false;
                                msg = getResources().getString(R.string.control_panel_alert_write_video_file_error);
                                Toast.makeText(ControlPanelActivity.this, msg, Toast.LENGTH_SHORT).show();
                                mRecordVideoButton.setImageResource(R.mipmap.con_video);
                                showChronometer(false);
                            } else if (resultCode == 0) {
                                isTxRecording = true;
                                Log.d(TAG, "run:     txRecVideoManagerCallback          开始录像");
                                mSoundPool.play(mSoundIdRecordStart, 1.0f, 1.0f, 0, 0, 1.0f);
                                showChronometer(true);
                                mRecordVideoButton.setImageResource(R.mipmap.con_video_h);

                                // recordVideo creates the monitor before requesting a start; when
                                // the monitor reports too little space while recording, the
                                // recorder is stopped and this callback runs again with the
                                // finished file.
                                mFreeSpaceMonitor.setListener(new FreeSpaceMonitor.FreeSpaceCheckerListener() {

                                    @Override
                                    public void onExceed() {
                                        if (isTxRecording) {
                                            txVideoRecing.stopTxRecordVideo();
                                        }
                                    }
                                });
                                mFreeSpaceMonitor.start();

                            } else {
                                if (mFreeSpaceMonitor != null) {
                                    mFreeSpaceMonitor.stop();
                                }
                                Log.d(TAG, "run:     txRecVideoManagerCallback          停止录像");

                                // A finished file is handed to the media scanner so it shows up in
                                // the gallery, then the toast names it.
                                File file = new File(fileName);
                                mediaScan(file);
                                msg = getResources().getString(R.string.control_panel_alert_record_video_success);
                                Toast.makeText(ControlPanelActivity.this, msg + fileName, Toast.LENGTH_SHORT).show();
                                mRecordVideoButton.setImageResource(R.mipmap.con_video);
                                showChronometer(false);
                                mSoundPool.play(mSoundIdRecordStop, 1.0f, 1.0f, 0, 0, 1.0f);
                                isTxRecording = false;
                            }
                        }
                    });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Init Control Panel layout
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, and the fullscreen flag
        // hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_control_panel);
        ButterKnife.bind(this);
        Log.d(TAG, "onCreate:  onReceivedData ========================= Example ===========================");

        // 获取手机屏幕的宽高
        ScreenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        ScreenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        Log.d(TAG, "onCreate:            获取手机屏幕的宽高 ScreenWidth = " + ScreenWidth + ", ScreenHeight = " + ScreenHeight);

        // Size the video frame and the video view to a square of the screen width
        RelativeLayout.LayoutParams cfp = (RelativeLayout.LayoutParams) aFrameView.getLayoutParams();
        cfp.width = ScreenWidth;
        cfp.height = ScreenWidth;
        // The frame sits 180 px below the top of its parent; both frame and video view are
        // ScreenWidth on each side.
        cfp.topMargin = 180;
        aFrameView.setLayoutParams(cfp);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
        lp.width = ScreenWidth;
        lp.height = ScreenWidth;
        mVideoView.setLayoutParams(lp);
        RelativeLayout.LayoutParams aLineBottomBtnParams = (RelativeLayout.LayoutParams) aLineBottomBtn.getLayoutParams();
        // The bottom button bar gets a 10 px margin only on screens at most 2080 px tall; a 2340
        // px screen keeps the layout's own margin.
        if (ScreenHeight <= 2080) {
            aLineBottomBtnParams.bottomMargin = 10;
            aLineBottomBtn.setLayoutParams(aLineBottomBtnParams);
        }

        // TX
        txVideoRecing = new TxVideoRecing();
        // TxVideoRecing reports start, stop and failure through txRecVideoManagerCallback.
        txVideoRecing.setTxCallback(txRecVideoManagerCallback);

        // Settings are read before any view setup that depends on them: autosave decides whether
        // stored speed and altitude values are used, and rightHandMode decides which side holds
        // which stick.
        autosave = Settings.getInstance(this).getParameterForAutosave();
        //右手模式
        rightHandMode = Settings.getInstance(this).getParameterForRightHandMode();
        // Model loading runs on the background thread so onCreate is not held up; frames only
        // reach the detector after the detect button turns detection on.
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (ObjectDetector.getInstance().init(getAssets())) {
                    Log.i(TAG, "ObjectDetector init successfully");
                } else {
                    Log.e(TAG, "ObjectDetector init fail");
                }
            }
        });

        // Init helpers
        initPostureHelpers();

        // Init count down animation
        initCountDownAnimation();

        // In right-hand mode the sticks swap sides, so the ranger stick is told the mode too.
        if (rightHandMode) {
            mPowerRudder = mRightRudderView;
            mRangerRudder = mLeftRudderView;
        } else {
            mPowerRudder = mLeftRudderView;
            mRangerRudder = mRightRudderView;
        }

        mPowerRudder.setRudderStyle(RudderView.RudderStyle.RudderStylePower);
        mPowerRudder.setOnValueChangedListener(mPowerRudderValueChangedListener);

        mRangerRudder.setRudderStyle(RudderView.RudderStyle.RudderStyleRanger);
        mRangerRudder.setRightHandMode(rightHandMode);
        mRangerRudder.setOnValueChangedListener(mRangerRudderValueChangedListener);
        // Tapping the ranger stick cancels a pending voice recentre so it cannot move the stick
        // afterwards.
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
        // Only the track view on the ranger side stays in the layout; the other is removed with
        // GONE.
        if (rightHandMode) {
            mRightTrackView.setVisibility(View.GONE);
            mTrackView = mLeftTrackView;
        } else {
            mLeftTrackView.setVisibility(View.GONE);
            mTrackView = mRightTrackView;
        }
        // Runs once after the first layout, removing itself, then reapplies the speed limit so the
        // track view receives its speed level once it has been laid out.
        mTrackView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mTrackView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setLimitSpeedValue(limitSpeed);
            }
        });
        mTrackView.setOnTrackViewEventListener(mTrackViewEventListener);

        // The RTSP source on port 7070 of the camera host; if the video view cannot be set up the
        // activity finishes.
        mVideoPath = "rtsp://" + SERVER_IP + ":7070/webcam";
        if (initVideoView(mVideoView, mVideoPath) == false) {
            Log.e(TAG, "initVideoView fail");
            finish();
        }

        mHudView.setVisibility(View.GONE);

        // The controller's delegate is this activity, so its packets go out through
        // sendFlyControllerData(int[]).
        mFlyController = new FlyController();
        mFlyController.setDelegate(this);

        mBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mBackPressed = true;
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });
        mTakePhotoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same permission rule as the SHORT and LONG handlers: no check from API 30,
                // WRITE_EXTERNAL_STORAGE required below it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    takePhoto(1);
                } else {
                    if (checkPermission(ControlPanelActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == true) {
                        takePhoto(1);
                    } else {
                        showOpenSettingsAlertDialog(permissionDeniedTitle, permissionDeniedMsgAccessStorage);
                    }
                }
                getApplication().getExternalFilesDir(null).getPath();

            }
        });
        mRecordVideoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    recordVideo();
                } else {
                    if (checkPermission(ControlPanelActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == true) {
                        recordVideo();
                    } else {
                        showOpenSettingsAlertDialog(permissionDeniedTitle, permissionDeniedMsgAccessStorage);
                    }
                }
            }
        });
        mReviewButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ControlPanelActivity.this, ReviewActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                // Opening the album stops detection and tracking and hides both buttons;
                // onStartPlayback shows the detect button again when playback next starts.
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

        mLimitSpeedButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stepSpeedLimit();
            }
        });

        // Altitude hold is restored from Settings only with autosave; otherwise it starts off.
        if (autosave && Settings.getInstance(this).getParameterForAltitudeHold()) {
            mFlyController.setEnableLimitHigh(true);
            mLimitHighButton.setImageResource(R.mipmap.con_altitude_hold_h);
        } else {
            mFlyController.setEnableLimitHigh(false);
            mLimitHighButton.setImageResource(R.mipmap.con_altitude_hold);
        }
        mLimitHighButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setEnableLimitHigh(!mFlyController.isEnableLimitHigh());
            }
        });
        mGravityControlButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Gravity control can only be toggled while control is on; if the ranger stick
                // reports no support a toast explains, and with control off the press is ignored.
                if (enableControl) {
                    if (mRangerRudder.isSupportGravityControl()) {
                        setEnableGravityControl(!enableGravityControl);
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.control_panel_alert_not_support_gyro,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        mSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEnableControl(!enableControl);
            }
        });
        mDetectObjectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detectObject(!bDetectingObject);
            }
        });
        mTrackObjectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackObject(!bTrackingObject);
            }
        });

        // Card photo and video ask the camera to save to its own card through the TCP
        // MessageCenter; the buttons only show once checkDeviceFunction finds the function
        // supported.
        mCardPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageCenter.getInstance().sendMessageTakePhoto();
            }
        });

        mCardVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageCenter.getInstance().sendMessageRecordVideo((byte) 0);
            }
        });

        mChangeCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each value is narrowed to a byte and widened back, so 204 becomes -52 here.
                // sendFlyControllerData narrows it again to the same byte 0xCC, so the bytes sent
                // match command either way.
                int[] values = new int[5];
                int[] command = new int[]{85, 1, 2, 3, 204};
                for (int i = 0; i < 5; i++) {
                    values[i] = (byte) command[i];
                }
                sendFlyControllerData(values);
                Log.d("rotate", "REV按钮：" + Arrays.toString(command));
                // After sending, the extra settings group is collapsed just as the rotate button
                // does.
                mSettingsButton.setImageResource(R.mipmap.con_extra_settings);
                mRotateScreenButton.setVisibility(View.INVISIBLE);
                mLightButton.setVisibility(View.INVISIBLE);
                mSplitScreenButton.setVisibility(View.INVISIBLE);
                mHeadlessButton.setVisibility(View.INVISIBLE);
                mGyroCalibrateButton.setVisibility(View.INVISIBLE);
                mMidZoomLine.setVisibility(View.INVISIBLE);
            }
        });

        // The gyro calibrate button's visibility serves as the open or closed state of the extra
        // settings group, which holds rotate, split screen, headless, calibrate, light and the
        // zoom row.
        mSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        mRotateScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same five-byte command as the change-camera button, narrowed the same
                // way, and then closes the extra settings group.
                int[] values = new int[5];
                int[] command = new int[]{85, 1, 2, 3, 204};
                for (int i = 0; i < 5; i++) {
                    values[i] = (byte) command[i];
                }
                sendFlyControllerData(values);
                Log.d("rotate", "REV按钮：" + Arrays.toString(command));
                mSettingsButton.setImageResource(R.mipmap.con_extra_settings);
                mRotateScreenButton.setVisibility(View.INVISIBLE);
                mLightButton.setVisibility(View.INVISIBLE);
                mSplitScreenButton.setVisibility(View.INVISIBLE);
                mHeadlessButton.setVisibility(View.INVISIBLE);
                mGyroCalibrateButton.setVisibility(View.INVISIBLE);
                mMidZoomLine.setVisibility(View.INVISIBLE);
            }
        });

        mSplitScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles VR split view; entering it switches control off, then calls
                // sendFlyControllerData(true) and starts the auto-hide timer, while leaving it
                // shows the bars, turns control back on and cancels the timer.
                mVideoView.setStretchVrMode(!mVideoView.isVrMode(), false);

                if (mVideoView.isVrMode()) {
                    setEnableControl(false);
                    mFlyController.sendFlyControllerData(true);
                    setHideButtonsTimer();
                } else {
                    setButtonsVisible(true);
                    setEnableControl(true);

                    if (hideButtonsTimer != null) {
                        hideButtonsTimer.cancel();
                        hideButtonsTimer = null;
                    }
                }
                mSplitScreenButton.setImageResource(mVideoView.isVrMode()
                        ? R.drawable.button_flat : R.drawable.button_3d);
            }
        });
        mHeadlessButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mFlyController.setHeadlessMode(!mFlyController.isHeadlessMode());
                int drawable = mFlyController.isHeadlessMode() ?
                        R.mipmap.con_headless_h : R.mipmap.con_headless;
                mHeadlessButton.setImageResource(drawable);
            }
        });
        mGyroCalibrateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Calibration is a one-second pulse; a press while it is already active is
                // ignored.
                if (mFlyController.isGyroCalibrateMode() == false) {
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
                        }.start();
                    }
                }
            }
        });
        mLightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mFlyController.setLightOn(!mFlyController.isLightOn());
                int drawable = mFlyController.isLightOn() ?
                        R.mipmap.con_light_h : R.mipmap.con_light;
                mLightButton.setImageResource(drawable);
            }
        });

        // Fly up and fly down are one-second pulses started only when not already active.
        mFlyupButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mFlyController.isFlyupMode() == false) {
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
                        }.start();
                    }
                }
            }
        });

        mFlydownButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mFlyController.isFlydownMode() == false) {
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
                        }.start();
                    }
                }
                // Fly down also cancels emergency descent on every press, even when a pulse is
                // already running.
                mFlyController.setEmergencyDownMode(false);
                mOneKeyStopButton.setImageResource(R.mipmap.con_emergency_stop);
            }
        });
        mOneKeyStopButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Emergency descent only arms when throttle is above 0.4 of full scale, so THR 128
                // gives 0.50 and arms while 90 gives 0.35 and does nothing; it lasts one second or
                // until pressed again.
                if (mFlyController.isEmergencyDownMode() == false) {
                    float throttle = mFlyController.getControlByteTHR() / 255.0f;
                    if (throttle > 0.4) {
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
                            }.start();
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
        });

        mRollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Roll mode cannot be toggled in return or track mode, or while a roll is in
                // progress.
                if (mFlyController.isReturnMode() == false
                        && mFlyController.isTrackMode() == false
                        && mFlyController.isTriggeredRoll() == false) {
                    mFlyController.setRollMode(!mFlyController.isRollMode());
                    int drawable = mFlyController.isRollMode() ?
                            R.mipmap.con_roll_h : R.mipmap.con_roll;
                    mRollButton.setImageResource(drawable);
                }
            }
        });

        mTrackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Track mode swaps the ranger stick for the track pad and turns gravity control
                // and voice off; leaving it restores the stick and clears the pad.
                if (mFlyController.isReturnMode() == false
                        && mFlyController.isRollMode() == false) {
                    mFlyController.setTrackMode(!mFlyController.isTrackMode());
                    mTrackButton.setImageResource(mFlyController.isTrackMode() ?
                            R.mipmap.con_track_h : R.mipmap.con_track);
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
        });

        mVoiceButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Audio permission is checked on every press; entering voice mode turns off
                // gravity control and track mode, leaving it only stops listening.
                if (checkPermission(ControlPanelActivity.this, Manifest.permission.RECORD_AUDIO) == true) {
                    if (voiceMode) {
                        mVoiceRecognizer.stopListening();

                        voiceMode = false;
                    } else {
                        voiceMode = true;

                        mVoiceRecognizer.startListening();
                        setEnableGravityControl(false);
                        if (mFlyController.isTrackMode()) {
                            mFlyController.setTrackMode(false);
                            mTrackButton.setImageResource(R.mipmap.con_track);
                            mTrackView.setVisibility(View.INVISIBLE);
                            mRangerRudder.setVisibility(View.VISIBLE);

                            mTrackView.reset();
                        }
                    }
                    mVoiceButton.setImageResource(voiceMode ? R.mipmap.con_voice_h : R.mipmap.con_voice);
                } else {
                    showOpenSettingsAlertDialog(permissionDeniedTitle, permissionDeniedMsgRecordAudio);
                }
            }
        });
        resetDefaultVoiceGuide();
        mVoiceGuideTextView.setVisibility(View.INVISIBLE);
        mVoiceRecognizer = new VoiceRecognizer(this);
        mVoiceRecognizer.setVoiceRecognitionListener(mVoiceRecognitionListener);
        // The handler is created on the main thread in onCreate, so the roll timer and stick
        // callbacks can post UI resets here.
        updateUiHanlder = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        mFlyController.setRotateMode(false);
                        break;
                    case 1:
                        mFlyController.setRollMode(false);
                        mRollButton.setImageResource(R.mipmap.con_roll);
                        break;
                }
                return true;
            }
        });

        // init sound
        SoundPool.Builder builer = new SoundPool.Builder();
        // One stream at a time on the system sound stream; the ids from the load calls below are
        // what every play call uses.
        builer.setMaxStreams(1);
        AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
        attrBuilder.setLegacyStreamType(AudioManager.STREAM_SYSTEM);
        builer.setAudioAttributes(attrBuilder.build());
        mSoundPool = builer.build();
        mSoundIdShutter = mSoundPool.load(this, R.raw.shutter, 1);
        mSoundIdPictureTime = mSoundPool.load(this, R.raw.picture_time, 1);
        mSoundIdRecordStart = mSoundPool.load(this, R.raw.record_start, 1);
        mSoundIdRecordStop = mSoundPool.load(this, R.raw.record_stop, 1);

        mSoundIdRecordFail = mSoundPool.load(this, R.raw.record_fail, 1);

        // Init UI properties

        mRudderViewContainer.setVisibility(View.INVISIBLE);
        // Flight controls start hidden; setEnableControl below then applies the full off state,
        // including stopping controller sending.
        mChronometer.setVisibility(View.GONE);
        mRotateScreenButton.setVisibility(View.INVISIBLE);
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


        // The controller flag is set again from Settings so the power stick's altitude-hold style,
        // applied next, matches it.
        if (autosave) {
            mFlyController.setEnableLimitHigh(Settings.getInstance(this).getParameterForAltitudeHold());
        } else {
            mFlyController.setEnableLimitHigh(false);
        }

        mPowerRudder.setAlititudeHoldMode(mFlyController.isEnableLimitHigh());
        setEnableControl(enableControl);
        setEnableGravityControl(enableGravityControl);
        if (autosave) {
            limitSpeed = Settings.getInstance(this).getParameterForSpeedLimit();
        } else {
            limitSpeed = 0;
        }
        // Restores the saved speed level with autosave, otherwise level 0, which is limit 30.
        setLimitSpeedValue(limitSpeed);
        setLimitSpeedIcon(limitSpeed);

        // Centre all sticks before the first send; throttle starts at 128 with altitude hold and
        // at 0 without it.
        mFlyController.setControlByteAIL(128);
        mFlyController.setControlByteELE(128);
        if (mFlyController.isEnableLimitHigh()) {
            mFlyController.setControlByteTHR(128);
        } else {
            mFlyController.setControlByteTHR(0);
        }
        mFlyController.setControlByteRUDD(128);
        // Trims start from the rudder views' current trim values, scaled by 24.
        mFlyController.setTrimByteAIL(floatToInt(mRangerRudder.getHTrimValue(), 24));
        mFlyController.setTrimByteELE(floatToInt(mRangerRudder.getVTrimValue(), 24));
        mFlyController.setTrimByteRUDD(floatToInt(mPowerRudder.getHTrimValue(), 24));

        mCardPhotoButton.setVisibility(View.INVISIBLE);
        mCardVideoButton.setVisibility(View.INVISIBLE);
        // Registers for the TCPMessage events handled in onReceiveMessage, and starts the camera's
        // message link that posts them.
        BusProvider.getBus().register(this);
        MessageCenter.getInstance();

        // Holding the gyro calibrate button while long-pressing settings toggles the HUD
        mGyroCalibrateButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The flag follows the finger on the calibrate button; returning false keeps
                    // the normal click handling.
                    touchDebug = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchDebug = false;
                }

                return false;
            }
        });
        mSettingsButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (touchDebug == true) {
                    if (mHudView.getVisibility() != View.VISIBLE) {
                        mHudView.setVisibility(View.VISIBLE);
                    } else {
                        mHudView.setVisibility(View.GONE);
                    }
                }

                return false;
            }
        });

        mEnlargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press adds 5 up to 30, so the scale goes 1.0, 1.5 and on to 4.0; zoomNum 15
                // gives (10 + 15) / 10 = 2.5.
                if (zoomNum < 30) {
                    zoomNum = zoomNum + 5;

                    mVideoView.setScale((10 + zoomNum) / 10f);
                }
            }
        });

        mShrinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shrink steps back by 5 and stops at 0, that is scale 1.0.
                if (zoomNum > 0) {
                    zoomNum = zoomNum - 5;

                    mVideoView.setScale((10 + zoomNum) / 10f);
                }
            }
        });

        aBtnMagnification1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These set the view's own scale, apart from setScale and zoomNum, and keep scaleX
                // negative while the video is mirrored.
                mVideoView.setScaleX(isLRFlip ? -1f : 1f);
                mVideoView.setScaleY(1f);
            }
        });

        aBtnMagnification2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoView.setScaleX(isLRFlip ? -1.5f : 1.5f);
                mVideoView.setScaleY(1.5f);
            }
        });

        aBtnMagnification3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoView.setScaleX(isLRFlip ? -2f : 2f);
                mVideoView.setScaleY(2f);
            }
        });

        aBtnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    takePhoto(1);
                } else {
                    if (checkPermission(ControlPanelActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == true) {
                        takePhoto(1);
                    } else {
                        showOpenSettingsAlertDialog(permissionDeniedTitle, permissionDeniedMsgAccessStorage);
                    }
                }
            }
        });

        aBtnRecordVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    recordVideo();
                } else {
                    if (checkPermission(ControlPanelActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == true) {
                        recordVideo();
                    } else {
                        showOpenSettingsAlertDialog(permissionDeniedTitle, permissionDeniedMsgAccessStorage);
                    }
                }
            }
        });

        aBtnAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ControlPanelActivity.this, ReviewActivity.class);
                startActivity(intent);
            }
        });

        // Mirror toggle: flipping sets scaleX to -1 and resets any magnification to 1, and
        // isLRFlip also reverses the rotation applied from UDP data.
        isLRFlip = false;
        aBtnLREar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLRFlip) {
                    mVideoView.setScaleX(1f);
                    mVideoView.setScaleY(1f);
                    isLRFlip = false;
                    aBtnLREar.setImageResource(R.mipmap.btn_right_ear);
                    aTvLREar.setText(R.string.play_right_ear);
                } else {
                    mVideoView.setScaleX(-1f);
                    mVideoView.setScaleY(1f);
                    isLRFlip = true;
                    aBtnLREar.setImageResource(R.mipmap.btn_left_ear);
                    aTvLREar.setText(R.string.play_left_ear);
                }
            }
        });
    }

    /**
     * Outlines a view as a rounded rectangle the size of its visible area, placed at the view's
     * own origin, with the radius given at construction.
     */
    public class TextureVideoViewOutlineProvider extends ViewOutlineProvider {

        private float mRadius;

        public TextureVideoViewOutlineProvider(float radius) {
            mRadius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            Rect selfRect = new Rect(0, 0, rect.right - rect.left, rect.bottom - rect.top);
            outline.setRoundRect(selfRect, mRadius);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Each start turns the light on and marks its button, whatever its state was before
        // stopping.
        mLightButton.setTag(true);
        mFlyController.setLightOn(true);
        mLightButton.setImageResource(R.mipmap.con_light_h);
    }

    @Override
    public void onBackPressed() {
        mBackPressed = true;
        super.onBackPressed();

        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Without background play the player is released and onResume rebuilds it; with it,
        // playback moves to the background. The spinner is shown so it covers the view until
        // onPrepared hides it.
        if (mVideoView.isBackgroundPlayEnabled() == false) {
            mVideoView.stopPlayback();
            mVideoView.release(true);
            mVideoView.stopBackgroundPlay();
            isPlaying = false;
            // The next onPrepared starts the UDP feed again.
            cancelUdpTask();
        } else {
            mVideoView.enterBackground();
        }

        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Keeps the screen awake while visible and starts the stream from scratch; onPrepared then
        // marks playback live.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mVideoView.setRender(VIDEO_VIEW_RENDER);
        mVideoView.setAspectRatio(VIDEO_VIEW_ASPECT);
        mVideoView.setVideoPath(mVideoPath);
        mVideoView.start();


    }

    @Override
    protected void onPause() {
        super.onPause();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Recording and voice stop, and stick data stops being sent, whenever the screen is left.
        if (isTxRecording) {
            txVideoRecing.stopTxRecordVideo();
        }
        isTxRecording = false;
        mVoiceRecognizer.stopListening();
        voiceMode = false;
        mVoiceButton.setImageResource(R.mipmap.con_voice);

        setEnableControl(false);

        cancelInfoToast();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Sending is turned off in the controller, then voice, timers, the vision thread, the UDP
        // link and the bus registration are torn down so none of them call back into a destroyed
        // activity.
        mSoundPool.release();
        mFlyController.sendFlyControllerData(false);

        mVoiceRecognizer.stopListening();
        mVoiceRecognizer.shutdown();
        if (mVoiceControlTimer != null) {
            mVoiceControlTimer.cancel();
        }
        if (mVisionProcHandlerThread != null) {
            mVisionProcHandlerThread.quit();
        }
        cancelUdpTask();
        BusProvider.getBus().unregister(this);

        Settings.release();
    }

    /**
     * Applies render, aspect, HUD, every player listener and the option set, then the data source;
     * returns false for a null view or a null path.
     */
    private boolean initVideoView(IjkVideoView videoView, String videoPath) {
        if (videoView == null) {
            return false;
        }
        videoView.setRender(VIDEO_VIEW_RENDER);
        videoView.setAspectRatio(VIDEO_VIEW_ASPECT);
        videoView.setHudView(mHudView);

        videoView.setOnPreparedListener(mPlayerPreparedListener);
        videoView.setOnErrorListener(mPlayerErrorListener);
        videoView.setOnReceivedOriginalDataListener(mReceivedOriginalDataListener);
        videoView.setOnCompletionListener(mPlayerCompletionListener);
        videoView.setOnReceivedRtcpSrDataListener(mReceivedRtcpSrDataListener);
        videoView.setOnReceivedDataListener(mReceivedDataListener);
        videoView.setOnTookPictureListener(mTookPictureListener);
        videoView.setOnRecordVideoListener(mRecordVideoListener);
        videoView.setOnReceivedFrameListener(mReceivedFrameListener);
        videoView.setOnDeviceConnectedListener(mDeviceConnectedListener);

        Log.d(TAG, "initVideoView                   onReceivedData:");

        applyOptionsToVideoView(videoView);

        if (videoPath != null) {
            videoView.setVideoPath(videoPath);
            return true;
        } else {
            Log.e(TAG, "Null Data Source\n");
            return false;
        }

    }

    /**
     * Builds the player's option set from its defaults; the string keys and values are read by the
     * IjkVideoView player and are passed through unchanged.
     */
    private void applyOptionsToVideoView(IjkVideoView videoView) {
        IjkMpOptions options = IjkMpOptions.defaultOptions();

        options.setPlayerOption("mediacodec", 0);
        options.setPlayerOption("rtp-jpeg-parse-packet-method", 1);
        options.setPlayerOption("readtimeout", 5 * 1000 * 1000);
        options.setPlayerOption("preferred-image-type", 0);

        options.setPlayerOption("image-quality-min", 2);
        options.setPlayerOption("image-quality-max", 20);

        options.setPlayerOption("preferred-video-type", 2);

        options.setPlayerOption("video-need-transcoding", 1);

        options.setPlayerOption("mjpeg-pix-fmt", 1);

        options.setPlayerOption("video-quality-min", 2);
        options.setPlayerOption("video-quality-max", 20);

        options.setPlayerOption("x264-option-preset", 0);
        options.setPlayerOption("x264-option-tune", 5);
        options.setPlayerOption("x264-option-profile", 1);
        options.setPlayerOption("x264-params", "crf=20");

        options.setCodecOption("err_detect", "explode");
        videoView.setOptions(options);
    }

    /**
     * Hides the spinner, offers object detection, and about 10 ms later on a new thread sends the
     * five-byte start command 85 1 1 1 204 through sendFlyControllerData, where each value is
     * narrowed to a byte.
     */
    private void onStartPlayback() {
        mProgressBar.setVisibility(View.INVISIBLE);
        mDetectObjectButton.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(10 * 1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                int[] values = new int[5];
                int[] command = new int[]{85, 1, 1, 1, 204};
                for (int i = 0; i < 5; i++) {
                    values[i] = (byte) command[i];
                }
                sendFlyControllerData(values);
                Log.d("rotate", "播放开始后执行：" + Arrays.toString(command));

            }
        }).start();
    }

    /**
     * Error recovery: hide card buttons, stop detection and tracking, release the player on the
     * view's queue, then set the same path again 500 ms later so the teardown has run first.
     */
    private void stopAndRestartPlayback() {
        mProgressBar.setVisibility(View.VISIBLE);
        mCardPhotoButton.setVisibility(View.INVISIBLE);
        mCardVideoButton.setVisibility(View.INVISIBLE);

        mDetectObjectButton.setVisibility(View.INVISIBLE);
        detectObject(false);
        trackObject(false);

        mVideoView.post(new Runnable() {
            @Override
            public void run() {
                mVideoView.stopPlayback();
                mVideoView.release(true);
                mVideoView.stopBackgroundPlay();
                isPlaying = false;
            }
        });

        mVideoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mVideoView.setRender(VIDEO_VIEW_RENDER);
                mVideoView.setAspectRatio(VIDEO_VIEW_ASPECT);
                mVideoView.setVideoPath(mVideoPath);
                mVideoView.start();
            }
        }, 500);
    }

    /**
     * Asks the media scanner to index a saved file; the completion listener only logs.
     */
    private void mediaScan(File file) {
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.v("MediaScanWork", "file " + path + " was scanned seccessfully: " + uri);
                    }
                });
    }

    /**
     * Cancels the previous info toast so a new message replaces it rather than queuing behind it.
     */
    private void showInfoToast(String msg) {
        if (mInfoToast != null) {
            mInfoToast.cancel();
        }

        mInfoToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        mInfoToast.show();
    }

    private void cancelInfoToast() {
        if (mInfoToast != null) {
            mInfoToast.cancel();
            mInfoToast = null;
        }
    }

    /**
     * Cycles 0, 1, 2, 0: level 2 becomes (2 + 1) % 3 = 0.
     */
    private void stepSpeedLimit() {
        limitSpeed += 1;
        limitSpeed = limitSpeed % 3;

        setLimitSpeedValue(limitSpeed);
        setLimitSpeedIcon(limitSpeed);
    }

    /**
     * Saves the level with autosave, maps it to the controller's limit (0 gives 30, 1 gives 60, 2
     * gives 100, anything else 30) and passes the level to the track view.
     */
    private void setLimitSpeedValue(int speedLevel) {
        if (autosave) {
            Settings.getInstance(this).saveParameterForSpeedLimit(speedLevel);
        }
        switch (speedLevel) {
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
        mTrackView.setSpeedLevel(speedLevel);
    }

    /**
     * Unknown levels keep the 30 icon, matching the default limit.
     */
    private void setLimitSpeedIcon(int speedLevel) {
        int icon = R.drawable.button_speed_30;

        switch (speedLevel) {
            case 0:
                icon = R.drawable.button_speed_30;
                break;
            case 1:
                icon = R.drawable.button_speed_60;
                break;
            case 2:
                icon = R.drawable.button_speed_100;
                break;
            default:
                break;
        }
        mLimitSpeedButton.setImageResource(icon);
    }

    /**
     * The fly up, fly down and emergency buttons end up visible only when altitude hold and
     * control are both on.
     */
    private void setEnableLimitHigh(boolean enable) {
        mFlyController.setEnableLimitHigh(enable);
        if (autosave) {
            Settings.getInstance(this).saveParameterForAltitudeHold(enable);
        }
        mPowerRudder.setAlititudeHoldMode(enable);

        if (enableControl) {
            mFlyupButton.setVisibility(View.VISIBLE);
            mFlydownButton.setVisibility(View.VISIBLE);
            mOneKeyStopButton.setVisibility(View.VISIBLE);
        }
        if (!enable) {
            mFlyupButton.setVisibility(View.INVISIBLE);
            mFlydownButton.setVisibility(View.INVISIBLE);
            mOneKeyStopButton.setVisibility(View.INVISIBLE);
        }
        int drawable = enable ? R.mipmap.con_altitude_hold_h : R.mipmap.con_altitude_hold;
        mLimitHighButton.setImageResource(drawable);
    }

    /**
     * Turning off is always accepted; turning on is ignored in track or voice mode, leaving state
     * and icon unchanged.
     */
    private void setEnableGravityControl(boolean enable) {
        if (enable == false ||
                (enable == true
                        && mFlyController.isTrackMode() == false
                        && voiceMode == false)) {
            enableGravityControl = enable;
            mRangerRudder.setEnableGravityControl(enableGravityControl);

            int drawable = enableGravityControl ?
                    R.mipmap.con_gravity_control_h : R.mipmap.con_gravity_control;
            mGravityControlButton.setImageResource(drawable);
        }
    }

    /**
     * On: shows the sticks and mode buttons, the altitude buttons only with altitude hold, and
     * starts controller sending. Off: hides them, resets the track pad, stops voice, stops
     * sending, then forces gravity control off.
     */
    private void setEnableControl(boolean enable) {
        enableControl = enable;
        int drawable = 0;

        if (enable) {
            boolean recording = mChronometer.isShown();
            if (recording) {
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

            if (recording) {
                mChronometer.setVisibility(View.VISIBLE);
            }
            drawable = R.mipmap.con_on;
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
            drawable = R.mipmap.con_off;
        }
        mSwitchButton.setImageResource(drawable);

        if (!enableControl) {
            setEnableGravityControl(false);
        }
    }

    /**
     * Rounds value * max to the nearest int with halves going up, so 0.5 * 255 = 127.5 gives 128.
     */
    private int floatToInt(float value, int max) {
        return Math.round(value * max);
    }

    /**
     * Showing restarts the count from zero by setting the base to now; hiding stops it and clears
     * its text.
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
     * Hides the bars after 3 s and resets the settings icon; the field keeps the timer so touches
     * and the split-screen button can cancel it.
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
        }.start();
    }

    private void resetDefaultVoiceGuide() {
        mVoiceGuideTextView.setText(R.string.control_panel_voice_guide);
    }

    /**
     * Delegate call from FlyController: each int is narrowed to its low byte, so 204 becomes 0xCC,
     * and the array goes out as RTCP receiver-report data; send failures are only logged.
     */
    @Override
    public void sendFlyControllerData(int[] values) {
        byte[] sendData = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            sendData[i] = (byte) values[i];
        }
        try {
            this.mVideoView.sendRtcpRrData(sendData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs live playback. Builds a bitmap the size of the view and draws the player's snapshot
     * centred on it, so a 720 px snapshot in a 1080 px view lands at offset 180, then crops to a
     * circle rotated by TxRotateAngle and saves a full-quality JPEG in the photo folder.
     */
    private void takePhoto(int mode) {
        if (!isPlaying) return;
        String filePath = Utilities.getPhotoDirPath();

        String photoName = Utilities.getMediaFileName();
        mVideoView.setDrawingCacheEnabled(true);

        Bitmap bmp = Bitmap.createBitmap(mVideoView.getWidth(), mVideoView.getHeight(),
                Bitmap.Config.ARGB_8888);

        mVideoView.setDrawingCacheEnabled(false);

        Log.d(TAG, "takePhoto:        画出Bitmap   111    bitmap.getWidth() = " + bmp.getWidth() + ", bitmap.getHeight() = " + bmp.getHeight());
        Bitmap snapshot = mVideoView.getShortcut();

        Log.d(TAG, "takePhoto:        画出Bitmap       bitmap2.getWidth() = " + snapshot.getWidth() + ", bitmap2.getHeight() = " + snapshot.getHeight());
        Canvas canvas = new Canvas(bmp);

        canvas.drawBitmap(snapshot,
                (bmp.getWidth()  -snapshot.getWidth()) / 2,  // 将bitmap2画在上面bitmap的中心位置
                (bmp.getHeight() - snapshot.getHeight()) / 2,
                new Paint());
        canvas.drawBitmap(bmp, 0, 0, new Paint());
        canvas.save();
        canvas.restore();
        Log.d(TAG, "takePhoto:        画出Bitmap       bitmap.getWidth() = " + bmp.getWidth() + ", bitmap.getHeight() = " + bmp.getHeight());
        // With circle true the image is also turned 90 degrees before the crop; the result is
        // ScreenWidth on each side whatever the view's size.
        bmp = toRoundAndRotateBitmap(bmp, TxRotateAngle, true);
        Log.d(TAG, "takePhoto:        旋转并画圆后       bitmap.getWidth() = " + bmp.getWidth() + ", bitmap.getWidth() = " + bmp.getWidth());
        filePath = filePath + "/" + photoName + ".jpg";
        File file = new File(filePath);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            Toast.makeText(ControlPanelActivity.this, getResources().getString(R.string.control_panel_alert_save_photo_success2), Toast.LENGTH_SHORT).show();
            mSoundPool.play(mSoundIdShutter, 1.0f, 1.0f, 0, 0, 1.0f);

        } catch (IOException e) {
            Toast.makeText(ControlPanelActivity.this, getResources().getString(R.string.control_panel_alert_save_photo_fail), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Toggles TX recording. A start checks free space first and requests 1080 by 1080; frames are
     * then fed by the UDP callback. If the start throws, the flag is cleared again, and the
     * recorder callback confirms or rejects the start.
     */
    private void recordVideo() {
        if (!isPlaying) return;
        Log.d(TAG, "startTxRecordVideo:       ControlPanelActivity          recordVideo  isTxRecording = " + isTxRecording);
        if (isTxRecording) {
            isTxRecording = false;
            txVideoRecing.stopTxRecordVideo();
            Log.d(TAG, "startTxRecordVideo:       ControlPanelActivity          TX停止录像");
        } else {
            mFreeSpaceMonitor = new FreeSpaceMonitor();
            if (mFreeSpaceMonitor.checkFreeSpace()) {
                String filePath = Utilities.getVideoDirPath();
                String videoName = Utilities.getMediaFileName();
                isTxRecording = true;
                try {
                    Log.d(TAG, "startTxRecordVideo:       ControlPanelActivity          TX开始录像");
                    txVideoRecing.startTxRecordVideo(filePath + "/" + videoName, 1080, 1080);
                } catch (Exception e) {
                    e.printStackTrace();
                    isTxRecording = false;
                }
            } else {
                // The threshold is shown divided by 1,048,576, so 104,857,600 gives 100.
                float insufficientStorageThreshold = mFreeSpaceMonitor.getThreshold() / (1024 * 1024);
                String msg = getResources().getString(R.string.control_panel_insufficient_storage_alert, insufficientStorageThreshold);
                Toast.makeText(ControlPanelActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void flashingRecordingVideo() {
        if (mRecordingImageView.getVisibility() == View.VISIBLE) {
            mRecordingImageView.setVisibility(View.INVISIBLE);
        } else {
            mRecordingImageView.setVisibility(View.VISIBLE);
        }
    }

    private void stopFlashingRecordingVideo() {
        if (mRecordingTimer != null) {
            mRecordingTimer.cancel();
        }
        mRecordingImageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Function 0 controls the card photo button and function 1 the card video button, as reported
     * by MessageCenter.
     */
    private void checkDeviceFunction() {
        boolean enableTakePhoto = MessageCenter.getInstance().isDeviceSupportFunction((byte) 0);
        int visibility = enableTakePhoto ? View.VISIBLE : View.INVISIBLE;
        mCardPhotoButton.setVisibility(visibility);

        boolean enableRecordVideo = MessageCenter.getInstance().isDeviceSupportFunction((byte) 1);
        visibility = enableRecordVideo ? View.VISIBLE : View.INVISIBLE;
        mCardVideoButton.setVisibility(visibility);
    }

    /**
     * Bus callback for TCP messages: id 2 carries a packed report, and any other id is handled
     * directly.
     */
    @Subscribe
    public void onReceiveMessage(TCPMessage message) {

        byte messageId = message.getMessageId();
        byte[] content = message.getContent();

        if (messageId == 2) {
            processReport(content);
        } else {
            processMessage(messageId, content);
        }
    }

    /**
     * Reads the report as id and value byte pairs, handling the first pair and recursing on the
     * rest; {3, 2, 64, 1} handles (3, {2}) then (64, {1}), and an odd trailing byte is ignored.
     * checkDeviceFunction runs at every level, including the empty tail.
     */
    private void processReport(byte[] content) {
        if ((content != null) && (content.length > 1)) {
            byte messageId = content[0];
            byte[] messageContent = Arrays.copyOfRange(content, 1, 2);
            processMessage(messageId, messageContent);

            byte[] remainder = Arrays.copyOfRange(content, 2, content.length);
            processReport(remainder);
        }

        checkDeviceFunction();
    }

    /**
     * Id 3 is device status, 64 card recording state, 65 card photo state, -128 (0x80) an
     * eight-byte resolution block, 73 a local photo and 72 a local recording toggle; other ids are
     * ignored.
     */
    private void processMessage(byte messageId, byte[] content) {
        switch (messageId) {
            case 3:
                if (content.length > 0) {
                    byte message = content[0];
                    checkDeviceStatus(message);
                }
                break;
            case 64:
                if (content.length > 0) {
                    byte message = content[0];
                    updateRecordVideo(message);
                }
                break;
            case 65:
                if (content.length > 0) {
                    byte message = content[0];
                    updateTakePhoto(message);
                }
                break;
            case -128:
                if (content.length == 8) {
                    processResolution(content);
                }
                break;
            case 73:
                takePhoto(1);
                break;
            case 72:
                recordVideo();
                break;
        }
    }

    /**
     * Four big-endian 16-bit values: photo width, photo height, video width, video height; 07 80
     * 04 38 in the first four bytes gives 1920 by 1080.
     */
    private void processResolution(byte[] content) {
        fakePhotoWidth = (content[0] << 8) | (content[1] & 0xFF);
        fakePhotoHeight = (content[2] << 8) | (content[3] & 0xFF);
        fakeVideoWidth = (content[4] << 8) | (content[5] & 0xFF);
        fakeVideoHeight = (content[6] << 8) | (content[7] & 0xFF);
        isBothFakeResolution = true;
    }

    /**
     * 2 shows busy, 3 no card, 4 not enough storage; other codes show nothing.
     */
    private void checkDeviceStatus(byte message) {
        switch (message) {
            case 2: {
                Toast.makeText(ControlPanelActivity.this, strDeviceIsBusy, Toast.LENGTH_SHORT).show();
                break;
            }
            case 3: {
                Toast.makeText(ControlPanelActivity.this, strNoCardInserted, Toast.LENGTH_SHORT).show();
                break;
            }
            case 4: {
                Toast.makeText(ControlPanelActivity.this, strDeviceInsufficientStorage, Toast.LENGTH_SHORT).show();
                break;
            }
            default: {

                break;
            }
        }
    }

    /**
     * 1 starts a once-a-second blink of the recording icon, replacing any earlier timer; 2 stops
     * it and hides the icon; 0 and other values change nothing.
     */
    private void updateRecordVideo(byte message) {
        switch (message) {
            case 0: {

                break;
            }
            case 1: {
                if (mRecordingTimer != null) {
                    mRecordingTimer.cancel();
                }

                mRecordingTimer = new Timer();
                mRecordingTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The timer runs on its own thread, so the visibility change is moved to
                        // the UI thread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                flashingRecordingVideo();
                            }
                        });
                    }
                }, 0, 1000);
                break;
            }
            case 2: {
                stopFlashingRecordingVideo();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Status 0 plays the shutter at the music stream's relative volume, so 6 of 15 gives 0.4, and
     * fades a half-opaque flash overlay to transparent over 500 ms.
     */
    private void updateTakePhoto(byte message) {
        if (message == 0) {
            AudioManager mSoundManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            float max = mSoundManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float volume = mSoundManager.getStreamVolume(AudioManager.STREAM_MUSIC) / max;
            mSoundPool.stop(mSoundIdShutter);
            mSoundPool.play(mSoundIdShutter, volume, volume, 0, 0, 1.0f);

            mFlashView.clearAnimation();
            mFlashView.setVisibility(View.VISIBLE);
            mFlashView.setAlpha(0.5f);
            mFlashView.animate()
                    .setDuration(500)
                    .alpha(0.0f);
        }
    }

    /**
     * True only when the permission is granted; before API 23 the support library checker is used
     * instead of the context call.
     */
    private boolean checkPermission(Context context, String permissionType) {

        int permissionStatus = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android M Permission check
            permissionStatus = context.checkSelfPermission(permissionType);
        } else {
            permissionStatus = PermissionChecker.checkSelfPermission(context, permissionType);
        }

        if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        return true;
    }

    /**
     * Agreeing opens the app's settings page and finishes this activity; declining only closes the
     * dialog.
     */
    private void showOpenSettingsAlertDialog(String title, String message) {
        new AlertDialog.Builder(ControlPanelActivity.this)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        openSettings();
                        finish();
                    }
                }).show();
    }

    /**
     * No-op if already in the requested state. Turning on stops tracking, asks the player for
     * frames and starts a vision thread; turning off clears the flag first so frame callbacks stop
     * posting, then quits the thread.
     */
    private void detectObject(boolean enabled) {
        if (enabled == bDetectingObject) {
            return;
        }
        if (bTrackingObject) {
            trackObject(false);
        }

        if (enabled) {
            if (mVideoView != null) {
                mVideoView.setOutputVideo(true);
                mVisionProcHandlerThread = new HandlerThread("DetectObject");
                mVisionProcHandlerThread.start();
                mVisionProcHandler = new Handler(mVisionProcHandlerThread.getLooper());

                bDetectingObject = true;
            }
        } else {
            bDetectingObject = false;
            if (mVideoView != null) {
                mVideoView.setOutputVideo(false);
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
     * Same pattern as detectObject with its own thread name: turning on stops detection first, and
     * frames are requested from the player just as for detection.
     */
    private void trackObject(boolean enabled) {
        if (enabled == bTrackingObject) {
            return;
        }
        if (bDetectingObject) {
            detectObject(false);
        }

        if (enabled) {
            if (mVideoView != null) {
                mVideoView.setOutputVideo(true);
                mVisionProcHandlerThread = new HandlerThread("TrackObject");
                mVisionProcHandlerThread.start();
                mVisionProcHandler = new Handler(mVisionProcHandlerThread.getLooper());

                bTrackingObject = true;
            }
        } else {
            bTrackingObject = false;
            if (mVideoView != null) {
                mVideoView.setOutputVideo(false);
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
     * A three-count animation on mTakePhotoCDTextView; when it ends a photo is taken on the UI
     * thread.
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

    private void startCountDownAnimation() {
        // Each count shrinks toward the centre of the text while fading out.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        mTakePhotoCountDownAnimation.setAnimation(animationSet);
        mTakePhotoCountDownAnimation.start();
    }

    private void cancelCountDownAnimation() {
        mTakePhotoCountDownAnimation.cancel();
    }

    /**
     * Sets the cooldown to 3 and decrements it on a timer thread starting at once: 2 at 0 s, 1 at
     * 1 s, 0 at 2 s, after which the timer stops.
     */
    private void initVideoPostureCountDown() {
        mVideoPostureCountdown = 3;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mVideoPostureCountdown--;
                if (mVideoPostureCountdown == 0) {
                    timer.cancel();
                }
            }
        }, 0, 1000);
    }

    /**
     * Both helpers get the same settings: face threshold 0.5, object threshold 0.8 and trigger
     * count 1.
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
     * Opens this app's details page; the new-task flag is needed because the application context
     * starts it.
     */
    private void openSettings() {
        Context context = getApplicationContext();
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A photo needs class 0 command 1, video class 1 command 1, fake resolution class 2 command 1;
     * anything else is ignored.
     */
    private void doHwAction(byte hwActionClass, byte hwActionCommand) {
        switch (hwActionClass) {
            case HW_ACTION_CLASS_TAKE_PHOTO:
                if (hwActionCommand == HW_ACTION_COMMAND_TAKE_PHOTO) {
                    takePhoto(1);
                }
                break;
            case HW_ACTION_CLASS_RECORD_VIDEO:
                if (hwActionCommand == HW_ACTION_COMMAND_RECORD_VIDEO) {
                    recordVideo();

                }
                break;

            case SETTING_CLASS_SET_FAKE_720P:
                if (hwActionCommand == SETTING_COMMAND_SET_FAKE_720P) {
                    fakeWidth = 1280;
                    fakeHeight = 720;
                    isFakeResolution = true;
                }
                break;
        }
    }


    /**
     * Accepts at least seven bytes starting with the four signature bytes and whose byte 5 equals
     * the total length; bytes are signed, so a length above 127 never matches.
     */
    private boolean checkIfIsValidHwActionCommand(byte[] data) {
        if (data.length < 7) {
            return false;
        }
        if (data[0] != HW_ACTION_SIGNATURE_BYTE_1) {
            return false;
        }
        if (data[1] != HW_ACTION_SIGNATURE_BYTE_2) {
            return false;
        }
        if (data[2] != HW_ACTION_SIGNATURE_BYTE_3) {
            return false;
        }
        if (data[3] != HW_ACTION_SIGNATURE_BYTE_4) {
            return false;
        }
        byte actionLength = data[5];
        if (data.length != actionLength) {
            return false;
        }

        return true;

    }


    /**
     * Heartbeat: sends the two bytes 01 01 over UDP each time it runs.
     */
    private class HeartBeatTask extends TimerTask {
        @Override
        public void run() {
            byte[] debugData = new byte[]{0x01, 0x01};
            debugSend(debugData);
        }
    }


    /**
     * Opens the UDP link to port 7099 on the camera host, handles incoming packets, and sends a
     * heartbeat once a second starting at once.
     */
    private void startUdpTask() {
        udpComm = UdpComm.getInstance(SERVER_IP, 7099);
        udpComm.setCallback(new UdpComm.UdpCommCallback() {
            @Override
            public void onReceiveData(byte[] data) {
                // The first two bytes form an unsigned big-endian angle, so 01 2C gives 300, used
                // as degrees for the view rotation.
                int angle = data[0] << 8 & 0xFF00;
                angle = angle | (data[1] & 0xFF);
                TxRotateAngle = angle;
                Log.d(TAG, "mPlayerPreparedListener         TxRotateAngle == " + TxRotateAngle);
                // When mirrored the view turns by minus the angle, otherwise by the angle plus 2.
                if (isLRFlip) {
                    mVideoView.setRotation(-TxRotateAngle);
                } else {
                    mVideoView.setRotation(TxRotateAngle + 2);

                }
                // While recording, each packet also composes the current frame as takePhoto does
                // but without the 90-degree turn and hands it to the recorder, so one frame is
                // recorded per packet.
                if (isTxRecording) {
                    mVideoView.setDrawingCacheEnabled(true);
                    Bitmap bmp = Bitmap.createBitmap(mVideoView.getWidth(), mVideoView.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    mVideoView.setDrawingCacheEnabled(false);

                    Bitmap snapshot = mVideoView.getShortcut();
                    Canvas canvas = new Canvas(bmp);


                    canvas.drawBitmap(snapshot,
                            (bmp.getWidth()  -snapshot.getWidth()) / 2,  // 将bitmap2画在上面bitmap的中心位置
                            (bmp.getHeight() - snapshot.getHeight()) / 2,
                            new Paint());
                    canvas.drawBitmap(bmp, 0, 0, new Paint());
                    canvas.save();
                    canvas.restore();
                    bmp = toRoundAndRotateBitmap(bmp, TxRotateAngle, false);
                    if (bmp != null) {
                        txVideoRecing.TxRecVideoBitmap(bmp);
                    }
                }
                if (mOnVideoListeners != null && mOnVideoListeners.size() > 0) {
                    for (OnVideoListener listener : mOnVideoListeners) {
                        listener.onReceiver(data);
                    }
                }
            }
        });
        udpComm.initSendRecvThread();

        netSendTimer = new Timer();
        netSendTimer.schedule(new HeartBeatTask(), 0, 1000);
    }

    /**
     * Sends under sendLock; after cancelUdpTask udpComm is null and the send is skipped.
     */
    public void debugSend(byte[] data) {
        sendLock.lock();
        if (null != udpComm) {
            udpComm.send(data);
        }
        sendLock.unlock();
    }

    /**
     * Stops the heartbeat and closes the link under the same lock as debugSend, detaching the
     * callback before closing.
     */
    private void cancelUdpTask() {
        sendLock.lock();
        if (netSendTimer != null) {
            netSendTimer.cancel();
            netSendTimer = null;
        }
        if (null != udpComm) {
            udpComm.setCallback(null);
            udpComm.closeClient();
            udpComm = null;
        }
        sendLock.unlock();
    }

    /**
     * Scales the input to a ScreenWidth square, paints a full-size circle, then draws the image
     * rotated by angleDegrees about its centre with SRC_IN so only pixels inside the circle
     * remain; ScreenWidth 1080 gives a circle of radius 540 at (540, 540).
     */
    private Bitmap toRoundAndRotateBitmap(Bitmap bitmap, float angleDegrees, boolean circle) {


        Bitmap workingBitmap = Bitmap.createScaledBitmap(bitmap, ScreenWidth, ScreenWidth, true);
        final Bitmap output = Bitmap.createBitmap(ScreenWidth,//宽度
                ScreenWidth,//高度
                Bitmap.Config.ARGB_8888);//创建一个空的Bitmap
        Log.d(TAG, "toRoundAndRotateBitmap:                  ScreenWidth = "+ScreenWidth);

        Log.d(TAG, "toRoundAndRotateBitmap:            1      bm.getWidth() = " + output.getWidth() + ", bm.getHeight() = " + output.getHeight());

        Canvas canvas = new Canvas(output);//创建画布
        // With circle true the canvas is first turned 90 degrees about the centre, adding a
        // quarter turn to the drawn image.
        if (circle) {
            canvas.rotate(90, ScreenWidth / 2, ScreenWidth / 2);
        }
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);//抗锯齿画笔

        canvas.drawCircle(ScreenWidth / 2,//圆形中心的x轴坐标
                ScreenWidth / 2,//圆形中心的y轴坐标
                ScreenWidth / 2,//圆形的半径
                paint);
        paint.reset();//重置画笔

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));//设置模式 这里使用图像相交的模式，取相交的部分
        Matrix matrix = new Matrix();
        matrix.postRotate(angleDegrees, workingBitmap.getWidth() / 2, workingBitmap.getHeight() / 2);
        canvas.drawBitmap(workingBitmap, matrix, paint);//将bitmap对象设置到画布上

        Log.d(TAG, "toRoundAndRotateBitmap:            2      bm.getWidth() = " + output.getWidth() + ", bm.getHeight() = " + output.getHeight());

        return output;
    }

    /**
     * Decodes the bytes as an image, crops it to a square with cropToSquare and re-encodes it as a
     * full-quality PNG.
     */
    private byte[] photoDataToBitmapCircle(byte[] sourceData) {
        Bitmap sourceBitmapData = BitmapFactory.decodeByteArray(sourceData, 0, sourceData.length);
        Bitmap bm = cropToSquare(sourceBitmapData);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Crops a square whose side is the shorter edge; the top offset centres it vertically and the
     * left offset is the width surplus divided by 1.2, so 1280 by 720 gives side 720 at x 466, y
     * 0.
     */
    private Bitmap cropToSquare(Bitmap bitmap) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        int newWidth = Math.min(srcWidth, srcHeight);
        int newHeight = newWidth;
        double x = (srcWidth - newWidth) / 1.2;
        double y = (srcHeight - newHeight) / 2;
        return Bitmap.createBitmap(bitmap, (int) x, (int) y, newWidth, newHeight);
    }

    /**
     * Logs up to len bytes as two-digit uppercase hex separated by spaces, so 0x0A becomes 0A.
     */
    private void printfArray(byte[] array, int len) {
        String string = "";
        String buff = "";

        for (int i = 0; i < array.length && i < len; ++i) {
            buff = Integer.toHexString(array[i] & 0xFF);
            if (buff.length() == 1) {
                string = string + " 0" + buff;
            } else {
                string = string + " " + buff;
            }
        }
        Log.d(TAG, "printfArray:       TX打印旋转数据    string = " + string.toUpperCase());
    }
}
