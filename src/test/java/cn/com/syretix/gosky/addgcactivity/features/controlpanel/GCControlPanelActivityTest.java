package cn.com.syretix.gosky.addgcactivity.features.controlpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.view.View;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.io.File;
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

    @Before
    public void openScreen() throws Exception {
        drone = new GcDrone(0, 0, 0, 2224);
        drone.start();
        System.setProperty("gosky.gc.address", "127.0.0.1");
        System.setProperty("gosky.gc.ctp.port", String.valueOf(drone.getControlPort()));
        System.setProperty("gosky.gc.udp.port", String.valueOf(drone.getUdpPort()));
        System.setProperty("gosky.gc.http.port", String.valueOf(drone.getHttpPort()));
        controller = Robolectric.buildActivity(GCControlPanelActivity.class).setup();
        activity = controller.get();
        // Robolectric records the service start; the phone would run it.
        Application application = RuntimeEnvironment.getApplication();
        Robolectric.buildService(CommunicationService.class,
                shadowOf(application).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> activity.mVideoView.getDrawable() != null);
    }

    @After
    public void closeScreen() {
        controller.pause().stop().destroy();
        drone.stop();
    }

    @Test
    public void showsTheDronesFramesFliesAndSavesAPhoto() throws Exception {
        assertNotNull(activity.mVideoView.getDrawable());

        // Switching control on sends GCFlyController's 13-byte packets (66 .. 99) to the drone.
        activity.findViewById(R.id.control_panel_switch_button).performClick();
        boolean flown = false;
        for (int i = 0; i < 100 && !flown; i++) {
            Thread.sleep(50);
            for (byte[] packet : drone.getPackets()) {
                flown |= packet.length == 13 && packet[0] == 0x66 && packet[12] == (byte) 0x99;
            }
        }
        assertTrue(flown);
        activity.findViewById(R.id.imgbtn_take_photo).performClick();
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
        waitFor(() -> !shutter.isEnabled());
        assertFalse("recording", shutter.isEnabled());
        drone.setPosture(null);
        Thread.sleep(3000);
        drone.setPosture(Color.BLUE);
        String saved = activity.getString(R.string.control_panel_alert_record_video_success2);
        waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue("stopped", shutter.isEnabled());

        File[] videos = new File(Utilities.getVideoDirPath()).listFiles();
        assertEquals(1, videos.length);
        assertTrue(videos[0].getName().endsWith(".mp4"));
        SeekableByteChannel in = NIOUtils.readableChannel(videos[0]);
        assertTrue(MP4Demuxer.createMP4Demuxer(in).getVideoTrack().getMeta().getTotalFrames() > 0);
        in.close();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }
}
