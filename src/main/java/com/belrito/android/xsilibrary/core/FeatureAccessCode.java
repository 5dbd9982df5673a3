/*
 * Pairs a feature name with the code dialed for it, as two plain strings with getters and setters
 * and no validation.
 */
package com.belrito.android.xsilibrary.core;

/**
 * {@code Container for a Feature Access Code (FAC) and the name of the feature it
 * dials.}
 * 
 */
public class FeatureAccessCode {
    // /////////////////////////////////////////////////////////////////////////
    // Local Definitions
    // /////////////////////////////////////////////////////////////////////////
    // Instance Values
    /**
     * FeatureAccessCodes looks codes up by getCodeName, so the name must be the server's
     * name exactly.
     */
    private String codeName;
    /**
     * Stored as a string rather than a number, so leading symbols such as * and # are kept.
     */
    private String code;

    /**
     * Provides the name of the feature, e.g. "Call Park".
     * 
     * @return String indicating the name of the feature, e.g. "Call Park".
     */
    public String getCodeName() {
        return codeName;
    }

    /**
     * Sets the name of the feature, e.g. "Call Park".
     * 
     * @param codeName String indicating the name of the feature, e.g. "Call Park".
     */
    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    /**
     * Provides the code to dial, e.g. "*68".
     * 
     * @return String indicating the code to dial, e.g. "*68".
     */
    public String getCode() {
        return code;
    }

    /**
     * Sets the code to dial, e.g. "*68".
     * 
     * @param code String indicating the code to dial, e.g. "*68".
     */
    public void setCode(String code) {
        // Replaces the code as given; no check is made that it matches the feature name.
        this.code = code;
    }
}
