/*
 * Holds the group id, service provider id and enterprise flag of the user's profile, each stored
 * and returned through a plain getter and setter with no checks.
 */
package com.belrito.android.xsilibrary.core;

/**
 * {@code Container for the user's profile details.}
 * 
 */
public class UserProfileData {
    // /////////////////////////////////////////////////////////////////////////
    // Local Definitions
    // /////////////////////////////////////////////////////////////////////////
    // Instance Values
    /**
     * The ids stay null and the flag false until set.
     */
    private String groupId;
    /**
     * Holds an id only; whether it names an enterprise is kept separately in isEnterprise.
     */
    private String serviceProvider;
    /**
     * False on a new object, so the provider counts as not an enterprise until setEnterprise(true)
     * is called.
     */
    private boolean isEnterprise;

    /**
     * Provides the id of the user's group.
     * 
     * @return String indicating the id of the user's group.
     */
    public String getGroupId() {
        return groupId;
    }

    /**
     * Sets the id of the user's group.
     * 
     * @param groupId String indicating the id of the user's group.
     */
    public void setGroupId(String groupId) {
        // Stored as given; passing null clears it.
        this.groupId = groupId;
    }

    /**
     * Provides the id of the user's service provider or enterprise.
     * 
     * @return String indicating the id of the user's service provider or enterprise.
     */
    public String getServiceProvider() {
        return serviceProvider;
    }

    /**
     * Sets the id of the user's service provider or enterprise.
     * 
     * @param serviceProvider String indicating the id of the user's service provider or enterprise.
     */
    public void setServiceProvider(String serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    /**
     * Determines whether the service provider is an enterprise.
     * 
     * @return boolean, true when the service provider is an enterprise, false otherwise.
     */
    public boolean isEnterprise() {
        return isEnterprise;
    }

    /**
     * Sets whether the service provider is an enterprise.
     * 
     * @param isEnterprise boolean, true when the service provider is an enterprise.
     */
    public void setEnterprise(boolean isEnterprise) {
        // Changes only the flag; serviceProvider is not touched.
        this.isEnterprise = isEnterprise;
    }
}
