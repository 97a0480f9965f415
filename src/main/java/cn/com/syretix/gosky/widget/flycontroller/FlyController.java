/*
 * Shares one set of control values between the screen thread, which writes them through the
 * setters, and the timer thread, which reads them about every 50 ms to build a packet. Every field
 * the timer reads is volatile, so each packet sees the latest value of each field. A packet is the
 * header, the payload from getPayload, an XOR checksum of the payload and the trailer. Subclasses
 * may change the framing bytes or the payload through the protected members.
 */
package cn.com.syretix.gosky.widget.flycontroller;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds the stick channels, trims, speed limit and modes a control panel sets. Between
 * sendFlyControllerData(true) and sendFlyControllerData(false) it hands the delegate one control
 * packet every 50 ms, on its timer thread "fly controller".
 * <p>
 * Packet, 13 values of 0..255:
 * <pre>
 *  0     0x55 header
 *  1     AIL   aileron (roll):   0x00 left,  0x80 centre, 0xFF right
 *  2     ELE   elevator (pitch): 0x00 back,  0x80 centre, 0xFF forward
 *  3     THR   throttle:         0x00 low,   0xFF high
 *  4     RUDD  rudder (yaw):     0x00 left,  0x80 centre, 0xFF right
 *  5..7  AIL, ELE and RUDD trims, signed bytes (two's complement)
 *  8     speed limit in percent: 30, 60 or 100
 *  9     one-shot flags, set while the screen holds them: bit 0 fly up (take-off), bit 1 fly down
 *        (land), bit 2 emergency stop, bit 3 gyro calibrate, bit 4 roll (triggered flip)
 *  10    mode flags: bit 0 headless, bit 1 light on, bit 2 altitude hold, bit 3 roll mode,
 *        bit 4 track mode, bit 5 rotate mode
 *  11    checksum: XOR of values 1..10
 *  12    0xCC trailer
 * </pre>
 * The screen's other packets share the 0x55 ... 0xCC framing but are 5 bytes long.
 */
public class FlyController {
    private static final long SEND_INTERVAL = 50;

    private final int mHeader;
    private final int mTrailer;
    /**
     * Volatile because setDelegate may run on a different thread from the timer task that reads
     * it.
     */
    private volatile FlyControllerDelegate mDelegate;
    /**
     * Only touched by sendFlyControllerData, which must therefore be called from one thread at a
     * time.
     */
    private Timer mSendTimer;

    /**
     * Sticks start centred and the throttle low, so packets sent before any input ask for no
     * movement.
     */
    private volatile int mControlByteAIL = 0x80;
    private volatile int mControlByteELE = 0x80;
    private volatile int mControlByteTHR = 0x00;
    private volatile int mControlByteRUDD = 0x80;
    private volatile int mTrimByteAIL;
    private volatile int mTrimByteELE;
    private volatile int mTrimByteRUDD;
    private volatile int mLimitSpeedValue = 30;

    private volatile boolean mFlyupMode;
    private volatile boolean mFlydownMode;
    private volatile boolean mEmergencyDownMode;
    private volatile boolean mGyroCalibrateMode;
    private volatile boolean mTriggeredRoll;

    private volatile boolean mHeadlessMode;
    private volatile boolean mLightOn;
    private volatile boolean mEnableLimitHigh;
    private volatile boolean mRollMode;
    private volatile boolean mTrackMode;
    private volatile boolean mRotateMode;

    public FlyController() {
        this(0x55, 0xCC);
    }

    protected FlyController(int header, int trailer) {
        mHeader = header;
        mTrailer = trailer;
    }

    public void setDelegate(FlyControllerDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Starts (true) or stops (false) sending; starting again while sending changes nothing.
     */
    public void sendFlyControllerData(boolean send) {
        if (send && mSendTimer == null) {
            mSendTimer = new Timer("fly controller");
            // Timer.schedule with a period runs with fixed delay. The first packet goes at once,
            // and each next one 50 ms after the previous run actually started, so a late run
            // shifts all later ones.
            mSendTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Read once into a local, so a setDelegate(null) between the check and the
                    // call can't cause a NullPointerException.
                    FlyControllerDelegate delegate = mDelegate;
                    if (delegate != null) {
                        delegate.sendFlyControllerData(getFlyControllerData());
                    }
                }
            }, 0, SEND_INTERVAL);
        } else if (!send && mSendTimer != null) {
            // cancel() ends the timer thread, but a run already in progress still finishes, so one
            // more packet may reach the delegate.
            mSendTimer.cancel();
            mSendTimer = null;
        }
    }

    private int[] getFlyControllerData() {
        int[] payload = getPayload();
        // The three extra slots hold the header, checksum and trailer, so a 10-value payload gives
        // 13 values.
        int[] data = new int[payload.length + 3];
        data[0] = mHeader;
        int checksum = 0;
        for (int i = 0; i < payload.length; i++) {
            data[i + 1] = payload[i];
            // With the start values (0x80, 0x80, 0x00, 0x80, 0, 0, 0, 30, 0, 0), 0x80^0x80 is 0,
            // the next 0x80 gives 0x80, and 30 (0x1E) gives a checksum of 0x9E. XOR of values in
            // 0..255 stays in 0..255.
            checksum ^= payload[i];
        }
        data[payload.length + 1] = checksum;
        data[payload.length + 2] = mTrailer;
        return data;
    }

    /**
     * The values between the header and the checksum.
     */
    protected int[] getPayload() {
        int oneShotFlags = flag(mFlyupMode, 0) | flag(mFlydownMode, 1) | flag(mEmergencyDownMode, 2)
                | flag(mGyroCalibrateMode, 3) | flag(mTriggeredRoll, 4);
        // Trims are kept as signed ints and masked to their low byte, so -3 goes out as 0xFD (253)
        // and 3 as 3.
        return new int[]{mControlByteAIL, mControlByteELE, mControlByteTHR, mControlByteRUDD,
                mTrimByteAIL & 0xFF, mTrimByteELE & 0xFF, mTrimByteRUDD & 0xFF, mLimitSpeedValue,
                oneShotFlags, getModeFlags()};
    }

    protected int getModeFlags() {
        return flag(mHeadlessMode, 0) | flag(mLightOn, 1) | flag(mEnableLimitHigh, 2) | flag(mRollMode, 3)
                | flag(mTrackMode, 4) | flag(mRotateMode, 5);
    }

    protected static int flag(boolean set, int bit) {
        // For example, flag(true, 2) is 4, so fly up plus emergency stop gives 1 | 4 = 5.
        return set ? 1 << bit : 0;
    }

    /**
     * Values are stored unchecked; callers keep them in 0..255, since they go into the packet as
     * is.
     */
    public void setControlByteAIL(int value) {
        mControlByteAIL = value;
    }

    public void setControlByteELE(int value) {
        mControlByteELE = value;
    }

    public int getControlByteTHR() {
        return mControlByteTHR;
    }

    public void setControlByteTHR(int value) {
        mControlByteTHR = value;
    }

    public void setControlByteRUDD(int value) {
        mControlByteRUDD = value;
    }

    public void setTrimByteAIL(int value) {
        mTrimByteAIL = value;
    }

    public void setTrimByteELE(int value) {
        mTrimByteELE = value;
    }

    public void setTrimByteRUDD(int value) {
        mTrimByteRUDD = value;
    }

    /**
     * @param value speed limit in percent (30, 60 or 100)
     */
    public void setLimitSpeedValue(int value) {
        mLimitSpeedValue = value;
    }

    public boolean isFlyupMode() {
        return mFlyupMode;
    }

    public void setFlyupMode(boolean flyupMode) {
        mFlyupMode = flyupMode;
    }

    public boolean isFlydownMode() {
        return mFlydownMode;
    }

    public void setFlydownMode(boolean flydownMode) {
        mFlydownMode = flydownMode;
    }

    public boolean isEmergencyDownMode() {
        return mEmergencyDownMode;
    }

    public void setEmergencyDownMode(boolean emergencyDownMode) {
        mEmergencyDownMode = emergencyDownMode;
    }

    public boolean isGyroCalibrateMode() {
        return mGyroCalibrateMode;
    }

    public void setGyroCalibrateMode(boolean gyroCalibrateMode) {
        mGyroCalibrateMode = gyroCalibrateMode;
    }

    public boolean isTriggeredRoll() {
        return mTriggeredRoll;
    }

    public void setTriggeredRoll(boolean triggeredRoll) {
        mTriggeredRoll = triggeredRoll;
    }

    public boolean isHeadlessMode() {
        return mHeadlessMode;
    }

    public void setHeadlessMode(boolean headlessMode) {
        mHeadlessMode = headlessMode;
    }

    public boolean isLightOn() {
        return mLightOn;
    }

    public void setLightOn(boolean lightOn) {
        mLightOn = lightOn;
    }

    public boolean isEnableLimitHigh() {
        return mEnableLimitHigh;
    }

    public void setEnableLimitHigh(boolean enableLimitHigh) {
        mEnableLimitHigh = enableLimitHigh;
    }

    public boolean isRollMode() {
        return mRollMode;
    }

    public void setRollMode(boolean rollMode) {
        mRollMode = rollMode;
    }

    public boolean isTrackMode() {
        return mTrackMode;
    }

    public void setTrackMode(boolean trackMode) {
        mTrackMode = trackMode;
    }

    public void setRotateMode(boolean rotateMode) {
        mRotateMode = rotateMode;
    }

    /**
     * No screen sets a return (go home) mode, so it is never on.
     */
    public boolean isReturnMode() {
        return false;
    }
}
