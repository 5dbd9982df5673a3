/*
 * Holds the list of classification levels a user may pick and the chosen override, both as plain
 * values with no link enforced between them.
 */
package com.belrito.android.xsilibrary.core;

import java.util.ArrayList;

/**
 * {@code Container for the Security Classification service.}
 * 
 */
public class SecurityClassificationData {
    // /////////////////////////////////////////////////////////////////////////
    // Local Definitions
    // /////////////////////////////////////////////////////////////////////////
    // Instance Values
    /**
     * The list and the override stay null until set.
     */
    private ArrayList<String> classifications;
    /**
     * Not checked against classifications, so it may hold a level that is absent from that list.
     */
    private String override;

    /**
     * Provides the classification levels the user may choose.
     * 
     * @return ArrayList of String indicating the classification levels the user may choose.
     */
    public ArrayList<String> getClassifications() {
        // May return null before setClassifications is called, so callers that iterate it need a
        // null check.
        return classifications;
    }

    /**
     * Sets the classification levels the user may choose.
     * 
     * @param classifications ArrayList indicating the classification levels the user may choose.
     */
    public void setClassifications(ArrayList<String> classifications) {
        // Stores the given list itself, so later changes the caller makes to that list show here
        // too.
        this.classifications = classifications;
    }

    /**
     * Provides the level the user overrides the classification with, null if none.
     * 
     * @return String indicating the level the user overrides the classification with, null if none.
     */
    public String getOverride() {
        return override;
    }

    /**
     * Sets the level the user overrides the classification with, null if none.
     * 
     * @param override String indicating the level the user overrides the classification with, null
     *            if none.
     */
    public void setOverride(String override) {
        this.override = override;
    }
}
