/*
 * Checks the message center end to end against a local Camera: the camera's first report arrives
 * on the shared bus and fills in the device's supported functions, then a take-photo request goes
 * out over TCP and its reply comes back on the bus. Screen collects every TCPMessage the bus
 * delivers into a blocking queue, and await drains that queue while running the main looper, where
 * deliveries happen.
 */
package cn.com.syretix.gosky.features.comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import cn.com.syretix.gosky.eventbus.BusProvider;
import standin.Camera;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    /**
     * Registered on the process-wide bus for one test only; the queue lets the test thread wait
     * for deliveries instead of sleeping a fixed time.
     */
    public static class Screen {
        final BlockingQueue<TCPMessage> messages = new LinkedBlockingQueue<>();

        @Subscribe
        public void onReceiveMessage(TCPMessage message) {
            messages.add(message);
        }
    }

    @Test
    public void receivesTheFunctionsReportAndSendsTakePhoto() throws Exception {
        Screen screen = new Screen();
        BusProvider.getBus().register(screen);
        // Passing 0 as the message port lets the camera pick a free port, which getMessagePort
        // then reports.
        try (Camera camera = new Camera("127.0.0.1", 0, 0, 0)) {
            camera.start();
            // The port is published through the system property before the singleton is fetched,
            // so the property is already set when the center starts.
            System.setProperty("gosky.camera.message.port", String.valueOf(camera.getMessagePort()));
            MessageCenter center = MessageCenter.getInstance();

            TCPMessage report = await(screen.messages);
            assertEquals(2, report.getMessageId());
            assertArrayEquals(new byte[]{1, 3}, report.getContent());
            // The report's content {1, 3} must leave functions 0 and 1 supported and function 2
            // unsupported.
            assertTrue(center.isDeviceSupportFunction((byte) 0));
            assertTrue(center.isDeviceSupportFunction((byte) 1));
            assertFalse(center.isDeviceSupportFunction((byte) 2));

            center.sendMessageTakePhoto();
            // The camera logs what it receives as text lines, and "tcp 41" is the take-photo
            // command arriving on its TCP side; the test waits up to five seconds for it.
            assertEquals("tcp 41", camera.received.poll(5, TimeUnit.SECONDS));
            TCPMessage taken = await(screen.messages);
            assertEquals(0x41, taken.getMessageId());
            assertArrayEquals(new byte[]{0}, taken.getContent());
        } finally {
            // Unregistering in finally keeps a failed run from leaving this Screen subscribed on
            // the shared bus for later tests.
            BusProvider.getBus().unregister(screen);
        }
    }

    /** Runs the main looper (where the bus delivers) until a message has come. */
    private static TCPMessage await(BlockingQueue<TCPMessage> queue) throws InterruptedException {
        TCPMessage message = null;
        // At most 200 rounds of a 50 ms poll, about ten seconds, before the assertion fails.
        for (int i = 0; i < 200 && message == null; i++) {
            ShadowLooper.idleMainLooper();
            message = queue.poll(50, TimeUnit.MILLISECONDS);
        }
        assertNotNull(message);
        return message;
    }
}
