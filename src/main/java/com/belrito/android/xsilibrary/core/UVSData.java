/*
 * Holds a bridge's id, phone number, extension and participant limit, together with its rooms,
 * each through a plain getter and setter. The rooms list can be filled in two ways: by adding to
 * the list that getRooms() returns, or by replacing it with setRooms.
 */
package com.belrito.android.xsilibrary.core;

import java.util.ArrayList;

/**
 * {@code Container for the user's Collaborate bridge and its rooms.}
 * 
 */
public class UVSData {
    // /////////////////////////////////////////////////////////////////////////
    // Local Definitions
    // /////////////////////////////////////////////////////////////////////////
    // Instance Values
    /**
     * Strings stay null and the count 0 until set; the room list starts empty, so rooms can
     * be added to getRooms() directly.
     */
    private String bridgeId;
    private String bridgeAddress;
    /**
     * Stored separately from bridgeAddress and unchecked; either may be null while the other is
     * set.
     */
    private String bridgeExtension;
    /**
     * No range check is made; the value is 0 on a new object.
     */
    private int maxParticipants;
    private ArrayList<UVSRoomData> rooms = new ArrayList<UVSRoomData>();

    /**
     * Provides the id of the Collaborate bridge.
     * 
     * @return String indicating the id of the Collaborate bridge.
     */
    public String getBridgeId() {
        return bridgeId;
    }

    /**
     * Sets the id of the Collaborate bridge.
     * 
     * @param bridgeId String indicating the id of the Collaborate bridge.
     */
    public void setBridgeId(String bridgeId) {
        this.bridgeId = bridgeId;
    }

    /**
     * Provides the phone number of the bridge.
     * 
     * @return String indicating the phone number of the bridge.
     */
    public String getBridgeAddress() {
        return bridgeAddress;
    }

    /**
     * Sets the phone number of the bridge.
     * 
     * @param bridgeAddress String indicating the phone number of the bridge.
     */
    public void setBridgeAddress(String bridgeAddress) {
        this.bridgeAddress = bridgeAddress;
    }

    /**
     * Provides the extension of the bridge.
     * 
     * @return String indicating the extension of the bridge.
     */
    public String getBridgeExtension() {
        return bridgeExtension;
    }

    /**
     * Sets the extension of the bridge.
     * 
     * @param bridgeExtension String indicating the extension of the bridge.
     */
    public void setBridgeExtension(String bridgeExtension) {
        this.bridgeExtension = bridgeExtension;
    }

    /**
     * Provides the maximum number of participants of the bridge.
     * 
     * @return int indicating the maximum number of participants of the bridge.
     */
    public int getMaxParticipants() {
        return maxParticipants;
    }

    /**
     * Sets the maximum number of participants of the bridge.
     * 
     * @param maxParticipants int indicating the maximum number of participants of the bridge.
     */
    public void setMaxParticipants(int maxParticipants) {
        // Any int is stored, including 0 or a negative value.
        this.maxParticipants = maxParticipants;
    }

    /**
     * Provides the Collaborate rooms of the user.
     * 
     * @return ArrayList of UVSRoomData indicating the Collaborate rooms of the user.
     */
    public ArrayList<UVSRoomData> getRooms() {
        // Returns the live list. It is non-null on a new object but becomes null if setRooms(null)
        // is called.
        return rooms;
    }

    /**
     * Sets the Collaborate rooms of the user.
     * 
     * @param rooms ArrayList indicating the Collaborate rooms of the user.
     */
    public void setRooms(ArrayList<UVSRoomData> rooms) {
        // Replaces the starting list with the caller's list, which is not copied, so rooms added
        // earlier through getRooms() are dropped.
        this.rooms = rooms;
    }
}
