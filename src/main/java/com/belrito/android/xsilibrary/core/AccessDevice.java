/*
 * Mutable one-field bean holding an access device's name, written by setDeviceName and read back
 * unchanged by getDeviceName.
 */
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
    private String deviceName;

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
        // Overwrites unconditionally; after passing null, getDeviceName returns null.
        this.deviceName = deviceName;
    }
}
