/*
 * Holds the on/off state of one call forwarding service with its target number, each kept through
 * a plain getter and setter with no validation.
 */
package com.belrito.android.xsilibrary.core;

/**
 * {@code Container for a call forwarding service and the number calls are
 * forwarded to.}
 * 
 */
public class CallForwardData {
    // /////////////////////////////////////////////////////////////////////////
    // Local Definitions
    // /////////////////////////////////////////////////////////////////////////
    // Instance Values
    /**
     * Inactive with no number until set.
     */
    private boolean isActive;
    /**
     * Kept separately from isActive, so a number can be stored while the service is inactive, and
     * the service can be marked active while the number is still null.
     */
    private String forwardNumber;

    /**
     * Determines whether the service is active.
     * 
     * @return boolean, true when the service is active, false otherwise.
     */
    public boolean isActive() {
        return isActive;
    }

    /**
     * Sets whether the service is active.
     * 
     * @param isActive boolean, true when the service is active.
     */
    public void setActive(boolean isActive) {
        // Only the flag changes here; the forward number keeps whatever value it had.
        this.isActive = isActive;
    }

    /**
     * Provides the number calls are forwarded to.
     * 
     * @return String indicating the number calls are forwarded to.
     */
    public String getForwardNumber() {
        return forwardNumber;
    }

    /**
     * Sets the number calls are forwarded to.
     * 
     * @param forwardNumber String indicating the number calls are forwarded to.
     */
    public void setForwardNumber(String forwardNumber) {
        this.forwardNumber = forwardNumber;
    }
}
