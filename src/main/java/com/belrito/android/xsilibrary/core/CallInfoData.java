/*
 * Holds the single id of a started call; it is null until setCallId runs and is stored without any
 * check.
 */
package com.belrito.android.xsilibrary.core;

/**
 * {@code Container for a call started through the server.}
 * 
 */
public class CallInfoData {
    // /////////////////////////////////////////////////////////////////////////
    // Local Definitions
    // /////////////////////////////////////////////////////////////////////////
    // Instance Values
    private String callId;

    /**
     * Provides the id of the started call.
     * 
     * @return String indicating the id of the started call.
     */
    public String getCallId() {
        return callId;
    }

    /**
     * Sets the id of the started call.
     * 
     * @param callId String indicating the id of the started call.
     */
    public void setCallId(String callId) {
        // A later call replaces the earlier id; no history is kept.
        this.callId = callId;
    }
}
