/*
 * Narrows FlyControllerDelegate to the GC drone by re-declaring sendFlyControllerData, which
 * receives each packet's values as ints.
 */
package cn.com.syretix.gosky.addgcactivity.widget.flycontroller;

import cn.com.syretix.gosky.widget.flycontroller.FlyControllerDelegate;

/**
 * Sends the control packets a GCFlyController builds to the drone.
 */
public interface GCFlyControllerDelegate extends FlyControllerDelegate {
    @Override
    void sendFlyControllerData(int[] values);
}
