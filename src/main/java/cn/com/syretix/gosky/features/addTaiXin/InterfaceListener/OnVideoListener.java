/*
 * Declares two callbacks that each receive a raw byte array.
 */
package cn.com.syretix.gosky.features.addTaiXin.InterfaceListener;

public interface OnVideoListener {
    void onVideo(byte[] bytes);
    void onReceiver(byte[] bytes);
}
