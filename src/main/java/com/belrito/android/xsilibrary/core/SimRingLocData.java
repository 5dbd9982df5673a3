package com.belrito.android.xsilibrary.core;

/**
 * {@code Container for each SimRing location and other associated data such as
 * Answer Confirmation requirement.}
 * 
 */
public class SimRingLocData {

    // /////////////////////////////////////////////////////////////////////////
    // Local Definitions
    // /////////////////////////////////////////////////////////////////////////
    // Instance Values
    private String address;
    /**
     * The address is null and answer confirmation false until set; the address is stored as given
     * with no format check.
     */
    private boolean isAnswerConfirmationRequired;

    /**
     * Provides the address associated with the call handling.
     * 
     * @return String indicating the Address configured for call handling.
     */
    public String getAddress() {
        return address;
    }

    /**
     * Sets the address associated with call handling.
     * 
     * @param address for SimRing feature.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Determines whether answer confirmation is configured for SimRing or not.
     * 
     * @return true when answer confirmation is configured for SimRing, false
     *         otherwise.
     */
    public boolean isAnswerConfirmationRequired() {
        return isAnswerConfirmationRequired;
    }

    /**
     * Sets whether answer confirmation is required for SimRing.
     * 
     * @param isAnswerConfirmationRequired boolean for SimRing feature.
     */
    public void setAnswerConfirmationRequired(boolean isAnswerConfirmationRequired) {
        // Applies to this location only, since each SimRingLocData carries its own setting.
        this.isAnswerConfirmationRequired = isAnswerConfirmationRequired;
    }

}
