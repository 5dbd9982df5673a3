/*
 * Translates between the integer feature codes in Constants and XSI service name strings. The
 * featureNames table turns a feature's readable title into its code, which callers read through
 * getServiceCode. getNameForType goes the other way, from a code to a service name constant, and
 * falls back to Unknown. The two directions cover different sets of codes, so a code obtained from
 * a title does not always map back to a service name. All members are static, and the table is
 * filled once when the class loads.
 */
package com.belrito.android.xsilibrary;

import java.util.HashMap;

public class XsiServiceName  {

    public static final String DO_NOT_DISTURB = "DoNotDisturb";
    public static final String CALL_FORWARDING_ALWAYS = "CallForwardingAlways";
    public static final String CALL_FORWARDING_NO_ANSWER = "CallForwardingNoAnswer";
    public static final String CALL_FORWARDING_BUSY = "CallForwardingBusy";
    public static final String CALL_FORWARDING_NOT_REACHABLE = "CallForwardingNotReachable";
    public static final String REMOTE_OFFICE = "RemoteOffice";
    public static final String BROAD_WORKS_MOBILITY = "BroadWorksMobility";
    public static final String BROAD_WORKS_ANYWHERE = "BroadWorksAnywhere";
    public static final String CALLING_LINE_ID_DELIVERY_BLOCKING = "CallingLineIDDeliveryBlocking";
    public static final String SIM_RING_PERSONAL = "SimultaneousRingPersonal";
    public static final String SEQUENTIAL_RING = "SequentialRing";
    public static final String CALL_WAITING = "CallWaiting";
    public static final String VOICE_MESSAGING = "VoiceMessaging";
    public static final String THIRD_PARTY_VOICE_MAIL_SUPPORT = "ThirdpartyVoiceMailSupport";
    public static final String SECURITY_CLASSIFICATION = "SecurityClassification";
    public static final String CALL_RECORDING = "CallRecording";
    /**
     * From here on, not every value is a capitalised service name: some are lowercase and one
     * contains a slash, so each must be used exactly as written.
     */
    public static final String RETRIEVE_ALL_CALLS = "Calls";
    public static final String CALL_CENTER = "callcenter";
    public static final String CALL_DETAILS = "Call";
    public static final String UNKNOWN = "Unknown";
    public static final String VERSIONS = "Versions";
    public static final String COLLABORATE = "Collaborate";
    public static final String FAC = "FAC";
    public static final String GREETINGS = "Greetings";
    public static final String VOICE_MESSAGES = "VoiceMessagingMessages";
    public static final String BROAD_WORKS_COLLABORATE = "collaborate";
    public static final String BROAD_WORKS_COLLABORATE_ROOM = "collaborate/room";
    public static final String COLLABORATE_ROOM_INFO = "CollaborateRoomInfo";
    public static final String BRIDGE_EXTENSION = "extension";
    public static final String BRIDGE_ADDRESS = "phonenumber";
    public static final String BRIDGE_ID = "bridgeID";
    public static final String MAX_PARTICIPANTS = "maxParticipants";
    public static final String MEET_ME_CONFERENCE = "meetmeconference";
    public static final String ROOMS = "rooms";
    public static final String ROOM = "room";
    public static final String ROOM_TYPE = "roomType";
    public static final String BRIDGE_INFO = "bridgeInfo";
    public static final String ROOM_NAME = "name";
    public static final String ROOM_ID = "roomId";
 
    /**
     * Keyed by the readable feature title, matched exactly and case-sensitively. The three call
     * center tiers share the single code 216, so the map cannot be inverted into one title per
     * code. It is filled in an initializer block of an anonymous HashMap subclass and is
     * package-visible and mutable, so other classes in this package can change what getServiceCode
     * returns.
     */
    final static HashMap<String, Integer> featureNames = new HashMap<String, Integer>() { 
    	
		// The anonymous subclass inherits Serializable from HashMap, so it declares its own serial
		// version id.
		private static final long serialVersionUID = 2759054726481952459L;

		{  
            put("Do Not Disturb", Constants.CALLCONFIG_MSG_DONOTDISTURB);  
            put("Call Forwarding Always", Constants.CALLCONFIG_MSG_CALLFWDALWAYS);
            put("Call Forwarding No Answer", Constants.CALLCONFIG_MSG_CALLFWDNOANSWER);
            put("Call Forwarding Busy", Constants.CALLCONFIG_MSG_CALLFWDBUSY);
            put("Call Forwarding Not Reachable", Constants.CALLCONFIG_MSG_CALLFWDNOTREACHABLE);
            put("Remote Office", Constants.CALLCONFIG_MSG_REMOTEOFFICE);
            put("Calling Line ID Delivery Blocking", Constants.CALLCONFIG_MSG_CALLINGIDBLOCKING);
            put("BroadWorks Anywhere", Constants.CALLCONFIG_MSG_BROADWORKSANYWHERE);
            put("BroadWorks Mobility", Constants.CALLCONFIG_MSG_BROADWORKSMOBILITY);
            put("Simultaneous Ring Personal", Constants.CALLCONFIG_MSG_SIMRINGPERSONAL);
            put("Call Waiting", Constants.CALLCONFIG_MSG_CALLWAITING);
            put("Third-Party Voice Mail Support", Constants.THIRD_PARTY_VOICE_MESSAGE_SUPPORT);
            put("Voice Messaging User", Constants.CALLCONFIG_MSG_VOICE_MESSAGING);
            put("Call Recording", Constants.CALLCONFIG_CALL_RECORDING);
            put("Client License 19", Constants.CALLCONFIG_MSG_LICENSE19);
            put("Sequential Ring", Constants.CALLCONFIG_MSG_SEQRING);
            put("Call Center - Basic", Constants.CALLCONFIG_MSG_CALLCENTER);
            put("Call Center - Standard", Constants.CALLCONFIG_MSG_CALLCENTER);
            put("Call Center - Premium", Constants.CALLCONFIG_MSG_CALLCENTER);
            put("Basic Call Logs", Constants.CALLCONFIG_MSG_BASICCALLLOGS);
            put("Enhanced Call Logs", Constants.CALLCONFIG_MSG_ENHANCEDCALLLOGS);
        }};

    /**
     * Compares the code against eleven constants in turn and returns the matching service name, or
     * Unknown for anything else. For example, 214 gives VoiceMessaging and 220 gives Greetings. By
     * contrast, 216 (call center) and 207 (BroadWorks Anywhere) give Unknown, even though
     * featureNames produces those codes.
     */
    public static String getNameForType(final int type) {
        String name = XsiServiceName.UNKNOWN;
        if (type == Constants.CALLCONFIG_MSG_DONOTDISTURB) {
            name = XsiServiceName.DO_NOT_DISTURB;
        } else if (type == Constants.CALLCONFIG_MSG_CALLFWDALWAYS) {
            name = XsiServiceName.CALL_FORWARDING_ALWAYS;
        } else if (type == Constants.CALLCONFIG_MSG_CALLFWDNOANSWER) {
            name = XsiServiceName.CALL_FORWARDING_NO_ANSWER;
        } else if (type == Constants.CALLCONFIG_MSG_CALLFWDBUSY) {
            name = XsiServiceName.CALL_FORWARDING_BUSY;
        } else if (type == Constants.CALLCONFIG_MSG_CALLFWDNOTREACHABLE) {
            name = XsiServiceName.CALL_FORWARDING_NOT_REACHABLE;
        } else if (type == Constants.CALLCONFIG_MSG_REMOTEOFFICE) {
            name = XsiServiceName.REMOTE_OFFICE;
        } else if (type == Constants.CALLCONFIG_MSG_CALLINGIDBLOCKING) {
            name = XsiServiceName.CALLING_LINE_ID_DELIVERY_BLOCKING;
        }  else if (type == Constants.CALLCONFIG_MSG_VOICE_MESSAGING) {
            name = XsiServiceName.VOICE_MESSAGING;
        } else if (type == Constants.CALLCONFIG_MSG_VOICE_GREETINGS) {
            name = XsiServiceName.GREETINGS;
        } else if (type == Constants.CALLCONFIG_MSG_VOICE_MESSAGES) {
            name = XsiServiceName.VOICE_MESSAGES;
        } else if (type == Constants.THIRD_PARTY_VOICE_MESSAGE_SUPPORT) {
            name = XsiServiceName.THIRD_PARTY_VOICE_MAIL_SUPPORT;
        }
        return name;
    }

    /**
     * Return the code for a XSI service.
     * 
     * @param service xsi service name.
     * @return the service code, or null if the service is unknown.
     */
    public static Integer getServiceCode(final String service) {
      // A plain HashMap lookup in which only the exact titles in featureNames match. For example,
      // "Call Center - Premium" gives 216, while a lowercase "call waiting" gives null, as does a
      // null argument.
      return featureNames.get(service);
    }

}
