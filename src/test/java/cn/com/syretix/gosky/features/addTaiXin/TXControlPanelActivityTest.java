/*
 * Opens the TX control panel while the SocketClient singleton is already connected to a Camera on
 * loopback. The test waits for a frame to be drawn, checks that the window is fullscreen, and
 * takes a photo. It then checks that after the activity is destroyed the view's drawable stops
 * changing.
 */
package cn.com.syretix.gosky.features.addTaiXin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import cn.com.syretix.gosky.R;
import cn.com.syretix.gosky.utilities.Utilities;
import standin.Camera;
import tv.danmaku.ijk.media.widget.IjkVideoView;

/** The TX screen against the camera stand-in, SocketClient started as the home screen starts it. */
@RunWith(RobolectricTestRunner.class)
public class TXControlPanelActivityTest {

    @Test
    public void showsTheCamerasFramesAndSavesAPhoto() throws Exception {
        System.setProperty("gosky.camera.address", "127.0.0.1");
        Camera camera = new Camera("127.0.0.1", Camera.VIDEO_PORT, Camera.ANGLE_PORT, 0);
        camera.start();
        // The client is started before the activity is built, so frames are already flowing when
        // the screen attaches.
        SocketClient.getInstance().initVideoView(new IjkVideoView(RuntimeEnvironment.getApplication()));
        SocketClient.getInstance().start();
        ActivityController<TXControlPanelActivity> controller =
                Robolectric.buildActivity(TXControlPanelActivity.class).setup();
        TXControlPanelActivity activity = controller.get();
        // Up to 200 × 50 ms = 10 s for the first frame to reach the view.
        for (int i = 0; i < 200 && activity.txNewVideoView.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(activity.txNewVideoView.getDrawable());
        assertTrue("fullscreen", (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        activity.findViewById(R.id.tx_imgbtn_take_photo).performClick();
        // The looper is idled once so the photo save posted by the click runs before the folder is
        // listed.
        ShadowLooper.idleMainLooper();
        File[] photos = new File(Utilities.getPhotoDirPath()).listFiles();
        assertEquals(1, photos.length);
        assertNotNull(BitmapFactory.decodeFile(photos[0].getPath()));

        // Left by system back, not the screen's back button: once the frames on their way are
        // shown, no more come.
        controller.pause().stop().destroy();
        Drawable last;
        int waits = 0;
        // Keeps waiting 500 ms at a time until the drawable is the same before and after a wait.
        // Because waits++ is checked after the body, this is at most 11 rounds, about 5.5 s.
        do {
            last = activity.txNewVideoView.getDrawable();
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
        } while (waits++ < 10 && last != activity.txNewVideoView.getDrawable());
        // The camera is closed only after the loop, so a steady drawable shows the screen stopped
        // taking frames, not that the camera stopped sending them.
        camera.close();
        assertSame(last, activity.txNewVideoView.getDrawable());
    }
}
