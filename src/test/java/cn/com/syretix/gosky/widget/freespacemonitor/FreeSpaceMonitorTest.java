/*
 * Checks under Robolectric that FreeSpaceMonitor reports short space. The shadowed StatFs for the
 * app's external files folder first shows plenty of free blocks and then fewer than the monitor's
 * threshold. The test watches both the direct checkFreeSpace answer and the listener that the
 * started watch calls when the main looper runs.
 */
package cn.com.syretix.gosky.widget.freespacemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FreeSpaceMonitorTest {

    /** Recording is refused when space is short, and a running watch calls onExceed once it is. */
    @Test
    public void shortSpaceRefusesRecordingAndEndsTheWatch() {
        File media = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        final FreeSpaceMonitor monitor = new FreeSpaceMonitor();
        // Converts the threshold from bytes to the shadow's blocks. For example, if that were 100
        // blocks, 200 free blocks is twice the threshold and 99 is one short.
        int thresholdBlocks = (int) (monitor.getThreshold() / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(media, thresholdBlocks * 4, thresholdBlocks * 2, thresholdBlocks * 2);
        final int[] exceeded = {0};
        monitor.setListener(new FreeSpaceMonitor.FreeSpaceCheckerListener() {
            @Override
            public void onExceed() {
                exceeded[0]++;
            }
        });

        assertTrue(monitor.checkFreeSpace());
        monitor.start();
        // Runs the main-looper tasks due within five seconds, so any check the watch schedules in
        // that time sees ample space.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0, exceeded[0]);

        // This is one block under the threshold. The count must then reach exactly 1, not one for
        // every check in the next five seconds.
        ShadowStatFs.registerStats(media, thresholdBlocks * 4, thresholdBlocks - 1, thresholdBlocks - 1);
        assertFalse(monitor.checkFreeSpace());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, exceeded[0]);
    }
}
