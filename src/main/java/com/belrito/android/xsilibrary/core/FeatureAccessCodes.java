package com.belrito.android.xsilibrary.core;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class is used to capture all the FACs a client might need.
 * 
 */
public class FeatureAccessCodes {

    // /////////////////////////////////////////////////////////////////////////
    // Local Definitions
    // /////////////////////////////////////////////////////////////////////////
    // Constants
    private static final String FAC_CALL_PULL = "Call Retrieve";
    /**
     * These names are map keys and must equal getCodeName exactly, case included. Call Pull is
     * looked up under "Call Retrieve".
     */
    private static final String FAC_CALL_PARK = "Call Park";
    private static final String FAC_CALL_PARK_RETRIEVE = "Call Park Retrieve";
    private static final String FAC_CALL_RETURN = "Call Return";

    // Instance Values
    private HashMap<String, FeatureAccessCode> facMap = new HashMap<String, FeatureAccessCode>();

    /**
     * Public constructor with a list of FACs associated with a user.
     * 
     * @param facList used to populate the FeatureAccessCodes.
     */
    public FeatureAccessCodes(ArrayList<FeatureAccessCode> facList) {
        // A null list leaves the map empty, so every getter returns null and every has check
        // returns false.
        if (facList != null) {
            for (FeatureAccessCode featureAccessCode : facList) {
                // A later code with the same name replaces an earlier one; the list itself is not
                // kept.
                facMap.put(featureAccessCode.getCodeName(), featureAccessCode);
            }
        }
    }

    /**
     * Provides access to the Call Retrieve/Pull FeatureAccessCode.
     * 
     * @return FeatureAccessCode for making a Call Retrieve.
     */
    public FeatureAccessCode getCallPullFAC() {
        // Returns null when no code of that name was supplied.
        return facMap.get(FAC_CALL_PULL);
    }

    /**
     * Provides access to the Call Park FeatureAccessCode.
     * 
     * @return FeatureAccessCode for making a call Park.
     */
    public FeatureAccessCode getCallParkFAC() {
        return facMap.get(FAC_CALL_PARK);
    }

    /**
     * Provides access to the Call Park Retrieve FeatureAccessCode.
     * 
     * @return FeatureAccessCode for making a call Park Retrieve.
     */
    public FeatureAccessCode getCallParkRetrieveFAC() {
        return facMap.get(FAC_CALL_PARK_RETRIEVE);
    }

    /**
     * Provides access to the Call Return FeatureAccessCode.
     * 
     * @return FeatureAccessCode for making a call Return.
     */
    public FeatureAccessCode getCallReturnFAC() {
        return facMap.get(FAC_CALL_RETURN);
    }

    /**
     * Determines whether or not a FeatureAccessCode for Call Pull (a.k.a Call Retrieve) has actually provisioned on the server or not.
     * 
     * @return boolean indicating if a FeatureAccessCode for Call Pull has been provisioned on the server.
     */
    public boolean hasCallPullFAC() {
        FeatureAccessCode facPull = getCallPullFAC();
        if (facPull != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Determines whether or not Feature Access Codes for both Call Park and Call Park Retrieve have been provisioned on the server or not.
     * 
     * @return boolean indicating if FeatureAccessCodes for Call Park and Call Park Retrieve have been provisioned on the server.
     */
    public boolean hasCallParkFACs() {
        FeatureAccessCode facPark = getCallParkFAC();
        FeatureAccessCode facParkRetrieve = getCallParkRetrieveFAC();
        // Both codes are needed; a park code without a retrieve code, or the reverse, reports
        // false.
        if (facPark != null && facParkRetrieve != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Determines whether or not a FeatureAccessCode for Call Return has actually provisioned on the server or not.
     * 
     * @return boolean indicating if a FeatureAccessCode for Call Return has been provisioned on the server.
     */
    public boolean hasCallReturnFAC() {
        FeatureAccessCode facCallReturn = getCallReturnFAC();
        if (facCallReturn != null) {
            return true;
        } else {
            return false;
        }
    }

}
