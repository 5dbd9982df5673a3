/*
 * Holds per-feature call settings, each an entry of an enabled flag, a supported flag and a
 * free-form data object, looked up by integer feature codes from Constants. It also keeps the
 * user's service names, from which license shortcodes are derived. getFeature maps a code to its
 * entry field, and every per-feature accessor goes through it, so a code missing from its switch
 * gives null there and a NullPointerException in the accessor. setFeature replaces an entry
 * reference, while the setFeatureEnabled, setFeatureSupported and setFeatureData methods change
 * the existing entry in place.
 */
package com.belrito.android.xsilibrary.core;

import com.belrito.android.xsilibrary.Constants;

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
     * Each feature starts with its own non-null entry, with both flags false and data null, so the
     * accessors work before anything is set. Volatile makes an entry reference replaced by
     * setFeature visible to other threads; it does not cover writes to the entry's own fields.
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
     * This is a non-static inner class, so each entry belongs to an enclosing CallSettingsData.
     * Its fields are public and are written directly by the setFeature methods below. The data
     * object holds whatever the caller stores; toString prints it for the forwarding and remote
     * office entries.
     */
    class CallSettingsDataEntry {
        public boolean bEnabled;
        public boolean bSupported;
        public Object data;
    }

    /**
     * Provides access to the CallSettingsData entries for Supported, Enabled
     * and/or Data for a given feature.
     * 
     * @param feature to uniquely identify the CallSettingsDataEntry
     */
    public CallSettingsDataEntry getFeature(int feature) {
        // The result starts as null, so a code that matches no case falls through default and null
        // is returned.
        CallSettingsDataEntry entry = null;
        // The live entry is returned, not a copy, so changing its fields changes this object's
        // state. This switch must list the same codes as the one in setFeature, or reads and
        // writes for a feature would go to different places.
        switch (feature) {
            case Constants.CALLCONFIG_MSG_DONOTDISTURB:
                entry = dnd;
                break;
            case Constants.CALLCONFIG_MSG_CALLFWDALWAYS:
                entry = callFwdAlways;
                break;
            case Constants.CALLCONFIG_MSG_CALLFWDNOANSWER:
                entry = callFwdNoAnswer;
                break;
            case Constants.CALLCONFIG_MSG_CALLFWDBUSY:
                entry = callFwdBusy;
                break;
            case Constants.CALLCONFIG_MSG_CALLFWDNOTREACHABLE:
                entry = callFwdNotReachable;
                break;
            case Constants.CALLCONFIG_MSG_REMOTEOFFICE:
                entry = remoteOffice;
                break;
            case Constants.CALLCONFIG_MSG_CALLINGIDBLOCKING:
                entry = callingIdBlocking;
                break;
            case Constants.CALLCONFIG_MSG_BROADWORKSANYWHERE:
                entry = broadworksAnywhere;
                break;
            case Constants.CALLCONFIG_MSG_BROADWORKSMOBILITY:
                entry = broadworksMobility;
                break;
            // The literal 209 selects the broadworksImrn entry and has no named constant here.
            // setFeature uses the same literal, so both must change together.
            case 209:
                entry = broadworksImrn;
                break;
            case Constants.CALLCONFIG_MSG_LICENSE19:
                entry = license19;
                break;
            case Constants.CALLCONFIG_MSG_SIMRINGPERSONAL:
                entry = simRinging;
                break;
            case Constants.CALLCONFIG_MSG_CALLWAITING:
                entry = callWaiting;
                break;
            case Constants.CALLCONFIG_MSG_SEQRING:
                entry = seqRing;
                break;
            case Constants.CALLCONFIG_MSG_VOICE_MESSAGING:
                entry = voiceManage;
                break;
            case Constants.THIRD_PARTY_VOICE_MESSAGE_SUPPORT:
                entry = voiceThirdParty;
                break;
            case Constants.CALLCONFIG_MSG_CALLCENTER:
                entry = callCenter;
                break;
            case Constants.CALLCONFIG_MSG_BASICCALLLOGS:
                entry = basicCallLogs;
                break;
            case Constants.CALLCONFIG_MSG_ENHANCEDCALLLOGS:
                entry = enhancedCallLogs;
                break;
            case Constants.CALLCONFIG_CALL_RECORDING:
                entry = callRecording;
                break;
            // Voice greetings and voice messages have entries of their own. setFeatureSupported
            // keeps their supported flag in step with voice messaging; their enabled flag and data
            // are not linked to it.
            case Constants.CALLCONFIG_MSG_VOICE_GREETINGS:
                entry = this.voiceGreetings;
                break;
            case Constants.CALLCONFIG_MSG_VOICE_MESSAGES:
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
        // This replaces the stored reference for the code, and an unlisted code is ignored without
        // error. Passing null leaves that slot null, so later accessors for the code throw, and so
        // does toString if it prints that entry.
        switch (feature) {
            case Constants.CALLCONFIG_MSG_DONOTDISTURB:
                dnd = entry;
                break;
            case Constants.CALLCONFIG_MSG_CALLFWDALWAYS:
                callFwdAlways = entry;
                break;
            case Constants.CALLCONFIG_MSG_CALLFWDNOANSWER:
                callFwdNoAnswer = entry;
                break;
            case Constants.CALLCONFIG_MSG_CALLFWDBUSY:
                callFwdBusy = entry;
                break;
            case Constants.CALLCONFIG_MSG_CALLFWDNOTREACHABLE:
                callFwdNotReachable = entry;
                break;
            case Constants.CALLCONFIG_MSG_REMOTEOFFICE:
                remoteOffice = entry;
                break;
            case Constants.CALLCONFIG_MSG_CALLINGIDBLOCKING:
                callingIdBlocking = entry;
                break;
            case Constants.CALLCONFIG_MSG_BROADWORKSANYWHERE:
                broadworksAnywhere = entry;
                break;
            case Constants.CALLCONFIG_MSG_BROADWORKSMOBILITY:
                broadworksMobility = entry;
                break;
            case 209:
                broadworksImrn = entry;
                break;
            case Constants.CALLCONFIG_MSG_LICENSE19:
                license19 = entry;
                break;
            case Constants.CALLCONFIG_MSG_SIMRINGPERSONAL:
                simRinging = entry;
                break;
            case Constants.CALLCONFIG_MSG_CALLWAITING:
                callWaiting = entry;
                break;
            case Constants.CALLCONFIG_MSG_SEQRING:
                seqRing = entry;
                break;
            case Constants.CALLCONFIG_MSG_VOICE_MESSAGING:
                voiceManage = entry;
                break;
            case Constants.THIRD_PARTY_VOICE_MESSAGE_SUPPORT:
                voiceThirdParty = entry;
                break;
            case Constants.CALLCONFIG_MSG_CALLCENTER:
                callCenter = entry;
                break;
            case Constants.CALLCONFIG_MSG_BASICCALLLOGS:
                basicCallLogs = entry;
                break;
            case Constants.CALLCONFIG_MSG_ENHANCEDCALLLOGS:
                enhancedCallLogs = entry;
                break;
            case Constants.CALLCONFIG_CALL_RECORDING:
                callRecording = entry;
                break;
            case Constants.CALLCONFIG_MSG_VOICE_GREETINGS:
                voiceGreetings = entry;
                break;
            case Constants.CALLCONFIG_MSG_VOICE_MESSAGES:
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
        // This throws NullPointerException when the code is not mapped in getFeature.
        return this.getFeature(feature).bEnabled;
    }

    /**
     * Sets the CallSettingsData for a given feature.
     * 
     * @param feature to uniquely identify the CallSettingsDataEntry
     */
    public void setFeatureEnabled(int feature, boolean featureEnabled) {
        // Only the one entry changes. Unlike the supported flag, enabling voice messaging does not
        // touch the greetings or messages entries.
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
        // The requested entry is set first, and for voice messaging the two sub-entries are then
        // set to the same value. Setting greetings or messages directly does not flow back to
        // voice messaging.
        this.getFeature(feature).bSupported = featureSupported;
        // voice management support also covers greetings and messages
        if (feature == Constants.CALLCONFIG_MSG_VOICE_MESSAGING) {
            this.getFeature(Constants.CALLCONFIG_MSG_VOICE_GREETINGS).bSupported = featureSupported;
            this.getFeature(Constants.CALLCONFIG_MSG_VOICE_MESSAGES).bSupported = featureSupported;
        }
    }

    /**
     * Provides the Object associated with the CallSettingsData entry for a
     * given feature.
     * 
     * @param feature to uniquely identify the CallSettingsDataEntry
     */
    public Object getFeatureData(int feature) {
        // The stored object is returned as it is, or null if nothing was ever set. Callers cast it
        // back to whatever type they stored.
        return this.getFeature(feature).data;
    }

    /**
     * Sets the Object associated with the CallSettingsData entry for a given
     * feature.
     * 
     * @param feature to uniquely identify the CallSettingsDataEntry
     */
    public void setFeatureData(int feature, Object featuredata) {
        // This replaces only the data object and leaves both flags of the entry unchanged.
        this.getFeature(feature).data = featuredata;
    }

    /**
     * The reference is stored without copying. The license getters below read this list on each
     * call and do not check it for null, so it must be set before any of them runs.
     */
    public void setServiceNames(ArrayList<String> serviceNames) {
        this.serviceNames = serviceNames;
    }

    /*
     * This function returns the full service name for call control license. If
     * none of them exists, null will be returned
     */
    public String getCallControlLicense() {
        // Premium, Standard and Basic are checked in that order and the first found is returned,
        // so a user holding both Standard and Basic gets Call Center - Standard. Matching uses
        // List.contains, so names must match exactly, including case and spacing.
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
        // The tiers are checked from highest to lowest. Client License 17 and the Video name both
        // give the video shortcode, then the Audio name is checked, then the plain name. With both
        // Audio and plain present, the audio shortcode wins; with none of them, null is returned.
        String shortcode = null;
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
        // The tablet service names map to the same lowercase mobile shortcodes, checked Video,
        // then Audio, then plain. The result alone therefore does not show whether the license
        // came from a tablet or a mobile name.
        String shortcode = null;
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
        // The default is Collaborate-None rather than null, so callers always get a non-null
        // shortcode.
        String shortcode = "Collaborate-None";
        if (serviceNames.contains("Collaborate - Audio")) {
            shortcode = "Collaborate-Audio";
            // Video is checked only inside the Audio branch. A list with Collaborate - Video but
            // no Collaborate - Audio therefore returns Collaborate-None, and a list with both
            // returns Collaborate-Video.
            if (serviceNames.contains("Collaborate - Video")) {
                shortcode = "Collaborate-Video";
            }
        }
        return shortcode;
    }

    @Override
    public String toString() {
        StringBuilder output = new StringBuilder();
        // Only a subset of entries is printed. Each value is joined into its String, so a null
        // data object prints as null, but a null entry reference throws NullPointerException.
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
