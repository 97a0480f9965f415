package cn.com.syretix.gosky.features.controlpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import cn.com.syretix.gosky.R;
import cn.com.syretix.gosky.utilities.Utilities;
import standin.Camera;

/**
 * The RTSP drone screen against the camera stand-in: the stream plays, switching control on sends
 * the fly packets (55 .. CC) in the player's RTCP reports, the shutter saves a photo, and the
 * camera's status reaches the freshly opened screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlPanelActivityTest {
    private Camera camera;
    private ActivityController<ControlPanelActivity> controller;
    private ControlPanelActivity activity;

    @Before
    public void openScreen() throws Exception {
        System.setProperty("gosky.camera.address", "127.0.0.1");
        camera = new Camera("127.0.0.1", Camera.VIDEO_PORT, Camera.ANGLE_PORT, 0);
        camera.start();
        System.setProperty("gosky.camera.message.port", String.valueOf(camera.getMessagePort()));
        controller = Robolectric.buildActivity(ControlPanelActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void closeScreen() throws Exception {
        controller.pause().stop().destroy();
        camera.close();
    }

    @Test
    public void playsFliesAndSavesAPhoto() throws Exception {
        for (int i = 0; i < 200 && activity.mVideoView.getShortcut() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(activity.mVideoView.getShortcut());

        activity.findViewById(R.id.control_panel_switch_button).performClick();
        String packet = null;
        for (int i = 0; i < 100 && (packet == null || !packet.startsWith("rtcp")); i++) {
            packet = camera.received.poll(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(packet, packet.startsWith("rtcp 55 ") && packet.endsWith(" cc"));

        activity.findViewById(R.id.control_panel_take_photo_button).performClick();
        File[] photos = new File(Utilities.getPhotoDirPath()).listFiles();
        assertEquals(1, photos.length);
        assertNotNull(BitmapFactory.decodeFile(photos[0].getPath()));
    }

    @Test
    public void showsTheCamerasStatusOnceOpened() throws Exception {
        String noCard = activity.getString(R.string.no_card_inserted);
        for (int i = 0; i < 100 && !noCard.equals(ShadowToast.getTextOfLatestToast()); i++) {
            camera.sendToAll((byte) 3, (byte) 3);
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(noCard, ShadowToast.getTextOfLatestToast());
    }
}
