/*
 * Holds one call center queue entry as plain mutable state: two strings and two flags, each read
 * and written through a getter and setter pair with no checks, conversion or copying. Nothing ties
 * the fields together, so the setters may be called in any order and any value, including null, is
 * stored as given.
 */
package com.belrito.android.xsilibrary.core;

/**
 * {@code Container for a call center queue the agent is joined to.}
 * 
 */
public class CallCenterQueueData {
    // /////////////////////////////////////////////////////////////////////////
    // Local Definitions
    // /////////////////////////////////////////////////////////////////////////
    // Instance Values
    /**
     * The strings stay null and both flags false until set.
     */
    private String serviceUserId;
    /**
     * Stored exactly as given; no format check is made, so an empty string or null passes straight
     * through to getPhoneNumber.
     */
    private String phoneNumber;
    /**
     * Java defaults it to false, so a queue read before setAvailable reports the agent as not
     * available.
     */
    private boolean isAvailable;
    /**
     * Also false on a new object and independent of isAvailable, so any combination of the two
     * flags can be held.
     */
    private boolean isLogOffAllowed;

    /**
     * Provides the service user id of the queue.
     * 
     * @return String indicating the service user id of the queue.
     */
    public String getServiceUserId() {
        return serviceUserId;
    }

    /**
     * Sets the service user id of the queue.
     * 
     * @param serviceUserId String indicating the service user id of the queue.
     */
    public void setServiceUserId(String serviceUserId) {
        this.serviceUserId = serviceUserId;
    }

    /**
     * Provides the phone number of the queue.
     * 
     * @return String indicating the phone number of the queue.
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Sets the phone number of the queue.
     * 
     * @param phoneNumber String indicating the phone number of the queue.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Determines whether the agent is available to the queue.
     * 
     * @return boolean, true when the agent is available to the queue, false otherwise.
     */
    public boolean isAvailable() {
        return isAvailable;
    }

    /**
     * Sets whether the agent is available to the queue.
     * 
     * @param isAvailable boolean, true when the agent is available to the queue.
     */
    public void setAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    /**
     * Determines whether the agent may leave the queue.
     * 
     * @return boolean, true when the agent may leave the queue, false otherwise.
     */
    public boolean isLogOffAllowed() {
        return isLogOffAllowed;
    }

    /**
     * Sets whether the agent may leave the queue.
     * 
     * @param isLogOffAllowed boolean, true when the agent may leave the queue.
     */
    public void setLogOffAllowed(boolean isLogOffAllowed) {
        this.isLogOffAllowed = isLogOffAllowed;
    }
}
