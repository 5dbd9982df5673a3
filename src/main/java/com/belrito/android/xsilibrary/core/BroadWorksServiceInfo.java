package com.belrito.android.xsilibrary.core;

import java.util.ArrayList;

/**
 * {@code Container for Services enabled/disabled and its config information.}
 * 
 */
public class BroadWorksServiceInfo {

    // /////////////////////////////////////////////////////////////////////////
    // Local Definitions
    // /////////////////////////////////////////////////////////////////////////
    // Instance Values
    private boolean hasRemoteOffice;
    /**
     * All service flags default to false and the locations list to null until set.
     */
    private boolean hasMobility;
    private boolean hasVoiceMail;
    private boolean hasAnywhereService;
    private ArrayList<BroadWorksAnywhereLocData> anywhereLocations;

    /**
     * Determines whether BroadWorks configured for Remote Office call handling.
     * 
     * @return boolean - true, if Remote offices are configured for call
     *         handling, false otherwise.
     */
    public boolean hasRemoteOffice() {
        return hasRemoteOffice;
    }

    /**
     * Sets BroadWorks call handling for Remote offices.
     * 
     * @param hasRemoteOffice boolean if true configured for Remote Office call
     *            handling, false otherwise.
     */
    public void setHasRemoteOffice(boolean hasRemoteOffice) {
        this.hasRemoteOffice = hasRemoteOffice;
    }

    /**
     * Determines whether BroadWorks is configured for mobile call handling.
     * 
     * @return boolean - true, if BroadWorks mobile is configured for call
     *         handling, false otherwise.
     */
    public boolean hasMobility() {
        return hasMobility;
    }

    /**
     * Sets BroadWorks call handling for mobility.
     * 
     * @param hasMobility boolean - optional indicating if BroadWorks mobile is
     *            configured for call handling.
     */
    public void setHasMobility(boolean hasMobility) {
        this.hasMobility = hasMobility;
    }

    /**
     * Determines whether BroadWorks call handling is configured for VM.
     * 
     * @return boolean - true when call handling configured for VM, false
     *         otherwise.
     */
    public boolean hasVoiceMail() {
        return hasVoiceMail;
    }

    /**
     * Sets BroadWorks call handling to be configured for VM.
     * 
     * @param hasVoiceMail boolean - optional indicates whether call handling is
     *            configured for VM.
     */
    public void setHasVoiceMail(boolean hasVoiceMail) {
        this.hasVoiceMail = hasVoiceMail;
    }

    /**
     * Determines whether BroadWorks Anywhere is enabled for call handling.
     * 
     * @return boolean - true when configured for BroadWorks Anywhere, false
     *         otherwise.
     */
    public boolean hasAnywhereService() {
        // Set independently of the locations list, so it can be true while hasAnywhereLocations is
        // false.
        return hasAnywhereService;
    }

    /**
     * Sets BroadWorks call handling for BroadWorks Anywhere.
     * 
     * @param hasAnywhereService boolean - true when configured for BroadWorks
     *            Anywhere, false otherwise.
     */
    public void setHasAnywhereService(boolean hasAnywhereService) {
        this.hasAnywhereService = hasAnywhereService;
    }

    /**
     * Determines whether BroadWorks Anywhere locations are configured or not.
     * 
     * @return boolean true when a valid set of BroadWorks Anywhere locations
     *         are provisioned, false otherwise.
     */
    public boolean hasAnywhereLocations() {
        // Null and empty lists both count as no locations, so callers can check this before using
        // getAnywhereLocations.
        return anywhereLocations != null && !anywhereLocations.isEmpty();
    }

    /**
     * Sets the provisioned BroadWorks Anywhere locations.
     * 
     * @param locations ArrayList of BroadWorksAnywhereLocData indicating the
     *            call locations associated with BroadWorks Anywhere.
     */
    public void setAnywhereLocations(ArrayList<BroadWorksAnywhereLocData> locations) {
        // Keeps the caller's list reference; null and empty lists are both accepted.
        this.anywhereLocations = locations;
    }

    /**
     * Provides a set of BroadWorks Anywhere locations.
     * 
     * @return ArrayList of BroadWorksAnywhereLocData containing provisioned
     *         numbers to be used for Call handling.
     */
    public ArrayList<BroadWorksAnywhereLocData> getAnywhereLocations() {
        // May return null or an empty list; hasAnywhereLocations covers both cases.
        return anywhereLocations;
    }
}
