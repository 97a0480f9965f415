package cn.com.syretix.gosky.addgcactivity.features.controlpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.BitmapFactory;

import com.jieli.stream.dv.running2.ui.service.CommunicationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import cn.com.syretix.gosky.R;
import cn.com.syretix.gosky.utilities.Utilities;
import standin.GcDrone;

/** The GC drone screen against the drone stand-in on 127.0.0.1: live frames shown, flight packets sent, a photo saved. */
@RunWith(RobolectricTestRunner.class)
public class GCControlPanelActivityTest {

    @Test
    public void showsTheDronesFramesFliesAndSavesAPhoto() throws Exception {
        GcDrone drone = new GcDrone(0, 0, 0, 2224);
        drone.start();
        System.setProperty("gosky.gc.address", "127.0.0.1");
        System.setProperty("gosky.gc.ctp.port", String.valueOf(drone.getControlPort()));
        System.setProperty("gosky.gc.udp.port", String.valueOf(drone.getUdpPort()));
        System.setProperty("gosky.gc.http.port", String.valueOf(drone.getHttpPort()));
        ActivityController<GCControlPanelActivity> controller =
                Robolectric.buildActivity(GCControlPanelActivity.class).setup();
        GCControlPanelActivity activity = controller.get();
        // Robolectric records the service start; the phone would run it.
        Application application = RuntimeEnvironment.getApplication();
        Robolectric.buildService(CommunicationService.class,
                shadowOf(application).getNextStartedService()).create().startCommand(0, 1);
        for (int i = 0; i < 200 && activity.mVideoView.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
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
        controller.pause().stop().destroy();
        drone.stop();
    }
}
