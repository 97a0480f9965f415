/*
 * Runs the SocketClient singleton against a Camera on loopback and collects what it hands to an
 * OnVideoListener in two queues, one for frames and one for angles. The camera address property,
 * the listener and the video view are all set before start(). The test then checks one decoded
 * 640×480 frame, one two-byte angle message and the command the camera received. After that it
 * closes the camera and checks that the client goes inactive.
 */
package cn.com.syretix.gosky.features.addTaiXin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import cn.com.syretix.gosky.features.addTaiXin.InterfaceListener.OnVideoListener;
import standin.Camera;
import tv.danmaku.ijk.media.widget.IjkVideoView;

@RunWith(RobolectricTestRunner.class)
public class SocketClientTest {

    @Test
    public void deliversTheCamerasFramesAndAnglesUntilTheCameraStops() throws Exception {
        // Set before start(), so the client connects to the local Camera.
        System.setProperty("gosky.camera.address", "127.0.0.1");
        final BlockingQueue<byte[]> frames = new LinkedBlockingQueue<>();
        final BlockingQueue<byte[]> angles = new LinkedBlockingQueue<>();
        OnVideoListener listener = new OnVideoListener() {
            @Override
            public void onVideo(byte[] bytes) {
                frames.add(bytes);
            }

            @Override
            public void onReceiver(byte[] bytes) {
                angles.add(bytes);
            }
        };
        Camera camera = new Camera("127.0.0.1", Camera.VIDEO_PORT, Camera.ANGLE_PORT, 0);
        camera.start();
        SocketClient client = SocketClient.getInstance();
        client.addOnVideoListener(listener);
        // The video view is given to the client before start(), the same order the TX screen test
        // uses.
        client.initVideoView(new IjkVideoView(RuntimeEnvironment.getApplication()));
        client.start();

        byte[] frame = await(frames);
        Bitmap picture = BitmapFactory.decodeByteArray(frame, 0, frame.length);
        assertEquals(640, picture.getWidth());
        assertEquals(480, picture.getHeight());
        assertEquals(2, await(angles).length);
        // The Camera queues the text of each command it receives, and this one has to arrive
        // within 5 s.
        assertEquals("udp 01 01", camera.received.poll(5, TimeUnit.SECONDS));

        // The camera ending the stream ends the link, heartbeat included, until it is started again.
        camera.close();
        // Checks for up to 100 × 50 ms = 5 s, running the main looper each round so callbacks
        // posted there can run.
        for (int i = 0; i < 100 && client.isActive(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertFalse(client.isActive());
        // The listener is removed because the client is a singleton that outlives this test.
        client.removeOnVideoListener(listener);
    }

    /** Runs the main looper (where the player reports) until the queue has an item. */
    private static byte[] await(BlockingQueue<byte[]> queue) throws InterruptedException {
        byte[] item = null;
        // Up to 200 rounds of a 50 ms poll, so about 10 s, before the null item fails the
        // assertNotNull.
        for (int i = 0; i < 200 && item == null; i++) {
            ShadowLooper.idleMainLooper();
            item = queue.poll(50, TimeUnit.MILLISECONDS);
        }
        assertNotNull(item);
        return item;
    }
}
