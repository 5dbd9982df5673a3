/*
 * Turns the server's XML answers into data objects through one pipeline: readBody drains and
 * closes the Reader, parseDocument builds a namespace-aware DOM and turns an ErrorInfo root into
 * an exception, and each public method then picks values out with a few helpers. findAll and
 * findFirst search descendants at any depth, while child, childText, childBoolean and childInt
 * look only at direct children, so the helper a method uses decides how deep a value may sit.
 * Missing values never throw: text comes back null, booleans false and numbers 0. The parser keeps
 * no state between calls, and each Reader can be read only once because it is closed after
 * reading.
 */
package com.belrito.android.xsilibrary.parser;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.belrito.android.utils.Log;
import com.belrito.android.xsilibrary.Constants;
import com.belrito.android.xsilibrary.XsiServiceName;
import com.belrito.android.xsilibrary.conferencing.MeetMeConferenceBridgeData;
import com.belrito.android.xsilibrary.conferencing.MeetMeConferenceRoomData;
import com.belrito.android.xsilibrary.contact.ContactInfo;
import com.belrito.android.xsilibrary.contact.LocalContactsManager;
import com.belrito.android.xsilibrary.core.AccessDevice;
import com.belrito.android.xsilibrary.core.BroadWorksAnywhereData;
import com.belrito.android.xsilibrary.core.BroadWorksAnywhereLocData;
import com.belrito.android.xsilibrary.core.BroadWorksMobilityData;
import com.belrito.android.xsilibrary.core.BroadWorksVersion;
import com.belrito.android.xsilibrary.core.BroadWorksVoiceGreetingsData;
import com.belrito.android.xsilibrary.core.BroadWorksVoiceMailData;
import com.belrito.android.xsilibrary.core.CallCenterData;
import com.belrito.android.xsilibrary.core.CallCenterQueueData;
import com.belrito.android.xsilibrary.core.CallCenterUnavailableCodesData;
import com.belrito.android.xsilibrary.core.CallForwardData;
import com.belrito.android.xsilibrary.core.CallInfoData;
import com.belrito.android.xsilibrary.core.CallLogData;
import com.belrito.android.xsilibrary.core.CallLogInfo;
import com.belrito.android.xsilibrary.core.CallSettingsData;
import com.belrito.android.xsilibrary.core.CallsCallData;
import com.belrito.android.xsilibrary.core.CallsCallDetailsData;
import com.belrito.android.xsilibrary.core.ContactsData;
import com.belrito.android.xsilibrary.core.FeatureAccessCode;
import com.belrito.android.xsilibrary.core.FeatureAccessCodes;
import com.belrito.android.xsilibrary.core.PatchedCommand;
import com.belrito.android.xsilibrary.core.PatchedCommandVersion;
import com.belrito.android.xsilibrary.core.SecurityClassificationData;
import com.belrito.android.xsilibrary.core.SequentialRingCriteriaData;
import com.belrito.android.xsilibrary.core.SequentialRingData;
import com.belrito.android.xsilibrary.core.SequentialRingLocationData;
import com.belrito.android.xsilibrary.core.SimRingData;
import com.belrito.android.xsilibrary.core.SimRingLocData;
import com.belrito.android.xsilibrary.core.SubDirectoryTypes;
import com.belrito.android.xsilibrary.core.UVSData;
import com.belrito.android.xsilibrary.core.UVSRoomData;
import com.belrito.android.xsilibrary.core.UserProfileData;
import com.belrito.android.xsilibrary.core.XsiError;
import com.belrito.android.xsilibrary.exception.NetworkProblemException;
import com.belrito.android.xsilibrary.exception.XsiException;
import com.belrito.android.xsilibrary.exception.XsiRequestException;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the XSI documents that the server answers (namespace http://schema.belrito.com/xsi) into
 * the library's data classes. Elements are found by their local name. Every parse method takes
 * the Reader that the request returned: null means the request got no answer and throws
 * NetworkProblemException, and an ErrorInfo document throws XsiRequestException.
 */
public class XsiParser {

	private static final String TAG = Log.getTagClient(XsiParser.class);

	/**
	 * Namespace of the nil attribute that text() checks, so an element marked xsi:nil="true" reads
	 * as null rather than as empty text.
	 */
	private static final String XML_SCHEMA_INSTANCE = "http://www.w3.org/2001/XMLSchema-instance";
	private static final String ERROR_INFO = "ErrorInfo";
	/**
	 * Prefix that stripTel removes from address values.
	 */
	private static final String TEL_PREFIX = "tel:";
	/**
	 * Compared exactly, after trimming, with the incomingCalls text in
	 * parseSimRingServicesXmlResponse.
	 */
	private static final String DO_NOT_RING_IF_ON_A_CALL = "Do not Ring if on a Call";
	private static final String FORWARD = "Forward";

	/**
	 * Checks an answer that carries no data: an ErrorInfo throws XsiRequestException with its
	 * XsiError, an empty body or any other XSI document returns, and an unreadable body throws.
	 * 
	 * @param reader the answer of the request
	 * @throws XsiException NetworkProblemException for a null reader, XsiRequestException for an
	 *             ErrorInfo, XsiException for an unreadable answer
	 */
	public void checkXsiResponse(Reader reader) throws XsiException {
		// readBody runs first even when the answer will turn out empty, so a null reader still
		// throws NetworkProblemException and the reader is always consumed and closed.
		String body = readBody(reader);
		// Only a body with some non-whitespace text is parsed; the returned root is dropped, since
		// only the ErrorInfo check in parseDocument matters here.
		if (body.trim().length() > 0) {
			parseDocument(body);
		}
	}

	public BroadWorksVersion parseVersion(Reader reader) throws XsiException {
		Element root = parse(reader);
		// versionInfo is searched at any depth; if it is missing, findFirst gives null and
		// childText turns that into a null baseline version rather than an exception.
		BroadWorksVersion version = new BroadWorksVersion(childText(findFirst(root, "versionInfo"), "baselineVersion"));
		for (Element command : findAll(root, "patchedCommand")) {
			PatchedCommand patchedCommand = new PatchedCommand(childText(command, "name"));
			// findAll searches inside this command only, so each version is attached to the
			// command that encloses it.
			for (Element commandVersion : findAll(command, "patchedCommandVersion")) {
				patchedCommand.getPatchedCommandVersions().add(new PatchedCommandVersion(
						childText(commandVersion, "value"), childText(commandVersion, "feature")));
			}
			version.getPatchedCommands().add(patchedCommand);
		}
		return version;
	}

	public UserProfileData parseProfileXmlResponse(Reader reader) throws XsiException {
		Element root = parse(reader);
		UserProfileData profile = new UserProfileData();
		// groupId is the first one found anywhere in the document, and null when absent.
		profile.setGroupId(text(findFirst(root, "groupId")));
		Element serviceProvider = findFirst(root, "serviceProvider");
		profile.setServiceProvider(text(serviceProvider));
		// getAttribute gives an empty string when isEnterprise is absent, so only an explicit
		// "true" marks an enterprise; the null check covers a missing serviceProvider.
		profile.setEnterprise(serviceProvider != null && "true".equals(serviceProvider.getAttribute("isEnterprise")));
		return profile;
	}

	public ArrayList<AccessDevice> parseDeviceXmlResponse(Reader reader) throws XsiException {
		Element root = parse(reader);
		ArrayList<AccessDevice> devices = new ArrayList<AccessDevice>();
		// Each accessDevice becomes one entry in document order; a device without deviceName is
		// still added, with a null name.
		for (Element element : findAll(root, "accessDevice")) {
			AccessDevice device = new AccessDevice();
			device.setDeviceName(childText(element, "deviceName"));
			devices.add(device);
		}
		return devices;
	}

	public FeatureAccessCodes parseFACXmlResponse(Reader reader) throws XsiException {
		Element root = parse(reader);
		ArrayList<FeatureAccessCode> codes = new ArrayList<FeatureAccessCode>();
		// Codes keep document order, and a missing codeName or code is stored as null rather than
		// skipped.
		for (Element element : findAll(root, "featureAccessCode")) {
			FeatureAccessCode code = new FeatureAccessCode();
			code.setCodeName(childText(element, "codeName"));
			code.setCode(childText(element, "code"));
			codes.add(code);
		}
		return new FeatureAccessCodes(codes);
	}

	/**
	 * Marks each listed service that XsiServiceName knows as supported; unknown names are skipped.
	 * All names, known or not, go to setServiceNames.
	 */
	public CallSettingsData parseServicesXmlResponse(Reader reader) throws XsiException {
		Element root = parse(reader);
		CallSettingsData callSettingsData = new CallSettingsData();
		ArrayList<String> serviceNames = new ArrayList<String>();
		for (Element service : findAll(root, "service")) {
			String name = childText(service, "name");
			// A service without a name element is left out of both the name list and the supported
			// flags.
			if (name == null) {
				continue;
			}
			serviceNames.add(name);
			Integer code = XsiServiceName.getServiceCode(name);
			if (code != null) {
				callSettingsData.setFeatureSupported(code, true);
			}
		}
		callSettingsData.setServiceNames(serviceNames);
		return callSettingsData;
	}

	/**
	 * Reads whether the service is active. Remote office (205) and mobility (208) both carry it
	 * in their "active" element.
	 */
	public boolean parseBroadWorksEnabledServicesXmlResponse(Reader reader, int type) throws XsiException {
		// Only a direct child of the root counts, and only the exact text "true"; a missing, nil
		// or differently spelled value gives false.
		return childBoolean(parse(reader), "active");
	}

	/**
	 * @return the routing number (imrn) to dial for the call-through.
	 */
	public String parseCallSessionXmlResponse(Reader reader) throws XsiException {
		// imrn is searched at any depth and is null when the answer lacks it.
		return text(findFirst(parse(reader), "imrn"));
	}

	public CallInfoData parseCallStartInfoXmlResponse(Reader reader) throws XsiException {
		CallInfoData callInfo = new CallInfoData();
		// callId is taken from the first match anywhere in the answer and stays null when absent.
		callInfo.setCallId(text(findFirst(parse(reader), "callId")));
		return callInfo;
	}

	public CallsCallData parseRetreiveAllCallsXmlResponse(Reader reader) throws XsiException {
		Element root = parse(reader);
		CallsCallData calls = new CallsCallData();
		for (Element call : findAll(root, "call")) {
			String callId = childText(call, "callId");
			// Calls without a callId are skipped, so the list can be shorter than the number of
			// call elements.
			if (callId != null) {
				calls.getCallIdList().add(callId);
			}
		}
		return calls;
	}

	public CallsCallDetailsData parseRetreiveCallDetailsXmlResponse(Reader reader) throws XsiException {
		Element root = parse(reader);
		CallsCallDetailsData details = new CallsCallDetailsData();
		// When remoteParty is missing, the childText calls below get a null parent and set a null
		// name and number.
		Element remoteParty = findFirst(root, "remoteParty");
		details.setName(childText(remoteParty, "name"));
		// Example: address "tel:+15551230000" is stored as "+15551230000"; any other form is kept
		// as it is.
		details.setNumber(stripTel(childText(remoteParty, "address")));
		return details;
	}

	public ContactsData parseContactInfoResponse(Reader reader) throws XsiException {
		// Passing null makes parseDirectory start a fresh ContactsData.
		return parseDirectory(reader, null);
	}

	/**
	 * Adds this page's entries to soFar (a new ContactsData when null) and sets the total.
	 */
	public ContactsData parseDirTotalXmlResponse(Reader reader, ContactsData soFar) throws XsiException {
		return parseDirectory(reader, soFar);
	}

	/**
	 * Adds this page's entries to soFar (a new ContactsData when null) and sets the total. Every
	 * sub directory lists its entries in the same fields, so the type needs no own reading.
	 */
	public ContactsData parseSubDirTotalXmlResponse(Reader reader, ContactsData soFar, SubDirectoryTypes type)
			throws XsiException {
		return parseDirectory(reader, soFar);
	}

	/**
	 * Reads the document that XsiServiceName.getNameForType(type) names: do not disturb, the
	 * forwardings (forwardToPhoneNumber), remote office (remoteOfficeNumber) and calling line id
	 * blocking.
	 */
	public CallForwardData parseCallForwardServicesXmlResponse(Reader reader, int type) throws XsiException {
		Element root = parse(reader);
		CallForwardData callForward = new CallForwardData();
		// active is read for every type, including the types that carry no number.
		callForward.setActive(childBoolean(root, "active"));
		// The element name depends on type; for a type without a number the forward number is left
		// unset.
		String numberElement = getForwardNumberElement(type);
		if (numberElement != null) {
			callForward.setForwardNumber(childText(root, numberElement));
		}
		return callForward;
	}

	public boolean parseCallWaitingServicesXmlResponse(Reader reader) throws XsiException {
		return childBoolean(parse(reader), "active");
	}

	public SecurityClassificationData parseSecurityClassificationServicesXmlResponse(Reader reader)
			throws XsiException {
		Element root = parse(reader);
		SecurityClassificationData data = new SecurityClassificationData();
		ArrayList<String> classifications = new ArrayList<String>();
		for (Element classification : findAll(root, "classification")) {
			// Each classification's trimmed text is added in document order; a nil classification
			// adds null.
			classifications.add(text(classification));
		}
		data.setClassifications(classifications);
		data.setOverride(childText(root, "override"));
		return data;
	}

	/**
	 * @return the recording mode, e.g. "On Demand".
	 */
	public String parseCallRecordingServicesXmlResponse(Reader reader) throws XsiException {
		// recordingMode must be a direct child of the root, otherwise the result is null.
		return childText(parse(reader), "recordingMode");
	}

	/**
	 * The service counts as enabled when one of its locations is active.
	 */
	public BroadWorksAnywhereData parseBroadWorksAnywhereServicesXmlResponse(Reader reader) throws XsiException {
		Element root = parse(reader);
		BroadWorksAnywhereData data = new BroadWorksAnywhereData();
		data.setAlertAllLocations(childBoolean(root, "alertAllLocationsForClickToDialCalls"));
		ArrayList<BroadWorksAnywhereLocData> locations = new ArrayList<BroadWorksAnywhereLocData>();
		// Starts false, so an answer without locations reports the service as disabled.
		boolean isEnabled = false;
		for (Element location : findAll(root, "location")) {
			BroadWorksAnywhereLocData locData = readAnywhereLocation(location);
			// Example: locations with active false and then true give isEnabled true; once true it
			// never goes back to false.
			isEnabled |= locData.isActive();
			locations.add(locData);
		}
		data.setLocations(locations);
		data.setEnabled(isEnabled);
		return data;
	}

	public BroadWorksAnywhereLocData parseBroadWorksAnywhereLocServicesXmlResponse(Reader reader)
			throws XsiException {
		// The single-location answer holds the fields on its root element, so the root is passed
		// to readAnywhereLocation directly.
		return readAnywhereLocation(parse(reader));
	}

	public BroadWorksMobilityData parseBroadWorksMobilityServicesXmlResponse(Reader reader) throws XsiException {
		Element root = parse(reader);
		BroadWorksMobilityData data = new BroadWorksMobilityData();
		data.setActive(childBoolean(root, "active"));
		data.setPhonesToRing(childText(root, "phonesToRing"));
		data.setMobilePhoneNumber(childText(root, "mobilePhoneNumber"));
		// Each flag here is false when its element is missing, nil or not exactly "true".
		data.setToAlertClickToDialCalls(childBoolean(root, "alertClickToDialCalls"));
		data.setToAlertGroupPagingCalls(childBoolean(root, "alertGroupPagingCalls"));
		data.setToUseDiversionInhibitor(childBoolean(root, "enableDiversionInhibitor"));
		data.setHasAnswerConfirmation(childBoolean(root, "requireAnswerConfirmation"));
		data.setHasCallControl(childBoolean(root, "broadworksCallControl"));
		return data;
	}

	public SimRingData parseSimRingServicesXmlResponse(Reader reader) throws XsiException {
		Element root = parse(reader);
		SimRingData data = new SimRingData();
		data.setEnabled(childBoolean(root, "active"));
		// doNotRing is true only for that exact text; any other value, a missing element or a
		// difference in case gives false.
		data.setDoNotRing(DO_NOT_RING_IF_ON_A_CALL.equals(childText(root, "incomingCalls")));
		ArrayList<SimRingLocData> items = new ArrayList<SimRingLocData>();
		// location is matched at any depth under the root, and each one's address and confirmation
		// flag come from its own direct children.
		for (Element location : findAll(root, "location")) {
			SimRingLocData item = new SimRingLocData();
			item.setAddress(childText(location, "address"));
			item.setAnswerConfirmationRequired(childBoolean(location, "answerConfirmationRequired"));
			items.add(item);
		}
		data.setSimRingItems(items);
		return data;
	}

	public SequentialRingData parseSequentialRingServicesXmlResponse(Reader reader) throws XsiException {
		Element root = parse(reader);
		SequentialRingData data = new SequentialRingData();
		data.setToRingBaseLocationFirst(childBoolean(root, "ringBaseLocationFirst"));
		// childInt gives 0 when the ring count is missing or not a whole number.
		data.setBaseLocationNumberOfRings(childInt(root, "baseLocationNumberOfRings"));
		data.setToContinueIfBaseLocationIsBusy(childBoolean(root, "continueIfBaseLocationIsBusy"));
		data.setMayCallerStopSearch(childBoolean(root, "callerMayStopSearch"));
		ArrayList<SequentialRingLocationData> locations = new ArrayList<SequentialRingLocationData>();
		for (Element element : findAll(root, "location")) {
			SequentialRingLocationData location = new SequentialRingLocationData();
			location.setAddress(childText(element, "address"));
			location.setNumberOfRings(childInt(element, "numberOfRings"));
			location.setAnswerConfirmationRequired(childBoolean(element, "answerConfirmationRequired"));
			locations.add(location);
		}
		data.setSeqRingLocations(locations);
		ArrayList<SequentialRingCriteriaData> criterias = new ArrayList<SequentialRingCriteriaData>();
		// Criteria are read independently of locations, so the two lists need not have the same
		// length.
		for (Element element : findAll(root, "criteriaActivation")) {
			SequentialRingCriteriaData criteria = new SequentialRingCriteriaData();
			criteria.setCriteriaName(childText(element, "criteriaName"));
			criteria.setActive(childBoolean(element, "active"));
			criterias.add(criteria);
		}
		data.setSeqRingCriterias(criterias);
		return data;
	}

	public BroadWorksVoiceMailData parseVoiceMessagingServiceRequest(Reader reader) throws XsiException {
		Element root = parse(reader);
		BroadWorksVoiceMailData data = new BroadWorksVoiceMailData();
		// Each boolean below is true only for the exact text "true", and each string is null when
		// its element is missing or nil.
		data.setActive(childBoolean(root, "active"));
		data.setProcessing(childText(root, "processing"));
		data.setVoiceMessageDeliveryEmailAddress(childText(root, "voiceMessageDeliveryEmailAddress"));
		data.setUsePhoneMessageWaitingIndicator(childBoolean(root, "usePhoneMessageWaitingIndicator"));
		data.setToSendVoiceMessageNotifyEmail(childBoolean(root, "sendVoiceMessageNotifyEmail"));
		data.setNotifyMeEmail(childText(root, "voiceMessageNotifyEmailAddress"));
		data.setToSendCarbonCopyVoiceMessage(childBoolean(root, "sendCarbonCopyVoiceMessage"));
		data.setCarbonCopyEmail(childText(root, "voiceMessageCarbonCopyEmailAddress"));
		data.setToTransferOnZeroToPhoneNumber(childBoolean(root, "transferOnZeroToPhoneNumber"));
		data.setTransferPhoneNumber(childText(root, "transferPhoneNumber"));
		data.setToSendAllCalls(childBoolean(root, "alwaysRedirectToVoiceMail"));
		data.setToSendBusyCalls(childBoolean(root, "busyRedirectToVoiceMail"));
		data.setSendUnansweredCalls(childBoolean(root, "noAnswerRedirectToVoiceMail"));
		data.setToRedirectOutOfPrimaryZoneToVoiceMail(childBoolean(root, "outOfPrimaryZoneRedirectToVoiceMail"));
		return data;
	}

	/**
	 * disableMessageDepositAction "Forward" means forward after the greeting, anything else
	 * disconnect.
	 */
	public BroadWorksVoiceGreetingsData parseVoiceGreetingsServiceRequest(Reader reader) throws XsiException {
		Element root = parse(reader);
		BroadWorksVoiceGreetingsData data = new BroadWorksVoiceGreetingsData();
		data.setNbRingsBeforeGreetings(childInt(root, "noAnswerNumberOfRings"));
		data.setDisableMessageDeposit(childBoolean(root, "disableMessageDeposit"));
		// A missing or nil action compares unequal, so it reads as disconnect.
		boolean forward = FORWARD.equals(childText(root, "disableMessageDepositAction"));
		data.setForwardAfterGreeting(forward);
		// The two flags are always set as opposites, so exactly one of them is true.
		data.setDisconnectAfterCallGreetings(!forward);
		data.setForwardAfterGreetingTelephone(childText(root, "greetingOnlyForwardDestination"));
		return data;
	}

	/**
	 * @return the voice messages, each with its message id, caller name and number, time and read
	 *         flag.
	 */
	public ArrayList<CallLogInfo> parseVoiceMessagesRequest(Reader reader) throws XsiException {
		Element root = parse(reader);
		ArrayList<CallLogInfo> messages = new ArrayList<CallLogInfo>();
		for (Element element : findAll(root, "messageInfo")) {
			CallLogInfo message = new CallLogInfo();
			message.setId(childText(element, "messageId"));
			// callingPartyInfo is searched within this message only; when it is missing, name and
			// number become null.
			Element callingParty = findFirst(element, "callingPartyInfo");
			message.setName(childText(callingParty, "name"));
			// Removes a leading "tel:", e.g. "tel:1001" becomes "1001".
			message.setNumber(stripTel(childText(callingParty, "address")));
			message.setTime(childText(element, "time"));
			message.setRead(childBoolean(element, "read"));
			messages.add(message);
		}
		return messages;
	}

	/**
	 * @return the message's audio, its base64 content decoded, or null if it has none.
	 */
	public byte[] parseMessageDataRequest(Reader reader) throws XsiException {
		// content is the first match anywhere and is trimmed, so surrounding whitespace does not
		// reach the decoder.
		String content = text(findFirst(parse(reader), "content"));
		if (content == null) {
			return null;
		}
		return Base64.decode(content, Base64.DEFAULT);
	}

	/**
	 * Reads the placed, received and missed entries of a basic or enhanced call log. An entry
	 * gets the name of the local contact that owns its number, else the server's name.
	 */
	public CallLogData parseCallLogXmlResponse(Reader reader, Context ctx) throws XsiException {
		Element root = parse(reader);
		CallLogData callLogData = new CallLogData();
		// Looked up once before the loops and reused for every entry.
		LocalContactsManager contactsManager = LocalContactsManager.getInstance(ctx);
		// Categories are handled in this fixed order, so the result lists all placed calls, then
		// received, then missed, whatever their times in the answer.
		for (String category : new String[] { "placed", "received", "missed" }) {
			for (Element categoryElement : findAll(root, category)) {
				// Entries are searched only inside the current category element, which is what
				// ties each entry to its category.
				for (Element entry : findAll(categoryElement, "callLogEntry")) {
					CallLogInfo callLog = new CallLogInfo();
					callLog.setId(childText(entry, "callLogId"));
					callLog.setNumber(childText(entry, "phoneNumber"));
					callLog.setTime(childText(entry, "time"));
					// Placed calls get both flags false; received and missed each set exactly one.
					callLog.setReceived("received".equals(category));
					callLog.setMissed("missed".equals(category));
					// The number is looked up as the server sent it, without removing a tel:
					// prefix.
					String localName = contactsManager.getContactNameByPhone(callLog.getNumber());
					// An empty or null local name falls back to the server's name, which may
					// itself be null.
					callLog.setName(TextUtils.isEmpty(localName) ? childText(entry, "name") : localName);
					callLogData.getCallLogs().add(callLog);
				}
			}
		}
		return callLogData;
	}

	public CallCenterData parseCallCenterServicesXmlResponse(Reader reader) throws XsiException {
		Element root = parse(reader);
		CallCenterData data = new CallCenterData();
		// The state and the unavailable code are direct children of the root, and null when
		// absent.
		data.setAgentACDState(childText(root, "agentACDState"));
		data.setAgentUnavailableCode(childText(root, "agentUnavailableCode"));
		ArrayList<CallCenterQueueData> queues = new ArrayList<CallCenterQueueData>();
		// Each callCenterDetails found at any depth becomes one queue, with its flags false when
		// missing.
		for (Element element : findAll(root, "callCenterDetails")) {
			CallCenterQueueData queue = new CallCenterQueueData();
			queue.setServiceUserId(childText(element, "serviceUserId"));
			queue.setPhoneNumber(childText(element, "phoneNumber"));
			queue.setAvailable(childBoolean(element, "available"));
			queue.setLogOffAllowed(childBoolean(element, "logoffAllowed"));
			queues.add(queue);
		}
		data.setCallCenterQueues(queues);
		return data;
	}

	/**
	 * The codes and their descriptions are filled in step, one pair per unavailableCodeDetail.
	 */
	public CallCenterUnavailableCodesData parseCallCenterUnavailableCodeXmlResponse(Reader reader)
			throws XsiException {
		Element root = parse(reader);
		CallCenterUnavailableCodesData data = new CallCenterUnavailableCodesData();
		data.setEnableAgentUnavailableCodes(childBoolean(root, "enableAgentUnavailableCodes"));
		data.setForceUseOfAgentUnavailableCodes(childBoolean(root, "forceUseOfAgentUnavailableCodes"));
		ArrayList<String> codes = new ArrayList<String>();
		ArrayList<String> descriptions = new ArrayList<String>();
		// Both lists get one value per detail, null when missing, so index i of codes always
		// matches index i of descriptions. Example: details (A, "Lunch") and (B, no description)
		// give codes [A, B] and descriptions ["Lunch", null].
		for (Element element : findAll(root, "unavailableCodeDetail")) {
			codes.add(childText(element, "code"));
			descriptions.add(childText(element, "description"));
		}
		data.setUnavailableCodes(codes);
		data.setUnavailableDesc(descriptions);
		return data;
	}

	public ArrayList<MeetMeConferenceBridgeData> parseMeetMeConferenceBridgeData(Reader reader) throws XsiException {
		Element root = parse(reader);
		ArrayList<MeetMeConferenceBridgeData> bridges = new ArrayList<MeetMeConferenceBridgeData>();
		for (Element element : findAll(root, "conferenceBridge")) {
			MeetMeConferenceBridgeData bridge = new MeetMeConferenceBridgeData();
			bridge.setBridgeId(childText(element, "bridgeId"));
			// isActive counts only as the exact text "true".
			bridge.setActive(childBoolean(element, "isActive"));
			bridge.setBridgeUri(childText(element, "uri"));
			bridges.add(bridge);
		}
		return bridges;
	}

	/**
	 * @return the conferences (rooms) of the bridge, each with its id, title and URI.
	 */
	public ArrayList<MeetMeConferenceRoomData> parseMeetMeConferenceRoomData(Reader reader,
			MeetMeConferenceBridgeData bridge) throws XsiException {
		Element root = parse(reader);
		ArrayList<MeetMeConferenceRoomData> rooms = new ArrayList<MeetMeConferenceRoomData>();
		for (Element element : findAll(root, "conference")) {
			// Each room starts empty, so fields absent from its conference element keep the room's
			// defaults.
			MeetMeConferenceRoomData room = new MeetMeConferenceRoomData();
			readConference(element, room);
			rooms.add(room);
		}
		return rooms;
	}

	/**
	 * Fills the room with the conference details: id, title, moderator pin and start time.
	 */
	public void parseMeetMeConferenceRoomDetails(Reader reader, MeetMeConferenceRoomData room) throws XsiException {
		// The answer's root element is the conference itself, and only the fields present in it
		// overwrite the caller's room.
		readConference(parse(reader), room);
	}

	/**
	 * @return the room that the server created in the bridge, named roomName and starting at date.
	 */
	public MeetMeConferenceRoomData parseCreateMeetMeConferenceXmlResponce(String roomName,
			MeetMeConferenceBridgeData bridge, Reader reader, String date) throws XsiException {
		MeetMeConferenceRoomData room = new MeetMeConferenceRoomData();
		// Title and start time are set first as fallbacks; readConference overwrites them only
		// when the answer carries its own. Example: an answer with conferenceId "7" and no title
		// keeps roomName as the title.
		room.setTitle(roomName);
		room.setStartTime(date);
		readConference(parse(reader), room);
		return room;
	}

	/**
	 * @return the collaborate bridge (bridgeInfo) and its rooms.
	 */
	public UVSData parseUVSDataXmlResponse(Reader reader) throws XsiException {
		Element root = parse(reader);
		UVSData data = new UVSData();
		// bridgeInfo is the first match anywhere; if it is absent, the bridge fields are null and
		// the participant limit is 0.
		Element bridgeInfo = findFirst(root, XsiServiceName.BRIDGE_INFO);
		data.setBridgeId(childText(bridgeInfo, XsiServiceName.BRIDGE_ID));
		data.setBridgeAddress(childText(bridgeInfo, XsiServiceName.BRIDGE_ADDRESS));
		data.setBridgeExtension(childText(bridgeInfo, XsiServiceName.BRIDGE_EXTENSION));
		data.setMaxParticipants(childInt(bridgeInfo, XsiServiceName.MAX_PARTICIPANTS));
		// Rooms are matched at any depth under the root, not only inside bridgeInfo, and are
		// appended to the list that data.getRooms() returns.
		for (Element element : findAll(root, XsiServiceName.ROOM)) {
			UVSRoomData room = new UVSRoomData();
			room.setRoomId(childText(element, XsiServiceName.ROOM_ID));
			room.setRoomName(childText(element, XsiServiceName.ROOM_NAME));
			room.setRoomType(childText(element, XsiServiceName.ROOM_TYPE));
			data.getRooms().add(room);
		}
		return data;
	}

	/**
	 * Names the element that holds the number of a call forwarding type, or null for a type
	 * without one (do not disturb, calling line id blocking).
	 */
	private static String getForwardNumberElement(int type) {
		// Remote office keeps its number under its own element name, while the four forwarding
		// types share forwardToPhoneNumber.
		if (type == Constants.CALLCONFIG_MSG_REMOTEOFFICE) {
			return "remoteOfficeNumber";
		} else if (type == Constants.CALLCONFIG_MSG_CALLFWDALWAYS || type == Constants.CALLCONFIG_MSG_CALLFWDNOANSWER
				|| type == Constants.CALLCONFIG_MSG_CALLFWDBUSY || type == Constants.CALLCONFIG_MSG_CALLFWDNOTREACHABLE) {
			return "forwardToPhoneNumber";
		}
		return null;
	}

	private ContactsData parseDirectory(Reader reader, ContactsData soFar) throws XsiException {
		Element root = parse(reader);
		// When soFar is given it is filled and returned, so successive pages collect into one
		// object.
		ContactsData contactsData = (soFar == null) ? new ContactsData() : soFar;
		ArrayList<ContactInfo> contacts = new ArrayList<ContactInfo>();
		// Enterprise entries are directoryDetails, the other directories' entries are entry.
		ArrayList<Element> entries = findAll(root, "directoryDetails");
		// All directoryDetails come before all entry elements, so the combined order is not strict
		// document order when both kinds appear.
		entries.addAll(findAll(root, "entry"));
		for (Element entry : entries) {
			ContactInfo contact = new ContactInfo();
			String displayName = childText(entry, "displayName");
			// Name choice: displayName first, else firstName and lastName joined by a space, else
			// name. Example: no displayName, firstName "Ann" and lastName "Lee" give "Ann Lee".
			if (displayName == null && childText(entry, "firstName") != null) {
				displayName = childText(entry, "firstName") + " " + childText(entry, "lastName");
			}
			contact.setDisplayName(displayName != null ? displayName : childText(entry, "name"));
			// Each field is null when its element is missing, and the entry is added anyway.
			contact.setNumber(childText(entry, "number"));
			contact.setExtension(childText(entry, "extension"));
			contact.setMobile(childText(entry, "mobile"));
			contact.setEmailAddress(childText(entry, "emailAddress"));
			contact.setImpId(childText(entry, "impId"));
			contacts.add(contact);
		}
		contactsData.addEnterpriseContacts(contacts);
		// The total is read from this page's root and replaces the value from earlier pages; it is
		// 0 when missing.
		contactsData.setTotalAvailableRecords(childInt(root, "totalAvailableRecords"));
		return contactsData;
	}

	/**
	 * Reads one location from its direct children; it serves both each location of the full list
	 * and the root of a single-location answer.
	 */
	private BroadWorksAnywhereLocData readAnywhereLocation(Element location) {
		BroadWorksAnywhereLocData locData = new BroadWorksAnywhereLocData();
		locData.setTelephoneNumber(childText(location, "phoneNumber"));
		locData.setDescription(childText(location, "description"));
		locData.setActive(childBoolean(location, "active"));
		locData.setCallControl(childBoolean(location, "broadworksCallControl"));
		locData.setUseDiversionInhibitor(childBoolean(location, "useDiversionInhibitor"));
		locData.setAnswerConfirmation(childBoolean(location, "answerConfirmationRequired"));
		return locData;
	}

	/**
	 * Sets the fields that the conference element carries, keeping the room's others.
	 */
	private void readConference(Element conference, MeetMeConferenceRoomData room) {
		// Each field is copied only when present, so values set earlier, such as the fallback
		// title in parseCreateMeetMeConferenceXmlResponce, survive. A present but empty element
		// still overwrites with an empty string, because text gives "" rather than null.
		if (childText(conference, "conferenceId") != null) {
			room.setConferenceId(childText(conference, "conferenceId"));
		}
		if (childText(conference, "title") != null) {
			room.setTitle(childText(conference, "title"));
		}
		if (childText(conference, "uri") != null) {
			room.setConferenceUri(childText(conference, "uri"));
		}
		if (childText(conference, "moderatorPin") != null) {
			room.setModeratorPin(childText(conference, "moderatorPin"));
		}
		if (childText(conference, "startTime") != null) {
			room.setStartTime(childText(conference, "startTime"));
		}
	}

	/**
	 * Reads the answer and returns its root element.
	 * 
	 * @throws XsiException NetworkProblemException for a null reader, XsiRequestException for an
	 *             ErrorInfo, XsiException for an empty or unreadable answer
	 */
	private Element parse(Reader reader) throws XsiException {
		// The body is read in full before parsing, so the whole answer is held in memory.
		return parseDocument(readBody(reader));
	}

	private String readBody(Reader reader) throws XsiException {
		// A null reader stands for a request that got no answer.
		if (reader == null) {
			throw new NetworkProblemException();
		}
		StringBuilder body = new StringBuilder();
		char[] buffer = new char[1024];
		try {
			int count;
			// read returns -1 at the end of the stream, which ends the loop; each chunk of up to
			// 1024 chars is appended in order.
			while ((count = reader.read(buffer)) > 0) {
				body.append(buffer, 0, count);
			}
		} catch (IOException e) {
			Log.e(TAG, "", e);
			// A read failure is treated like no answer at all.
			throw new NetworkProblemException();
		} finally {
			try {
				// The reader is closed whether reading succeeded or not; a failure to close is
				// ignored so that it cannot replace the result.
				reader.close();
			} catch (IOException e) {
			}
		}
		return body.toString();
	}

	private Element parseDocument(String body) throws XsiException {
		Element root;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Namespace awareness is what makes getLocalName and getElementsByTagNameNS work, so
			// elements are matched by local name whatever prefix the server uses.
			factory.setNamespaceAware(true);
			// An empty body also fails here, because a document needs a root element, and so it
			// ends as the generic read error.
			root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(body))).getDocumentElement();
		} catch (Exception e) {
			Log.e(TAG, "", e);
			throw new XsiException("The server's answer could not be read.");
		}
		// Only the root element is checked, so an ErrorInfo nested deeper is not treated as an
		// error.
		if (ERROR_INFO.equals(localName(root))) {
			String summary = childText(root, "summary");
			// summaryEnglish is used when summary is missing, nil or empty.
			if (TextUtils.isEmpty(summary)) {
				summary = childText(root, "summaryEnglish");
			}
			// errorCode becomes 0 when it is missing or not a number.
			throw new XsiRequestException(new XsiError(childInt(root, "errorCode"), summary));
		}
		return root;
	}

	private static String localName(Node node) {
		// Falls back to the node name for nodes created without namespace support, whose local
		// name is null.
		return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
	}

	/**
	 * @return the descendants of parent with the given local name, in document order; none for a
	 *         null parent.
	 */
	private static ArrayList<Element> findAll(Element parent, String name) {
		ArrayList<Element> elements = new ArrayList<Element>();
		if (parent != null) {
			// getElementsByTagNameNS with "*" matches the name in any namespace and returns
			// descendants at any depth, never parent itself.
			NodeList nodes = parent.getElementsByTagNameNS("*", name);
			for (int i = 0; i < nodes.getLength(); i++) {
				elements.add((Element) nodes.item(i));
			}
		}
		return elements;
	}

	private static Element findFirst(Element parent, String name) {
		ArrayList<Element> elements = findAll(parent, name);
		// Returns the first match in document order, which may be nested deeper than a later
		// match.
		return elements.isEmpty() ? null : elements.get(0);
	}

	private static Element child(Element parent, String name) {
		if (parent != null) {
			// Looks only at direct children, skipping text and comment nodes, and returns the
			// first match.
			for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(localName(node))) {
					return (Element) node;
				}
			}
		}
		return null;
	}

	/**
	 * @return the element's text; null for a missing or xsi:nil element.
	 */
	private static String text(Element element) {
		// getAttributeNS gives an empty string when nil is absent, so only xsi:nil="true" counts.
		if (element == null || "true".equals(element.getAttributeNS(XML_SCHEMA_INSTANCE, "nil"))) {
			return null;
		}
		// getTextContent joins the text of all descendants; the result is trimmed, so an empty
		// element gives "" rather than null.
		return element.getTextContent().trim();
	}

	private static String childText(Element parent, String name) {
		return text(child(parent, name));
	}

	private static boolean childBoolean(Element parent, String name) {
		// Example: " true " is trimmed to "true" and gives true; "1", "TRUE", a missing element or
		// nil give false.
		return "true".equals(childText(parent, name));
	}

	private static int childInt(Element parent, String name) {
		String value = childText(parent, name);
		// Covers both a missing or nil element (null) and an empty one.
		if (TextUtils.isEmpty(value)) {
			return 0;
		}
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String stripTel(String address) {
		// The prefix check is case-sensitive, and null passes through unchanged.
		if (address != null && address.startsWith(TEL_PREFIX)) {
			return address.substring(TEL_PREFIX.length());
		}
		return address;
	}
}
