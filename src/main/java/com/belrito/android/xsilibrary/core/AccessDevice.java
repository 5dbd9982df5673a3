package com.belrito.android.xsilibrary.core;

/**
 * {@code Container for one of the user's access devices.}
 * 
 */
public class AccessDevice {
    // /////////////////////////////////////////////////////////////////////////
    // Local Definitions
    // /////////////////////////////////////////////////////////////////////////
    // Instance Values
    /**
     * All values stay null until set.
     */
    private String deviceType;
    private String deviceName;
    private String deviceLinePort;

    /**
     * Provides the type of the device.
     * 
     * @return String indicating the type of the device.
     */
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Sets the type of the device.
     * 
     * @param deviceType String indicating the type of the device.
     */
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Provides the name of the device.
     * 
     * @return String indicating the name of the device.
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Sets the name of the device.
     * 
     * @param deviceName String indicating the name of the device.
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Provides the line/port of the device.
     * 
     * @return String indicating the line/port of the device.
     */
    public String getDeviceLinePort() {
        return deviceLinePort;
    }

    /**
     * Sets the line/port of the device.
     * 
     * @param deviceLinePort String indicating the line/port of the device.
     */
    public void setDeviceLinePort(String deviceLinePort) {
        this.deviceLinePort = deviceLinePort;
    }
}
