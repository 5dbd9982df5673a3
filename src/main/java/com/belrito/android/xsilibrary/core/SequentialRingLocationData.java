/*
 * Holds one location of a Sequential Ring sequence, each value through a plain getter and setter:
 * its address, how many rings it gets and whether the answer must be confirmed.
 */
package com.belrito.android.xsilibrary.core;

/**
 * {@code Container for one Sequential Ring location.}
 * 
 */
public class SequentialRingLocationData {
    // /////////////////////////////////////////////////////////////////////////
    // Local Definitions
    // /////////////////////////////////////////////////////////////////////////
    // Instance Values
    /**
     * The address is null, the ring count 0 and the flag false until set.
     */
    private String address;
    /**
     * Defaults to 0 and takes any int without a range check.
     */
    private int numberOfRings;
    /**
     * False on a new object, so confirmation is not required until it is set.
     */
    private boolean isAnswerConfirmationRequired;

    /**
     * Provides the address (phone number) of the location.
     * 
     * @return String indicating the address (phone number) of the location.
     */
    public String getAddress() {
        return address;
    }

    /**
     * Sets the address (phone number) of the location.
     * 
     * @param address String indicating the address (phone number) of the location.
     */
    public void setAddress(String address) {
        // Stored unchanged with no number format check, so null or an empty string is kept.
        this.address = address;
    }

    /**
     * Provides the number of rings of the location.
     * 
     * @return int indicating the number of rings of the location.
     */
    public int getNumberOfRings() {
        return numberOfRings;
    }

    /**
     * Sets the number of rings of the location.
     * 
     * @param numberOfRings int indicating the number of rings of the location.
     */
    public void setNumberOfRings(int numberOfRings) {
        // For example, setNumberOfRings(4) makes getNumberOfRings() return 4; negative values are
        // stored too.
        this.numberOfRings = numberOfRings;
    }

    /**
     * Determines whether answer confirmation is required for the location.
     * 
     * @return boolean, true when answer confirmation is required for the location, false otherwise.
     */
    public boolean isAnswerConfirmationRequired() {
        return isAnswerConfirmationRequired;
    }

    /**
     * Sets whether answer confirmation is required for the location.
     * 
     * @param isAnswerConfirmationRequired boolean, true when answer confirmation is required for
     *            the location.
     */
    public void setAnswerConfirmationRequired(boolean isAnswerConfirmationRequired) {
        this.isAnswerConfirmationRequired = isAnswerConfirmationRequired;
    }
}
