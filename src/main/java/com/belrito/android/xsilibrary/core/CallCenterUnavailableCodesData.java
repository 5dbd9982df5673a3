package com.belrito.android.xsilibrary.core;

import java.util.ArrayList;

/**
 * UnavailableCodes object containing all the unavailable code settings.
 * 
 */
public class CallCenterUnavailableCodesData {
    // /////////////////////////////////////////////////////////////////////////
    // Local Definitions
    // /////////////////////////////////////////////////////////////////////////
    // Instance Values
    private boolean isEnableAgentUnavailableCodes;
    /**
     * Both flags default to false, and the two lists stay null until set.
     */
    private boolean isForceUseOfAgentUnavailableCodes;
    /**
     * Codes and descriptions are held in two separate lists. Nothing here checks that they have
     * the same length or keeps them in step.
     */
    private ArrayList<String> unavailableCodes;
    private ArrayList<String> unavailableDesc;

    /**
     * Tell the client if "Unavailable" code feature has been enabled/disabled
     * 
     * @return isEnableAgentUnavailableCodes
     */
    public boolean isEnableAgentUnavailableCodes() {
        return isEnableAgentUnavailableCodes;
    }

    /**
     * Sets the isEnableAgentUnavailableCodes and is used to enable/disable
     * "Unavailable" code feature.
     * 
     * @param isEnableAgentUnavailableCodes indicating whether the
     *            "Unavailable" code feature has been enabled/disabled.
     */
    public void setEnableAgentUnavailableCodes(boolean isEnableAgentUnavailableCodes) {
        this.isEnableAgentUnavailableCodes = isEnableAgentUnavailableCodes;
    }

    /**
     * Determine if the "Unavailable" codes are forced.
     * 
     * @return isForceUseOfAgentUnavailableCodes indicating whether the
     *         "Unavailable" codes are forced.
     */
    public boolean isForceUseOfAgentUnavailableCodes() {
        return isForceUseOfAgentUnavailableCodes;
    }

    /**
     * Sets the isForceUseOfAgentUnavailableCodes used to determine if the
     * "Unavailable" codes are forced.
     * 
     * @param isForceUseOfAgentUnavailableCodes indicating whether the
     *            "Unavailable" codes are forced.
     */
    public void setForceUseOfAgentUnavailableCodes(boolean isForceUseOfAgentUnavailableCodes) {
        // Stored apart from the enable flag; setting one never changes the other.
        this.isForceUseOfAgentUnavailableCodes = isForceUseOfAgentUnavailableCodes;
    }

    /**
     * Return the unavailableCodes, which is a list of "Unavailable" code names.
     * 
     * @return unavailableCodes.
     */
    public ArrayList<String> getUnavailableCodes() {
        return unavailableCodes;
    }

    /**
     * Sets unavailableCodes with a list of "Unavailable" code names.
     * 
     * @param unavailableCodes
     */
    public void setUnavailableCodes(ArrayList<String> unavailableCodes) {
        // Keeps the caller's list reference, null included.
        this.unavailableCodes = unavailableCodes;
    }

    /**
     * Return a list of unavailableDesc for user's unavailable codes.
     * 
     * @return unavailableDesc.
     */
    public ArrayList<String> getUnavailableDesc() {
        // May return null if setUnavailableDesc was never called.
        return unavailableDesc;
    }

    /**
     * Sets the list of user's unavailable codes description.
     * 
     * @param unavailableDesc
     */
    public void setUnavailableDesc(ArrayList<String> unavailableDesc) {
        this.unavailableDesc = unavailableDesc;
    }
}
