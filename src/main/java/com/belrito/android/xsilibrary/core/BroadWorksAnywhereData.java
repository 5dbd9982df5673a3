package com.belrito.android.xsilibrary.core;

import java.util.ArrayList;

/**
 * {@code Container for BroadWorks Anywhere and its associated details such as locations.}
 * 
 */
public class BroadWorksAnywhereData {
    // /////////////////////////////////////////////////////////////////////////
    // Local Definitions
    // /////////////////////////////////////////////////////////////////////////
    // Instance Values
    private ArrayList<BroadWorksAnywhereLocData> bwAnywhereLocations;
    /**
     * Both flags default to false and the locations list stays null until the matching setter is
     * called.
     */
    private boolean isEnabled;
    /**
     * Stored separately from isEnabled; disabling the service does not clear it.
     */
    private boolean toAlertAllLocations;

    /**
     * Determines whether BroadWorks Anywhere is enabled.
     * 
     * @return boolean indicating whether BroadWorks Anywhere is enabled or not.
     */
    public boolean isEnabled() {
        return isEnabled;
    }

    /**
     * Sets whether BroadWorks Anywhere is enabled.
     * 
     * @param isEnabled boolean indicating whether BroadWorks Anywhere is
     *            enabled.
     */
    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    /**
     * Determines whether to <i>call</i> or <i>alert</i> all locations or not.
     * 
     * @return boolean indicating whether to alert all locations simultaneously.
     */
    public boolean shouldAlertAllLocations() {
        return toAlertAllLocations;
    }

    /**
     * Sets whether to <i>call</i> or <i>alert</i> all the locations
     * simultaneously.
     * 
     * @param alertAllLocations boolean, if true, indicating whether all
     *            locations need to be alerted.
     */
    public void setAlertAllLocations(boolean alertAllLocations) {
        this.toAlertAllLocations = alertAllLocations;
    }

    /**
     * Provides an array of BroadWorks Anywhere Locations.
     * 
     * @return ArrayList of BroadWorksAnywhereLocData indicating various
     *         BroadWorks Anywhere locations.
     */
    public ArrayList<BroadWorksAnywhereLocData> getLocations() {
        // Returns the stored list itself, not a copy, so changes made by the caller show up here.
        // It is null if setLocations was never called.
        return bwAnywhereLocations;
    }

    /**
     * Sets an array of BroadWorks Anywhere Locations.
     * 
     * @param locations ArrayList of BroadWorksAnywhereLocData indicating various
     *            BroadWorks Anywhere locations.
     */
    public void setLocations(ArrayList<BroadWorksAnywhereLocData> locations) {
        // Keeps the caller's list reference; null is accepted and later returned by getLocations.
        this.bwAnywhereLocations = locations;
    }
}
