/*
 * Holds the device's self-description as AppUtils.parseDeviceDescTxt fills it from the downloaded
 * text; the underscore getters and setters mirror the JSON keys.
 */
package com.jieli.stream.dv.running2.bean;

/**
 * What the device says of itself: firmware, product and how it streams (net mode 0: the app
 * connects to the device's stream port; 1: the app listens and the device connects; -1: unknown).
 */
public class DeviceDesc {
    /**
     * Starts at -1 so a description that never sets the mode reads as unknown.
     */
    private int net_mode = -1;
    private String firmware_version;
    private String product_type;

    public int getNetMode() {
        return net_mode;
    }

    public void setNetMode(int netMode) {
        this.net_mode = netMode;
    }

    public String getFirmware_version() {
        return firmware_version;
    }

    public void setFirmware_version(String firmware_version) {
        this.firmware_version = firmware_version;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }
}
