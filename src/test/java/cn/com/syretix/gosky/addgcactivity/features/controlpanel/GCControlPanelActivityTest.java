/*
 * Tests the GC control panel screen against a GcDrone running on the loopback address, with
 * Robolectric driving the screen. Setup starts the drone first, because its ports are only known
 * once it runs. It then writes the address and ports into the gosky.gc.* system properties before
 * the activity and CommunicationService are built, so both are in place when they start. Each test
 * uses the shared drone, controller, activity and service, and closeScreen tears them down in the
 * reverse order. The waitFor and idleFor helpers sleep in real time, so the drone's threads can
 * run, and advance the main looper by the same 50 ms steps.
 */
package cn.com.syretix.gosky.addgcactivity.features.controlpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jieli.stream.dv.running2.ui.service.CommunicationService;

import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.com.syretix.gosky.R;
import cn.com.syretix.gosky.utilities.Utilities;
import standin.GcDrone;

/** The GC drone screen against the drone stand-in on 127.0.0.1: live frames shown, flight packets sent, photo and posture video saved. */
@RunWith(RobolectricTestRunner.class)
public class GCControlPanelActivityTest {
    private GcDrone drone;
    private ActivityController<GCControlPanelActivity> controller;
    private GCControlPanelActivity activity;
    private ServiceController<CommunicationService> service;

    @Before
    public void openScreen() throws Exception {
        drone = new GcDrone(0, 0, 0, 2224);
        drone.start();
        System.setProperty("gosky.gc.address", "127.0.0.1");
        // These ports are read from the running drone, which is why drone.start() has to come
        // before the properties are set.
        System.setProperty("gosky.gc.ctp.port", String.valueOf(drone.getControlPort()));
        System.setProperty("gosky.gc.udp.port", String.valueOf(drone.getUdpPort()));
        System.setProperty("gosky.gc.http.port", String.valueOf(drone.getHttpPort()));
        controller = Robolectric.buildActivity(GCControlPanelActivity.class).setup();
        activity = controller.get();
        // Robolectric records the service start; the phone would run it.
        Application application = RuntimeEnvironment.getApplication();
        // The intent the activity passed to startService is reused here, so onStartCommand sees
        // the same extras it would get on a phone; startCommand(0, 1) passes no flags and start id
        // 1.
        service = Robolectric.buildService(CommunicationService.class,
                shadowOf(application).getNextStartedService()).create().startCommand(0, 1);
        // Blocks until the first decoded frame reaches the video view, for at most 600 × 50 ms =
        // 30 s; if no frame comes, the tests fail later at their own asserts.
        waitFor(() -> activity.mVideoView.getDrawable() != null);
    }

    @After
    public void closeScreen() {
        controller.pause().stop().destroy();
        service.destroy();
        drone.stop();
    }

    @Test
    public void showsTheDronesFramesFliesAndSavesAPhoto() throws Exception {
        assertNotNull(activity.mVideoView.getDrawable());

        // Switching control on sends GCFlyController's 13-byte packets (66 .. 99) to the drone.
        activity.findViewById(R.id.control_panel_switch_button).performClick();
        // Polls for up to 100 × 50 ms = 5 s, rescanning every packet the drone has collected so
        // far; the |= keeps flown true once any packet has matched.
        boolean flown = false;
        for (int i = 0; i < 100 && !flown; i++) {
            Thread.sleep(50);
            for (byte[] packet : drone.getPackets()) {
                flown |= packet.length == 13 && packet[0] == 0x66 && packet[12] == (byte) 0x99;
            }
        }
        assertTrue(flown);
        activity.findViewById(R.id.imgbtn_take_photo).performClick();
        // Expecting exactly one file assumes the photo folder held nothing before this tap.
        File[] photos = new File(Utilities.getPhotoDirPath()).listFiles();
        assertEquals(1, photos.length);
        assertNotNull(BitmapFactory.decodeFile(photos[0].getPath()));
    }

    @Test
    public void theVideoPostureStartsAndStopsARecording() throws Exception {
        // A phone with a gigabyte free (Robolectric's StatFs reports none).
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null), 262144, 262144, 262144);
        View shutter = activity.findViewById(R.id.imgbtn_take_photo);
        activity.findViewById(R.id.control_panel_detect_object_button).performClick();
        drone.setPosture(Color.BLUE);
        // Holding the posture starts a recording, and the shutter goes disabled while it runs.
        waitFor(() -> !shutter.isEnabled());
        assertFalse("recording", shutter.isEnabled());
        drone.setPosture(null);
        // The posture is released for 3 s (60 idle steps of 50 ms) before it is shown again, so
        // that the second showing is taken as a new gesture.
        idleFor(3000);
        drone.setPosture(Color.BLUE);
        // held on, the posture would start the next recording once its countdown ends
        waitFor(shutter::isEnabled);
        drone.setPosture(null);
        String saved = activity.getString(R.string.control_panel_alert_record_video_success2);
        // This toast only appears once the recording has been written, so waiting for it means the
        // file is complete before the folder is listed.
        waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue("stopped", shutter.isEnabled());

        File[] videos = new File(Utilities.getVideoDirPath()).listFiles();
        assertEquals(1, videos.length);
        assertTrue(videos[0].getName().endsWith(".mp4"));
        // Demuxing the file checks it is a real MP4 whose video track has frames, not just a file
        // with the right name.
        SeekableByteChannel in = NIOUtils.readableChannel(videos[0]);
        assertTrue(MP4Demuxer.createMP4Demuxer(in).getVideoTrack().getMeta().getTotalFrames() > 0);
        in.close();
    }

    @Test
    public void zoomEarAndCameraButtonsAfterTheDroneHasGone() throws Exception {
        View detect = activity.findViewById(R.id.control_panel_detect_object_button);
        waitFor(() -> detect.getVisibility() == View.VISIBLE);
        // Stopping the drone closes the stream from its side while the screen is still open.
        drone.stop();
        // the stream's end releases the video manager and hides the detection button
        waitFor(() -> detect.getVisibility() != View.VISIBLE);
        assertTrue("stream ended", detect.getVisibility() != View.VISIBLE);

        // These taps come after the video manager was released; the test passes if none of them
        // throws and the ear label still reads play_left_ear.
        activity.findViewById(R.id.imgbtn_magnification2).performClick();
        activity.findViewById(R.id.imgbtn_left_right_ear).performClick();
        activity.findViewById(R.id.control_panel_Change_camera_button).performClick();
        assertEquals(activity.getString(R.string.play_left_ear),
                ((TextView) activity.findViewById(R.id.tv_left_right_ear)).getText().toString());
    }

    @Test
    public void leavingTheScreenJustAfterTappingRecord() throws Exception {
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null), 262144, 262144, 262144);
        // This test has no asserts: it passes as long as the delayed start, which runs during the
        // 200 ms idle after stop, throws nothing and the screen can come back.
        activity.findViewById(R.id.imgbtn_record_video).performClick();
        // the recording starts 100 ms after the tap; leaving lets the video manager go before that
        controller.pause().stop();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        controller.restart().resume();
    }

    @Test
    public void aSpokenDirectionIsCentredOnceAndTheHeldStickStays() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.findViewById(R.id.control_panel_switch_button).performClick();
        activity.findViewById(R.id.control_panel_voice_button).performClick();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("left")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        // After half a second the spoken "left" has reached the drone as aileron 0x00; 3 s later
        // the code has centred it at 0x80.
        idleFor(500);
        assertEquals("left", 0x00, lastAileron());
        idleFor(3000);
        assertEquals("centred after 3 s", 0x80, lastAileron());

        // the pilot then holds the direction (right) stick to the right
        View stick = activity.mRightRudderView;
        // The ACTION_DOWN lands at 3/4 of the width and 5/12 of the height, right of centre; with
        // no ACTION_UP following, the stick stays held.
        stick.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                stick.getWidth() * 3 / 4f, stick.getHeight() * 5 / 12f, 0));
        idleFor(3500);
        // After 3.5 s, longer than the 3 s centring delay, the held stick still gives 0xFF, so the
        // centring from the spoken command does not override it.
        assertEquals(0xFF, lastAileron());
    }

    /** AIL of the last flight packet the drone got (66 AIL ELE THR RUDD ... 99). */
    private int lastAileron() {
        // -1 is returned when no flight packet has arrived; it can never equal a masked byte, so
        // the asserts then fail.
        int aileron = -1;
        for (byte[] packet : drone.getPackets()) {
            if (packet.length == 13 && packet[0] == 0x66 && packet[12] == (byte) 0x99) {
                // The mask turns the signed byte into 0..255, so 0x80 and 0xFF compare as ints;
                // later packets overwrite earlier ones, so the last one wins.
                aileron = packet[1] & 0xFF;
            }
        }
        return aileron;
    }

    private static void idleFor(long millis) throws InterruptedException {
        // Runs in 50 ms steps, so a duration that is not a multiple of 50 is rounded up.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up silently after 600 × 50 ms = 30 s; the caller's own assert reports the failure.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }
}
