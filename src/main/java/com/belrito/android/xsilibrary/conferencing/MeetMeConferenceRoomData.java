/*
 * Mutable bean for one Meet-Me conference room, holding title, id, server URI, moderator PIN and
 * start time as plain strings. Getters return exactly what the last write stored. setStartTime and
 * activateRoom both write the start time, so whichever runs last wins. No field is validated or
 * derived from another.
 */
package com.belrito.android.xsilibrary.conferencing;

/**
 * {@code Container for a Meet-Me conference (room).}
 * 
 */
public class MeetMeConferenceRoomData {
    // /////////////////////////////////////////////////////////////////////////
    // Local Definitions
    // /////////////////////////////////////////////////////////////////////////
    // Instance Values
    /**
     * Everything stays null until set; activateRoom sets the start time.
     */
    private String title;
    private String conferenceId;
    /**
     * Relative to the domain; nothing here adds a scheme or host.
     */
    private String conferenceUri;
    /**
     * Kept as text, so a PIN such as "0042" keeps its leading zeros.
     */
    private String moderatorPin;
    /**
     * Text rather than a parsed date, in whatever format the last writer used.
     */
    private String startTime;

    /**
     * Provides the title of the conference.
     * 
     * @return String indicating the title of the conference.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the title of the conference.
     * 
     * @param title String indicating the title of the conference.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Provides the id of the conference.
     * 
     * @return String indicating the id of the conference.
     */
    public String getConferenceId() {
        return conferenceId;
    }

    /**
     * Sets the id of the conference.
     * 
     * @param conferenceId String indicating the id of the conference.
     */
    public void setConferenceId(String conferenceId) {
        // Stored without checks; a duplicate or null id is accepted.
        this.conferenceId = conferenceId;
    }

    /**
     * Provides the URI of the conference on the server, below the domain.
     * 
     * @return String indicating the URI of the conference on the server, below the domain.
     */
    public String getConferenceUri() {
        return conferenceUri;
    }

    /**
     * Sets the URI of the conference on the server, below the domain.
     * 
     * @param conferenceUri String indicating the URI of the conference on the server, below the
     *            domain.
     */
    public void setConferenceUri(String conferenceUri) {
        this.conferenceUri = conferenceUri;
    }

    /**
     * Provides the moderator PIN of the conference.
     * 
     * @return String indicating the moderator PIN of the conference.
     */
    public String getModeratorPin() {
        return moderatorPin;
    }

    /**
     * Sets the moderator PIN of the conference.
     * 
     * @param moderatorPin String indicating the moderator PIN of the conference.
     */
    public void setModeratorPin(String moderatorPin) {
        // No length or digit check, so any string, including null, is stored.
        this.moderatorPin = moderatorPin;
    }

    /**
     * Provides the start time of the conference.
     * 
     * @return String indicating the start time of the conference.
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * Sets the start time of the conference.
     * 
     * @param startTime String indicating the start time of the conference.
     */
    public void setStartTime(String startTime) {
        // Writes the same field as activateRoom, overwriting any time it set.
        this.startTime = startTime;
    }

    /**
     * Marks the room as activated at the given time: the start time becomes that date.
     * 
     * @param date String indicating when the room was activated, as sent to the server
     *            (yyyy-MM-dd'T'HH:mm:ss).
     */
    public void activateRoom(String date) {
        // Same effect as setStartTime; the string is neither parsed nor checked against the
        // documented pattern, so a malformed value is kept as is.
        this.startTime = date;
    }
}
