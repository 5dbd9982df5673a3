/*
 * Holds the id, name and type of one room as three independent strings with plain getters and
 * setters.
 */
package com.belrito.android.xsilibrary.core;

/**
 * {@code Container for a Collaborate room.}
 * 
 */
public class UVSRoomData {
    // /////////////////////////////////////////////////////////////////////////
    // Local Definitions
    // /////////////////////////////////////////////////////////////////////////
    // Instance Values
    /**
     * All values stay null until set.
     */
    private String roomId;
    /**
     * May be null or empty when only the id was set.
     */
    private String roomName;
    /**
     * Kept as free text; no list of allowed types is checked here.
     */
    private String roomType;

    /**
     * Provides the id of the room.
     * 
     * @return String indicating the id of the room.
     */
    public String getRoomId() {
        return roomId;
    }

    /**
     * Sets the id of the room.
     * 
     * @param roomId String indicating the id of the room.
     */
    public void setRoomId(String roomId) {
        // Replaces the id as given; uniqueness across rooms is not checked.
        this.roomId = roomId;
    }

    /**
     * Provides the name of the room.
     * 
     * @return String indicating the name of the room.
     */
    public String getRoomName() {
        return roomName;
    }

    /**
     * Sets the name of the room.
     * 
     * @param roomName String indicating the name of the room.
     */
    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /**
     * Provides the type of the room.
     * 
     * @return String indicating the type of the room.
     */
    public String getRoomType() {
        return roomType;
    }

    /**
     * Sets the type of the room.
     * 
     * @param roomType String indicating the type of the room.
     */
    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }
}
