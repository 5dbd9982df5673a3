/*
 * Mutable bean for one BroadWorks Anywhere location: its number, a description and four call
 * handling flags. Each getter returns exactly what its setter stored, and the flags are
 * independent, so a location can be inactive while still reporting call control. Getter and setter
 * names do not always match in shape, e.g. hasCallControl pairs with setCallControl, so callers
 * must pair them by hand.
 */
package com.belrito.android.xsilibrary.core;

/**
 * {@code Container for a BroadWorks Anywhere location and its call handling
 * details.}
 * 
 */
public class BroadWorksAnywhereLocData {
    // /////////////////////////////////////////////////////////////////////////
    // Local Definitions
    // /////////////////////////////////////////////////////////////////////////
    // Instance Values
    /**
     * The strings stay null and every flag false until set; nothing is checked.
     */
    private String telephoneNumber;
    private String description;
    private boolean isActive;
    private boolean hasAnswerConfirmation;
    private boolean hasCallControl;
    private boolean useDiversionInhibitor;

    /**
     * Provides the phone number of the location.
     * 
     * @return String indicating the phone number of the location.
     */
    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    /**
     * Sets the phone number of the location.
     * 
     * @param telephoneNumber String indicating the phone number of the location.
     */
    public void setTelephoneNumber(String telephoneNumber) {
        // Stored without normalisation, so "+1 555" and "1555" count as different numbers.
        this.telephoneNumber = telephoneNumber;
    }

    /**
     * Provides the description of the location.
     * 
     * @return String indicating the description of the location.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the description of the location.
     * 
     * @param description String indicating the description of the location.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Determines whether the location is active.
     * 
     * @return boolean, true when the location is active, false otherwise.
     */
    public boolean isActive() {
        return isActive;
    }

    /**
     * Sets whether the location is active.
     * 
     * @param isActive boolean, true when the location is active.
     */
    public void setActive(boolean isActive) {
        // Changes only this flag; the other call handling flags keep their values when a location
        // is deactivated.
        this.isActive = isActive;
    }

    /**
     * Determines whether answer confirmation is required for calls to the location.
     * 
     * @return boolean, true when answer confirmation is required for calls to the location, false
     *            otherwise.
     */
    public boolean hasAnswerConfirmation() {
        // Reads the field behind setAnswerConfirmation; the two names differ in prefix.
        return hasAnswerConfirmation;
    }

    /**
     * Sets whether answer confirmation is required for calls to the location.
     * 
     * @param hasAnswerConfirmation boolean, true when answer confirmation is required for calls to
     *            the location.
     */
    public void setAnswerConfirmation(boolean hasAnswerConfirmation) {
        // Named without "has", unlike its getter.
        this.hasAnswerConfirmation = hasAnswerConfirmation;
    }

    /**
     * Determines whether BroadWorks provides during-call control for the location.
     * 
     * @return boolean, true when BroadWorks provides during-call control for the location, false
     *            otherwise.
     */
    public boolean hasCallControl() {
        return hasCallControl;
    }

    /**
     * Sets whether BroadWorks provides during-call control for the location.
     * 
     * @param hasCallControl boolean, true when BroadWorks provides during-call control for the
     *            location.
     */
    public void setCallControl(boolean hasCallControl) {
        // Independent of isActive, so enabling call control on an inactive location is stored as
        // is.
        this.hasCallControl = hasCallControl;
    }

    /**
     * Determines whether a diversion inhibitor is used for the location.
     * 
     * @return boolean, true when a diversion inhibitor is used for the location, false otherwise.
     */
    public boolean useDiversionInhibitor() {
        // Boolean getter named like the field, with no "is" or "has" prefix.
        return useDiversionInhibitor;
    }

    /**
     * Sets whether a diversion inhibitor is used for the location.
     * 
     * @param useDiversionInhibitor boolean, true when a diversion inhibitor is used for the
     *            location.
     */
    public void setUseDiversionInhibitor(boolean useDiversionInhibitor) {
        // Pairs with useDiversionInhibitor; only this one flag is written.
        this.useDiversionInhibitor = useDiversionInhibitor;
    }
}
