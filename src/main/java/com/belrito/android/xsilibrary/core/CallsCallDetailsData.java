package com.belrito.android.xsilibrary.core;

/**
 * {@code Container for the details of one active call.}
 * 
 */
public class CallsCallDetailsData {
    // /////////////////////////////////////////////////////////////////////////
    // Local Definitions
    // /////////////////////////////////////////////////////////////////////////
    // Instance Values
    /**
     * All values stay null until set.
     */
    private String callId;
    private String name;
    private String number;

    /**
     * Provides the id of the call.
     * 
     * @return String indicating the id of the call.
     */
    public String getCallId() {
        return callId;
    }

    /**
     * Sets the id of the call.
     * 
     * @param callId String indicating the id of the call.
     */
    public void setCallId(String callId) {
        this.callId = callId;
    }

    /**
     * Provides the name of the remote party.
     * 
     * @return String indicating the name of the remote party.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name of the remote party.
     * 
     * @param name String indicating the name of the remote party.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Provides the number of the remote party.
     * 
     * @return String indicating the number of the remote party.
     */
    public String getNumber() {
        return number;
    }

    /**
     * Sets the number of the remote party.
     * 
     * @param number String indicating the number of the remote party.
     */
    public void setNumber(String number) {
        this.number = number;
    }
}
