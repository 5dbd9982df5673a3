/*
 * Holds one call log or voice message entry as independent strings and flags, each set and read
 * through a plain setter and getter. The direction is not one value but comes from isReceived and
 * isMissed together, and isRead only has meaning for voice messages.
 */
package com.belrito.android.xsilibrary.core;

/**
 * {@code Container for one call log entry. Voice messages are held in this class
 * too.} An entry that is neither received nor missed was placed.
 * 
 */
public class CallLogInfo {
    // /////////////////////////////////////////////////////////////////////////
    // Local Definitions
    // /////////////////////////////////////////////////////////////////////////
    // Instance Values
    /**
     * Strings stay null and flags false until set.
     */
    private String id;
    private String name;
    private String number;
    /**
     * Kept as the raw string with no parsing, so callers must parse it themselves to compare or
     * display times.
     */
    private String time;
    /**
     * Both this and isMissed can be true at once, because neither setter clears the other flag.
     */
    private boolean isReceived;
    private boolean isMissed;
    /**
     * Defaults to false, so a new entry counts as unread until setRead(true) is called.
     */
    private boolean isRead;

    /**
     * Provides the id of the entry (the message id for a voice message).
     * 
     * @return String indicating the id of the entry (the message id for a voice message).
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the id of the entry (the message id for a voice message).
     * 
     * @param id String indicating the id of the entry (the message id for a voice message).
     */
    public void setId(String id) {
        // Replaces any previous id; the id is not checked for uniqueness.
        this.id = id;
    }

    /**
     * Provides the name of the other party.
     * 
     * @return String indicating the name of the other party.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name of the other party.
     * 
     * @param name String indicating the name of the other party.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Provides the number of the other party.
     * 
     * @return String indicating the number of the other party.
     */
    public String getNumber() {
        return number;
    }

    /**
     * Sets the number of the other party.
     * 
     * @param number String indicating the number of the other party.
     */
    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Provides the time of the call, as the server gave it.
     * 
     * @return String indicating the time of the call, as the server gave it.
     */
    public String getTime() {
        return time;
    }

    /**
     * Sets the time of the call, as the server gave it.
     * 
     * @param time String indicating the time of the call, as the server gave it.
     */
    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Determines whether the call was received.
     * 
     * @return boolean, true when the call was received, false otherwise.
     */
    public boolean isReceived() {
        return isReceived;
    }

    /**
     * Sets whether the call was received.
     * 
     * @param isReceived boolean, true when the call was received.
     */
    public void setReceived(boolean isReceived) {
        // Sets only this flag; isMissed keeps its value.
        this.isReceived = isReceived;
    }

    /**
     * Determines whether the call was missed.
     * 
     * @return boolean, true when the call was missed, false otherwise.
     */
    public boolean isMissed() {
        return isMissed;
    }

    /**
     * Sets whether the call was missed.
     * 
     * @param isMissed boolean, true when the call was missed.
     */
    public void setMissed(boolean isMissed) {
        // Sets only this flag; isReceived keeps its value.
        this.isMissed = isMissed;
    }

    /**
     * Determines whether the voice message has been read.
     * 
     * @return boolean, true when the voice message has been read, false otherwise.
     */
    public boolean isRead() {
        return isRead;
    }

    /**
     * Sets whether the voice message has been read.
     * 
     * @param isRead boolean, true when the voice message has been read.
     */
    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }
}
