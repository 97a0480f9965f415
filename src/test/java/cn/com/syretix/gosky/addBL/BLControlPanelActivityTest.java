package cn.com.syretix.gosky.addBL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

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
        BlCamera camera = BlStreamTest.startCamera();
        ActivityController<BLControlPanelActivity> controller =
                Robolectric.buildActivity(BLControlPanelActivity.class).setup();
        BLControlPanelActivity activity = controller.get();
        for (int i = 0; i < 200 && activity.blMjpegView.getTakePhotoOrVideoBmp() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        camera.close();
        assertNotNull(activity.blMjpegView.getTakePhotoOrVideoBmp());
        Bitmap surface = ((DrawingSurfaceView) Shadow.extract(activity.blMjpegView)).getSurface();
        int centre = surface.getPixel(surface.getWidth() / 2, surface.getHeight() / 2);
        assertTrue("the frame's face, not the black mask", Color.red(centre) > 0x80);
        activity.findViewById(R.id.bl_imgbtn_take_photo).performClick();
        ShadowLooper.idleMainLooper();
        File[] photos = new File(Utilities.getPhotoDirPath()).listFiles();
        assertEquals(1, photos.length);
        assertTrue(photos[0].getName().endsWith(".jpg"));
        assertNotNull(BitmapFactory.decodeFile(photos[0].getPath()));
        controller.pause().stop().destroy();
    }
}
