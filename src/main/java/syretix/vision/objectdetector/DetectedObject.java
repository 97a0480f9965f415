/*
 * Plain value holder pairing an integer label with a float confidence; both fields are public and
 * mutable.
 */
package syretix.vision.objectdetector;

/**
 * One object the detector found in a frame: label 1 is a face, 2 the photo posture, 3 the video
 * posture; prob is the confidence from 0 to 1.
 */
public class DetectedObject {
    public int label;
    public float prob;

    public DetectedObject(int label, float prob) {
        this.label = label;
        this.prob = prob;
    }
}
