/*
 * Runs the real ObjectDetector on synthetic grey 100x100 BGR frames and checks
 * ObjectDetectorHelper.findObjectWithFace with the screens' thresholds. A frame with both the red
 * "face" patch and the green "photo" patch must trigger for argument 2 but not for 3. A frame with
 * only the green patch must not trigger.
 */
package syretix.vision.objectdetector;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ObjectDetectorHelperTest {

    /** A grey 100x100 BGR frame with 10x10 solid patches of the given BGR colours. */
    private static byte[] frame(int[]... patches) {
        byte[] bgr = new byte[100 * 100 * 3];
        java.util.Arrays.fill(bgr, (byte) 128);
        for (int p = 0; p < patches.length; p++) {
            for (int y = 0; y < 10; y++) {
                for (int x = 0; x < 10; x++) {
                    // Patch p fills columns 0 to 9 of rows 20p to 20p+9, so patches never overlap.
                    // For example, patch 1, y 3, x 5 gives ((3+20)*100+5)*3 = 6915. More than five
                    // patches would run past the array.
                    int offset = ((y + 20 * p) * 100 + x) * 3;
                    for (int c = 0; c < 3; c++) {
                        bgr[offset + c] = (byte) patches[p][c];
                    }
                }
            }
        }
        return bgr;
    }

    @Test
    public void photoPostureWithFaceTriggersAndWithoutFaceDoesNot() {
        // the screens' helper settings
        ObjectDetectorHelper helper = new ObjectDetectorHelper();
        helper.setFaceProbThreshold(0.5f);
        helper.setProbThreshold(0.8f);
        helper.setTriggerCount(1);
        int[] face = {0, 0, 255};
        int[] photo = {0, 255, 0};
        ObjectDetector detector = ObjectDetector.getInstance();

        DetectedObject[] posed = detector.detectObject(100, 100, 3, frame(face, photo));
        assertTrue(helper.findObjectWithFace(2, posed));
        assertFalse(helper.findObjectWithFace(3, posed));
        assertFalse(helper.findObjectWithFace(2, detector.detectObject(100, 100, 3, frame(photo))));
    }
}
