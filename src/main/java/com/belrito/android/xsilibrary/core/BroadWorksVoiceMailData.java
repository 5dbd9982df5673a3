/*
 * Mutable bean mirroring the Voice Messaging settings: an activation flag, a processing mode,
 * e-mail addresses for delivery, notification and carbon copies, a number for zero-out transfer,
 * and flags for which calls go to voice mail. Several flags have a companion string, but each pair
 * is stored independently: turning a flag off leaves its address or number in place, and a flag
 * can be true while its string is null. Accessor names mix styles, e.g. isToSendUnansweredCalls
 * pairs with setSendUnansweredCalls, so callers must pair them by hand.
 */
package com.belrito.android.xsilibrary.core;

/**
 * {@code Container for the Voice Messaging service settings.}
 * 
 */
public class BroadWorksVoiceMailData {
    // /////////////////////////////////////////////////////////////////////////
    // Local Definitions
    // /////////////////////////////////////////////////////////////////////////
    // Instance Values
    /**
     * Strings stay null and flags false until set; nothing is checked.
     */
    private boolean isActive;
    /**
     * Compared against no fixed list here, so any mode name is accepted.
     */
    private String processing;
    /**
     * One of three separate addresses; delivery, notification and carbon copy may all hold the
     * same address, and none is derived from another.
     */
    private String voiceMessageDeliveryEmailAddress;
    /**
     * Independent of the e-mail settings, so any combination of indicator and e-mail delivery can
     * be stored.
     */
    private boolean toUsePhoneMessageWaitingIndicator;
    /**
     * Companion of notifyMeEmail; neither is checked against the other.
     */
    private boolean toSendVoiceMessageNotifyEmail;
    private String notifyMeEmail;
    /**
     * Companion of carbonCopyEmail, stored independently of it.
     */
    private boolean toSendCarbonCopyVoiceMessage;
    private String carbonCopyEmail;
    /**
     * Companion of transferPhoneNumber, stored independently of it.
     */
    private boolean toTransferOnZeroToPhoneNumber;
    /**
     * Text, so a leading "+" or zero survives as set.
     */
    private String transferPhoneNumber;
    /**
     * The three routing flags are independent; setting toSendAllCalls does not change the busy or
     * unanswered flags.
     */
    private boolean toSendAllCalls;
    private boolean toSendBusyCalls;
    private boolean toSendUnansweredCalls;
    /**
     * Independent of the other routing flags and of isActive.
     */
    private boolean toRedirectOutOfPrimaryZoneToVoiceMail;

    /**
     * Determines whether voice messaging is active.
     * 
     * @return boolean, true when voice messaging is active, false otherwise.
     */
    public boolean isActive() {
        return isActive;
    }

    /**
     * Sets whether voice messaging is active.
     * 
     * @param isActive boolean, true when voice messaging is active.
     */
    public void setActive(boolean isActive) {
        // Changes only the activation flag; every other setting keeps its stored value, so
        // deactivating does not reset them.
        this.isActive = isActive;
    }

    /**
     * Provides how messages are processed (e.g. "Unified Voice and Email Messaging").
     * 
     * @return String indicating how messages are processed (e.g. "Unified Voice and Email
     *            Messaging").
     */
    public String getProcessing() {
        // May be null when never set, so callers comparing it must handle that.
        return processing;
    }

    /**
     * Sets how messages are processed (e.g. "Unified Voice and Email Messaging").
     * 
     * @param processing String indicating how messages are processed (e.g. "Unified Voice and Email
     *            Messaging").
     */
    public void setProcessing(String processing) {
        // Any mode name is accepted, so a caller comparing it must handle unknown or null values.
        this.processing = processing;
    }

    /**
     * Provides the e-mail address messages are delivered to.
     * 
     * @return String indicating the e-mail address messages are delivered to.
     */
    public String getVoiceMessageDeliveryEmailAddress() {
        return voiceMessageDeliveryEmailAddress;
    }

    /**
     * Sets the e-mail address messages are delivered to.
     * 
     * @param voiceMessageDeliveryEmailAddress String indicating the e-mail address messages are
     *            delivered to.
     */
    public void setVoiceMessageDeliveryEmailAddress(String voiceMessageDeliveryEmailAddress) {
        this.voiceMessageDeliveryEmailAddress = voiceMessageDeliveryEmailAddress;
    }

    /**
     * Determines whether the phone's message waiting indicator is used.
     * 
     * @return boolean, true when the phone's message waiting indicator is used, false otherwise.
     */
    public boolean toUsePhoneMessageWaitingIndicator() {
        return toUsePhoneMessageWaitingIndicator;
    }

    /**
     * Sets whether the phone's message waiting indicator is used.
     * 
     * @param toUsePhoneMessageWaitingIndicator boolean, true when the phone's message waiting
     *            indicator is used.
     */
    public void setUsePhoneMessageWaitingIndicator(boolean toUsePhoneMessageWaitingIndicator) {
        // Setter drops the "to" prefix its getter keeps.
        this.toUsePhoneMessageWaitingIndicator = toUsePhoneMessageWaitingIndicator;
    }

    /**
     * Determines whether a notification e-mail is sent for a new message.
     * 
     * @return boolean, true when a notification e-mail is sent for a new message, false otherwise.
     */
    public boolean toSendVoiceMessageNotifyEmail() {
        return toSendVoiceMessageNotifyEmail;
    }

    /**
     * Sets whether a notification e-mail is sent for a new message.
     * 
     * @param toSendVoiceMessageNotifyEmail boolean, true when a notification e-mail is sent for a
     *            new message.
     */
    public void setToSendVoiceMessageNotifyEmail(boolean toSendVoiceMessageNotifyEmail) {
        // Setting true does not require notifyMeEmail to be set.
        this.toSendVoiceMessageNotifyEmail = toSendVoiceMessageNotifyEmail;
    }

    /**
     * Provides the e-mail address notifications are sent to.
     * 
     * @return String indicating the e-mail address notifications are sent to.
     */
    public String getNotifyMeEmail() {
        return notifyMeEmail;
    }

    /**
     * Sets the e-mail address notifications are sent to.
     * 
     * @param notifyMeEmail String indicating the e-mail address notifications are sent to.
     */
    public void setNotifyMeEmail(String notifyMeEmail) {
        // Stored even when toSendVoiceMessageNotifyEmail is false.
        this.notifyMeEmail = notifyMeEmail;
    }

    /**
     * Determines whether a carbon copy of each message is e-mailed.
     * 
     * @return boolean, true when a carbon copy of each message is e-mailed, false otherwise.
     */
    public boolean toSendCarbonCopyVoiceMessage() {
        return toSendCarbonCopyVoiceMessage;
    }

    /**
     * Sets whether a carbon copy of each message is e-mailed.
     * 
     * @param toSendCarbonCopyVoiceMessage boolean, true when a carbon copy of each message is
     *            e-mailed.
     */
    public void setToSendCarbonCopyVoiceMessage(boolean toSendCarbonCopyVoiceMessage) {
        // Setting false leaves carbonCopyEmail unchanged.
        this.toSendCarbonCopyVoiceMessage = toSendCarbonCopyVoiceMessage;
    }

    /**
     * Provides the e-mail address carbon copies are sent to.
     * 
     * @return String indicating the e-mail address carbon copies are sent to.
     */
    public String getCarbonCopyEmail() {
        return carbonCopyEmail;
    }

    /**
     * Sets the e-mail address carbon copies are sent to.
     * 
     * @param carbonCopyEmail String indicating the e-mail address carbon copies are sent to.
     */
    public void setCarbonCopyEmail(String carbonCopyEmail) {
        // An address may be stored while carbon copies are off.
        this.carbonCopyEmail = carbonCopyEmail;
    }

    /**
     * Determines whether a caller pressing 0 is transferred to a phone number.
     * 
     * @return boolean, true when a caller pressing 0 is transferred to a phone number, false
     *            otherwise.
     */
    public boolean toTransferOnZeroToPhoneNumber() {
        return toTransferOnZeroToPhoneNumber;
    }

    /**
     * Sets whether a caller pressing 0 is transferred to a phone number.
     * 
     * @param toTransferOnZeroToPhoneNumber boolean, true when a caller pressing 0 is transferred to
     *            a phone number.
     */
    public void setToTransferOnZeroToPhoneNumber(boolean toTransferOnZeroToPhoneNumber) {
        // Setting true does not require transferPhoneNumber to be set.
        this.toTransferOnZeroToPhoneNumber = toTransferOnZeroToPhoneNumber;
    }

    /**
     * Provides the number a caller pressing 0 is transferred to.
     * 
     * @return String indicating the number a caller pressing 0 is transferred to.
     */
    public String getTransferPhoneNumber() {
        return transferPhoneNumber;
    }

    /**
     * Sets the number a caller pressing 0 is transferred to.
     * 
     * @param transferPhoneNumber String indicating the number a caller pressing 0 is transferred
     *            to.
     */
    public void setTransferPhoneNumber(String transferPhoneNumber) {
        // Stored as text without normalisation, and kept when zero-out transfer is turned off.
        this.transferPhoneNumber = transferPhoneNumber;
    }

    /**
     * Determines whether all calls go to voice mail.
     * 
     * @return boolean, true when all calls go to voice mail, false otherwise.
     */
    public boolean toSendAllCalls() {
        // Reports only this flag; it does not imply that the busy or unanswered flags are true.
        return toSendAllCalls;
    }

    /**
     * Sets whether all calls go to voice mail.
     * 
     * @param toSendAllCalls boolean, true when all calls go to voice mail.
     */
    public void setToSendAllCalls(boolean toSendAllCalls) {
        // Does not switch the busy or unanswered flags, so all three may be true at once.
        this.toSendAllCalls = toSendAllCalls;
    }

    /**
     * Determines whether calls are sent to voice mail when busy.
     * 
     * @return boolean, true when calls are sent to voice mail when busy, false otherwise.
     */
    public boolean toSendBusyCalls() {
        return toSendBusyCalls;
    }

    /**
     * Sets whether calls are sent to voice mail when busy.
     * 
     * @param toSendBusyCalls boolean, true when calls are sent to voice mail when busy.
     */
    public void setToSendBusyCalls(boolean toSendBusyCalls) {
        // Independent of toSendAllCalls, so both may be true or false together.
        this.toSendBusyCalls = toSendBusyCalls;
    }

    /**
     * Determines whether unanswered calls are sent to voice mail.
     * 
     * @return boolean, true when unanswered calls are sent to voice mail, false otherwise.
     */
    public boolean isToSendUnansweredCalls() {
        // Only this getter uses an "is" prefix among the routing flags.
        return toSendUnansweredCalls;
    }

    /**
     * Sets whether unanswered calls are sent to voice mail.
     * 
     * @param toSendUnansweredCalls boolean, true when unanswered calls are sent to voice mail.
     */
    public void setSendUnansweredCalls(boolean toSendUnansweredCalls) {
        // Setter drops the "To" its sibling setters keep, e.g. setToSendBusyCalls.
        this.toSendUnansweredCalls = toSendUnansweredCalls;
    }

    /**
     * Determines whether calls from outside the primary zone are sent to voice mail.
     * 
     * @return boolean, true when calls from outside the primary zone are sent to voice mail, false
     *            otherwise.
     */
    public boolean toRedirectOutOfPrimaryZoneToVoiceMail() {
        return toRedirectOutOfPrimaryZoneToVoiceMail;
    }

    /**
     * Sets whether calls from outside the primary zone are sent to voice mail.
     * 
     * @param toRedirectOutOfPrimaryZoneToVoiceMail boolean, true when calls from outside the
     *            primary zone are sent to voice mail.
     */
    public void setToRedirectOutOfPrimaryZoneToVoiceMail(boolean toRedirectOutOfPrimaryZoneToVoiceMail) {
        // No link to isActive, so the flag is stored even when voice messaging is inactive.
        this.toRedirectOutOfPrimaryZoneToVoiceMail = toRedirectOutOfPrimaryZoneToVoiceMail;
    }
}
