package com.belrito.android.xsilibrary.core;

import java.util.ArrayList;

/**
 * {@code Container for Simultaneous Ringing Personal service and its associated
 * details.}
 * 
 */
public class SimRingData {

    // /////////////////////////////////////////////////////////////////////////
    // Local Definitions
    // /////////////////////////////////////////////////////////////////////////
    // Instance Values
    private boolean isEnabled;
    /**
     * Both flags default to false, and the item list stays null until set. The flags are stored
     * independently, so doNotRing can be true while the service is enabled.
     */
    private boolean doNotRing;
    private ArrayList<SimRingLocData> simRingItems;

    /**
     * Determines whether SimRing is enabled.
     * 
     * @return boolean indicating whether SimRing is enabled or not.
     */
    public boolean isEnabled() {
        return isEnabled;
    }

    /**
     * Sets whether SimRing is enabled.
     * 
     * @param isEnabled boolean indicating whether SimRing is enabled.
     */
    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    /**
     * Determines if SimRing is not configured to <i>call</i> or <i>ring</i> for
     * the configured alert numbers.
     * 
     * @return {@code true} if SimRing is not configured to <i>ring</i>,
     *         {@code false} otherwise.
     */
    public boolean isDoNotRing() {
        return doNotRing;
    }

    /**
     * Sets whether SimRing must not be configured to <i>call</i> or <i>ring</i>.
     * 
     * @param doNotRing boolean indicating whether SimRing is not configured
     *            to <i>call</i> or <i>ring</i> for the given set of numbers.
     */
    public void setDoNotRing(boolean doNotRing) {
        this.doNotRing = doNotRing;
    }

    /**
     * Provides an array of SimRing Locations which are to <i>ring</i>
     * configured to either <i>call</i> or <i>ring</i> at a given set of
     * numbers.
     * 
     * @return ArrayList of SimRingLocData indicating various SimRing locations
     *         which are to <i>ring</i> for a given set of numbers.
     */
    public ArrayList<SimRingLocData> getSimRingItems() {
        // Returns the stored list itself, or null if none was set.
        return simRingItems;
    }

    /**
     * Sets an array of SimRing Locations which are to <i>call</i> or
     * <i>ring</i>.
     * 
     * @param simRingItems - ArrayList of SimRingLocData indicating various SimRing
     *            locations which are to <i>call</i> or <i>ring</i>.
     */
    public void setSimRingItems(ArrayList<SimRingLocData> simRingItems) {
        // Keeps the caller's list reference, so later changes to that list show up here.
        this.simRingItems = simRingItems;
    }
}
