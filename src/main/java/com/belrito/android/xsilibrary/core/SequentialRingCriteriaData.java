/*
 * Holds the name and on/off state of one criteria entry used by SequentialRingData.
 */
package com.belrito.android.xsilibrary.core;

/**
 * {@code Container for one Sequential Ring criteria entry.}
 * 
 */
public class SequentialRingCriteriaData {
    // /////////////////////////////////////////////////////////////////////////
    // Local Definitions
    // /////////////////////////////////////////////////////////////////////////
    // Instance Values
    /**
     * The name is null and the flag false until set.
     */
    private String criteriaName;
    /**
     * Defaults to false, so a new criteria entry is inactive until setActive(true) is called.
     */
    private boolean isActive;

    /**
     * Provides the name of the criteria.
     * 
     * @return String indicating the name of the criteria.
     */
    public String getCriteriaName() {
        return criteriaName;
    }

    /**
     * Sets the name of the criteria.
     * 
     * @param criteriaName String indicating the name of the criteria.
     */
    public void setCriteriaName(String criteriaName) {
        // The name is stored unchecked; duplicates across entries are not detected here.
        this.criteriaName = criteriaName;
    }

    /**
     * Determines whether the criteria is active.
     * 
     * @return boolean, true when the criteria is active, false otherwise.
     */
    public boolean isActive() {
        return isActive;
    }

    /**
     * Sets whether the criteria is active.
     * 
     * @param isActive boolean, true when the criteria is active.
     */
    public void setActive(boolean isActive) {
        // Changes only the flag; the name is left as it was.
        this.isActive = isActive;
    }
}
