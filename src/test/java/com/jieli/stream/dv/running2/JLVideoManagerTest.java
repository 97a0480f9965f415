/*
 * Drives JLVideoManager end to end against a GcDrone on local ports. Setup passes the GcDrone's
 * control, UDP and HTTP ports to the app through system properties. It then starts
 * CommunicationService and waits for its access broadcast, and opens the real-time stream with the
 * manager as its listener. The Callback inner class copies each callback into volatile fields, and
 * waitFor polls them while idling the main looper, through which state changes and broadcasts are
 * delivered. Each test then checks one path: decoding a frame and its trailing data, bad frames,
 * late detection frames, device messages, the change-camera command and the drone going away.
 */
package com.jieli.stream.dv.running2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;

import com.jieli.lib.dv.control.player.RealtimeStream;
import com.jieli.stream.dv.running2.application.MainApplication;
import com.jieli.stream.dv.running2.ui.service.CommunicationService;
import com.jieli.stream.dv.running2.util.AppUtils;
import com.jieli.stream.dv.running2.util.ClientManager;
import com.jieli.stream.dv.running2.util.LiveStreamManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.GcDrone;

/**
 * The GC drone's link against its stand-in on 127.0.0.1: CommunicationService connects and gets
 * access, then the stream and JLVideoManager are joined as GCControlPanelActivity.createStream
 * joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class JLVideoManagerTest {
    private GcDrone mDrone;
    private ServiceController<CommunicationService> mService;
    private RealtimeStream mStream;
    private JLVideoManager mVideoManager;
    /**
     * These may be set on the stream's thread or the main thread and are read by waitFor's loop,
     * hence volatile.
     */
    private volatile boolean mAccess, mPrepared, mStarted, mFirstFrameReady, mStopped, mTimedOut;
    private volatile Bitmap mImage;
    private volatile byte[] mImageData, mDeviceData;

    @Before
    public void connect() throws Exception {
        // The last argument matches the port mStream.create listens on below.
        mDrone = new GcDrone(0, 0, 0, 2224);
        // The angle comes back in the frame's trailing data in thousandths: -12.5 is checked as
        // -12500 in frameArrivesWithTheCameraAngle.
        mDrone.setAngle(-12.5f);
        mDrone.start();
        // The app reads its ports from these properties (DeviceClient reads gosky.gc.ctp.port,
        // default 2230), so they must be set before the service connects.
        System.setProperty("gosky.gc.ctp.port", String.valueOf(mDrone.getControlPort()));
        System.setProperty("gosky.gc.udp.port", String.valueOf(mDrone.getUdpPort()));
        System.setProperty("gosky.gc.http.port", String.valueOf(mDrone.getHttpPort()));
        // Registered before the service starts, so the access broadcast cannot go by unseen.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mAccess = intent.getBooleanExtra("allow_access", false);
            }
        }, new IntentFilter("com.jieli.dv.running2_dev_access"));
        // Creates and starts the service with the device address. waitFor then idles the main
        // looper until the access broadcast sets mAccess.
        mService = Robolectric.buildService(CommunicationService.class, new Intent()
                .putExtra("device_ip", "127.0.0.1").putExtra("service_command", 1)).create().startCommand(0, 1);
        waitFor(() -> mAccess);

        // The device description must report net mode 1, and LiveStreamManager picks the stream by
        // that same value.
        int protocol = MainApplication.getApplication().getDeviceDesc().getNetMode();
        assertEquals(1, protocol);
        mVideoManager = new JLVideoManager();
        mVideoManager.setCallback(new Callback());
        mStream = LiveStreamManager.getInstance(protocol);
        mStream.registerStreamListener(mVideoManager);
        // Listens for the device's stream connection. The 5-second timeout set next also bounds
        // that wait, because the stream's accept loop rereads it on each round.
        assertTrue(mStream.create(2224));
        mStream.setSoTimeout(5000);
        int[] resolution = AppUtils.getRtsResolution(AppUtils.getStreamResolutionLevel());
        // Asks for camera 0 at the app's current format and resolution, at 30 fps. The null
        // response means the write's outcome is not reported. mPrepared then waits for the
        // manager's onPrepare.
        ClientManager.getClient().tryToOpenRTStream(0, AppUtils.getRtsFormat(), resolution[0], resolution[1], 30, null);
        waitFor(() -> mPrepared);
    }

    /**
     * Takes the listener off before closing the stream, so no late frame reaches the released
     * manager. The GcDrone stops last, after everything that talks to it is closed.
     */
    @After
    public void disconnect() {
        mStream.unregisterStreamListener(mVideoManager);
        mStream.close();
        mVideoManager.release();
        ClientManager.getClient().close();
        mService.destroy();
        LiveStreamManager.release();
        mDrone.stop();
    }

    @Test
    public void frameArrivesWithTheCameraAngle() throws Exception {
        // Waits for both the image and onFirstFrameReady, since each arrives by its own path.
        waitFor(() -> mImage != null && mFirstFrameReady);
        assertEquals(640, mImage.getWidth());
        assertEquals(480, mImage.getHeight());
        // Bytes 1 to 4 of the trailing data hold the angle as an int in ByteBuffer's default
        // big-endian order.
        assertEquals(-12500, ByteBuffer.wrap(mImageData, 1, 4).getInt());
    }

    @Test
    public void aFrameThatDoesNotDecodeIsDroppedAndTheStreamGoesOn() throws Exception {
        waitFor(() -> mImage != null);
        // handed on as the stream hands on a frame: cut short, and one that is no JPEG
        mVideoManager.onVideo(0, 0, new byte[]{(byte) 0xFF, (byte) 0xD8}, 0, 0);
        mVideoManager.onVideo(0, 0, "not a picture".getBytes(), 0, 0);
        // Clearing the image and waiting for a fresh one shows that later frames still decode
        // after the bad ones.
        mImage = null;
        waitFor(() -> mImage != null);
    }

    @Test
    public void aDetectionFrameStillOnItsWayWhenTheScreenLetsGoIsDropped() throws Exception {
        waitFor(() -> mImage != null);
        // Turns on frames for detection, gives half a second for some to be posted, then drops the
        // callback before the main looper runs them. The test passes if running them throws
        // nothing.
        mVideoManager.setOutputFrame(true);
        // frames converted for detection are posted to the main thread; the screen lets go first
        Thread.sleep(500);
        mVideoManager.setCallback(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deviceMessageReachesTheCallback() throws Exception {
        mDrone.sendMessage(2);
        waitFor(() -> mDeviceData != null);
        // Compared byte for byte, so any trimming or reframing on the way to onReceivedData fails
        // the test.
        assertArrayEquals(new byte[]{2, 0x07, (byte) 0x80, 0x04, 0x38, 0x05, 0x00, 0x02, (byte) 0xD0}, mDeviceData);
    }

    @Test
    public void changeCameraCommandGoesOutBeforeTheLinkCloses() throws Exception {
        mVideoManager.setChangeCamera(true);
        // the screen releases the link right after
        mVideoManager.release();
        waitFor(() -> received(new byte[]{0x66, 0x01, 0x01, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0x99}));
    }

    @Test
    public void droneGoingAwayStopsTheStreamAndTimesTheConnectionOut() throws Exception {
        // Registered before the drone stops, so the timeout broadcast is caught.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mTimedOut = true;
            }
        }, new IntentFilter("com.jieli.dv.running2_connection_timeout"));
        // Waits for STATE_STARTED so the stream connection is up. The drop then ends a live
        // stream, not the wait for one.
        waitFor(() -> mStarted);
        mDrone.stop();
        // Both the manager's onStop and the service's timeout broadcast must follow.
        waitFor(() -> mStopped && mTimedOut);
    }

    /**
     * Scans every packet the GcDrone has received, comparing contents with Arrays.equals, since
     * other packets arrive too.
     */
    private boolean received(byte[] packet) {
        for (byte[] got : mDrone.getPackets()) {
            if (Arrays.equals(got, packet)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper each round so that posted callbacks
     * and broadcasts run on this thread. It fails with "timed out" once the deadline passes. A
     * condition already true returns without idling at all.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Records only what the tests check; the other callbacks do nothing.
     */
    private class Callback implements JLVideoManager.JLVideoManagerCallback {
        @Override public void onStart() { mStarted = true; }
        @Override public void onStop() { mStopped = true; }
        @Override public void onPrepare() { mPrepared = true; }
        @Override public void onError() { }
        @Override public void onFirstFrameReady() { mFirstFrameReady = true; }
        @Override public void onRecordVideo(int type, String path) { }
        @Override public void onTookPicture(boolean isOK, String path) { }
        @Override public void onReceivedFrame(byte[] bgrBytes, int width, int height) { }

        @Override
        public void onReceivedImage(Bitmap bitmap, byte[] jlData) {
            // The data is written before the bitmap, so through volatile ordering a test that sees
            // mImage non-null also sees the matching mImageData.
            mImageData = jlData;
            mImage = bitmap;
        }

        @Override
        public void onReceivedData(byte[] data) {
            mDeviceData = data;
        }
    }
}
