/*
 * Holds the detection thresholds and decides when a target label counts as found. findObject
 * counts qualifying boxes across calls and returns true once the count reaches the trigger count,
 * resetting it then or whenever a call finds no match. findObjectWithFace also requires a face box
 * above its own threshold. One shared instance comes from getInstace, so every caller shares the
 * counter.
 */
package syretix.vision.objectdetector;

public class ObjectDetectorHelper {
    private float mFaceProbThreshold = 0.95f;
    private float mProbThreshold = 0.99f;
    //判断物体框识别到指定物体的连续次数触发条件
    private int mTriggerCount = 2;
    private int mDetectedCount;

    public static ObjectDetectorHelper getInstace() {
        // The instance is created on first call and reused afterwards.
        if (instance == null) {
            instance = new ObjectDetectorHelper();
        }
        return instance;
    }

    private static ObjectDetectorHelper instance;

    /**
     * 获取人脸置信度限制
     *
     * @return 置信度
     */
    public float getFaceProbThreshold() {
        return mFaceProbThreshold;
    }

    /**
     * 设置人脸置信度限制，超出限制取极值
     *
     * @param faceProbThreshold 置信度
     */
    public void setFaceProbThreshold(float faceProbThreshold) {
        // Out-of-range values are clamped, so 1.5 becomes 1 and -0.2 becomes 0.
        if (faceProbThreshold < 0) {
            mFaceProbThreshold = 0;
        } else if (faceProbThreshold > 1) {
            mFaceProbThreshold = 1;
        } else {
            mFaceProbThreshold = faceProbThreshold;
        }
    }

    /**
     * 获取物体框检测置信度限制
     *
     * @return 置信度
     */
    public float getProbThreshold() {
        return mProbThreshold;
    }

    /**
     * 设置物体框检测置信度限制
     *
     * @param probThreshold 置信度限制
     */
    public void setProbThreshold(float probThreshold) {
        // Clamped the same way as the face threshold, to the range 0 to 1.
        if (probThreshold < 0) {
            mProbThreshold = 0;
        } else if (probThreshold > 1) {
            mProbThreshold = 1;
        } else {
            mProbThreshold = probThreshold;
        }
    }

    /**
     * 获取检测触发次数
     *
     * @return 触发次数
     */
    public int getTriggerCount() {
        return mTriggerCount;
    }

    /**
     * 设置要检测到的触发次数
     */
    public void setTriggerCount(int triggerCount) {
        mTriggerCount = triggerCount;
        // Changing the trigger also restarts the count from zero.
        mDetectedCount = 0;
    }

    /**
     * 查找是否有指定物体
     *
     * @param label   待检测的物体名
     * @param objects 物体框列表
     * @return true:检测到指定物体 false:未检测到指定物体
     */
    public boolean findObject(int label, DetectedObject[] objects) {
        boolean hasObject = false;
        // Every matching box counts, so several in one array can trigger at once. With a trigger
        // of 2, two matching boxes in a single call return true on the first call.
        for (DetectedObject object : objects) {
            if (object.label == label && object.prob >= mProbThreshold) {
                hasObject = true;
                mDetectedCount++;
                if (mDetectedCount >= mTriggerCount) {
                    mDetectedCount = 0;
                    return true;
                }
            }
        }
        // A call with no match resets the count, so matches must come in consecutive calls to
        // reach the trigger.
        if (!hasObject) {
            mDetectedCount = 0;
        }
        return false;
    }

    /**
     * 在识别到人脸的前提下,查询是否存在指定物体
     *
     * @param label   待检测的物体类型
     * @param objects 物体列表
     * @return true:检测到指定物体 false:未检测到
     */
    public boolean findObjectWithFace(int label, DetectedObject[] objects) {
        if (containFaceInObjects(objects)) {
            return findObject(label, objects);
        } else {
            // A frame without a face also breaks the streak by resetting the count.
            mDetectedCount = 0;
            return false;
        }
    }

    private boolean containFaceInObjects(DetectedObject[] objects) {
        for (DetectedObject object : objects) {
            // 标签 1 为人脸
            if (object.label == 1 && object.prob >= mFaceProbThreshold) {
                return true;
            }
        }
        return false;
    }
}
