/*
 * Extends GCFlyController by one value, the motor angle, appended after the inherited payload.
 */
package cn.com.syretix.gosky.addgcactivity.widget.flycontroller;

import java.util.Arrays;

/**
 * The GC drone's new protocol (the drone announces it with UDP message 6): the GCFlyController
 * packet with the motor angle added before the checksum, 14 values:
 * <pre>
 *  0      0x66 header
 *  1..10  as GCFlyController
 *  11     motor angle: 0 centre, 1 one way, 2 the other
 *  12     checksum: XOR of values 1..11
 *  13     0x99 trailer
 * </pre>
 */
public class NewGCFlyController extends GCFlyController {
    /**
     * Volatile, so an angle set from one thread is seen by the thread building the next packet.
     */
    private volatile int mControlByteAngle;

    @Override
    protected int[] getPayload() {
        int[] payload = super.getPayload();
        // A copy one longer: a 10-value payload becomes 11 with the angle at index 10, so the
        // inherited array is never changed in place.
        int[] data = Arrays.copyOf(payload, payload.length + 1);
        data[payload.length] = mControlByteAngle;
        return data;
    }

    public void setControlByteAngle(int angle) {
        mControlByteAngle = angle;
    }
}
