package syretix.vision.objectdetector;

import android.content.res.AssetManager;

/**
 * Stand-in for the posture detector. The trained model the app's detector loads from its assets
 * is not in the repository and no served package detects these postures, so this one finds solid
 * colour marks in the frame instead: red stands for a face (label 1), green for the photo posture
 * (label 2) and blue for the video posture (label 3). A pixel belongs to a mark when its own
 * channel is at least 200 and the other two at most 55; a mark covering 1% of the frame or more
 * is reported with confidence 1, a smaller one with its share of that 1%.
 */
public class ObjectDetector {
    private static final int[][] MARKS = {
            // label, index of the mark's channel in a BGR pixel
            {1, 2}, {2, 1}, {3, 0}
    };

    private static ObjectDetector sInstance;

    private volatile boolean mBusy;

    public static synchronized ObjectDetector getInstance() {
        if (sInstance == null) {
            sInstance = new ObjectDetector();
        }
        return sInstance;
    }

    /**
     * Nothing to load: the colour marks need no model.
     */
    public boolean init(AssetManager assetManager) {
        return true;
    }

    public boolean isBusy() {
        return mBusy;
    }

    /**
     * @param channels bytes per pixel, blue, green and red first
     * @param bgr      width * height pixels, row by row
     */
    public synchronized DetectedObject[] detectObject(int width, int height, int channels, byte[] bgr) {
        mBusy = true;
        try {
            int[] counts = new int[MARKS.length];
            int pixels = Math.min(width * height, bgr.length / channels);
            for (int i = 0; i < pixels; i++) {
                int offset = i * channels;
                for (int m = 0; m < MARKS.length; m++) {
                    boolean match = true;
                    for (int c = 0; c < 3 && match; c++) {
                        int value = bgr[offset + c] & 0xFF;
                        match = c == MARKS[m][1] ? value >= 200 : value <= 55;
                    }
                    if (match) {
                        counts[m]++;
                    }
                }
            }
            int found = 0;
            DetectedObject[] objects = new DetectedObject[MARKS.length];
            float fullCount = Math.max(1, pixels / 100f);
            for (int m = 0; m < MARKS.length; m++) {
                if (counts[m] > 0) {
                    objects[found++] = new DetectedObject(MARKS[m][0], Math.min(1f, counts[m] / fullCount));
                }
            }
            DetectedObject[] result = new DetectedObject[found];
            System.arraycopy(objects, 0, result, 0, found);
            return result;
        } finally {
            mBusy = false;
        }
    }
}
