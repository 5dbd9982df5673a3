/*
 * Mutable bean for the voice mail greeting settings: three flags, a forward number and a ring
 * count. By their docs, disconnecting and forwarding apply when message deposit is disabled, but
 * the class stores every value independently and checks no combination, so both can be true
 * together or set while deposit stays enabled. Boolean getters use a "get" prefix rather than
 * "is".
 */
package com.belrito.android.xsilibrary.core;

/**
 * {@code Container for the voice mail greeting settings.}
 * 
 */
public class BroadWorksVoiceGreetingsData {
    // /////////////////////////////////////////////////////////////////////////
    // Local Definitions
    // /////////////////////////////////////////////////////////////////////////
    // Instance Values
    /**
     * Flags default to false, the number to null and the ring count to 0 until set.
     */
    private boolean disableMessageDeposit;
    /**
     * Disconnect and forward are not made mutually exclusive here.
     */
    private boolean disconnectAfterCallGreetings;
    private boolean forwardAfterGreeting;
    /**
     * Kept even when forwardAfterGreeting is false, so clearing the flag does not clear the
     * number.
     */
    private String forwardAfterGreetingTelephone;
    /**
     * No range check, so a negative count is stored as given.
     */
    private int nbRingsBeforeGreetings;

    /**
     * Determines whether callers cannot leave a message.
     * 
     * @return boolean, true when callers cannot leave a message, false otherwise.
     */
    public boolean getDisableMessageDeposit() {
        return disableMessageDeposit;
    }

    /**
     * Sets whether callers cannot leave a message.
     * 
     * @param disableMessageDeposit boolean, true when callers cannot leave a message.
     */
    public void setDisableMessageDeposit(boolean disableMessageDeposit) {
        // Changes only this flag; the disconnect and forward settings keep their values.
        this.disableMessageDeposit = disableMessageDeposit;
    }

    /**
     * Determines whether the call is disconnected after the greeting when messages cannot be left.
     * 
     * @return boolean, true when the call is disconnected after the greeting when messages cannot
     *            be left, false otherwise.
     */
    public boolean getDisconnectAfterCallGreetings() {
        return disconnectAfterCallGreetings;
    }

    /**
     * Sets whether the call is disconnected after the greeting when messages cannot be left.
     * 
     * @param disconnectAfterCallGreetings boolean, true when the call is disconnected after the
     *            greeting when messages cannot be left.
     */
    public void setDisconnectAfterCallGreetings(boolean disconnectAfterCallGreetings) {
        // Setting true does not clear forwardAfterGreeting.
        this.disconnectAfterCallGreetings = disconnectAfterCallGreetings;
    }

    /**
     * Determines whether the call is forwarded after the greeting when messages cannot be left.
     * 
     * @return boolean, true when the call is forwarded after the greeting when messages cannot be
     *            left, false otherwise.
     */
    public boolean getForwardAfterGreeting() {
        return forwardAfterGreeting;
    }

    /**
     * Sets whether the call is forwarded after the greeting when messages cannot be left.
     * 
     * @param forwardAfterGreeting boolean, true when the call is forwarded after the greeting when
     *            messages cannot be left.
     */
    public void setForwardAfterGreeting(boolean forwardAfterGreeting) {
        // Setting false leaves forwardAfterGreetingTelephone in place.
        this.forwardAfterGreeting = forwardAfterGreeting;
    }

    /**
     * Provides the number the call is forwarded to after the greeting.
     * 
     * @return String indicating the number the call is forwarded to after the greeting.
     */
    public String getForwardAfterGreetingTelephone() {
        return forwardAfterGreetingTelephone;
    }

    /**
     * Sets the number the call is forwarded to after the greeting.
     * 
     * @param forwardAfterGreetingTelephone String indicating the number the call is forwarded to
     *            after the greeting.
     */
    public void setForwardAfterGreetingTelephone(String forwardAfterGreetingTelephone) {
        // Not checked against forwardAfterGreeting, so a number may be set while forwarding is
        // off.
        this.forwardAfterGreetingTelephone = forwardAfterGreetingTelephone;
    }

    /**
     * Provides the number of rings before the greeting.
     * 
     * @return int indicating the number of rings before the greeting.
     */
    public int getNbRingsBeforeGreetings() {
        return nbRingsBeforeGreetings;
    }

    /**
     * Sets the number of rings before the greeting.
     * 
     * @param nbRingsBeforeGreetings int indicating the number of rings before the greeting.
     */
    public void setNbRingsBeforeGreetings(int nbRingsBeforeGreetings) {
        // Any int is accepted, e.g. -1, with no bounds applied.
        this.nbRingsBeforeGreetings = nbRingsBeforeGreetings;
    }
}
