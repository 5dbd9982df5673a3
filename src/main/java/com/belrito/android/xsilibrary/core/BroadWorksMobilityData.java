package com.belrito.android.xsilibrary.core;

/**
 * {@code Container for BroadWorks Mobility service and its associated
 * details.}
 * 
 */
public class BroadWorksMobilityData {

    // /////////////////////////////////////////////////////////////////////////
    // Local Definitions
    // /////////////////////////////////////////////////////////////////////////
    // Instance Values
    private String mobilePhoneNumber;
    /**
     * Phone numbers default to null and every flag to false until set. The setters store values
     * unchanged, with no format or consistency checks.
     */
    private String phonesToRing;
    private boolean isActive;
    private boolean toAlertClickToDialCalls;
    private boolean toAlertGroupPagingCalls;
    private boolean hasCallControl;
    private boolean toUseDiversionInhibitor;
    private boolean hasAnswerConfirmation;

    /**
     * Provides a phone number configured for BroadWorks mobility.
     * 
     * @return String indicating the phone number.
     */
    public String getMobilePhoneNumber() {
        // May return null when no mobility number was set.
        return mobilePhoneNumber;
    }

    /**
     * Sets the mobile endpoint for BroadWorks mobility.
     * 
     * @param mobilePhoneNumber String indicating the mobile endpoint.
     */
    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    /**
     * Provides the phone number configured to ring.
     * 
     * @return String indicating the phone number configured to ring.
     */
    public String getPhonesToRing() {
        // Held as a single String exactly as set; this class does not split or parse it.
        return phonesToRing;
    }

    /**
     * Sets the phone number configured to ring.
     * 
     * @param phonesToRing String indicating the phone number configured to
     *            ring.
     */
    public void setPhonesToRing(String phonesToRing) {
        this.phonesToRing = phonesToRing;
    }

    /**
     * Determines whether BroadWorks Mobility is configured to actively.
     * 
     * @return boolean indicating whether BroadWorks Mobility is actively
     *         configured.
     */
    public boolean isActive() {
        // Independent of the alert and call-control flags; changing it leaves them as they are.
        return isActive;
    }

    /**
     * Sets whether BroadWorks Mobility is configured to actively.
     * 
     * @param isActive boolean, when true, indicating BroadWorks Mobility is
     *       actively configured.
     */
    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * Determines whether Call alerts are configured to be alerted.
     * 
     * @return boolean, when true, indicating our Click To Dial calls are
     *         configured to be alerted.
     */
    public boolean toAlertClickToDialCalls() {
        return toAlertClickToDialCalls;
    }

    /**
     * Sets whether Click to Dial calls are alerted.
     * 
     * @param toAlertClickToDialCalls {@code true} when our Click To Dial calls
     *         are configured for alerts, {@code false} otherwise.
     */
    public void setToAlertClickToDialCalls(boolean toAlertClickToDialCalls) {
        this.toAlertClickToDialCalls = toAlertClickToDialCalls;
    }

    /**
     * Determines whether Group paging calls are alerted.
     * 
     * @return boolean, when true, indicating Group paging calls are alerted.
     */
    public boolean toAlertGroupPagingCalls() {
        return toAlertGroupPagingCalls;
    }

    /**
     * Sets whether Group Paging calls are configured to be alerted.
     * 
     * @param toAlertGroupPagingCalls boolean, when configured to be alerted.
     */
    public void setToAlertGroupPagingCalls(boolean toAlertGroupPagingCalls) {
        this.toAlertGroupPagingCalls = toAlertGroupPagingCalls;
    }

    /**
     * Determines whether Mobility provides during-call control.
     * 
     * @return boolean, when true indicating BroadWorks Mobility provides
     *         during-call controls such as call transfer, conferencing, call
     *         hold and call park.
     */
    public boolean hasCallControl() {
        return hasCallControl;
    }

    /**
     * Sets whether Mobility provides during call control.
     * 
     * @param hasCallControl boolean indicating whether BroadWorks Mobility
     *            provides during-call controls such as call transfer,
     *            conferencing, call hold and call park.
     */
    public void setHasCallControl(boolean hasCallControl) {
        this.hasCallControl = hasCallControl;
    }

    /**
     * Determines whether BroadWorks Mobility configured to use a diversion
     * inhibitor.
     * 
     * @return boolean - true if configured to use a diversion inhibitor, false
     *         otherwise.
     */
    public boolean toUseDiversionInhibitor() {
        return toUseDiversionInhibitor;
    }

    /**
     * Sets whether BroadWorks Mobility is configured to use a diversion
     * inhibitor.
     * 
     * @param toUseDiversionInhibitor boolean - optional indicates whether BM  is configured to use a diversion
     *            inhibitor.
     */
    public void setToUseDiversionInhibitor(boolean toUseDiversionInhibitor) {
        // The javadoc calls this optional, but the field is a primitive boolean. An unset value
        // reads as false and can't be told apart from an explicit false.
        this.toUseDiversionInhibitor = toUseDiversionInhibitor;
    }

    /**
     * Determines if answer confirmation is required for BroadWorks Mobility.
     * 
     * @return boolean - true if answer confirmation required, false otherwise.
     */
    public boolean hasAnswerConfirmation() {
        return hasAnswerConfirmation;
    }

    /**
     * Sets if answer confirmation is required for BroadWorks Mobility.
     * 
     * @param hasAnswerConfirmation boolean - optional indicating if answer
     *            confirmation required.
     */
    public void setHasAnswerConfirmation(boolean hasAnswerConfirmation) {
        // As with the diversion inhibitor, an unset value reads as false rather than as absent.
        this.hasAnswerConfirmation = hasAnswerConfirmation;
    }
}
