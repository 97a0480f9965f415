/*
 * Runs the home screen. From the current Wi-Fi IPv4 address and SSID it decides whether to show a
 * connect-Wi-Fi button or a play button, and the play button opens one of three control panels
 * chosen by address prefix. While started, a one-second Handler poll repeats the same decision,
 * but only when the SSID or address differs from the cached curConWifiSsidStr/curConWifiIpStr. It
 * also requests an unmetered Wi-Fi network and binds the process to it once one is available,
 * releasing that in onDestroy. The class also shows a one-time privacy dialog, navigation for the
 * side menu, permission prompts and a double-press back exit.
 */
package cn.com.syretix.gosky.features.home;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import cn.com.syretix.gosky.R;
import cn.com.syretix.gosky.addBL.BLControlPanelActivity;
import cn.com.syretix.gosky.addgcactivity.BaseActivity;
import cn.com.syretix.gosky.addgcactivity.dialog.ScreenUtils;
import cn.com.syretix.gosky.addgcactivity.features.controlpanel.GCControlPanelActivity;
import cn.com.syretix.gosky.addgcactivity.leftmenu.AboutUsActivity;
import cn.com.syretix.gosky.addgcactivity.leftmenu.FAQActivity;
import cn.com.syretix.gosky.addgcactivity.leftmenu.LanguageSelectActivity;
import cn.com.syretix.gosky.features.addTaiXin.SocketClient;
import cn.com.syretix.gosky.features.addTaiXin.TXControlPanelActivity;
import cn.com.syretix.gosky.features.browser.ReviewActivity;
import cn.com.syretix.gosky.features.help.HelpActivity;
import cn.com.syretix.gosky.features.settings.SettingActivity;
import cn.com.syretix.gosky.privacyView.AppUtil;
import cn.com.syretix.gosky.privacyView.PrivacyAgreementActivity;
import cn.com.syretix.gosky.privacyView.PrivacyDialog;
import cn.com.syretix.gosky.privacyView.SPUtil;
import cn.com.syretix.gosky.utilities.locationUtils.LocationUtils;
import cn.com.syretix.gosky.utilities.networkUtils.NetworkUtils;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;

public class HomeActivity extends BaseActivity {
	private static final String TAG = "devHome";

	/**
	 * These fields and the msg strings below are assigned by HomeActivity$$ViewBinder from the
	 * same package, so they must keep these names and stay non-private.
	 */
	ImageButton mHelpButton;
	ImageButton mSettingButton;
	ImageButton mPlayButton;
	ImageView mLinkButton;
	ImageButton mBtnMore;
	ImageButton mBtnConWifi; // 当前WiFi未连接到设备时，显示的连接wifi按钮
	ImageButton mBtnPlay; // 连接到WiFi，点击进入视频界面的按钮

	DrawerLayout mDrawerLayout;

	LinearLayout mLineLeftMenu;
	LinearLayout mLineLeftLanguage;
	LinearLayout mLineLeftAlbum;
	LinearLayout mLineLeftInstruction;
	LinearLayout mLineLeftFaq;
	LinearLayout mLineLeftAboutUs;

	/**
	 * Read from resources at bind time and joined by allPermissionsListener into the denial toast.
	 */
	String msgPrefix;
	String msgComma;
	String msgDeniedExtStorage;
	String msgDeniedRecordAudio;
	String msgDeniedFineLocation;

	private long clickTime = 0;         //记录第一次点击的时间（按返回按钮退出应用使用）
	/**
	 * Constructed with the activity on the main thread, so posted runnables run on the UI thread
	 * and may touch views; stopTimer clears everything queued on it.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window flags let content draw behind a transparent status bar.
		super.onCreate(savedInstanceState);
		Window window = HomeActivity.this.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.TRANSPARENT);
		// The layout must be set before ButterKnife.bind, or the required-view lookups fail.
		setContentView(R.layout.activity_home);
		ButterKnife.bind(this);

		// conManager must be set before setNoNetworkWifiFirstConnect runs, because that method
		// skips requestNetwork while it is null.
		conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		setNoNetworkWifiFirstConnect(); // 自动强制切换网络连接，改成wifi

		check();
	}

	/**
	 * Results arrive in allPermissionsListener, which reports only the denied permissions.
	 */
	private void applyForPermission() {
		Dexter.withActivity(this)
				.withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE)
				.withListener(allPermissionsListener)
				.check();
	}

	/**
	 * For each denied permission it appends msgComma before every entry except the first. Below
	 * API 30, either storage permission adds msgDeniedExtStorage. The prefix is inserted at index
	 * 0 after the loop so it leads. Example: both storage permissions denied gives prefix + ext +
	 * comma + ext.
	 */
	private MultiplePermissionsListener allPermissionsListener = new MultiplePermissionsListener() {
		@Override
		public void onPermissionsChecked(MultiplePermissionsReport report) {
			if (!report.areAllPermissionsGranted()) {
				StringBuilder msgBuilder = new StringBuilder();
				for (PermissionDeniedResponse response : report.getDeniedPermissionResponses()) {
					if (msgBuilder.length() != 0) {
						msgBuilder.append(msgComma);
					}
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
						Objects.requireNonNull(response.getPermissionName());
					}
					else {
						Log.d(TAG, "onPermissionsChecked:     111  response.getPermissionName() = "+response.getPermissionName());
						// The two cases fall through to the same text; other permission names add
						// nothing here.
						switch (response.getPermissionName()) {
							case Manifest.permission.WRITE_EXTERNAL_STORAGE:
							case Manifest.permission.READ_EXTERNAL_STORAGE:
								msgBuilder.append(msgDeniedExtStorage);
						}
					}
				}
				msgBuilder.insert(0, msgPrefix);
				Toast.makeText(HomeActivity.this, msgBuilder, Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

		}
	};

	/**
	 * Reads the connection again every time the activity becomes visible, so returning from Wi-Fi
	 * settings updates the buttons. The cached SSID and address seed the poll's change check, and
	 * every path below posts exactly one poll, which onStop removes.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		wifiManager = (WifiManager)getApplicationContext().getSystemService(WIFI_SERVICE);
		wifiInfo = wifiManager.getConnectionInfo();

		// Only '/' characters are removed; the poll applies the same transform, so the cached SSID
		// and the polled one compare consistently.
		String wifiSSID = wifiInfo.getSSID().replace("/","");
		int ipAddress = wifiInfo.getIpAddress();

		// WifiInfo reports 0 when there is no address; the "111" placeholder matches none of the
		// prefixes below, so the connect button shows.
		if (ipAddress != 0 ) {
			devIp = intToIp(ipAddress);
		}else{
			devIp = "111";
		}

		Log.d(TAG, "onStart:          HomeActivity           wifiSSID = "+wifiSSID+", ipAddress = "+ipAddress+", devIp = "+devIp);

		curConWifiSsidStr = wifiSSID;
		curConWifiIpStr = devIp;

		if (!isNoNetworkWifiFiestCon) {
			setNoNetworkWifiFirstConnect(); // 自动强制切换网络连接，改成wifi
		}

		if (devIp.contains("192.168.199.") || devIp.contains("192.168.1.10") || devIp.contains("192.168.169.")){
			if (devIp.contains("192.168.169.")){
				mBtnConWifi.setVisibility(View.GONE);
				mBtnPlay.setVisibility(View.VISIBLE);
				startTimer();
				return;
			}
			if (!isNoNetworkWifiFiestCon) {
				setNoNetworkWifiFirstConnect(); // 自动强制切换网络连接，改成wifi
			}
			if (devIp.contains("192.168.1.10")){
				if (wifiSSID.contains("Cooleer_") || wifiSSID.contains("YW tool_")){
					Log.d(TAG, "onStart:           HomeActivity               包含  属于连接到泰鑫设备");
					mBtnConWifi.setVisibility(View.GONE);
					mBtnPlay.setVisibility(View.VISIBLE);

					// The socket client is a shared singleton: it is given the video view and
					// started only while inactive, so repeated visits do not start it twice.
					if (!SocketClient.getInstance().isActive()) {
						Log.d(TAG, "onStart:           HomeActivity       111        包含  属于连接到泰鑫设备");
						SocketClient.getInstance().initVideoView(this.findViewById(R.id.tx_home_video_view));
						SocketClient.getInstance().start();
					}
				}else{
					Log.d(TAG, "onStart:           HomeActivity               包含  属于未连接到泰鑫设备");
					mBtnConWifi.setVisibility(View.VISIBLE);
					mBtnPlay.setVisibility(View.GONE);
					startTimer();
					return;
				}
			}
			mBtnConWifi.setVisibility(View.GONE);
			mBtnPlay.setVisibility(View.VISIBLE);
			Log.d(TAG, "onStart:           HomeActivity               包含");
		}else{
			mBtnConWifi.setVisibility(View.VISIBLE);
			mBtnPlay.setVisibility(View.GONE);
			Log.d(TAG, "onStart:           HomeActivity               不包含");
		}

		startTimer();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// onStart starts the poll again.
		stopTimer();
	}

	/**
	 * Single handler for every bound view, dispatched by id. Cases that leave the screen stop the
	 * poll first, and onStart restarts it on return; opening the drawer leaves it running.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.home_setting_button:
				stopTimer();
				startActivity(new Intent(HomeActivity.this, SettingActivity.class));
				break;
			case R.id.home_help_button:
				stopTimer();
				startActivity(new Intent(HomeActivity.this, HelpActivity.class));
				break;
			case R.id.home_play_button:
				stopTimer();
				startActivity(new Intent(HomeActivity.this, GCControlPanelActivity.class));
				// Called right after startActivity so that it applies to this transition.
				this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				break;
			case R.id.home_link_button:
				stopTimer();
				Uri uri = Uri.parse("http://www.drone-maker.example");
				Intent intent= new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(uri);
				startActivity(intent);
				break;
			case R.id.home_btn_more:
				if (!mDrawerLayout.isDrawerOpen(mLineLeftMenu)) {
					mDrawerLayout.openDrawer(mLineLeftMenu);
				}
				break;
			case R.id.line_left_language:
				stopTimer();
				startActivity(new Intent(HomeActivity.this, LanguageSelectActivity.class));
				break;
			case R.id.line_left_album:
				stopTimer();
				startActivity(new Intent(HomeActivity.this, ReviewActivity.class));
				break;
			case R.id.line_left_instruction:
				stopTimer();
				startActivity(new Intent(HomeActivity.this, HelpActivity.class));
				break;
			case R.id.line_left_faq:
				stopTimer();
				startActivity(new Intent(HomeActivity.this, FAQActivity.class));
				break;
			case R.id.line_left_about_us:
				stopTimer();
				startActivity(new Intent(HomeActivity.this, AboutUsActivity.class));
				break;
			case R.id.home_btn_connect_wifi: // 点击在未连接到指定设备时，显示的连接wifi按钮时，提示请求定位
				// 判断定位是否启用
				if (devIp.contains("192.168.1.10")) {
					if (!LocationUtils.isLocationEnable(this)) {
						new AlertDialog.Builder(this)
								.setTitle(R.string.home_tips)
								.setMessage(R.string.home_location_service_msg)
								.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										// 跳转Settings 定位
										LocationUtils.openLocationSettings(HomeActivity.this);
									}
								}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Toast.makeText(HomeActivity.this, R.string.home_not_open_location_service, Toast.LENGTH_SHORT).show();
							}
						}).show();
						return;
					}

					if (checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)){
						customOpenWifiDialog();
					}else{
						new AlertDialog.Builder(this)
								.setTitle(R.string.home_tips)
								.setMessage(R.string.home_access_fine_location_permission_message)
								.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										// Request code 1; this branch returns without opening the
										// Wi-Fi dialog.
										ActivityCompat.requestPermissions(HomeActivity.this, new String[]{
												Manifest.permission.ACCESS_FINE_LOCATION
										}, 1);
									}
								}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
						return;
					}
				}else{
					customOpenWifiDialog();
				}

				break;
			case R.id.home_btn_play: // 点击连接到指定WiFi时，显示的进入视频界面的按钮
				stopTimer();
				Intent controlPanelIntent = null;
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					if (devIp.contains("192.168.199.")) {
						controlPanelIntent = new Intent(this, GCControlPanelActivity.class);
					} else if (devIp.contains("192.168.1.")) {
						controlPanelIntent = new Intent(this, TXControlPanelActivity.class);
					} else if (devIp.contains("192.168.169.")) {
						controlPanelIntent = new Intent(this, BLControlPanelActivity.class);
					}
					startActivity(controlPanelIntent);
				}else{
					if (checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						if (devIp.contains("192.168.199.")) {
							controlPanelIntent = new Intent(this, GCControlPanelActivity.class);
						} else if (devIp.contains("192.168.1.")) {
							controlPanelIntent = new Intent(this, TXControlPanelActivity.class);
						} else if (devIp.contains("192.168.169.")) {
							controlPanelIntent = new Intent(this, BLControlPanelActivity.class);
						}
						startActivity(controlPanelIntent);
					}else{
						new AlertDialog.Builder(this)
								.setTitle(R.string.home_tips)
								.setMessage(R.string.home_file_storage_permission_message)
								.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										// Activity.requestPermissions exists only from API 23,
										// hence the guard; request code 0.
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
											requestPermissions(new String[]{
													Manifest.permission.WRITE_EXTERNAL_STORAGE,
													Manifest.permission.READ_EXTERNAL_STORAGE
											}, 0);
										}
									}
								}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
					}
				}
				break;
		}
	}

	/**
	 * 将int的ip转换为网络地址
	 */
	public String intToIp(int ip) {
		if (ip != 0) {
			return (ip & 0xFF) + "." +
					((ip >> 8 ) & 0xFF) + "." +
					((ip >> 16 ) & 0xFF) + "." +
					( ip >> 24 & 0xFF) ;
		}else{
			return getLocalIpAddress();
		}
	}

	// 得到本机的Ip地址
	public static String getLocalIpAddress() {
		try {
			Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
			while (enumeration.hasMoreElements()) {
				NetworkInterface nif = enumeration.nextElement();
				Enumeration<InetAddress> inetAddresses = nif.getInetAddresses();
				while (inetAddresses.hasMoreElements()) {
					InetAddress inetAddress = inetAddresses.nextElement();
					if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	private ConnectivityManager.NetworkCallback networkCallback;
	private ConnectivityManager conManager;
	private IntentFilter filter;
	private NetworkUtils networkUtils;
	/**
	 * Both version codes are only read, logged and stored; the show/hide decision in check() uses
	 * the privacy flag alone.
	 */
	private long versionCode;	//旧的版本号
	private boolean isCheckPrivacy = false;	//是否查看了隐私协议
	private long currentVersionCode;	//当前版本号
	/**
	 * SharedPreferences keys read in check() and written by the privacy dialog buttons.
	 */
	private String SP_PRIVACY = "sp_privacy";
	private String SP_VERSION_CODE = "sp_version_code";
	private WifiManager wifiManager;
	private WifiInfo wifiInfo;
	private Runnable timerRunnable;
	/**
	 * Empty until onStart fills it, so the prefix tests fail before then.
	 */
	private String devIp = "";

	/**
	 * Becomes true only in the network callback's onAvailable, so onStart and the poll keep
	 * re-issuing the Wi-Fi request until a network is delivered; userDefaultNetwork resets it.
	 */
	private boolean isNoNetworkWifiFiestCon = false;
	private boolean isUserDefaultNetworkCon = false;
	/**
	 * Last SSID and address acted on by the UI; the poll returns early while both still match.
	 */
	private String curConWifiSsidStr;
	private String curConWifiIpStr;

	private void check() {
		currentVersionCode = AppUtil.getAppVersionCode(this);	//获取当前最新的版本号
		// The defaults 0L and false apply on first launch, and the casts expect stored values of
		// those types.
		versionCode = (long) SPUtil.get(this,SP_VERSION_CODE,0L);	//获取旧的版本号
		isCheckPrivacy = (boolean) SPUtil.get(this,SP_PRIVACY,false);	//获取是否查看过隐私协议

		Log.d(TAG, "check: currentVersionCode = "+currentVersionCode+", versionCode = "+versionCode+", isCheckPrivacy = "+isCheckPrivacy);
		//当前版本还没有查看过隐私协议
		if (!isCheckPrivacy) {
			//弹出提示框
			showPrivacy();
		}
	}

	/**
	 * The policy link opens the agreement screen without dismissing the dialog, so the choice is
	 * still pending on return.
	 */
	private void showPrivacy() {
		//自定义dialog
		PrivacyDialog dialog = new PrivacyDialog(this);
		TextView tv_privacy_tips = dialog.findViewById(R.id.tv_privacy_tips);
		TextView btn_exit = dialog.findViewById(R.id.btn_exit);
		TextView btn_enter = dialog.findViewById(R.id.btn_enter);
		//显示
		dialog.show();

		//查看隐私协议
		tv_privacy_tips.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this, PrivacyAgreementActivity.class);
				startActivity(intent);
			}
		});
		//不同意
		btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Because the privacy flag is stored as false, check() shows the dialog again on
				// the next launch even though the version code is saved.
				dialog.dismiss();
				//把当前最新的版本号保存到本地。当点击弹出框时，下次进来不会继续弹出。因为点击了取消，应用直接退出
				SPUtil.put(HomeActivity.this,SP_VERSION_CODE,currentVersionCode);
				SPUtil.put(HomeActivity.this,SP_PRIVACY,false);
				finish();  //直接退出应用

			}
		});
		//同意
		btn_enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				//把当前最新的版本号保存到本地。当点击弹出框时，下次进来不会继续弹出
				SPUtil.put(HomeActivity.this,SP_VERSION_CODE,currentVersionCode);
				// Once true, check() never shows the dialog again unless the stored preferences
				// are cleared.
				SPUtil.put(HomeActivity.this,SP_PRIVACY,true);
			}
		});

	}

	private void customOpenWifiDialog() {
		// Inflated with a null root, so the layout root's own layout params are ignored and the
		// size is set explicitly below.
		View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_open_wifi_dialog, null);
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setView(dialogView);

		ImageView dialogCancel = dialogView.findViewById(R.id.dialog_cancel);
		Button btnWifiSet = dialogView.findViewById(R.id.dialog_btn_wifiset);

		dialogCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnWifiSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				startActivity(intent);
				dialog.dismiss();
			}
		});

		// The window is sized after show(), since AlertDialog applies its own window layout when
		// shown and would override earlier sizes.
		dialog.show();

		// Integer division happens before the multiply. Example: a 1080x2040 screen gives 1080/7*6
		// = 924 wide and 2040/5*3 = 1224 high; on a screen 2400 high the height is 2400/2 = 1200.
		if (ScreenUtils.getScreenHeight(this) <= 2080){
			dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this)/7*6, ScreenUtils.getScreenHeight(this)/5*3); //大小根据自己需求改变，这是我想要的的大小
		}else{
			dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this)/7*6, ScreenUtils.getScreenHeight(this)/2); //大小根据自己需求改变，这是我想要的的大小
		}
		Log.d(TAG, "customOpenWifiDialog:     ScreenUtils.getScreenHeight(this) = "+ScreenUtils.getScreenHeight(this));

	}

	/**
	 * Each call makes a new runnable that runs the UI check and then reposts itself every 1000 ms.
	 * Only removeCallbacksAndMessages(null) in stopTimer reaches older loops, so stopTimer must
	 * run before another startTimer.
	 */
	private void startTimer(){
		timerRunnable = new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "run:       timerRunnable            定时器，实时监测是否连接上指定设备，并更新对应UI ");
				uptateUIToIsConnnectDevice();

				mHandler.postDelayed(this, 1000);
			}
		};
		mHandler.postDelayed(timerRunnable, 1000);
	}

	private void stopTimer(){
		// A null token removes all callbacks and messages on mHandler, not only timerRunnable.
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Repeats onStart's decision without starting timers; the poll reposts regardless of the early
	 * returns. Example: same SSID and same address as last time returns before any view is
	 * touched.
	 */
	private void uptateUIToIsConnnectDevice() {
		wifiManager = (WifiManager)getApplicationContext().getSystemService(WIFI_SERVICE);
		wifiInfo = wifiManager.getConnectionInfo();

		String wifiSSID = wifiInfo.getSSID().replace("/","");
		int ipAddress = wifiInfo.getIpAddress();
		if (ipAddress != 0 ) {
			devIp = intToIp(ipAddress);
		}else{
			devIp = "111";
		}

		Log.d(TAG, "uptateUIToIsConnnectDevice:           HomeActivity           wifiSSID = "+wifiSSID+", ipAddress = "+ipAddress+", devIp = "+devIp);

		if (curConWifiSsidStr != null && curConWifiSsidStr.equals(wifiSSID) && curConWifiIpStr != null && curConWifiIpStr.equals(devIp)){
			Log.d(TAG, "uptateUIToIsConnnectDevice:           HomeActivity               当前连接的wifi名称 和 ip地址与实时获取的相等");
			return;
		}else{
			curConWifiSsidStr = wifiSSID;
			curConWifiIpStr = devIp;
		}

		if (!isNoNetworkWifiFiestCon) {
			setNoNetworkWifiFirstConnect(); // 自动强制切换网络连接，改成wifi
		}

		if (devIp.contains("192.168.199.") || devIp.contains("192.168.1.10") || devIp.contains("192.168.169.")){
			if (devIp.contains("192.168.169.")){
				mBtnConWifi.setVisibility(View.GONE);
				mBtnPlay.setVisibility(View.VISIBLE);
				return;
			}
			if (!isNoNetworkWifiFiestCon) {
				setNoNetworkWifiFirstConnect(); // 自动强制切换网络连接，改成wifi
			}
			if (devIp.contains("192.168.1.10")){
				if (wifiSSID.contains("Cooleer_") || wifiSSID.contains("YW tool_")){
					Log.d(TAG, "uptateUIToIsConnnectDevice:           HomeActivity               包含  属于连接到泰鑫设备");
					mBtnConWifi.setVisibility(View.GONE);
					mBtnPlay.setVisibility(View.VISIBLE);

					if (!SocketClient.getInstance().isActive()) {
						SocketClient.getInstance().initVideoView(this.findViewById(R.id.tx_home_video_view));
						SocketClient.getInstance().start();
					}
				}else{
					Log.d(TAG, "uptateUIToIsConnnectDevice:           HomeActivity               包含  属于未连接到泰鑫设备");
					mBtnConWifi.setVisibility(View.VISIBLE);
					mBtnPlay.setVisibility(View.GONE);
					return;
				}
			}
			mBtnConWifi.setVisibility(View.GONE);
			mBtnPlay.setVisibility(View.VISIBLE);
			Log.d(TAG, "uptateUIToIsConnnectDevice:           HomeActivity               包含");
		}else{
			mBtnConWifi.setVisibility(View.VISIBLE);
			mBtnPlay.setVisibility(View.GONE);
			Log.d(TAG, "uptateUIToIsConnnectDevice:           HomeActivity               不包含");
		}

	}

	/**
	 * Reports whether the Wi-Fi network is connected, using the per-type NetworkInfo lookup.
	 */
	private boolean isWifiEnable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);//连接管理器
		NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);//获取WIFI信息

		Log.d(TAG, "onStart:           isWifiEnable        当前监测wifi是否打开或关闭   networkInfo.isConnected() = "+info.isConnected());
		return info.isConnected(); // 若该网络能够连通的话
	}

	// 自动强制切换网络连接 (请求WiFi网络并将进程绑定到该网络)
	private void setNoNetworkWifiFirstConnect(){
		// Asks for a Wi-Fi network that is not metered; requestNetwork keeps the request active
		// until its callback is unregistered.
		NetworkRequest.Builder builder = new NetworkRequest.Builder();
		//设置需要的类型
		builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
		//要求不计流量的网络
		builder.addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
		NetworkRequest request = builder.build();

		// Only the latest request stays registered.
		if (networkCallback != null) {
			conManager.unregisterNetworkCallback(networkCallback);
		}
		//监听网络变化
		networkCallback = new ConnectivityManager.NetworkCallback() {
			//网络已链接
			@Override
			public void onAvailable(Network network) {
				if (conManager != null) {
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						//设置需要强制绑定的网络
						conManager.bindProcessToNetwork(network);
					}
					isNoNetworkWifiFiestCon = true;
					isUserDefaultNetworkCon = false;
				}
			}
		};
		//进行网络请求
		if (conManager != null) {
			conManager.requestNetwork(request, networkCallback);
		}
	}

	// 自动强制恢复系统默认网络优先级
	private void userDefaultNetwork(){
		if (networkCallback != null) {
			conManager.unregisterNetworkCallback(networkCallback);
			networkCallback = null;
		}

		Log.d(TAG, "userDefaultNetwork:           NetWorkFirstConnect               设置恢复默认网络优先级");

		isNoNetworkWifiFiestCon = false;
		isUserDefaultNetworkCon = true;
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			//解除进程的网络绑定
			conManager.bindProcessToNetwork(null);
		}
	}

	// 监听网络连接变化
	private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				checkNetworkStatus();
			}
		}
	};

	/**
	 * Acts only when the active network is Wi-Fi or mobile. Without INTERNET capability it only
	 * logs. Otherwise, including when capabilities are null, it shows the play button for
	 * "192.168.169." addresses and leaves other cases unchanged.
	 */
	private void checkNetworkStatus() {
		NetworkInfo activeNetwork = conManager.getActiveNetworkInfo();
		if (activeNetwork != null && (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI
				|| activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)) {
			Network network = null;
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				network = conManager.getActiveNetwork();
			}
			NetworkCapabilities capabilities = conManager.getNetworkCapabilities(network);
			if (capabilities != null && !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
				Log.d(TAG, "checkNetworkStatus:                                    连接到WiFi，无需互联网 ");
			} else {
				Log.d(TAG, "checkNetworkStatus:                                    通过互联网连接到WiFi      devIp =  "+devIp);
				if (devIp.contains("192.168.169.")) {
					Log.d(TAG, "checkNetworkStatus:                                博流    devIp =  "+devIp);
					mBtnConWifi.setVisibility(View.GONE);
					mBtnPlay.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the network request and the process binding when the activity goes away.
		userDefaultNetwork();
	}

	/**
	 * Same prompt as the location check in onClick, but Yes opens the system location settings
	 * directly in a new task.
	 */
	private void askLocationSettings() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.home_tips);
		builder.setMessage(R.string.home_location_service_msg);
		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(HomeActivity.this, R.string.home_not_open_location_service, Toast.LENGTH_SHORT).show();
			}
		});
		builder.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press is consumed; held-key repeats go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Needs two back presses within 2000 ms to finish. Example: press at t=10000 shows the toast
	 * and stores 10000; a press at 11500 (1500 ms later) finishes; at 12500 (2500 ms later) the
	 * toast shows again and the time is reset. clickTime starts at 0, so the first press always
	 * shows the toast.
	 */
	private void exit() {
		if ((System.currentTimeMillis() - clickTime) > 2000) {
			Toast.makeText(getApplicationContext(), R.string.home_exit_app, Toast.LENGTH_SHORT).show();
			clickTime = System.currentTimeMillis();
		} else {
			Log.d(TAG, "exit: application");
			stopTimer();
			finish();
		}
	}

	/**
	 * From API 23 it asks the context directly; earlier it uses PermissionChecker. Both return
	 * true only for a granted result.
	 */
	private boolean checkPermission(Context context, String permission) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return context.checkSelfPermission(permission) ==
					PackageManager.PERMISSION_GRANTED;
		} else {
			return PermissionChecker.checkSelfPermission(context, permission) ==
					PermissionChecker.PERMISSION_GRANTED;
		}
	}
}
