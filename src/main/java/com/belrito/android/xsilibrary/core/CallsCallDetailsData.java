/*
 * Holds the name and number of the remote party of one call, each through a plain getter and
 * setter that store and return the value unchanged.
 */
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
    private String name;
    /**
     * Independent of name; either may be null while the other is set, so display code should check
     * both.
     */
    private String number;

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
        // Replaces the stored number with no format check.
        this.number = number;
    }
}
