/*
 * Wraps a list of CallLogInfo entries that callers fill through the list the getter returns.
 */
package com.belrito.android.xsilibrary.core;

import java.util.ArrayList;

/**
 * {@code Container for the entries of a call log.}
 * 
 */
public class CallLogData {
    // /////////////////////////////////////////////////////////////////////////
    // Local Definitions
    // /////////////////////////////////////////////////////////////////////////
    // Instance Values
    /**
     * Starts empty, so entries can be added to getCallLogs() directly.
     */
    private ArrayList<CallLogInfo> callLogs = new ArrayList<CallLogInfo>();

    /**
     * Provides the entries of the call log.
     * 
     * @return ArrayList of CallLogInfo indicating the entries of the call log.
     */
    public ArrayList<CallLogInfo> getCallLogs() {
        // Returns the held list itself, so a caller's additions and removals change this object;
        // it is never null, because the field has no setter.
        return callLogs;
    }
}
