/*
 * Mutable bean for one Meet-Me bridge, filled through plain setters and read back through matching
 * getters; the three fields are independent and none is derived from another.
 */
package com.belrito.android.xsilibrary.conferencing;

/**
 * {@code Container for a Meet-Me conference bridge of the user.}
 * 
 */
public class MeetMeConferenceBridgeData {
    // /////////////////////////////////////////////////////////////////////////
    // Local Definitions
    // /////////////////////////////////////////////////////////////////////////
    // Instance Values
    /**
     * Strings stay null and the bridge inactive until set.
     */
    private String bridgeId;
    /**
     * Stored as given; no domain, scheme or slash is added here.
     */
    private String bridgeUri;
    /**
     * Set only through setActive; nothing ties it to the id or URI being present.
     */
    private boolean isActive;

    /**
     * Provides the id of the bridge.
     * 
     * @return String indicating the id of the bridge.
     */
    public String getBridgeId() {
        return bridgeId;
    }

    /**
     * Sets the id of the bridge.
     * 
     * @param bridgeId String indicating the id of the bridge.
     */
    public void setBridgeId(String bridgeId) {
        // Overwrites unconditionally; passing null clears the id.
        this.bridgeId = bridgeId;
    }

    /**
     * Provides the URI of the bridge on the server, below the domain.
     * 
     * @return String indicating the URI of the bridge on the server, below the domain.
     */
    public String getBridgeUri() {
        return bridgeUri;
    }

    /**
     * Sets the URI of the bridge on the server, below the domain.
     * 
     * @param bridgeUri String indicating the URI of the bridge on the server, below the domain.
     */
    public void setBridgeUri(String bridgeUri) {
        // This class never joins the URI with a domain, so callers that need a full address must
        // do that themselves.
        this.bridgeUri = bridgeUri;
    }

    /**
     * Determines whether the bridge is active.
     * 
     * @return boolean, true when the bridge is active, false otherwise.
     */
    public boolean isActive() {
        return isActive;
    }

    /**
     * Sets whether the bridge is active.
     * 
     * @param isActive boolean, true when the bridge is active.
     */
    public void setActive(boolean isActive) {
        // Only stores the flag; the id and URI are left as they are.
        this.isActive = isActive;
    }
}
