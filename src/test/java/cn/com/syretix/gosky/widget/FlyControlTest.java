/*
 * Drives two RudderViews with synthetic touches and checks the packets each fly controller hands
 * its delegate, which collects them in mPackets. fly wires stick and trim callbacks to the
 * controller's setters, mapping -1..1 to 0..255 and trims to ±24, and starts periodic sending. It
 * then walks through centre, full deflection, release, trims and mode flags, waiting for each
 * expected packet. In every expected packet, the byte before the trailer is the XOR of the bytes
 * between the header and that byte. Finally sending stops, and the queue must stay empty.
 */
package cn.com.syretix.gosky.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import cn.com.syretix.gosky.addgcactivity.widget.flycontroller.GCFlyController;
import cn.com.syretix.gosky.addgcactivity.widget.flycontroller.NewGCFlyController;
import cn.com.syretix.gosky.widget.flycontroller.FlyController;
import cn.com.syretix.gosky.widget.rudderview.RudderView;

/** Stick drags on two 600x600 RudderViews, joined to a controller as the control panels join them. */
@RunWith(RobolectricTestRunner.class)
public class FlyControlTest {
    /**
     * Filled from the controller's sending side and drained by expect, hence a blocking queue.
     */
    private final LinkedBlockingQueue<int[]> mPackets = new LinkedBlockingQueue<>();

    @Test
    public void gcControllerSendsSticksTrimsAndFlagsFramedWith66And99() throws Exception {
        GCFlyController controller = new GCFlyController();
        fly(controller, 0x66, 0x99);

        NewGCFlyController newController = new NewGCFlyController();
        newController.setDelegate(mPackets::add);
        // Angle 2 appears as 0x02 just before the checksum, which makes the checksum
        // 0x80^0x80^0x00^0x80^30^0x02 = 0x9C.
        newController.setControlByteAngle(2);
        newController.sendFlyControllerData(true);
        expect(0x66, 0x80, 0x80, 0x00, 0x80, 0, 0, 0, 30, 0, 0, 0x02, 0x9C, 0x99);
        newController.sendFlyControllerData(false);
    }

    @Test
    public void controllerSendsTheSamePacketFramedWith55AndCC() throws Exception {
        fly(new FlyController(), 0x55, 0xCC);
    }

    private void fly(FlyController controller, int header, int trailer) throws Exception {
        RudderView power = rudder(RudderView.RudderStyle.RudderStylePower);
        RudderView ranger = rudder(RudderView.RudderStyle.RudderStyleRanger);
        power.setOnValueChangedListener(new RudderView.OnValueChangedListener() {
            @Override
            public void onBasePointMoved(PointF point) {
                // (x + 1) / 2 * 0xFF maps -1..1 to 0..255: centre 0 gives round(127.5) = 128 =
                // 0x80, -1 gives 0 and 1 gives 255.
                controller.setControlByteRUDD(Math.round((point.x + 1) / 2 * 0xFF));
                controller.setControlByteTHR(Math.round((point.y + 1) / 2 * 0xFF));
            }

            @Override
            public void onHTrimValueChanged(float value) {
                // Trim values scale by 24, so a trim of 1 sends 24 (0x18) and -1 sends -24, which
                // appears as the byte 0xE8.
                controller.setTrimByteRUDD(Math.round(value * 24));
            }

            @Override
            public void onVTrimValueChanged(float value) {
            }
        });
        ranger.setOnValueChangedListener(new RudderView.OnValueChangedListener() {
            @Override
            public void onBasePointMoved(PointF point) {
                controller.setControlByteELE(Math.round((point.y + 1) / 2 * 0xFF));
                controller.setControlByteAIL(Math.round((point.x + 1) / 2 * 0xFF));
            }

            @Override
            public void onHTrimValueChanged(float value) {
                controller.setTrimByteAIL(Math.round(value * 24));
            }

            @Override
            public void onVTrimValueChanged(float value) {
                controller.setTrimByteELE(Math.round(value * 24));
            }
        });
        controller.setDelegate(mPackets::add);
        controller.sendFlyControllerData(true);

        // the ranger pad is 500x500 with its vertical trim bar on the right, the power pad 600x500;
        // both have a horizontal trim bar along the bottom 100 pixels
        touch(ranger, MotionEvent.ACTION_DOWN, 250, 250);
        // Ranger centred gives 0x80 for both of its bytes; throttle 0x00 and rudder 0x80 hold
        // before the power pad is touched; with speed 30 the checksum is 0x80^0x80^0x00^0x80^30 =
        // 0x9E.
        expect(header, 0x80, 0x80, 0x00, 0x80, 0, 0, 0, 30, 0, 0, 0x9E, trailer);
        touch(ranger, MotionEvent.ACTION_MOVE, 0, 500);
        touch(power, MotionEvent.ACTION_DOWN, 300, 250);
        touch(power, MotionEvent.ACTION_MOVE, 600, 0);
        // The ranger's bottom-left corner gives -1, -1, hence 0x00 0x00; the power pad's top-right
        // gives 1, 1, hence 0xFF 0xFF; the checksum is 30 = 0x1E.
        expect(header, 0x00, 0x00, 0xFF, 0xFF, 0, 0, 0, 30, 0, 0, 0x1E, trailer);
        // released: the ranger and the rudder spring back, the throttle stays
        touch(ranger, MotionEvent.ACTION_UP, 0, 500);
        touch(power, MotionEvent.ACTION_UP, 600, 0);
        // After release the ranger bytes and the rudder read 0x80 again, the throttle keeps 0xFF,
        // and the checksum is 0x61.
        expect(header, 0x80, 0x80, 0xFF, 0x80, 0, 0, 0, 30, 0, 0, 0x61, trailer);

        // These drags run along the trim bars and end past the pads; the expected trims come out
        // as +24 and -24 (0x18 and 0xE8).
        drag(ranger, 400, 550, 700, 550);
        drag(ranger, 550, 400, 550, 900);
        drag(power, 300, 550, -100, 550);
        expect(header, 0x80, 0x80, 0xFF, 0x80, 0x18, 0xE8, 0xE8, 30, 0, 0, 0x79, trailer);

        controller.setFlyupMode(true);
        controller.setEnableLimitHigh(true);
        controller.setLimitSpeedValue(100);
        power.setAlititudeHoldMode(true);
        // In altitude-hold mode the throttle reads 0x80, speed becomes 100 and the flag bytes 0x01
        // and 0x04 follow the mode setters; the two 0xE8 bytes cancel, so the checksum stays 0x79.
        expect(header, 0x80, 0x80, 0x80, 0x80, 0x18, 0xE8, 0xE8, 100, 0x01, 0x04, 0x79, trailer);

        controller.sendFlyControllerData(false);
        // The first sleep lets a packet already in flight arrive before the clear; the next 150 ms
        // span three 50 ms periods that must add nothing.
        Thread.sleep(100);
        mPackets.clear();
        Thread.sleep(150);
        assertTrue(mPackets.isEmpty());
    }

    /**
     * Measured and laid out by hand because no window draws these views here.
     */
    private static RudderView rudder(RudderView.RudderStyle style) {
        RudderView rudder = new RudderView(RuntimeEnvironment.getApplication());
        rudder.setRudderStyle(style);
        rudder.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rudder.layout(0, 0, 600, 600);
        return rudder;
    }

    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    /** Waits up to a second for the packets sent every 50 ms to show the expected bytes. */
    private void expect(int... expected) throws InterruptedException {
        int[] packet = null;
        long end = System.currentTimeMillis() + 1000;
        // Stops at the first packet equal to the expected one, skipping older queued packets; on
        // timeout the last packet seen is the one compared.
        while (!Arrays.equals(expected, packet) && System.currentTimeMillis() < end) {
            packet = mPackets.poll(100, TimeUnit.MILLISECONDS);
        }
        assertArrayEquals(expected, packet);
    }
}
