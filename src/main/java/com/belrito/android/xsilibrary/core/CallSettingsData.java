package com.belrito.android.xsilibrary.core;

import java.util.ArrayList;

/**
 * {@code Container for user configured settings. Used to fill a User's call
 * settings.}
 * 
 */
public class CallSettingsData {
    // /////////////////////////////////////////////////////////////////////////
    // Local Definitions
    // /////////////////////////////////////////////////////////////////////////
    // Instance Values
    private ArrayList<String> serviceNames;
    /**
     * Each feature starts with its own entry, so a mapped code never yields null unless setFeature
     * stored null. volatile covers only swapping the entry reference; the flags and data inside an
     * entry are plain fields changed in place.
     */
    private volatile CallSettingsDataEntry dnd = new CallSettingsDataEntry();
    private volatile CallSettingsDataEntry callFwdAlways = new CallSettingsDataEntry();
    private volatile CallSettingsDataEntry callFwdNoAnswer = new CallSettingsDataEntry();
    private volatile CallSettingsDataEntry callFwdBusy = new CallSettingsDataEntry();
    private volatile CallSettingsDataEntry callFwdNotReachable = new CallSettingsDataEntry();
    private volatile CallSettingsDataEntry remoteOffice = new CallSettingsDataEntry();
    private volatile CallSettingsDataEntry callingIdBlocking = new CallSettingsDataEntry();
    private volatile CallSettingsDataEntry broadworksAnywhere = new CallSettingsDataEntry();
    private volatile CallSettingsDataEntry broadworksMobility = new CallSettingsDataEntry();
    private volatile CallSettingsDataEntry simRinging = new CallSettingsDataEntry();
    private volatile CallSettingsDataEntry callWaiting = new CallSettingsDataEntry();
    private volatile CallSettingsDataEntry voiceManage = new CallSettingsDataEntry();
    private volatile CallSettingsDataEntry voiceGreetings = new CallSettingsDataEntry();
    private volatile CallSettingsDataEntry voiceMessages = new CallSettingsDataEntry();
    private volatile CallSettingsDataEntry voiceThirdParty = new CallSettingsDataEntry();
    private volatile CallSettingsDataEntry callRecording = new CallSettingsDataEntry();
    private volatile CallSettingsDataEntry license19 = new CallSettingsDataEntry();
    private volatile CallSettingsDataEntry seqRing = new CallSettingsDataEntry();
    private volatile CallSettingsDataEntry callCenter = new CallSettingsDataEntry();
    private volatile CallSettingsDataEntry basicCallLogs = new CallSettingsDataEntry();
    private volatile CallSettingsDataEntry enhancedCallLogs = new CallSettingsDataEntry();
    private volatile CallSettingsDataEntry broadworksImrn = new CallSettingsDataEntry();

    /**
     * A package-private, non-static inner class. Code outside this class needs an instance, as in
     * settings.new CallSettingsDataEntry(), to build one for setFeature.
     */
    class CallSettingsDataEntry {
        public boolean bEnabled;
        public boolean bSupported;
        /**
         * toString appends this with string concatenation, so a null value shows as "null".
         */
        public Object data;
    }

    /**
     * Provides access to the CallSettingsData entries for Supported, Enabled
     * and/or Data for a given feature.
     * 
     * @param feature to uniquely identify the CallSettingsDataEntry
     */
    public CallSettingsDataEntry getFeature(int feature) {
        // Codes 200 to 221 each map to one field. Any other code returns null, and every accessor
        // below then throws NullPointerException.
        CallSettingsDataEntry entry = null;
        switch (feature) {
            case 200:
                entry = dnd;
                break;
            case 201:
                entry = callFwdAlways;
                break;
            case 202:
                entry = callFwdNoAnswer;
                break;
            case 203:
                entry = callFwdBusy;
                break;
            case 204:
                entry = callFwdNotReachable;
                break;
            case 205:
                entry = remoteOffice;
                break;
            case 206:
                entry = callingIdBlocking;
                break;
            case 207:
                entry = broadworksAnywhere;
                break;
            case 208:
                entry = broadworksMobility;
                break;
            case 209:
                entry = broadworksImrn;
                break;
            case 210:
                entry = license19;
                break;
            case 211:
                entry = simRinging;
                break;
            case 212:
                entry = callWaiting;
                break;
            case 213:
                entry = seqRing;
                break;
            case 214:
                entry = voiceManage;
                break;
            case 215:
                entry = voiceThirdParty;
                break;
            case 216:
                entry = callCenter;
                break;
            case 217:
                entry = basicCallLogs;
                break;
            case 218:
                entry = enhancedCallLogs;
                break;
            case 219:
                entry = callRecording;
                break;
            case 220:
                entry = this.voiceGreetings;
                break;
            case 221:
                entry = this.voiceMessages;
                break;
            default:
                break;
        }
        return entry;
    }

    /**
     * Sets the CallSettingsData for a given feature.
     * 
     * @param feature to uniquely identify the CallSettingsDataEntry
     */
    public void setFeature(int feature, CallSettingsDataEntry entry) {
        // Replaces the whole entry, so flags and data set through the old entry are no longer
        // seen. Codes without a case here are ignored.
        switch (feature) {
            case 200:
                dnd = entry;
                break;
            case 201:
                callFwdAlways = entry;
                break;
            case 202:
                callFwdNoAnswer = entry;
                break;
            case 203:
                callFwdBusy = entry;
                break;
            case 204:
                callFwdNotReachable = entry;
                break;
            case 205:
                remoteOffice = entry;
                break;
            case 206:
                callingIdBlocking = entry;
                break;
            case 207:
                broadworksAnywhere = entry;
                break;
            case 208:
                broadworksMobility = entry;
                break;
            case 209:
                broadworksImrn = entry;
                break;
            case 210:
                license19 = entry;
                break;
            case 211:
                simRinging = entry;
                break;
            case 212:
                callWaiting = entry;
                break;
            case 213:
                seqRing = entry;
                break;
            case 214:
                voiceManage = entry;
                break;
            case 215:
                voiceThirdParty = entry;
                break;
            case 216:
                callCenter = entry;
                break;
            case 217:
                basicCallLogs = entry;
                break;
            case 218:
                enhancedCallLogs = entry;
                break;
            case 219:
                callRecording = entry;
                break;
            case 220:
                voiceGreetings = entry;
                break;
            case 221:
                voiceMessages = entry;
                break;
            default:
                break;
        }
    }

    /**
     * Determines if the CallSettingsData for a given feature is Enabled by the
     * user.
     * 
     * @param feature to uniquely identify the CallSettingsDataEntry
     * @return a boolean, when true, indicating the feature is Enabled.
     */
    public boolean isFeatureEnabled(int feature) {
        return this.getFeature(feature).bEnabled;
    }

    /**
     * Sets the CallSettingsData for a given feature.
     * 
     * @param feature to uniquely identify the CallSettingsDataEntry
     */
    public void setFeatureEnabled(int feature, boolean featureEnabled) {
        // Changes the existing entry in place rather than replacing it, so a reference already
        // taken from getFeature sees the new value.
        this.getFeature(feature).bEnabled = featureEnabled;
    }

    /**
     * Determines if the CallSettingsData for a given feature is Supported by
     * the server.
     * 
     * @param feature to uniquely identify the CallSettingsDataEntry
     * @return a boolean, when true, indicating the feature is Supported.
     */
    public boolean isFeatureSupported(int feature) {
        return this.getFeature(feature).bSupported;
    }

    /**
     * Sets the CallSettingsData for a given feature.
     * 
     * @param feature to uniquely identify the CallSettingsDataEntry
     */
    public void setFeatureSupported(int feature, boolean featureSupported) {
        this.getFeature(feature).bSupported = featureSupported;
        // voice management support also covers greetings and messages
        if (feature == 214) {
            // The link is one-way: setting 220 or 221 directly leaves 214 unchanged.
            this.getFeature(220).bSupported = featureSupported;
            this.getFeature(221).bSupported = featureSupported;
        }
    }

    /**
     * Provides the Object associated with the CallSettingsData entry for a
     * given feature.
     * 
     * @param feature to uniquely identify the CallSettingsDataEntry
     */
    public Object getFeatureData(int feature) {
        return this.getFeature(feature).data;
    }

    /**
     * Sets the Object associated with the CallSettingsData entry for a given
     * feature.
     * 
     * @param feature to uniquely identify the CallSettingsDataEntry
     */
    public void setFeatureData(int feature, Object featuredata) {
        this.getFeature(feature).data = featuredata;
    }

    /**
     * Must be called before any license lookup below. Those methods call contains on this list and
     * throw NullPointerException while it is null.
     */
    public void setServiceNames(ArrayList<String> serviceNames) {
        this.serviceNames = serviceNames;
    }

    /*
     * This function returns the full service name for call control license. If
     * none of them exists, null will be returned
     */
    public String getCallControlLicense() {
        // Checked from Premium down to Basic, so the highest tier present wins. For example, a
        // user with Standard and Basic gets "Call Center - Standard".
        if (serviceNames.contains("Call Center - Premium")) {
            return "Call Center - Premium";
        } else if (serviceNames.contains("Call Center - Standard")) {
            return "Call Center - Standard";
        } else if (serviceNames.contains("Call Center - Basic")) {
            return "Call Center - Basic";
        } else {
            return null;
        }

    }

    public String getBusinessCommunicatorMobileLicense() {
        String shortcode = null;
        // "Client License 17" is checked first and maps to the video short code. Otherwise Video
        // beats Audio, which beats the plain name; the result is null if none match.
        if (serviceNames.contains("Client License 17")) {
            shortcode = "broadtouch business communicator mobile - video";
        } else if (serviceNames.contains("BroadTouch Business Communicator Mobile - Video")) {
            shortcode = "broadtouch business communicator mobile - video";
        } else if (serviceNames.contains("BroadTouch Business Communicator Mobile - Audio")) {
            shortcode = "broadtouch business communicator mobile - audio";
        } else if (serviceNames.contains("BroadTouch Business Communicator Mobile")) {
            shortcode = "broadtouch business communicator mobile";
        }
        return shortcode;
    }

    public String getBusinessCommunicatorTabletLicense() {
        String shortcode = null;
        // Checked in the order Video, then Audio, then the plain name; returns null when none are
        // present.
        if (serviceNames.contains("BroadTouch Business Communicator Tablet - Video")) {
            shortcode = "broadtouch business communicator mobile - video";
        } else if (serviceNames.contains("BroadTouch Business Communicator Tablet - Audio")) {
            shortcode = "broadtouch business communicator mobile - audio";
        } else if (serviceNames.contains("BroadTouch Business Communicator Tablet")) {
            shortcode = "broadtouch business communicator mobile";
        }
        return shortcode;
    }

    /*
     * This function returns the short code for the BCUVS license. If none of
     * them exists, "Collaborate-None" will be returned
     */
    public String getBusinessCommunicatorUVSLicense() {
        String shortcode = "Collaborate-None";
        // Video only counts together with Audio. Audio plus Video gives Collaborate-Video, while
        // Video alone stays Collaborate-None.
        if (serviceNames.contains("Collaborate - Audio")) {
            shortcode = "Collaborate-Audio";
            if (serviceNames.contains("Collaborate - Video")) {
                shortcode = "Collaborate-Video";
            }
        }
        return shortcode;
    }

    @Override
    public String toString() {
        StringBuilder output = new StringBuilder();
        // Reads the fields directly and lists only some features, so entries such as call waiting
        // or sim ringing are left out of the output.
        output.append("CallSettingsData [")
                .append("dndEnable=" + dnd.bEnabled)
                .append(", callFwdAlwaysEnable=" + callFwdAlways.bEnabled)
                .append(", callFwdAlwaysTn=" + callFwdAlways.data)
                .append(", callFwdNoAnswerEnable=" + callFwdNoAnswer.bEnabled)
                .append(", callFwdNoAnswerTn=" + callFwdNoAnswer.data)
                .append(", callFwdBusyEnable=" + callFwdBusy.bEnabled)
                .append(", callFwdBusyTn=" + callFwdBusy.data)
                .append(", callFwdNotReachableEnable=" + callFwdNotReachable.bEnabled)
                .append(", callFwdNotReachableTn=" + callFwdNotReachable.data)
                .append(", remoteOfficeEnable=" + remoteOffice.bEnabled)
                .append(", remoteOffice-Tn=" + remoteOffice.data)
                .append(", hideNumber=" + callingIdBlocking.bEnabled)
                .append(", voiceManageEnable=" + voiceManage.bEnabled)
                .append(", voiceThirdPartyEnable=" + voiceThirdParty.bEnabled)
                .append(", broadworksAnywhere=" + broadworksAnywhere.bEnabled)
                .append(", broadworksMobility=" + broadworksMobility.bEnabled)
                .append(", broadworksImrn=" + broadworksImrn.bEnabled)
                .append(", license19=" + license19.bEnabled).append("]");
        return output.toString();
    }
}
