/*
 * Shows a live MJPEG stream from StreamClient in a square, circular frame, and lets the user zoom,
 * mirror, take photos and record video. Frames arrive in onVideo and are posted to the main
 * thread, which draws them, derives an orientation angle from the appendix bytes and, while
 * recording, feeds a masked and rotated copy to BlVideoRecing. The fields isBlPlaying,
 * BlScaleValue, isLRFlip and BlRotateAngle are shared between the stream path and the capture
 * paths, so saved images match the view. The recorder's callback reports start, stop and failure,
 * and drives the sounds, the chronometer and a FreeSpaceMonitor.
 */
package cn.com.syretix.gosky.addBL;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.PermissionChecker;

import butterknife.ButterKnife;

import cn.com.syretix.gosky.R;
import cn.com.syretix.gosky.addgcactivity.BaseActivity;
import cn.com.syretix.gosky.addgcactivity.custom.CircleFrameLayout;
import cn.com.syretix.gosky.features.browser.ReviewActivity;
import cn.com.syretix.gosky.features.home.HomeActivity;
import cn.com.syretix.gosky.utilities.Utilities;
import cn.com.syretix.gosky.widget.freespacemonitor.FreeSpaceMonitor;

import com.yilushi.mjpegsdk.OnStreamListener;
import com.yilushi.mjpegsdk.StreamClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BLControlPanelActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "BLControlPanelActivity";
    /**
     * bytesToHex indexes these uppercase digits by nibble, and getAngle compares the resulting
     * groups against an uppercase sign value (it also accepts lowercase).
     */
    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

    /**
     * Pixel size of the screen, read once in onCreate; the width sizes both the on-screen video
     * square and every captured bitmap.
     */
    private int ScreenWidth, ScreenHeight;

    ImageButton blBackBtn;
    ImageView blChargingState;
    ImageView blBatteryLevel;
    TextView blBatteryPercentage;
    CircleFrameLayout blFrameView;
    MjpegView blMjpegView;
    ProgressBar blProgressBar;
    Chronometer blChronomater;
    ImageButton blBtnMagnification1;
    ImageButton blBtnMagnification2;
    ImageButton blBtnMagnification3;
    LinearLayout blLineBottomBtn;
    ImageButton blBtnTakePhoto;
    ImageButton blBtnRecordVideo;
    ImageButton blBtnAlbum;
    ImageButton blBtnLREar;
    TextView blTvLREar;
    String permissionDeniedTitle;
    String permissionDeniedMsgAccessStorage;
    /**
     * Mirror state toggled by the ear button; it negates the view's rotation in onVideo and the Y
     * scale of captured bitmaps.
     */
    private boolean isLRFlip = false;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * stream callback run where views may be touched.
     */
    private Handler handler = new Handler();

    private SoundPool mSoundPool;
    /**
     * Sound ids returned by SoundPool.load in onCreate; play uses them, and they are zero until
     * onCreate assigns them.
     */
    private int mSoundIdShutter = 0, mSoundIdPictureTime = 0;
    private int mSoundIdRecordStart = 0, mSoundIdRecordStop = 0;
    private int mSoundIdRecordFail = 0;

    /**
     * Zoom factor matching the last magnification button (1, 1.5 or 2); captured bitmaps are
     * scaled by it so that they match the view.
     */
    private float BlScaleValue = 1.0f;
    /**
     * Latest angle in degrees from a frame appendix; frames without an appendix leave the previous
     * value in place.
     */
    private float BlRotateAngle;

    private StreamClient mStreamClient;
    /**
     * isBlRecording is set before the recorder confirms and is corrected by the callback.
     * isBlPlaying turns true on each frame and is cleared in onPause.
     */
    private boolean isBlRecording = false, isBlPlaying = false;
    private BlVideoRecing blVideoRecing;
    private FreeSpaceMonitor mFreeSpaceMonitor;
    /**
     * resultCode below zero means failure, zero means recording began, and above zero means it
     * stopped and fileName is complete. The body is posted to the main looper because it updates
     * toasts, sounds and the chronometer.
     */
    private BlVideoRecing.BlVideoManagerCallback blRecVideoManagerCallback = new BlVideoRecing.BlVideoManagerCallback() {
        @Override
        public void onRecordVideo(int resultCode, final String fileName) {
            new Handler(BLControlPanelActivity.this.getMainLooper()).post(new Runnable() {
                public void run() {
                    if (resultCode < 0) {
                        // The null check covers a callback that arrives before recordVideo has
                        // ever created a monitor.
                        if (mFreeSpaceMonitor != null) {
                            mFreeSpaceMonitor.stop();
                        }
                        Log.d(TAG, "recordVideo:               回调        录像失败");
                        mSoundPool.play(mSoundIdRecordFail, 1, 1, 0, 0, 1);
                        isBlRecording = false;

                        String message = getResources().getString(R.string.control_panel_alert_write_video_file_error);
                        Toast.makeText(BLControlPanelActivity.this, message, Toast.LENGTH_SHORT).show();
                        showChronometer(false);
                    } else if (resultCode == 0) {
                        // Start confirmed: the flag, the sound and the chronometer come first,
                        // then the space monitor. This branch relies on recordVideo having just
                        // assigned mFreeSpaceMonitor, so it does not null-check it.
                        isBlRecording = true;
                        Log.d(TAG, "recordVideo:               回调        开始录像");
                        mSoundPool.play(mSoundIdRecordStart, 1, 1, 0, 0, 1);
                        showChronometer(true);

                        //录制视频时，监控存储空间是否足够
                        mFreeSpaceMonitor.setListener(new FreeSpaceMonitor.FreeSpaceCheckerListener() {
                            // Runs when free space falls past the monitor's threshold; the flag
                            // check stops the recorder only while it is still recording.
                            public void onExceed() {
                                if (isBlRecording) {
                                    blVideoRecing.stopBlRecordVideo();
                                }
                            }
                        });
                        mFreeSpaceMonitor.start();
                    } else {
                        if (mFreeSpaceMonitor != null) {
                            mFreeSpaceMonitor.stop();
                        }
                        Log.d(TAG, "recordVideo:               回调        停止录像");
                        // The finished file is scanned so that media apps can list it, and the
                        // toast shows the full path appended to the success text.
                        mediaScan(new File(fileName));

                        String message = getResources().getString(R.string.control_panel_alert_record_video_success);
                        Toast.makeText(BLControlPanelActivity.this, message + fileName, Toast.LENGTH_SHORT).show();
                        showChronometer(false);

                        mSoundPool.play(mSoundIdRecordStop, 1, 1, 0, 0, 1);
                        isBlRecording = false;
                    }
                }
            });
        }
    };
    private OnStreamListener mOnStreamListener = new OnStreamListener() {
        @Override
        public void onVideo(final byte[] data, int len, final byte[] appendix) {
            // Everything below runs later on the main thread, one runnable per frame, in the order
            // the frames arrived.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    blMjpegView.drawBitmap(data);

                    if (appendix != null && appendix.length > 0) {
                        // The appendix is hex-encoded and then parsed into an angle; when
                        // mirrored, the view is given the negated angle to match its flipped
                        // image.
                        BlRotateAngle = getAngle(bytesToHex(appendix));
                        Log.d(TAG, "run:              mOnStreamListener   BL旋转角度"
                                + "    BlRotateAngle = " + BlRotateAngle);
                        if (isLRFlip) {
                            blMjpegView.setBlSfvRotationDegrees(-BlRotateAngle);
                        } else {
                            blMjpegView.setBlSfvRotationDegrees(BlRotateAngle);
                        }
                    }

                    // Photo and recording return early until a frame has arrived, so this line
                    // enables them.
                    isBlPlaying = true;
                    if (isBlRecording) {
                        Bitmap bitmap = blMjpegView.getTakePhotoOrVideoBmp();
                        Log.d(TAG, "run:              onVideo   111   录像的Bitmap"
                                + "    bitmap = " + bitmap);
                        // Video frames skip the extra 90 degree photo rotation but still get the
                        // circular mask, zoom, mirror and angle.
                        bitmap = toRoundAndRotateBitmap(bitmap, BlRotateAngle, false);
                        Log.d(TAG, "run:              onVideo   222   录像的Bitmap"
                                + "    bitmap = " + bitmap);
                        blVideoRecing.BlRecVideoBitmap(bitmap);
                    }
                }
            });
        }

        @Override
        public void onReceiver(int state, int totalSize, int currentSize) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getColor(R.color.colorblack));  //状态栏颜色(背景)
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        setContentView(R.layout.bl_activity_control_panel);
        ButterKnife.bind(this);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = 0.8f;// 设置屏幕亮度
        window.setAttributes(lp);

        Log.d(TAG, "onCreate: =============================== BL =============================");

        ScreenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;//获取屏幕的宽
        ScreenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;//获取屏幕的高
        Log.d(TAG, "onCreate:            获取手机屏幕的宽高 ScreenWidth = " + ScreenWidth
                + ", ScreenHeight = " + ScreenHeight);

        // The frame and the MJPEG view are both forced to a square of screen width, so the
        // circular mask and the captures, which use the same ScreenWidth, line up with what is
        // shown; 180 is a top margin in pixels.
        RelativeLayout.LayoutParams framelayoutVideoViewParams = (RelativeLayout.LayoutParams) blFrameView.getLayoutParams();
        //设置视频控件的宽高
        framelayoutVideoViewParams.width = ScreenWidth;
        framelayoutVideoViewParams.height = ScreenWidth;
        framelayoutVideoViewParams.topMargin = 180;
        blFrameView.setLayoutParams(framelayoutVideoViewParams);

        FrameLayout.LayoutParams BlMjpegViewParams = (FrameLayout.LayoutParams) blMjpegView.getLayoutParams();
        BlMjpegViewParams.width = ScreenWidth;
        BlMjpegViewParams.height = ScreenWidth;
        blMjpegView.setLayoutParams(BlMjpegViewParams);

        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) blLineBottomBtn.getLayoutParams();
        // Screens 2080 px high or less pull the button row down to a 10 px bottom margin; taller
        // screens keep the margin set in the layout.
        if(ScreenHeight <= 2080){
            bottomParams.bottomMargin = 10;
            blLineBottomBtn.setLayoutParams(bottomParams);
        }

        // The recorder reports through blRecVideoManagerCallback, so the callback is set here
        // before any recording can start.
        blVideoRecing = new BlVideoRecing();
        blVideoRecing.setBlCallback(blRecVideoManagerCallback);

        SoundPool.Builder builder = new SoundPool.Builder();
        builder.setMaxStreams(1); // Defaults to 1, we just play one sound at a time
        AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
        attrBuilder.setLegacyStreamType(AudioManager.STREAM_SYSTEM);
        builder.setAudioAttributes(attrBuilder.build());
        mSoundPool = builder.build();
        // load is asynchronous; the returned ids are what play uses later.
        mSoundIdShutter = mSoundPool.load(this, R.raw.shutter, 1);
        mSoundIdPictureTime = mSoundPool.load(this, R.raw.picture_time, 1);
        mSoundIdRecordStart = mSoundPool.load(this, R.raw.record_start, 1);
        mSoundIdRecordStop = mSoundPool.load(this, R.raw.record_stop, 1);
        mSoundIdRecordFail = mSoundPool.load(this, R.raw.record_fail, 1);

        // Hidden until the recorder confirms that recording has started.
        blChronomater.setVisibility(View.GONE);

        // The listener stays registered until the back button or onDestroy removes it.
        StreamClient streamClient = StreamClient.getInstance();
        // The server starts and the listener registers only after binding, because onVideo draws
        // into blMjpegView.
        streamClient.startServer();
        streamClient.setOnStreamListener(mOnStreamListener);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // All eight bound buttons route here; any other id falls through and is ignored.
        switch (v.getId()) {
            case R.id.bl_control_panel_back_btn:
                // The listener is removed before finishing because restartApp then kills the
                // process after relaunching the home screen in a fresh task.
                StreamClient.getInstance().removeOnStreamListener(mOnStreamListener);
                finish();
                restartApp();
                break;
            case R.id.bl_imgbtn_magnification1:
                // The view zoom and BlScaleValue change together so captures match the display;
                // for example, 1.5 scales a 1080 px capture about its centre, leaving the central
                // 720 px visible in the circle.
                blMjpegView.setBlScaleXY(1);
                BlScaleValue = 1.0f;
                break;
            case R.id.bl_imgbtn_magnification2:
                blMjpegView.setBlScaleXY(1.5F);
                BlScaleValue = 1.5f;
                break;
            case R.id.bl_imgbtn_magnification3:
                blMjpegView.setBlScaleXY(2);
                BlScaleValue = 2.0f;
                break;
            case R.id.bl_imgbtn_take_photo:
                // From Android 11 the write-permission check is skipped and the photo is saved
                // directly; on older releases a missing permission opens the settings dialog
                // instead.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    takePhoto();
                } else {
                    if (checkPermission(BLControlPanelActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        takePhoto();
                    } else {
                        showOpenSettingsAlertDialog(permissionDeniedTitle, permissionDeniedMsgAccessStorage);
                    }
                }
                break;
            case R.id.bl_imgbtn_record_video:
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    recordVideo();
                } else {
                    if (checkPermission(BLControlPanelActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        recordVideo();
                    } else {
                        showOpenSettingsAlertDialog(permissionDeniedTitle, permissionDeniedMsgAccessStorage);
                    }
                }
                break;
            case R.id.bl_imgbtn_album:
                startActivity(new Intent(this, ReviewActivity.class));
                break;
            // Each press flips the mirror state and swaps the button icon and label to the other
            // ear; the flag also changes the rotation sign in onVideo and the scaling of captures.
            case R.id.bl_imgbtn_left_right_ear:
                if (isLRFlip) {
                    blMjpegView.setBlHorizontalFlip(false);
                    isLRFlip = false;
                    blBtnLREar.setImageResource(R.mipmap.btn_right_ear);
                    blTvLREar.setText(R.string.play_right_ear);
                } else {
                    blMjpegView.setBlHorizontalFlip(true);//左右翻转
                    isLRFlip = true;
                    blBtnLREar.setImageResource(R.mipmap.btn_left_ear);
                    blTvLREar.setText(R.string.play_left_ear);
                }
                break;
        }
    }

    private void takePhoto() {

        // With no frame yet, or after onPause, there is nothing to capture, so the tap does
        // nothing.
        if (!isBlPlaying) {
            return;
        }

        String savePath = Utilities.getPhotoDirPath();
        String filename = Utilities.getMediaFileName();

        savePath = savePath + "/" + filename + ".jpg";
        File file = new File(savePath);

        Bitmap bitmap = blMjpegView.getTakePhotoOrVideoBmp();
        // true adds the 90 degree canvas rotation that only photos get.
        bitmap = toRoundAndRotateBitmap(bitmap, BlRotateAngle, true);

        // Try-with-resources closes the stream on both paths; the shutter sound plays only after
        // compress and flush finish without an IOException.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            //压缩质量0~100，100为最高品质
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            //刷新流
            fos.flush();
            Toast.makeText(this, getResources().getString(R.string.control_panel_alert_save_photo_success2),
                    Toast.LENGTH_SHORT).show();
            mSoundPool.play(mSoundIdShutter, 1, 1, 0, 0, 1);
        } catch (IOException e) {
            Toast.makeText(this, getResources().getString(R.string.control_panel_alert_save_photo_fail), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Toggles recording. A tap while recording stops it; otherwise free space is checked first,
     * then a 1080 by 1080 recording starts in the video directory.
     */
    private void recordVideo() {

        if (!isBlPlaying) {
            return;
        }

        if (isBlRecording) {
            // The flag drops at once so onVideo stops feeding frames; the stop callback later
            // reports the file and clears it again.
            isBlRecording = false;
            blVideoRecing.stopBlRecordVideo();
            Log.d(TAG, "recordVideo:                       停止录像");
        } else {
            // A new monitor is created for every start attempt, and the start callback attaches
            // its listener later.
            mFreeSpaceMonitor = new FreeSpaceMonitor();
            if (mFreeSpaceMonitor.checkFreeSpace()) {
                String dir = Utilities.getVideoDirPath();
                String fileName = Utilities.getMediaFileName();
                // Set before the start call so frames are fed immediately; an exception here
                // resets it, and so does a failure callback.
                isBlRecording = true;
                try {
                    Log.d(TAG, "recordVideo:                       开始录像");
                    blVideoRecing.startBlRecordVideo(dir + "/" + fileName, 1080, 1080);
                } catch (Exception e) {
                    e.printStackTrace();
                    isBlRecording = false;
                }
            } else {
                // The threshold is divided by 1024 * 1024 for the message; for example, 104857600
                // gives 100.
                float val = mFreeSpaceMonitor.getThreshold() / (1024 * 1024);

                String message = getResources().getString(R.string.control_panel_insufficient_storage_alert, val);
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showChronometer(boolean enable) {
        if (enable) {
            blChronomater.setVisibility(View.VISIBLE);
            // The base is set to now so that the display restarts from zero on every recording.
            blChronomater.setBase(SystemClock.elapsedRealtime());
            blChronomater.start();
        } else {
            blChronomater.stop();
            blChronomater.setVisibility(View.GONE);
            blChronomater.setText("");
        }
    }

    private void mediaScan(File file) {
        // Passes the saved file to the system media scanner; with a null MIME type the scanner
        // works it out from the file extension.
        MediaScannerConnection.scanFile(getApplicationContext(),
                new String[]{file.getAbsolutePath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {

                    public void onScanCompleted(String path, Uri uri) {
                        Log.v("MediaScanWork", "file" + path
                                + "was scanned seccessfully: " + uri);
                    }
                });
    }

    private boolean checkPermission(Context context, String permission) {
        int res;
        // From Android 6 the context's own check is used, and PermissionChecker covers older
        // releases; only PERMISSION_GRANTED returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            res = context.checkSelfPermission(permission);
        } else {
            res = PermissionChecker.checkSelfPermission(context, permission);
        }
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    private void showOpenSettingsAlertDialog(String title, String text) {
        // Cancel only closes the dialog; the positive button opens the app's settings page and
        // finishes this activity.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(text)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openSetting();
                        finish();
                    }
                })
                .show();
    }

    private void openSetting() {
        Context mContext = getApplicationContext();
        // Opens the system details page for this package; FLAG_ACTIVITY_NEW_TASK is required
        // because the start goes through the application context, not an activity.
        Intent mIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        mIntent.setData(Uri.parse("package:" + mContext.getPackageName()));
        mIntent.addCategory(Intent.CATEGORY_DEFAULT);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(mIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops any recording and disables captures; the stream listener stays
        // registered, so the next frame sets isBlPlaying again.
        if (isBlRecording) {
            blVideoRecing.stopBlRecordVideo();
        }
        isBlPlaying = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Writes each byte as two uppercase hex digits, high nibble first; masking with 0xFF maps
     * negative bytes into 0..255, so byte -1 becomes FF and 0x2D becomes 2D.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Splits the hex text into two-character groups, one per byte. A group 0 or group 6 equal to
     * 2D negates the first or second value. The low digits of groups 1 to 4 form the first number,
     * and those of groups 7 onward form the second. The result is atan2(first, second) in degrees,
     * within -180 to 180. At least eight groups and decimal low digits are needed, otherwise
     * Integer.parseInt throws NumberFormatException.
     */
    public static float getAngle(String data){
        String[] groups = new String[data.length() / 2];         //十六进制字符以2位为一组进行分组
        for (int j = 0; j < data.length() / 2; j++) {
            int firstIndex = j * 2;
            int lastIndex = firstIndex + 2;
            // Text from bytesToHex has even length, so both branches yield the same two
            // characters; this one takes the final group.
            if(lastIndex >= data.length()){
                groups[j] = data.substring(firstIndex);
            }else{
                groups[j] = data.substring(firstIndex, lastIndex);
            }
        }

        StringBuilder newData1 = new StringBuilder();
        StringBuilder newData2 = new StringBuilder();
        int sign1 = 1, sign2 = 1;
        // Example: the groups 2D 30 31 32 33 2C 2B 30 30 34 35 give sign1 -1, first 0123 = 123,
        // sign2 1 and second 0045 = 45, so atan2(-123, 45) is about -69.9 degrees.
        for (int i = 0; i < groups.length; i++) {
            if(i == 0){
                if(groups[0].equals("2D") || groups[0].equals("2d")){
                    sign1 = -1;
                }
            }else if(i == 6){
                if(groups[6].equals("2D") || groups[6].equals("2d")){
                    sign2 = -1;
                }
            }
            if(i > 0 && i < 5){
                newData1.append(groups[i].charAt(1));
            }else if(i > 6){
                newData2.append(groups[i].charAt(1));
            }
        }

        return (float) (Math.atan2(Integer.parseInt(newData1.toString()) * sign1,
                Integer.parseInt(newData2.toString()) * sign2) * 180 / Math.PI);
    }

    /**
     * Scales the frame to a ScreenWidth square, paints an opaque circle, then draws the frame with
     * SRC_IN so that only pixels inside the circle remain and the corners stay transparent. Canvas
     * transforms apply to the frame in reverse order. The matrix first rotates it by angle about
     * its centre. The canvas then scales it by BlScaleValue, with Y negated when mirrored, and
     * rotates photos 90 degrees about the centre. The circle is drawn before the scale, so its
     * radius stays ScreenWidth/2 at any zoom.
     */
    private Bitmap toRoundAndRotateBitmap(Bitmap bitmap, float angle, boolean isPhoto) {

        bitmap = Bitmap.createScaledBitmap(bitmap, ScreenWidth, ScreenWidth, true);

        Bitmap newBitmap = Bitmap.createBitmap(ScreenWidth, ScreenWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);

        // The input is already square here, so the crop returns the whole bitmap at offset 0,0.
        Bitmap roundBitmap = cropToSquare2(bitmap);
        if(isPhoto){
            canvas.rotate(90, ScreenWidth/2, ScreenWidth/2);
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(ScreenWidth/2, ScreenWidth/2, ScreenWidth/2, paint);
        // The circle's pixels become the destination that SRC_IN keeps the frame inside.
        paint.reset();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  // 设置模式为SRC_IN

        Matrix matrix = new Matrix();
        matrix.postRotate(angle, roundBitmap.getWidth() / 2, roundBitmap.getHeight() / 2);

        if(isLRFlip){
            canvas.scale(BlScaleValue, -BlScaleValue, ScreenWidth / 2, ScreenWidth / 2);
        }else {
            canvas.scale(BlScaleValue, BlScaleValue, ScreenWidth / 2, ScreenWidth / 2);
        }
        canvas.drawBitmap(roundBitmap, matrix, paint);

        return newBitmap;
    }

    // 按宽高中的较小值裁剪bitmap的宽度
    private Bitmap cropToSquare2(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int newSize = Math.min(width, height);

        // x keeps (width - newSize) / 1.2 of the excess on the left; for example, 1280 by 720
        // gives x = 466 and a 720 by 720 crop. y is always 0 and the crop keeps the full height,
        // so a portrait input is not made square.
        int x = (int) ((width - newSize) / 1.2);
        int y = (height - height) / 2;

        return Bitmap.createBitmap(bitmap, x, y, newSize, height);
    }

    @Override
    protected void onDestroy() {
        // Removes the stream listener for exits that skip the back button, and releases the
        // SoundPool, after which the loaded sound ids can no longer be played.
        super.onDestroy();
        StreamClient.getInstance().removeOnStreamListener(mOnStreamListener);
        mSoundPool.release();
    }

    /**
     * Logs up to len bytes of header, never past its end, as space-separated two-digit uppercase
     * hex; for example, 0x0A and 0xFF with len 2 log " 0A FF".
     */
    private void printfArray(byte[] header, int len) {
        String string = "";
        for (int i = 0; i < header.length; i++) {
            if (i >= len) {
                break;
            }

            String s = Integer.toHexString(header[i] & 0xff);
            if (s.length() == 1) {
                string = string + " 0" + s;
            } else {
                string = string + " " + s;
            }
        }
        Log.d(TAG, "printfArray:     onVideo   BL打印数据    string = " + string.toUpperCase());
    }

    /**
     * Starts HomeActivity as the root of a fresh task, where CLEAR_TASK drops the existing one,
     * with a slide animation. It then kills this process, so no code after the call in the caller
     * runs.
     */
    public void restartApp() {
        //重新启动主页
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
        //结束进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
