/*
 * Exercises the launcher HomeActivity: the privacy dialog on first start and its stored answer,
 * which control panel Play opens for the connected Wi-Fi, the menu targets, Wi-Fi requests and
 * polling across the lifecycle, back-to-exit, and the language round trip. Helpers start the
 * screen with or without a stored agreement, fake the Wi-Fi connection, and read the class of the
 * next started activity. Preferences and the Wi-Fi shadow are set before each activity is built,
 * so its setup sees them.
 */
package cn.com.syretix.gosky.features.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import cn.com.syretix.gosky.R;
import cn.com.syretix.gosky.addBL.BLControlPanelActivity;
import cn.com.syretix.gosky.addgcactivity.features.controlpanel.GCControlPanelActivity;
import cn.com.syretix.gosky.addgcactivity.leftmenu.AboutUsActivity;
import cn.com.syretix.gosky.addgcactivity.leftmenu.FAQActivity;
import cn.com.syretix.gosky.addgcactivity.leftmenu.LanguageSelectActivity;
import cn.com.syretix.gosky.features.addTaiXin.TXControlPanelActivity;
import cn.com.syretix.gosky.features.browser.ReviewActivity;
import cn.com.syretix.gosky.features.help.HelpActivity;
import cn.com.syretix.gosky.features.settings.SettingActivity;
import cn.com.syretix.gosky.privacyView.PrivacyAgreementActivity;
import cn.com.syretix.gosky.privacyView.SPUtil;

/** The launcher screen: privacy on first start, the panel for each device's Wi-Fi, the menus, language, exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so whatever those steps show or
     * check has already happened when it returns.
     */
    private static HomeActivity start() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Storing sp_privacy as true before starting skips the privacy dialog.
     */
    private static HomeActivity startAgreed() {
        SPUtil.put(RuntimeEnvironment.getApplication(), "sp_privacy", true);
        return start();
    }

    /**
     * Returns the started activity's class, Intent.class for an intent with no component (an
     * implicit one), or null when nothing was started; each call consumes that intent, so later
     * calls see only newer starts.
     */
    private static Class<?> next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? Intent.class : classOf(intent);
    }

    /**
     * An unknown class name fails the test through AssertionError instead of a checked exception.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Sets the address and SSID that WifiManager reports; callers pass SSIDs in quotes, the form
     * in which Android reports them.
     */
    private static void onWifi(String ip, String ssid) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(ip));
        shadowOf(info).setSSID(ssid);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        shadowOf(wifi).setConnectionInfo(info);
    }

    @Test
    public void firstStartAsksForPrivacyAgreementAndAgreeStoresIt() {
        HomeActivity home = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The privacy tips link opens the agreement screen while the dialog stays open.
        dialog.findViewById(R.id.tv_privacy_tips).performClick();
        assertEquals(PrivacyAgreementActivity.class, next(home));
        dialog.findViewById(R.id.btn_enter).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(true, SPUtil.get(home, "sp_privacy", false));

        // After the reset, a second start with the agreement saved must show no dialog at all.
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void declineExits() {
        HomeActivity home = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(home.isFinishing());
        // Declining closes the screen without storing an agreement.
        assertEquals(false, SPUtil.get(home, "sp_privacy", false));
    }

    @Test
    public void playOpensThePanelOfTheDeviceWhoseWifiThePhoneIsOn() throws Exception {
        // Each row pairs a device address with its network name; the panel class at the same index
        // is the one Play must open.
        String[][] families = {
                {"192.168.199.100", "\"GC drone\""},
                {"192.168.169.100", "\"BL camera\""},
                {"192.168.1.100", "\"Cooleer_123\""},
        };
        Class<?>[] panels = {GCControlPanelActivity.class, BLControlPanelActivity.class, TXControlPanelActivity.class};
        for (int i = 0; i < families.length; i++) {
            onWifi(families[i][0], families[i][1]);
            HomeActivity home = startAgreed();
            assertEquals(View.VISIBLE, home.mBtnPlay.getVisibility());
            assertEquals(View.GONE, home.mBtnConWifi.getVisibility());
            home.mBtnPlay.performClick();
            // The click's activity is started only after the main looper runs.
            ShadowLooper.idleMainLooper();
            assertEquals(panels[i], next(home));
        }
        // The camera's address with another name, or another network, asks to connect to the device.
        for (String[] other : new String[][]{{"192.168.1.100", "\"Home\""}, {"10.0.0.5", "\"Home\""}}) {
            onWifi(other[0], other[1]);
            HomeActivity home = startAgreed();
            assertEquals(View.VISIBLE, home.mBtnConWifi.getVisibility());
            assertEquals(View.GONE, home.mBtnPlay.getVisibility());
        }
    }

    @Test
    public void menusOpenTheirScreens() {
        HomeActivity home = startAgreed();
        // Buttons and expected screens are paired by index; Intent.class for the link button means
        // it fires an implicit intent.
        int[] buttons = {R.id.line_left_language, R.id.line_left_album, R.id.line_left_instruction,
                R.id.line_left_faq, R.id.line_left_about_us, R.id.home_setting_button, R.id.home_help_button,
                R.id.home_link_button, R.id.home_play_button};
        Class<?>[] screens = {LanguageSelectActivity.class, ReviewActivity.class, HelpActivity.class,
                FAQActivity.class, AboutUsActivity.class, SettingActivity.class, HelpActivity.class,
                Intent.class, GCControlPanelActivity.class};
        // The drawer slides in as the window draws, which Robolectric does not do: its items are tapped as they are.
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // the binder's clicks take the next one only after the main looper has run
            ShadowLooper.idleMainLooper();
            assertEquals(screens[i], next(home));
        }
    }

    @Test
    public void oneWifiRequestAndOnePollWhileShownNoneOnceDestroyed() throws Exception {
        onWifi("192.168.199.100", "\"GC drone\"");
        SPUtil.put(RuntimeEnvironment.getApplication(), "sp_privacy", true);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Counting main-looper messages before and after the lifecycle round trip shows the resume
        // queued no second repeating poll.
        ShadowPausedMessageQueue queue = Shadow.extract(Looper.getMainLooper().getQueue());
        int queued = queue.internalGetSize();
        // Back from Wi-Fi settings or from the home screen.
        controller.pause().stop().restart().resume();
        // Three seconds of looper time let any poll scheduled by the resume come due and post
        // itself again.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Only one network callback stays registered, even though the screen resumed twice.
        assertEquals(1, shadowOf(connectivity).getNetworkCallbacks().size());
        assertEquals(queued, queue.internalGetSize());

        controller.pause().stop().destroy();
        // Destroying the screen unregisters every network callback.
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void backTwiceExits() {
        HomeActivity home = startAgreed();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back leaves the screen open; the second follows with no time passing on the
        // clock and finishes it.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void chosenLanguageIsSavedAndAppliedToTheRestartedHome() {
        HomeActivity home = startAgreed();
        home.findViewById(R.id.line_left_language).performClick();
        ShadowLooper.idleMainLooper();
        LanguageSelectActivity language = Robolectric.buildActivity(LanguageSelectActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = language.findViewById(R.id.lv_language_select);
        // Row 4 of the language list is the one this test expects to select German ("de").
        list.performItemClick(list.getChildAt(4), 4, 4);
        language.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back from the language screen must restart HomeActivity; building it from that intent
        // shows the saved locale applied.
        Intent restart = shadowOf(language).getNextStartedActivity();
        assertEquals(HomeActivity.class, classOf(restart));
        HomeActivity restarted = Robolectric.buildActivity(HomeActivity.class, restart).setup().get();
        assertEquals("de", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
