/*
 * Robolectric tests of the app's StreamClient against a BlCamera on localhost. startCamera, also
 * used by the screen test, picks a port once per JVM, starts the shared server and runs the camera
 * on its own thread. One test checks that frames reach a registered listener with their appendix
 * bytes. The other feeds decoded frames into BlVideoRecing and inspects the resulting MP4 with
 * jcodec's demuxer and frame grabber.
 */
package cn.com.syretix.gosky.addBL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yilushi.mjpegsdk.OnStreamListener;
import com.yilushi.mjpegsdk.StreamClient;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.jcodec.scale.ColorUtil;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import cn.com.syretix.gosky.utilities.Utilities;
import standin.BlCamera;

/** The BL camera stand-in streams to the app's StreamClient on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class BlStreamTest {
    /**
     * Filled by the listener on the stream's thread and drained by the test with timed polls; each
     * entry is {frame bytes, appendix bytes}.
     */
    private final BlockingQueue<byte[][]> mFrames = new LinkedBlockingQueue<byte[][]>();
    private final OnStreamListener mListener = new OnStreamListener() {
        @Override
        public void onVideo(byte[] data, int len, byte[] appendix) {
            // The buffer must be exactly the frame, so the whole array can be decoded later.
            assertEquals(data.length, len);
            mFrames.add(new byte[][]{data, appendix});
        }

        @Override
        public void onReceiver(int state, int totalSize, int currentSize) {
        }
    };
    private BlCamera mCamera;

    /** Starts the app's server (once per JVM, on a free port) and a camera streaming to it. */
    static BlCamera startCamera() throws Exception {
        // The port is chosen once per JVM and kept in a system property, so later calls reuse it.
        // ServerSocket(0) asks the system for a free port and releases it when closed.
        if (System.getProperty("gosky.bl.port") == null) {
            try (ServerSocket free = new ServerSocket(0)) {
                System.setProperty("gosky.bl.port", String.valueOf(free.getLocalPort()));
            }
        }
        // Called on every use of startCamera; all tests share the one StreamClient instance.
        StreamClient.getInstance().startServer();
        BlCamera camera = new BlCamera("127.0.0.1", Integer.getInteger("gosky.bl.port"));
        // The camera runs on its own thread until close.
        new Thread(camera).start();
        return camera;
    }

    @After
    public void stopCamera() throws Exception {
        // Runs after each test; because the client is shared, this test's listener is removed
        // before the next one registers its own.
        StreamClient.getInstance().removeOnStreamListener(mListener);
        mCamera.close();
    }

    @Test
    public void framesWithTheirAppendixReachAListener() throws Exception {
        StreamClient.getInstance().setOnStreamListener(mListener);
        mCamera = startCamera();

        // poll returns null after 10 s without a frame, so a silent camera makes the lines below
        // throw.
        byte[][] first = mFrames.poll(10, TimeUnit.SECONDS);
        byte[][] second = mFrames.poll(10, TimeUnit.SECONDS);
        Bitmap bitmap = BitmapFactory.decodeByteArray(first[0], 0, first[0].length);
        assertEquals(640, bitmap.getWidth());
        assertEquals(480, bitmap.getHeight());
        String appendix = new String(first[1], StandardCharsets.US_ASCII);
        // The appendix must be ASCII of the form sign, four digits, comma, sign, four digits, such
        // as +0012,-0340, and two consecutive frames must differ.
        assertTrue(appendix, appendix.matches("[+-]\\d{4},[+-]\\d{4}"));
        assertNotEquals(appendix, new String(second[1], StandardCharsets.US_ASCII));
    }

    /** Streamed frames handed to BlVideoRecing as they come end up in an .mp4. */
    @Test
    public void recordingStreamedFramesGivesAnMp4() throws Exception {
        // onRecordVideo may run on any thread; the queue carries each report to the test as a
        // "state path" string.
        final BlockingQueue<String> results = new LinkedBlockingQueue<String>();
        BlVideoRecing recorder = new BlVideoRecing();
        recorder.setBlCallback(new BlVideoRecing.BlVideoManagerCallback() {
            @Override
            public void onRecordVideo(int state, String videoPath) {
                results.add(state + " " + videoPath);
            }
        });
        StreamClient.getInstance().setOnStreamListener(mListener);
        mCamera = startCamera();
        String path = Utilities.getVideoDirPath() + "/" + Utilities.getMediaFileName();

        recorder.startBlRecordVideo(path, 160, 120);
        // The first report expected is state 0 with no path; the final one is state 1 with the
        // path plus .mp4.
        assertEquals("0 null", results.poll(10, TimeUnit.SECONDS));
        // At least six frames (the camera sends ten a second), however late the first comes, so
        // the recorder's 100 ms ticks find some.
        long end = System.currentTimeMillis() + 600;
        // Hands over at least six frames and keeps going until 600 ms have passed; at ten frames a
        // second, six frames already take about that long.
        for (int handed = 0; handed < 6 || System.currentTimeMillis() < end; handed++) {
            // Only the JPEG is used, decoded to a Bitmap at whatever size the camera sent.
            byte[] jpeg = mFrames.poll(10, TimeUnit.SECONDS)[0];
            recorder.BlRecVideoBitmap(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
        }
        recorder.stopBlRecordVideo();
        // Allows up to 20 s for the recorder to finish; the file name is the given path with .mp4
        // appended.
        assertEquals("1 " + path + ".mp4", results.poll(20, TimeUnit.SECONDS));

        File mp4 = new File(path + ".mp4");
        SeekableByteChannel in = NIOUtils.readableChannel(mp4);
        // The frame count comes from the MP4 track's metadata, and the channel is closed before
        // the assertion.
        int frames = MP4Demuxer.createMP4Demuxer(in).getVideoTrack().getMeta().getTotalFrames();
        in.close();
        assertTrue("frames: " + frames, frames >= 2);
        // The camera's red tilt bar starts at the centre of its picture.
        Picture frame = FrameGrab.getFrameFromFile(mp4, frames - 1);
        Picture rgb = Picture.create(frame.getWidth(), frame.getHeight(), ColorSpace.RGB);
        ColorUtil.getTransform(frame.getColor(), ColorSpace.RGB).transform(frame, rgb);
        // The offset of pixel (80, 60), the centre of a 160x120 picture: (60 * 160 + 80) * 3 =
        // 29040.
        int centre = (60 * 160 + 80) * 3;
        byte[] pixel = rgb.getPlaneData(0);
        // jcodec RGB values are the 0..255 channel minus 128, so above 100 means red above 228,
        // and below -50 means green and blue below 78.
        assertTrue("red " + pixel[centre] + " green " + pixel[centre + 1] + " blue " + pixel[centre + 2],
                pixel[centre] > 100 && pixel[centre + 1] < -50 && pixel[centre + 2] < -50);
    }
}
