/*
 * Keeps the ids of the active calls in one list that is filled through the getter.
 */
package com.belrito.android.xsilibrary.core;

import java.util.ArrayList;

/**
 * {@code Container for the ids of the user's active calls.}
 * 
 */
public class CallsCallData {
    // /////////////////////////////////////////////////////////////////////////
    // Local Definitions
    // /////////////////////////////////////////////////////////////////////////
    // Instance Values
    /**
     * Starts empty, so ids can be added to getCallIdList() directly.
     */
    private ArrayList<String> callIdList = new ArrayList<String>();

    /**
     * Provides the ids of the active calls.
     * 
     * @return ArrayList of String indicating the ids of the active calls.
     */
    public ArrayList<String> getCallIdList() {
        // Returns the live list, which is never null because it is created with the object and has
        // no setter; duplicates and order are whatever the caller adds.
        return callIdList;
    }
}
