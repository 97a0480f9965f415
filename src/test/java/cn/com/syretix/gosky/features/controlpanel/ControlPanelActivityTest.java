/*
 * Drives ControlPanelActivity against a fresh localhost Camera for each test. Video and angle use
 * the Camera's fixed ports and messages use a free port, and the address and message port are
 * published as system properties before the activity is built. Tests wait on the camera's log of
 * received packets and on the activity's views, alternating real sleeps, which let network threads
 * run, with main-looper idling, which runs posted work. openScreen and closeScreen bracket every
 * test, and one test destroys the activity itself.
 */
package cn.com.syretix.gosky.features.controlpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.speech.SpeechRecognizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.com.syretix.gosky.R;
import cn.com.syretix.gosky.eventbus.BusProvider;
import cn.com.syretix.gosky.features.comm.TCPMessage;
import cn.com.syretix.gosky.utilities.Utilities;
import standin.Camera;

/**
 * The RTSP drone screen against the camera stand-in: the stream plays, switching control on sends
 * the fly packets (55 .. CC) in the player's RTCP reports, the shutter saves a photo, and the
 * camera's status reaches the freshly opened screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlPanelActivityTest {
    /**
     * Started in openScreen and closed in closeScreen, so each test gets its own sockets and a
     * clean received log.
     */
    private Camera camera;
    /**
     * Kept so tests can drive the lifecycle (pause, stop, restart, destroy) themselves.
     */
    private ActivityController<ControlPanelActivity> controller;
    private ControlPanelActivity activity;

    @Before
    public void openScreen() throws Exception {
        // Both properties are set before buildActivity, so the screen already sees them during
        // setup.
        System.setProperty("gosky.camera.address", "127.0.0.1");
        camera = new Camera("127.0.0.1", Camera.VIDEO_PORT, Camera.ANGLE_PORT, 0);
        camera.start();
        System.setProperty("gosky.camera.message.port", String.valueOf(camera.getMessagePort()));
        controller = Robolectric.buildActivity(ControlPanelActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void closeScreen() throws Exception {
        // The heartbeat test has already destroyed the activity, so a second destroy is skipped.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        camera.close();
    }

    @Test
    public void playsFliesAndSavesAPhoto() throws Exception {
        // Up to 200 rounds of 50 ms, about ten seconds, for the first frame to give the video view
        // a shortcut image.
        for (int i = 0; i < 200 && activity.mVideoView.getShortcut() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(activity.mVideoView.getShortcut());

        activity.findViewById(R.id.control_panel_switch_button).performClick();
        String packet = null;
        // Other logged packets, such as the "udp 01 01" heartbeat, are skipped until one starting
        // with "rtcp" appears or 100 polls pass; the assertion prints the last packet seen.
        for (int i = 0; i < 100 && (packet == null || !packet.startsWith("rtcp")); i++) {
            packet = camera.received.poll(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(packet, packet.startsWith("rtcp 55 ") && packet.endsWith(" cc"));

        activity.findViewById(R.id.control_panel_take_photo_button).performClick();
        // Exactly one file is expected, so the photo folder must hold no earlier photo in this
        // run.
        File[] photos = new File(Utilities.getPhotoDirPath()).listFiles();
        assertEquals(1, photos.length);
        assertNotNull(BitmapFactory.decodeFile(photos[0].getPath()));
    }

    @Test
    public void showsTheCamerasStatusOnceOpened() throws Exception {
        String noCard = activity.getString(R.string.no_card_inserted);
        // The status is resent every round because the screen may not have its message connection
        // yet when an earlier send goes out.
        for (int i = 0; i < 100 && !noCard.equals(ShadowToast.getTextOfLatestToast()); i++) {
            camera.sendToAll((byte) 3, (byte) 3);
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(noCard, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePhotoPosturesCountdownTakesAPhoto() throws Exception {
        waitFor(() -> activity.mVideoView.getShortcut() != null);
        activity.findViewById(R.id.control_panel_detect_object_button).performClick();
        camera.setPosture(Color.GREEN);
        File photos = new File(Utilities.getPhotoDirPath());
        waitFor(() -> photos.list().length > 0);
        assertTrue(photos.list().length > 0);
    }

    @Test
    public void aStoppedScreenStopsItsHeartbeatAndADestroyedOneHearsNoMessages() throws Exception {
        // "udp 01 01" in the camera's log is what this test treats as the screen's heartbeat.
        waitFor(() -> camera.received.contains("udp 01 01"));
        controller.pause().stop();
        // The 500 ms lets a packet already in flight land before the log is cleared, so only the
        // 1.5 s window afterwards counts.
        Thread.sleep(500);
        camera.received.clear();
        Thread.sleep(1500);
        assertFalse(camera.received.contains("udp 01 01"));
        controller.restart().resume();
        waitFor(() -> camera.received.contains("udp 01 01"));
        assertTrue(camera.received.contains("udp 01 01"));

        controller.pause().stop().destroy();
        ShadowToast.reset();
        // Posting a status message straight onto the bus after destroy checks that the screen has
        // left the bus: no toast may appear.
        BusProvider.getBus().post(new TCPMessage((byte) 3, new byte[]{3}));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aVoiceCommandRecentresTheStickOnlyOnce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.findViewById(R.id.control_panel_voice_button).performClick();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("forward")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        // Read by reflection; the same PointF is checked after later moves, so it must be the live
        // field that the view updates in place.
        PointF stick = ReflectionHelpers.getField(activity.mRightRudderView, "mStick");
        // "forward" first pushes the stick fully up, (0, 1); waitFor then sees it return to
        // centre.
        assertEquals(new PointF(0, 1), stick);
        waitFor(() -> stick.y == 0);

        // The user then holds the stick forward by hand.
        activity.mRightRudderView.moveStickTo(0, 0.5f);
        // Four seconds of real and looper time; the stick staying at 0.5 shows the voice command's
        // recentring did not run again.
        for (int i = 0; i < 80; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(new PointF(0, 0.5f), stick);
    }

    /** Runs the main looper, its clock 50 ms on each time, until the condition holds (at most 30 s). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 600 rounds of 50 ms cap the wait at 30 s; moving the looper clock on each round lets
        // delayed tasks come due.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }
}
