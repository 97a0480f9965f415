package cn.com.syretix.gosky.addBL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yilushi.mjpegsdk.OnStreamListener;
import com.yilushi.mjpegsdk.StreamClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.BlCamera;

/** The BL camera stand-in streams to the app's StreamClient on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class BlStreamTest {

    /** Starts the app's server once per JVM on a free port and a camera that streams to it. */
    static BlCamera startCamera() throws Exception {
        if (System.getProperty("gosky.bl.port") == null) {
            try (ServerSocket free = new ServerSocket(0)) {
                System.setProperty("gosky.bl.port", String.valueOf(free.getLocalPort()));
            }
        }
        StreamClient.getInstance().startServer();
        BlCamera camera = new BlCamera("127.0.0.1", Integer.getInteger("gosky.bl.port"));
        new Thread(camera).start();
        return camera;
    }

    @Test
    public void framesWithTheirAppendixReachAListener() throws Exception {
        final BlockingQueue<byte[][]> frames = new ArrayBlockingQueue<byte[][]>(100);
        OnStreamListener listener = new OnStreamListener() {
            @Override
            public void onVideo(byte[] data, int len, byte[] appendix) {
                assertEquals(data.length, len);
                frames.offer(new byte[][]{data, appendix});
            }

            @Override
            public void onReceiver(int state, int totalSize, int currentSize) {
            }
        };
        StreamClient.getInstance().setOnStreamListener(listener);
        BlCamera camera = startCamera();
        try {
            byte[][] first = frames.poll(10, TimeUnit.SECONDS);
            byte[][] second = frames.poll(10, TimeUnit.SECONDS);
            Bitmap bitmap = BitmapFactory.decodeByteArray(first[0], 0, first[0].length);
            assertEquals(640, bitmap.getWidth());
            assertEquals(480, bitmap.getHeight());
            String appendix = new String(first[1], StandardCharsets.US_ASCII);
            assertTrue(appendix, appendix.matches("[+-]\\d{4},[+-]\\d{4}"));
            assertNotEquals(appendix, new String(second[1], StandardCharsets.US_ASCII));
        } finally {
            camera.close();
            StreamClient.getInstance().removeOnStreamListener(listener);
        }
    }
}
