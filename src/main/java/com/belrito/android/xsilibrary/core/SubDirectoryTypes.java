/*
 * Maps each searchable directory to the fixed path segment its requests use.
 */
package com.belrito.android.xsilibrary.core;

/**
 * The directories a search can be sent to. Each one's URL path is appended to the
 * directories path of the user.
 */
public enum SubDirectoryTypes {
    /** The enterprise directory, searched by first and last name, number and more. */
    ENTERPRISE("Enterprise"),
    /** The user's personal directory, searched by name and number. */
    PERSONAL("Personal");

    private String urlPath;

    private SubDirectoryTypes(String urlPath) {
        // Set once per constant; no setter changes it.
        this.urlPath = urlPath;
    }

    /**
     * Provides the path of the directory below the directories path.
     * 
     * @return String, e.g. "Enterprise".
     */
    public String getUrlPath() {
        // For example, PERSONAL.getUrlPath() returns "Personal".
        return urlPath;
    }
}
