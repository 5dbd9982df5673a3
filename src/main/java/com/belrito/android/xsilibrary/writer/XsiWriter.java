/*
 * Builds request bodies as strings, by hand. Each public method opens a StringBuilder with start,
 * appends child elements through the element overloads, adds raw tags for list wrappers, and
 * closes the document with end. The builder lives for one call only, and the class holds nothing
 * besides constants, so one writer can serve every request. Booleans and ints become text before
 * they are written, so nil elements come only from null strings. Every non-null text value passes
 * through escape.
 */
package com.belrito.android.xsilibrary.writer;

import com.belrito.android.xsilibrary.Constants;
import com.belrito.android.xsilibrary.XsiServiceName;
import com.belrito.android.xsilibrary.core.BroadWorksAnywhereData;
import com.belrito.android.xsilibrary.core.BroadWorksAnywhereLocData;
import com.belrito.android.xsilibrary.core.BroadWorksMobilityData;
import com.belrito.android.xsilibrary.core.BroadWorksVoiceGreetingsData;
import com.belrito.android.xsilibrary.core.BroadWorksVoiceMailData;
import com.belrito.android.xsilibrary.core.CallCenterData;
import com.belrito.android.xsilibrary.core.CallCenterQueueData;
import com.belrito.android.xsilibrary.core.CallForwardData;
import com.belrito.android.xsilibrary.core.SequentialRingCriteriaData;
import com.belrito.android.xsilibrary.core.SequentialRingData;
import com.belrito.android.xsilibrary.core.SequentialRingLocationData;
import com.belrito.android.xsilibrary.core.SimRingData;
import com.belrito.android.xsilibrary.core.SimRingLocData;

/**
 * Writes the XSI documents that the put and post requests send (namespace
 * http://schema.belrito.com/xsi), in the element names that XsiParser reads back. A null string
 * value is written as an xsi:nil element, so that the server stores it as null.
 */
public class XsiWriter {

	/**
	 * Declared as the default namespace on each root element, so child elements written without a
	 * prefix belong to it.
	 */
	private static final String XSI_NAMESPACE = "http://schema.belrito.com/xsi";
	/**
	 * Declared separately on each nil element, because the root declares only the default
	 * namespace and the xsi prefix would otherwise be unbound.
	 */
	private static final String XML_SCHEMA_INSTANCE = "http://www.w3.org/2001/XMLSchema-instance";
	private static final String INSTANT_ROOM_TYPE = "Instant";
	private static final String INSTANT_ROOM_NAME = "Instant Room";

	/**
	 * Writes the document that XsiServiceName.getNameForType(type) names: active, and the number
	 * for the forwardings (forwardToPhoneNumber) and remote office (remoteOfficeNumber).
	 */
	public String writeCallForwardServicesXml(int type, CallForwardData callForward) {
		// The root element name depends on the type, so one method covers all forwarding variants
		// and remote office.
		String root = XsiServiceName.getNameForType(type);
		StringBuilder xml = start(root);
		element(xml, "active", callForward.isActive());
		// Remote office and forwarding read the same getForwardNumber value but write it under
		// different element names. Any other type gets only the active element; for example, a
		// type matching none of these branches produces the root with active alone.
		if (type == Constants.CALLCONFIG_MSG_REMOTEOFFICE) {
			element(xml, "remoteOfficeNumber", callForward.getForwardNumber());
		} else if (type == Constants.CALLCONFIG_MSG_CALLFWDALWAYS || type == Constants.CALLCONFIG_MSG_CALLFWDNOANSWER
				|| type == Constants.CALLCONFIG_MSG_CALLFWDBUSY || type == Constants.CALLCONFIG_MSG_CALLFWDNOTREACHABLE) {
			// A null forward number becomes a nil forwardToPhoneNumber element rather than being
			// left out.
			element(xml, "forwardToPhoneNumber", callForward.getForwardNumber());
		}
		return end(xml, root);
	}

	public String writeCallWaitingServicesXml(boolean enabled) {
		StringBuilder xml = start(XsiServiceName.CALL_WAITING);
		element(xml, "active", enabled);
		return end(xml, XsiServiceName.CALL_WAITING);
	}

	/**
	 * @param override the classification that overrides the assigned one
	 */
	public String writeSecurityClassificationServiceXml(String override) {
		StringBuilder xml = start(XsiServiceName.SECURITY_CLASSIFICATION);
		element(xml, "override", override);
		return end(xml, XsiServiceName.SECURITY_CLASSIFICATION);
	}

	/**
	 * Writes the alert-all flag and, when the data holds a list, all locations (the server
	 * replaces its list with them).
	 */
	public String writeBroadWorksAnywhereServicesXml(BroadWorksAnywhereData bwAnywhereData) {
		StringBuilder xml = start(XsiServiceName.BROAD_WORKS_ANYWHERE);
		element(xml, "alertAllLocationsForClickToDialCalls", bwAnywhereData.shouldAlertAllLocations());
		// A null list leaves the locations element out entirely, while an empty list writes an
		// empty locations pair; callers choose between the two by what they pass.
		if (bwAnywhereData.getLocations() != null) {
			xml.append("<locations>");
			for (BroadWorksAnywhereLocData locData : bwAnywhereData.getLocations()) {
				xml.append("<location>");
				// Shares anywhereLocationElements with the single-location document, so both write
				// the same six child elements in the same order.
				anywhereLocationElements(xml, locData);
				xml.append("</location>");
			}
			xml.append("</locations>");
		}
		return end(xml, XsiServiceName.BROAD_WORKS_ANYWHERE);
	}

	/**
	 * Writes one location, for adding (post) or changing (put) it.
	 */
	public String writeBroadWorksAnywhereLocServicesXml(BroadWorksAnywhereLocData locData) {
		// The root name is a literal here, not an XsiServiceName constant.
		String root = "BroadWorksAnywhereLocation";
		StringBuilder xml = start(root);
		anywhereLocationElements(xml, locData);
		return end(xml, root);
	}

	/**
	 * Servers below R20 keep the mobile number read-only, so it is written only when bAboveR20.
	 */
	public String writeBroadWorksMobilityServicesXml(BroadWorksMobilityData mobilityData, boolean bAboveR20) {
		StringBuilder xml = start(XsiServiceName.BROAD_WORKS_MOBILITY);
		element(xml, "active", mobilityData.isActive());
		// Written as a string as it stands; a null value turns into a nil element.
		element(xml, "phonesToRing", mobilityData.getPhonesToRing());
		if (bAboveR20) {
			element(xml, "mobilePhoneNumber", mobilityData.getMobilePhoneNumber());
		}
		element(xml, "alertClickToDialCalls", mobilityData.toAlertClickToDialCalls());
		element(xml, "alertGroupPagingCalls", mobilityData.toAlertGroupPagingCalls());
		element(xml, "enableDiversionInhibitor", mobilityData.toUseDiversionInhibitor());
		element(xml, "requireAnswerConfirmation", mobilityData.hasAnswerConfirmation());
		element(xml, "broadworksCallControl", mobilityData.hasCallControl());
		return end(xml, XsiServiceName.BROAD_WORKS_MOBILITY);
	}

	public String writeSimultaneousRingServicesXml(SimRingData simRingData) {
		StringBuilder xml = start(XsiServiceName.SIM_RING_PERSONAL);
		element(xml, "active", simRingData.isEnabled());
		// The flag is turned into one of two fixed phrases; for example, isDoNotRing true writes
		// "Do not Ring if on a Call".
		element(xml, "incomingCalls", simRingData.isDoNotRing() ? "Do not Ring if on a Call" : "Ring for all Incoming Calls");
		// Null skips the locations element; an empty list writes an empty one.
		if (simRingData.getSimRingItems() != null) {
			xml.append("<locations>");
			for (SimRingLocData item : simRingData.getSimRingItems()) {
				xml.append("<location>");
				element(xml, "address", item.getAddress());
				element(xml, "answerConfirmationRequired", item.isAnswerConfirmationRequired());
				xml.append("</location>");
			}
			xml.append("</locations>");
		}
		return end(xml, XsiServiceName.SIM_RING_PERSONAL);
	}

	public String writeSequentialRingServicesXml(SequentialRingData seqRingData) {
		StringBuilder xml = start(XsiServiceName.SEQUENTIAL_RING);
		element(xml, "ringBaseLocationFirst", seqRingData.toRingBaseLocationFirst());
		// The int is written as its decimal text, for example 3 becomes "3", so this element is
		// never nil.
		element(xml, "baseLocationNumberOfRings", Integer.toString(seqRingData.getBaseLocationNumberOfRings()));
		element(xml, "continueIfBaseLocationIsBusy", seqRingData.toContinueIfBaseLocationIsBusy());
		element(xml, "callerMayStopSearch", seqRingData.mayCallerStopSearch());
		// Locations and criteria are optional independently; either, both or neither wrapper may
		// appear, always locations first.
		if (seqRingData.getSeqRingLocations() != null) {
			xml.append("<locations>");
			for (SequentialRingLocationData location : seqRingData.getSeqRingLocations()) {
				xml.append("<location>");
				element(xml, "address", location.getAddress());
				// Each location carries its own ring count, converted to text like the base count
				// above.
				element(xml, "numberOfRings", Integer.toString(location.getNumberOfRings()));
				element(xml, "answerConfirmationRequired", location.isAnswerConfirmationRequired());
				xml.append("</location>");
			}
			xml.append("</locations>");
		}
		// Each criterion writes only its name and active flag.
		if (seqRingData.getSeqRingCriterias() != null) {
			xml.append("<criteriaActivations>");
			for (SequentialRingCriteriaData criteria : seqRingData.getSeqRingCriterias()) {
				xml.append("<criteriaActivation>");
				element(xml, "criteriaName", criteria.getCriteriaName());
				element(xml, "active", criteria.isActive());
				xml.append("</criteriaActivation>");
			}
			xml.append("</criteriaActivations>");
		}
		return end(xml, XsiServiceName.SEQUENTIAL_RING);
	}

	public String writeVoiceMessagingServiceRequest(BroadWorksVoiceMailData voiceMailData) {
		StringBuilder xml = start(XsiServiceName.VOICE_MESSAGING);
		element(xml, "active", voiceMailData.isActive());
		// String getters such as this one, and the e-mail addresses below, become nil elements
		// when null, so a missing value is sent as an explicit null.
		element(xml, "processing", voiceMailData.getProcessing());
		element(xml, "voiceMessageDeliveryEmailAddress", voiceMailData.getVoiceMessageDeliveryEmailAddress());
		element(xml, "usePhoneMessageWaitingIndicator", voiceMailData.toUsePhoneMessageWaitingIndicator());
		element(xml, "sendVoiceMessageNotifyEmail", voiceMailData.toSendVoiceMessageNotifyEmail());
		element(xml, "voiceMessageNotifyEmailAddress", voiceMailData.getNotifyMeEmail());
		element(xml, "sendCarbonCopyVoiceMessage", voiceMailData.toSendCarbonCopyVoiceMessage());
		element(xml, "voiceMessageCarbonCopyEmailAddress", voiceMailData.getCarbonCopyEmail());
		// The boolean switch and the transferPhoneNumber that follows are written independently;
		// the switch being false does not drop the number.
		element(xml, "transferOnZeroToPhoneNumber", voiceMailData.toTransferOnZeroToPhoneNumber());
		element(xml, "transferPhoneNumber", voiceMailData.getTransferPhoneNumber());
		element(xml, "alwaysRedirectToVoiceMail", voiceMailData.toSendAllCalls());
		element(xml, "busyRedirectToVoiceMail", voiceMailData.toSendBusyCalls());
		element(xml, "noAnswerRedirectToVoiceMail", voiceMailData.isToSendUnansweredCalls());
		element(xml, "outOfPrimaryZoneRedirectToVoiceMail", voiceMailData.toRedirectOutOfPrimaryZoneToVoiceMail());
		return end(xml, XsiServiceName.VOICE_MESSAGING);
	}

	/**
	 * Forwarding after the greeting is written as disableMessageDepositAction "Forward", anything
	 * else as "Disconnect".
	 */
	public String writeVoiceGreetingsServiceRequest(BroadWorksVoiceGreetingsData greetingsData) {
		// The greetings document has its own root name, separate from the voice messaging root
		// used above.
		String root = "VoiceMessagingGreetings";
		StringBuilder xml = start(root);
		// The ring count is converted to text, so this element is never nil.
		element(xml, "noAnswerNumberOfRings", Integer.toString(greetingsData.getNbRingsBeforeGreetings()));
		element(xml, "disableMessageDeposit", greetingsData.getDisableMessageDeposit());
		// The action is always written, since the boolean is mapped to one of two fixed words.
		element(xml, "disableMessageDepositAction", greetingsData.getForwardAfterGreeting() ? "Forward" : "Disconnect");
		// Written regardless of the action chosen above; with "Disconnect" the destination is
		// still sent, nil if null.
		element(xml, "greetingOnlyForwardDestination", greetingsData.getForwardAfterGreetingTelephone());
		return end(xml, root);
	}

	/**
	 * Writes the agent's state, unavailable code and every queue with its availability.
	 */
	public String writeCallCenterServicesXml(CallCenterData callCenterData) {
		String root = "CallCenter";
		StringBuilder xml = start(root);
		element(xml, "agentACDState", callCenterData.getAgentACDState());
		element(xml, "agentUnavailableCode", callCenterData.getAgentUnavailableCode());
		// With a null queue list only the agent state and unavailable code are sent; an empty list
		// writes an empty callCenterList.
		if (callCenterData.getCallCenterQueues() != null) {
			xml.append("<callCenterList>");
			for (CallCenterQueueData queue : callCenterData.getCallCenterQueues()) {
				xml.append("<callCenterDetails>");
				element(xml, "serviceUserId", queue.getServiceUserId());
				element(xml, "phoneNumber", queue.getPhoneNumber());
				element(xml, "available", queue.isAvailable());
				element(xml, "logoffAllowed", queue.isLogOffAllowed());
				xml.append("</callCenterDetails>");
			}
			xml.append("</callCenterList>");
		}
		return end(xml, root);
	}

	/**
	 * @param roomName title of the new conference
	 * @param date its start time, yyyy-MM-dd'T'HH:mm:ss
	 */
	public String writeCreateMeetMeConferenceXml(String roomName, String date) {
		String root = "Conference";
		StringBuilder xml = start(root);
		// Both title and start time are written as given and only escaped; the date text is not
		// checked against the documented pattern.
		element(xml, "title", roomName);
		element(xml, "startTime", date);
		return end(xml, root);
	}

	/**
	 * @param date the new start time of the conference, yyyy-MM-dd'T'HH:mm:ss
	 */
	public String writeActivateMeetMeConferenceXml(String date) {
		String root = "Conference";
		StringBuilder xml = start(root);
		// Same root as the create document, but with the start time alone.
		element(xml, "startTime", date);
		return end(xml, root);
	}

	public String writeUVSInstantRoomXml() {
		StringBuilder xml = start(XsiServiceName.COLLABORATE_ROOM_INFO);
		// The element names come from XsiServiceName constants and the values are fixed, so the
		// document never varies between calls.
		element(xml, XsiServiceName.ROOM_TYPE, INSTANT_ROOM_TYPE);
		element(xml, XsiServiceName.ROOM_NAME, INSTANT_ROOM_NAME);
		return end(xml, XsiServiceName.COLLABORATE_ROOM_INFO);
	}

	/**
	 * Appends the six child elements of one anywhere location without a wrapper, so each caller
	 * adds its own enclosing tag.
	 */
	private void anywhereLocationElements(StringBuilder xml, BroadWorksAnywhereLocData locData) {
		element(xml, "phoneNumber", locData.getTelephoneNumber());
		element(xml, "description", locData.getDescription());
		element(xml, "active", locData.isActive());
		element(xml, "broadworksCallControl", locData.hasCallControl());
		element(xml, "useDiversionInhibitor", locData.useDiversionInhibitor());
		element(xml, "answerConfirmationRequired", locData.hasAnswerConfirmation());
	}

	private StringBuilder start(String root) {
		// Must run before any element call, since it writes the XML declaration and opens the root
		// element that end later closes.
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xml.append('<').append(root).append(" xmlns=\"").append(XSI_NAMESPACE).append("\">");
		return xml;
	}

	private String end(StringBuilder xml, String root) {
		// Closes the root with the same name passed to start and returns the finished text; a
		// mismatched root name would produce a malformed document.
		return xml.append("</").append(root).append('>').toString();
	}

	private void element(StringBuilder xml, String name, boolean value) {
		// Writes Boolean.toString, so true becomes "true" and false becomes "false".
		element(xml, name, Boolean.toString(value));
	}

	private void element(StringBuilder xml, String name, String value) {
		// For example, element(xml, "override", null) writes a self-closed override element
		// carrying xsi:nil="true" and its own xmlns:xsi declaration.
		if (value == null) {
			xml.append('<').append(name).append(" xmlns:xsi=\"").append(XML_SCHEMA_INSTANCE).append("\" xsi:nil=\"true\"/>");
		} else {
			// An empty string is not null, so it writes an empty start and end tag pair, not a nil
			// element.
			xml.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
		}
	}

	private static String escape(String value) {
		// Ampersand is replaced first so that the entities added by the later replacements are not
		// escaped again; for example, a<b&c becomes a&lt;b&amp;c.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
