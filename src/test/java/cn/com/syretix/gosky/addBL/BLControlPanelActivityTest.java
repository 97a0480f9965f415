/*
 * Starts a BlCamera feeding the app's stream server and brings up BLControlPanelActivity. It waits
 * until the MjpegView holds a frame and the DrawingSurfaceView shadow shows a centre pixel with
 * strong red. It then checks the keep-screen-on flag, taps the photo button and expects exactly
 * one decodable JPEG in the photo directory. Last, it destroys the activity and checks that the
 * view's held frame stops changing before the camera closes.
 */
package cn.com.syretix.gosky.addBL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import cn.com.syretix.gosky.DrawingSurfaceView;
import cn.com.syretix.gosky.R;
import cn.com.syretix.gosky.utilities.Utilities;
import standin.BlCamera;

/** The BL screen against the camera stand-in: a frame is shown on its surface, the shutter saves it. */
@RunWith(RobolectricTestRunner.class)
public class BLControlPanelActivityTest {

    @Test
    public void showsTheCamerasFramesAndSavesAPhoto() throws Exception {
        // startCamera also starts the app's server, on a port chosen once for the whole run.
        BlCamera camera = BlStreamTest.startCamera();
        ActivityController<BLControlPanelActivity> controller =
                Robolectric.buildActivity(BLControlPanelActivity.class).setup();
        BLControlPanelActivity activity = controller.get();
        // Shadow.extract gives the DrawingSurfaceView shadow of the screen's SurfaceView, whose
        // bitmap holds what the screen drew.
        DrawingSurfaceView surfaceView = Shadow.extract(activity.blMjpegView);
        // The first frames can come before the surface's size (the layout), so the wait is for
        // the surface to show one.
        int centre = 0;
        // Up to 200 rounds of 50 ms, about 10 seconds; the loop ends once a frame is held and the
        // centre pixel's red is above 0x80.
        for (int i = 0; i < 200 && (activity.blMjpegView.getTakePhotoOrVideoBmp() == null || Color.red(centre) <= 0x80); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            Bitmap surface = surfaceView.getSurface();
            // The centre is taken at the surface's current size, which can change between rounds
            // while layout settles.
            centre = surface == null ? 0 : surface.getPixel(surface.getWidth() / 2, surface.getHeight() / 2);
        }
        assertNotNull(activity.blMjpegView.getTakePhotoOrVideoBmp());
        assertTrue("the frame's face, not the black mask", Color.red(centre) > 0x80);
        assertTrue("screen kept on", (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        activity.findViewById(R.id.bl_imgbtn_take_photo).performClick();
        ShadowLooper.idleMainLooper();
        File[] photos = new File(Utilities.getPhotoDirPath()).listFiles();
        // The directory is expected to hold only this photo, so any file left there earlier would
        // make the count wrong.
        assertEquals(1, photos.length);
        assertTrue(photos[0].getName().endsWith(".jpg"));
        assertNotNull(BitmapFactory.decodeFile(photos[0].getPath()));

        // Left by system back, not the screen's back button: once the frames on their way are
        // drawn, no more come.
        controller.pause().stop().destroy();
        Bitmap last;
        int waits = 0;
        // Polls every 500 ms, at most 11 times, until the held frame is the same object across one
        // wait; identity is compared, not pixels.
        do {
            last = activity.blMjpegView.getTakePhotoOrVideoBmp();
            ShadowLooper.idleMainLooper();
            Thread.sleep(500);
        } while (waits++ < 10 && last != activity.blMjpegView.getTakePhotoOrVideoBmp());
        camera.close();
        // After destroy, the view must not swap in another bitmap, and the loop above gave frames
        // already on their way time to land.
        assertSame(last, activity.blMjpegView.getTakePhotoOrVideoBmp());
    }
}
