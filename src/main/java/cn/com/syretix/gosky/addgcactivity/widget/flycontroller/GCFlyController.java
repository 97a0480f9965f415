/*
 * Reuses FlyController's packet building with the 0x66 header and 0x99 trailer, adding one extra
 * mode flag for switching cameras.
 */
package cn.com.syretix.gosky.addgcactivity.widget.flycontroller;

import cn.com.syretix.gosky.widget.flycontroller.FlyController;

/**
 * The FlyController of the GC drone's first protocol: the same 13-value packet, framed like the
 * drone's other UDP packets:
 * <pre>
 *  0     0x66 header
 *  1..4  AIL, ELE, THR, RUDD (0x80 centre)
 *  5..7  AIL, ELE and RUDD trims, signed bytes
 *  8     speed limit in percent: 30, 60 or 100
 *  9     one-shot flags: bit 0 fly up, bit 1 fly down, bit 2 emergency stop, bit 3 gyro
 *        calibrate, bit 4 roll (triggered flip)
 *  10    mode flags: bit 0 headless, bit 1 light on, bit 2 altitude hold, bit 3 roll mode,
 *        bit 4 track mode, bit 5 rotate mode, bit 6 change camera
 *  11    checksum: XOR of values 1..10
 *  12    0x99 trailer
 * </pre>
 * The drone's other packets (ping, change camera, rotate video) are 8 bytes long.
 */
public class GCFlyController extends FlyController {
    /**
     * Volatile, so a change made on one thread is seen by whichever thread next builds a packet.
     */
    private volatile boolean mChangeCamera;

    public GCFlyController() {
        super(0x66, 0x99);
    }

    @Override
    protected int getModeFlags() {
        // The change-camera flag is OR-ed in at position 6 over the flags FlyController builds, so
        // the inherited mode bits are kept unchanged.
        return super.getModeFlags() | flag(mChangeCamera, 6);
    }

    public boolean isChangeCamera() {
        return mChangeCamera;
    }

    public void setChangeCamera(boolean changeCamera) {
        mChangeCamera = changeCamera;
    }
}
