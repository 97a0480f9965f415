/*
 * Shows a live camera stream and lets the user take photos and record video from it. SocketClient
 * delivers each frame as an encoded image through mOnVideoListeners, and the activity decodes it
 * on the main thread. cropToSquare crops, turns, scales and optionally mirrors each frame before
 * showing it in txNewVideoView, and the view is then rotated by the latest angle from onReceiver.
 * Photos snapshot the drawn txFrameView. Recording runs a Timer that snapshots it every 100 ms and
 * feeds TxVideoRecing. TxVideoRecing reports start, stop or failure through
 * txRecVideoManagerCallback, which drives isTxRecording, the sounds, the chronometer and the
 * free-space monitor.
 */
package cn.com.syretix.gosky.features.addTaiXin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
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
import cn.com.syretix.gosky.addBL.BlVideoRecing;
import cn.com.syretix.gosky.addgcactivity.BaseActivity;
import cn.com.syretix.gosky.addgcactivity.custom.CircleFrameLayout;
import cn.com.syretix.gosky.addgcactivity.custom.ImageViewPlus;
import cn.com.syretix.gosky.features.addTaiXin.InterfaceListener.OnVideoListener;
import cn.com.syretix.gosky.features.addTaiXin.videoRec.TxVideoRecing;
import cn.com.syretix.gosky.features.browser.ReviewActivity;
import cn.com.syretix.gosky.utilities.Utilities;
import cn.com.syretix.gosky.widget.freespacemonitor.FreeSpaceMonitor;

import com.jieli.stream.dv.running2.videoconverter.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import tv.danmaku.ijk.media.widget.IjkVideoView;

public class TXControlPanelActivity extends BaseActivity {
	private static String TAG = "TXControlPanelActivity";
	/**
	 * When true, cropToSquare mirrors each frame horizontally and txVideoRotate negates the
	 * rotation angle. onClick toggles it through the ear button.
	 */
	private boolean isLRFlip = false;
	ImageButton txBackBtn;                        //返回按钮
	ImageView txChargingState;                        //充电状态指示图标
	ImageView txBatteryLevel;                          //电池电量指示图标
	TextView txBatteryPercentage;                   //电池电量百分比
	CircleFrameLayout txFrameView;                    //圆形视频显示框
	IjkVideoView txVideoView;                             //视频显示view
	ImageViewPlus txNewVideoView;
	ProgressBar txProgressBar;                      //缓冲进度条
	Chronometer txChronomater;                     //录像计时器
	ImageButton txBtnMagnification1;                   //1倍放大按钮
	ImageButton txBtnMagnification2;                   //1.5倍放大按钮
	ImageButton txBtnMagnification3;
	LinearLayout txLineBottomBtn;                     //底部操作按钮区域
	ImageButton txBtnTakePhoto;                        //拍照按钮
	ImageButton txBtnRecordVideo;                      //录像按钮
	ImageButton txBtnAlbum;                            //相册按钮
	ImageButton txBtnLREar;                      //左右耳互换按钮
	TextView txTvLREar;                          //左右耳互换文字
	private SoundPool mSoundPool;
	/**
	 * These come from the system display metrics in pixels, not from this window. The width sizes
	 * the square video views and is the pivot for the 90-degree turns.
	 */
	private int ScreenWidth, ScreenHeight;
	/**
	 * Each ID stays 0 until SoundPool.load assigns it in onCreate.
	 */
	private int mSoundIdShutter = 0;
	private int mSoundIdPictureTime = 0;
	private int mSoundIdRecordStart = 0;
	private int mSoundIdRecordStop = 0;
	private int mSoundIdRecordFail = 0;
	/**
	 * recordVideo creates a new monitor each time recording starts, so the field is null until the
	 * first attempt. That explains the null checks before stop.
	 */
	private FreeSpaceMonitor mFreeSpaceMonitor;
	private Bitmap TxVideoRecBitmap;
	private static final int RECONNECT_INTERVAL = 500;
	private static final int VIDEO_VIEW_RENDER = 2;
	private static final int VIDEO_VIEW_ASPECT = 3;

	/**
	 * Holds the rotation in degrees decoded from two bytes in onReceiver. It is applied to the
	 * view after every decoded frame.
	 */
	private float TxRotateAngle;
	/**
	 * The magnification buttons set this to 1.0, 1.5 or 2.0. The same factor scales the view
	 * itself and, inside cropToSquare, every frame bitmap.
	 */
	private float TxScaleXYValue = 1.0f;

	/**
	 * recordVideo sets this to true before the recorder confirms start, and the callback's result
	 * 0 sets it again. Each stop or failure path clears it.
	 */
	private boolean isTxRecording = false;
	/**
	 * Becomes true when the first frame is drawn and false in onPause. takePhoto and recordVideo
	 * return immediately while it is false.
	 */
	private boolean isTxPlaying = false;
	String permissionDeniedTitle;
	String permissionDeniedMsgAccessStorage;
	/**
	 * Non-null only while frame capture for recording is running. Every stop path cancels it and
	 * sets it to null, and the photo button is re-enabled alongside.
	 */
	private Timer TxRecBitmapTimer;

	/**
	 * Created as a field initializer, so it is bound to the looper of the thread that constructs
	 * the activity, the main thread.
	 */
	private Handler handler = new Handler();
	private final Lock videoRecLock = new ReentrantLock();

	/**
	 * Result codes: a negative code means failure, 0 means recording started, and a positive code
	 * means it stopped and fileName was written. The work is posted to the main looper because it
	 * touches views. Unlike the Tx callback, the failure branch here leaves TxRecBitmapTimer and
	 * the photo button unchanged.
	 */
	private BlVideoRecing.BlVideoManagerCallback blRecVideoManagerCallback = new BlVideoRecing.BlVideoManagerCallback() {
		@Override
		public void onRecordVideo(int resultCode, final String fileName) {
			new Handler(getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (resultCode < 0) {
						if (mFreeSpaceMonitor != null) {
							mFreeSpaceMonitor.stop();
						}
						Log.d(TAG, "recordVideo:               回调        录像失败");
						mSoundPool.play(mSoundIdRecordFail, 1.0F, 1.0F, 0, 0, 1.0F);
						isTxRecording = false;

						String message = getResources().getString(R.string.control_panel_alert_write_video_file_error);
						Toast.makeText(TXControlPanelActivity.this, message, Toast.LENGTH_SHORT).show();
						showChronometer(false);
					} else if (resultCode == 0) {
						isTxRecording = true;
						Log.d(TAG, "recordVideo:               回调        开始录像");
						mSoundPool.play(mSoundIdRecordStart, 1.0F, 1.0F, 0, 0, 1.0F);
						showChronometer(true);
						// This relies on recordVideo having already created mFreeSpaceMonitor for
						// this recording. When space runs out, onExceed stops recording along the
						// same path as the back button.
						mFreeSpaceMonitor.setListener(new FreeSpaceMonitor.FreeSpaceCheckerListener() {
							@Override
							public void onExceed() {
								if (isTxRecording) {
									if (TxRecBitmapTimer != null) {
										TxRecBitmapTimer.cancel();
										TxRecBitmapTimer = null;
									}
									txBtnTakePhoto.setEnabled(true);
									txVideoRecing.stopTxRecordVideo();
								}
							}
						});
						mFreeSpaceMonitor.start();
					} else {
						if (mFreeSpaceMonitor != null) {
							mFreeSpaceMonitor.stop();
						}
						Log.d(TAG, "recordVideo:               回调        停止录像");
						// The finished file is scanned so that media apps can find it.
						mediaScan(new File(fileName));
						String message = getResources().getString(R.string.control_panel_alert_record_video_success);
						Toast.makeText(TXControlPanelActivity.this, message + fileName, Toast.LENGTH_SHORT).show();
						showChronometer(false);
						mSoundPool.play(mSoundIdRecordStop, 1.0F, 1.0F, 0, 0, 1.0F);
						isTxRecording = false;
					}
				}
			});
		}
	};

	private OnVideoListener mOnVideoListeners = new OnVideoListener() {
		@Override
		public void onVideo(final byte[] data) {
			// Frame work is posted to the main thread because it updates views. The byte array is
			// captured by the Runnable and decoded there.
			handler.post(new Runnable() {
				@Override
				public void run() {
					Log.d(TAG, "run:   devTX  onVideo  ============= TX 出图-出图-出图 ===================");

					txProgressBar.setVisibility(View.GONE);
					isTxPlaying = true;
					Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					txNewVideoView.setImageBitmap(cropToSquare(bitmap));
					// The newest angle from onReceiver is applied after each frame, so a new angle
					// only takes effect on the next frame.
					txVideoRotate(TxRotateAngle);//根据当前角度旋转
				}
			});

			Log.d(TAG, "onCreate: ===================== mOnVideoListeners ===================== onVideo  视频数据回调");
		}

		@Override
		public void onReceiver(byte[] data) {
			// The two bytes are read big-endian as an unsigned 16-bit value. For example, 0x01,
			// 0x2C gives 256 | 44 = 300 degrees, and 0xFF, 0x00 gives 65280 because of the 0xFFFF
			// mask. This is not posted to the main thread, so the field is written on the caller's
			// thread and read by the next posted frame.
			TxRotateAngle = ((data[0] << 8) & 0xFFFF) | (data[1] & 0xFF);
			Log.d(TAG, "run:   devTX             onReceiver  ===   rotateAngle == " + TxRotateAngle);

			Log.d(TAG, "onCreate: ===================== mOnVideoListeners ===================== onReceiver  角度旋转数据回调");
		}
	};

	/**
	 * This callback is registered with the recorder in onCreate. Its failure branch also cancels
	 * frame capture and re-enables the photo button, because recordVideo started both before the
	 * recorder replied.
	 */
	private TxVideoRecing.TxVideoManagerCallback txRecVideoManagerCallback = new TxVideoRecing.TxVideoManagerCallback() {
		@Override
		public void onRecordVideo(int resultCode, final String fileName) {
			new Handler(getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (resultCode < 0) {
						if (mFreeSpaceMonitor != null) {
							mFreeSpaceMonitor.stop();
						}
						Log.d(TAG, "run:     txRecVideoManagerCallback          录像失败");
						mSoundPool.play(mSoundIdRecordFail, 1.0F, 1.0F, 0, 0, 1.0F);
						isTxRecording = false;
						if (TxRecBitmapTimer != null) {
							TxRecBitmapTimer.cancel();
							TxRecBitmapTimer = null;
						}
						txBtnTakePhoto.setEnabled(true);

						String message = getResources().getString(R.string.control_panel_alert_write_video_file_error);
						Toast.makeText(TXControlPanelActivity.this, message, Toast.LENGTH_SHORT).show();
						showChronometer(false);
					} else if (resultCode == 0) {
						isTxRecording = true;
						Log.d(TAG, "run:     txRecVideoManagerCallback          开始录像");
						mSoundPool.play(mSoundIdRecordStart, 1.0F, 1.0F, 0, 0, 1.0F);
						showChronometer(true);
						mFreeSpaceMonitor.setListener(new FreeSpaceMonitor.FreeSpaceCheckerListener() {
							@Override
							public void onExceed() {
								if (isTxRecording) {
									if (TxRecBitmapTimer != null) {
										TxRecBitmapTimer.cancel();
										TxRecBitmapTimer = null;
									}
									txBtnTakePhoto.setEnabled(true);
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
						mediaScan(new File(fileName));
						String message = getResources().getString(R.string.control_panel_alert_record_video_success);
						Toast.makeText(TXControlPanelActivity.this, message + fileName, Toast.LENGTH_SHORT).show();
						showChronometer(false);
						mSoundPool.play(mSoundIdRecordStop, 1.0F, 1.0F, 0, 0, 1.0F);
						isTxRecording = false;
					}
				}
			});
		}
	};
	private TxVideoRecing txVideoRecing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.tx_activity_control_panel);
		ButterKnife.bind(this);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.screenBrightness = 80 / 100.0f;
		window.setAttributes(lp);
		Log.d(TAG, "onCreate: devTX =============================== 示例科技 =============================");

		ScreenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
		ScreenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
		RelativeLayout.LayoutParams marginLayoutParams = (RelativeLayout.LayoutParams) txFrameView.getLayoutParams();
		marginLayoutParams.width = ScreenWidth;
		marginLayoutParams.height = ScreenWidth;
		marginLayoutParams.topMargin = 180;
		txFrameView.setLayoutParams(marginLayoutParams);
		FrameLayout.LayoutParams videoLayoutParams = (FrameLayout.LayoutParams) txVideoView.getLayoutParams();
		videoLayoutParams.width = ScreenWidth;
		videoLayoutParams.height = ScreenWidth;
		txVideoView.setLayoutParams(videoLayoutParams);

		FrameLayout.LayoutParams newVideoLayoutParams = (FrameLayout.LayoutParams) txNewVideoView.getLayoutParams();
		newVideoLayoutParams.width = ScreenWidth;
		newVideoLayoutParams.height = ScreenWidth;
		txNewVideoView.setLayoutParams(newVideoLayoutParams);

		RelativeLayout.LayoutParams lineBottomParams = (RelativeLayout.LayoutParams) txLineBottomBtn.getLayoutParams();

		// On screens up to 2080 px tall, the bottom button row moves down to a 10 px margin. For
		// example, a 1920 px screen gets 10 px, while a 2340 px screen keeps the layout value.
		if (ScreenHeight <= 2080) {
			lineBottomParams.bottomMargin = 10;
			txLineBottomBtn.setLayoutParams(lineBottomParams);
		}

		// The recorder and its callback must exist before any record click, since recordVideo and
		// every stop path call into txVideoRecing.
		txVideoRecing = new TxVideoRecing();
		txVideoRecing.setTxCallback(txRecVideoManagerCallback);

		SoundPool.Builder builder = new SoundPool.Builder();
		// Only one stream is allowed, so a new sound cuts off one that is still playing.
		builder.setMaxStreams(1);
		AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
		attrBuilder.setLegacyStreamType(AudioManager.STREAM_SYSTEM);
		builder.setAudioAttributes(attrBuilder.build());
		mSoundPool = builder.build();
		mSoundIdShutter = mSoundPool.load(this, R.raw.shutter, 1);
		mSoundIdPictureTime = mSoundPool.load(this, R.raw.picture_time, 1);
		mSoundIdRecordStart = mSoundPool.load(this, R.raw.record_start, 1);
		mSoundIdRecordStop = mSoundPool.load(this, R.raw.record_stop, 1);
		mSoundIdRecordFail = mSoundPool.load(this, R.raw.record_fail, 1);

		// The chronometer stays hidden until the recorder reports result 0.
		txChronomater.setVisibility(View.GONE);
		// The listener is removed by the back button and in onDestroy.
		SocketClient.getInstance().addOnVideoListener(mOnVideoListeners);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Album and back both stop an active recording first, using the same three steps as onPause:
	 * cancel capture, re-enable the photo button, then stop the recorder.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tx_imgbtn_album:
				if (isTxRecording) {
					if (TxRecBitmapTimer != null) {
						TxRecBitmapTimer.cancel();
						TxRecBitmapTimer = null;
					}
					txBtnTakePhoto.setEnabled(true);
					txVideoRecing.stopTxRecordVideo();
				}
				Intent intent = new Intent(this, ReviewActivity.class);
				startActivity(intent);
				break;
			case R.id.tx_control_panel_back_btn:
				if (isTxRecording) {
					if (TxRecBitmapTimer != null) {
						TxRecBitmapTimer.cancel();
						TxRecBitmapTimer = null;
					}
					txBtnTakePhoto.setEnabled(true);
					txVideoRecing.stopTxRecordVideo();
				}
				SocketClient.getInstance().removeOnVideoListener(mOnVideoListeners);
				finish();
				break;
			case R.id.tx_imgbtn_record_video:
				// From Android 11 (API R) onward no storage permission is checked. On older
				// versions a missing grant opens the settings dialog instead of recording.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					recordVideo();
				} else {
					if (checkPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						recordVideo();
					} else {
						showOpenSettingsAlertDialog(permissionDeniedTitle, permissionDeniedMsgAccessStorage);
					}
				}
				break;
			case R.id.tx_imgbtn_take_photo:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					takePhoto();
				} else {
					if (checkPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						takePhoto();
					} else {
						showOpenSettingsAlertDialog(permissionDeniedTitle, permissionDeniedMsgAccessStorage);
					}
				}
				break;
			// The view is scaled immediately. Frames drawn after this click are also scaled inside
			// cropToSquare, because TxScaleXYValue changes too.
			case R.id.tx_imgbtn_magnification1:
				txNewVideoView.setScaleX(1.0f);
				txNewVideoView.setScaleY(1.0f);
				TxScaleXYValue = 1.0f;
				break;
			case R.id.tx_imgbtn_magnification2:
				txNewVideoView.setScaleX(1.5f);
				txNewVideoView.setScaleY(1.5f);
				TxScaleXYValue = 1.5f;
				break;
			case R.id.tx_imgbtn_magnification3:
				txNewVideoView.setScaleX(2.0f);
				txNewVideoView.setScaleY(2.0f);
				TxScaleXYValue = 2.0f;
				break;
			case R.id.tx_imgbtn_left_right_ear:
				// The toggle updates the icon and label now, while the mirroring and inverted
				// rotation only appear with the next frame.
				if (isLRFlip) {
					isLRFlip = false;
					txBtnLREar.setImageResource(R.mipmap.btn_right_ear);
					txTvLREar.setText(R.string.play_right_ear);
				} else {
					isLRFlip = true;
					txBtnLREar.setImageResource(R.mipmap.btn_left_ear);
					txTvLREar.setText(R.string.play_left_ear);
				}

				break;
			default:
				break;
		}
	}

	/**
	 * Captures exactly what txFrameView draws, including the view's scale and rotation. The cached
	 * bitmap is copied before the cache is turned off, scaled to 1080 by 1080, and written as a
	 * JPEG at quality 100. The success toast and shutter sound happen only if compress and flush
	 * throw nothing. try-with-resources closes the stream on both paths.
	 */
	private void takePhoto() {
		if (!isTxPlaying) {
			return;
		}
		String photoDir = Utilities.getPhotoDirPath();
		String photoName = Utilities.getMediaFileName();
		txFrameView.setDrawingCacheEnabled(true);
		Bitmap cachedBitmap = txFrameView.getDrawingCache();
		Bitmap copyBitmap = Bitmap.createBitmap(cachedBitmap);
		txFrameView.setDrawingCacheEnabled(false);
		Bitmap newBit = ImageUtils.scaleBitmap(copyBitmap, 1080, 1080);

		File file = new File(photoDir + "/" + photoName + ".jpg");
		try (FileOutputStream fout = new FileOutputStream(file)) {
			newBit.compress(Bitmap.CompressFormat.JPEG, 100, fout);
			fout.flush();
			String message = getResources().getString(R.string.control_panel_alert_save_photo_success2);
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			mSoundPool.play(mSoundIdShutter, 1.0F, 1.0F, 0, 0, 1.0F);
		} catch (IOException e) {
			String message = getResources().getString(R.string.control_panel_alert_save_photo_fail);
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * Works as a toggle. A second press clears the flag, stops capture and asks the recorder to
	 * stop, and the callback's positive result then finishes the UI. A first press checks free
	 * space, starts capture and then starts the recorder.
	 */
	private void recordVideo() {
		if (!isTxPlaying) {
			return;
		}

		if (isTxRecording) {
			isTxRecording = false;

			if (TxRecBitmapTimer != null) {
				TxRecBitmapTimer.cancel();
				TxRecBitmapTimer = null;
			}

			txBtnTakePhoto.setEnabled(true);
			txVideoRecing.stopTxRecordVideo();
			return;
		} else {
			mFreeSpaceMonitor = new FreeSpaceMonitor();
			if (!mFreeSpaceMonitor.checkFreeSpace()) {

				// Converts the threshold from bytes to MiB for the message. For example, 104857600
				// becomes 100. The division happens in getThreshold's return type before the
				// result becomes a float.
				float threshold = mFreeSpaceMonitor.getThreshold() / (1024 * 1024);
				String message = getResources().getString(R.string.control_panel_insufficient_storage_alert, threshold);
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
				return;
			}
			// The flag is set before the timer starts, because each timer tick checks it before
			// capturing.
			isTxRecording = true;
			txBtnTakePhoto.setEnabled(false);

			TxRecBitmapTimer = new Timer();
			// The first capture runs immediately, then every 100 ms, about ten frames a second. The
			// Timer thread only posts each capture to the main thread, where the views are drawn.
			TxRecBitmapTimer.schedule(new TxRecBitmapTimerTask(), 0, 100);

			String videoDir = Utilities.getVideoDirPath();
			String videoName = Utilities.getMediaFileName();
			try {
				// The recorder gets the same 1080 by 1080 size used for photos. If it throws, the
				// flag, timer and photo button are rolled back, since capture has already started.
				txVideoRecing.startTxRecordVideo(videoDir + "/" + videoName, 1080, 1080);
			} catch (Exception e) {
				e.printStackTrace();
				isTxRecording = false;
				TxRecBitmapTimer.cancel();
				TxRecBitmapTimer = null;
				txBtnTakePhoto.setEnabled(true);
			}
		}
	}

	/**
	 * setBase to the current elapsedRealtime restarts the display at zero. When hiding, the text
	 * is cleared so that the old time does not flash on the next show.
	 */
	private void showChronometer(boolean showTiming) {
		if (showTiming) {
			txChronomater.setVisibility(View.VISIBLE);//显示计时器
			txChronomater.setBase(SystemClock.elapsedRealtime());//计时器清零
			txChronomater.start();//开始计时
		} else {
			txChronomater.stop();//停止计时
			txChronomater.setVisibility(View.GONE);//隐藏计时器
			txChronomater.setText("");//清空计时器显示
		}
	}

	private void mediaScan(File file) {
		// The scan runs asynchronously. With a null MIME type array, the scanner infers the type
		// from the file name.
		MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
			@Override
			public void onScanCompleted(String s, Uri uri) {
				Log.v("MediaScanWork", "file" + s + "was scanned seccessfully: " + uri);
			}
		});
	}

	/**
	 * On API 23 and above this uses the runtime permission check. Below that it uses
	 * PermissionChecker, which also takes app-op state into account.
	 */
	private boolean checkPermission(Context context, String permission) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int result = context.checkSelfPermission(permission);
			return result == PackageManager.PERMISSION_GRANTED;
		} else {
			int result = PermissionChecker.checkSelfPermission(context, permission);
			return result == PermissionChecker.PERMISSION_GRANTED;
		}
	}

	private void showOpenSettingsAlertDialog(String title, String message) {
		// Choosing yes opens this app's settings page and finishes the activity. Cancel only
		// closes the dialog.
		new AlertDialog.Builder(this).setTitle(title).setMessage(message).setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				openSetting();
				finish();
			}
		}).show();
	}

	private void openSetting() {
		Context context = getApplicationContext();
		// The intent is started from the application context rather than an activity, which is why
		// FLAG_ACTIVITY_NEW_TASK is set.
		Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Keeps the screen on while the panel is in the foreground and re-applies the player's
		// render and aspect settings on each resume.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		txVideoView.setRender(VIDEO_VIEW_RENDER);
		txVideoView.setAspectRatio(VIDEO_VIEW_ASPECT);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Recording is stopped whenever the activity leaves the foreground. isTxPlaying is
		// cleared, so photo and record do nothing until another frame has been drawn.
		if (isTxRecording) {
			if (TxRecBitmapTimer != null) {
				TxRecBitmapTimer.cancel();
				TxRecBitmapTimer = null;
			}
			txBtnTakePhoto.setEnabled(true);
			txVideoRecing.stopTxRecordVideo();
		}
		isTxPlaying = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The progress bar is shown again so that it covers the view until the next decoded frame
		// hides it.
		txProgressBar.setVisibility(View.VISIBLE);//显示进度条
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener is removed here as well as by the back button, so it is also detached when
		// the activity closes another way.
		SocketClient.getInstance().removeOnVideoListener(mOnVideoListeners);
		mSoundPool.release();
	}

	private void txVideoRotate(float toDegress) {

		// The pivot is set to the view's center each time, using integer halves of its current
		// size.
		txNewVideoView.setPivotX(txNewVideoView.getWidth() / 2);
		txNewVideoView.setPivotY(txNewVideoView.getHeight() / 2);
		// When frames are mirrored, the angle is negated so that the turn follows the mirrored
		// image.
		if (isLRFlip) {
			txNewVideoView.setRotation(-toDegress);//反方向旋转
		} else {
			txNewVideoView.setRotation(toDegress); //正方向旋转
		}
		Log.d(TAG, "onReceivedData:       TX正在旋转角度   toDegress = " + toDegress);
	}

	/**
	 * Crops the largest square from the frame and turns it 90 degrees. It then scales by
	 * TxScaleXYValue, and a negative x factor mirrors the image. createBitmap sizes the result to
	 * the transformed bounds, so the pivot does not move the output.
	 */
	private Bitmap cropToSquare(Bitmap bitmap) {

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		int newSize = Math.min(width, height);
		// Vertical crops are centered, but horizontal crops start at the excess divided by 1.2,
		// not by 2. For a 1280x720 frame, newSize is 720, cx is (int)(560 / 1.2) = 466 and cy is
		// 0. The crop ends at 1186, which stays within 1280.
		int cx = (int) ((width - newSize) / 1.2);
		int cy = (height - newSize) / 2;

		//截取图片
		/*参数说明：
		bitmap：源图；
		x,y　从源图截取指定图片的左上角坐标(x,y)
		newSize,newSize：截图的宽高*/
		Bitmap cropBitmap = Bitmap.createBitmap(bitmap, cx, cy, newSize, newSize);

		Matrix matrix = new Matrix();
		matrix.postRotate(90, ScreenWidth / 2, ScreenWidth / 2);

		if (isLRFlip) {
			matrix.postScale(-TxScaleXYValue, TxScaleXYValue);
		} else {
			matrix.postScale(TxScaleXYValue, TxScaleXYValue);
		}

		// The output side is newSize times the scale factor. For example, 720 at 1.5 gives 1080,
		// and at 2.0 gives 1440.
		return Bitmap.createBitmap(cropBitmap, 0, 0, cropBitmap.getWidth(), cropBitmap.getHeight(), matrix, true);
	}


	/**
	 * 打印指定长度数组内容
	 */
	private void printfArray(byte[] inBytes, int length) {
		// Logs the first min(length, inBytes.length) bytes as space-separated two-digit hex in
		// upper case. For example, {0x01, (byte) 0xAB} with length 2 logs " 01 AB".
		String string = "";
		for (int i = 0; i < (inBytes.length) && (i < length); i++) {
			String tempStr = Integer.toHexString(inBytes[i] & 0xFF);
			if (tempStr.length() == 1) {
				string += (" " + "0" + tempStr);
			} else {
				string += (" " + tempStr);
			}
		}
		Log.d(TAG, "printfArray:       TX打印旋转数据    string = " + string.toUpperCase());
	}

	/**
	 * Runs on the Timer thread and only posts work to the UI thread. isTxRecording is checked
	 * inside the posted Runnable, because a tick queued before a stop can still run afterwards.
	 */
	private class TxRecBitmapTimerTask extends TimerTask {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isTxRecording) {

						txFrameView.setDrawingCacheEnabled(true);
						TxVideoRecBitmap = Bitmap.createBitmap(txFrameView.getDrawingCache());
						txFrameView.setDrawingCacheEnabled(false);

						Matrix matrix = new Matrix();
						// The snapshot is turned by -90 degrees, the opposite of the 90-degree
						// turn in cropToSquare, before it is handed to the recorder.
						matrix.postRotate(-90, ScreenWidth / 2, ScreenWidth / 2);
						TxVideoRecBitmap = Bitmap.createBitmap(TxVideoRecBitmap, 0, 0, TxVideoRecBitmap.getWidth(), TxVideoRecBitmap.getHeight(), matrix, true);

						if (TxVideoRecBitmap != null) {
							txVideoRecing.TxRecVideoBitmap(TxVideoRecBitmap);
						}
					}
				}
			});
		}
	}
}
