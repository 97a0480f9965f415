package cn.com.syretix.gosky.widget.flycontroller;

/**
 * Sends the control packets a FlyController builds to the drone.
 */
public interface FlyControllerDelegate {
    /**
     * @param bytes one control packet, each value 0..255; called on the controller's timer thread
     */
    void sendFlyControllerData(int[] bytes);
}
