/*
 * Builds the request URLs for a user's XSI services from a base domain, a user name and path
 * pieces read from Android string resources. The constructor works out two bases once:
 * domainWithActions, which is the domain plus the actions path plus the XSI version, and
 * plainDomain, which is the domain cut before the actions segment. Most public methods start from
 * generateDefaultUrlStringBuilder, which joins domainWithActions, the user path, the username and
 * a resource path, and then add a service name, an id or a query string. Directory searches go
 * through generateDirectoryUrlStringBuilder, which picks the enterprise builder or the
 * sub-directory builder, and both encode their terms through prepareSearchString. MeetMe room URLs
 * add server-given URIs to plainDomain, and the call-center code URL is built with Uri.Builder on
 * the group path.
 */
package com.belrito.android.xsilibrary.http;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.belrito.android.utils.Log;
import com.belrito.android.xsilibrary.R;
import com.belrito.android.xsilibrary.XsiServiceName;
import com.belrito.android.xsilibrary.conferencing.MeetMeConferenceBridgeData;
import com.belrito.android.xsilibrary.conferencing.MeetMeConferenceRoomData;
import com.belrito.android.xsilibrary.core.CallLogInfo;
import com.belrito.android.xsilibrary.core.SubDirectoryTypes;
import com.belrito.android.xsilibrary.core.UserProfileData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Constructs the individual paths for each XSI service.
 */
public class URLGenerator {
    private static final String TAG = URLGenerator.class.getSimpleName();
    /**
     * Read by every path getter at the moment a URL is built, so each call looks the resource up
     * again and nothing is cached.
     */
    private Context ctx;
    private String username;
    private String plainDomain;
    /**
     * Prefix for every user, group and version URL; it stays null when the constructor gets a null
     * domain.
     */
    private String domainWithActions;
    public URLGenerator(Context ctx, String username, String domain, String actionsPath) {
        this.ctx = ctx;
        this.username = username;
        this.plainDomain = domain;
        String actionsPathToUse;
        // A null or empty actionsPath takes the resource default, which is used exactly as stored,
        // without the slash fixes applied below.
        if (TextUtils.isEmpty(actionsPath)) {
            actionsPathToUse = ctx.getString(R.string.default_actions_path);
        } else {
            // Normalises a given path to start and end with "/", so "xsi" becomes "/xsi/" and
            // joins cleanly between the domain and the version.
            if (!actionsPath.startsWith("/")) {
                actionsPath = "/".concat(actionsPath);
            }
            if (!actionsPath.endsWith("/")) {
                actionsPath = actionsPath.concat("/");
            }
            actionsPathToUse = actionsPath;
        }
        // Cutting at the first "/com.belrito.xsi-actions" leaves only the part before it, so the
        // MeetMe URLs that build on plainDomain get no actions or version segment. The whole given
        // domain, uncut, is the starting point for domainWithActions.
        if (plainDomain != null && plainDomain.contains("/com.belrito.xsi-actions")) {
            plainDomain = plainDomain.substring(0, plainDomain.indexOf("/com.belrito.xsi-actions"));
        }
        this.domainWithActions = domain;
        if (this.domainWithActions != null) {
            if (this.domainWithActions.endsWith("/user/")) {
                this.domainWithActions = this.domainWithActions.substring(0,
                        this.domainWithActions.length() - "/user/".length());
            }
            // This is a substring test anywhere in the domain, so a domain that already holds the
            // actions path is not given a second copy.
            if (!this.domainWithActions.contains(actionsPathToUse)) {
                this.domainWithActions += actionsPathToUse;
            }
            String xsiVersion = ctx.getString(R.string.default_xsi_version);
            if (!this.domainWithActions.endsWith(xsiVersion)) {
                this.domainWithActions += xsiVersion;
            }
        }
    }

    /**
     * Construct the enterprise directory url without search parameters.
     */
    @Deprecated
    public StringBuilder generateEnterpriseUrlStringBuilder() {
        // Gives the whole enterprise directory with no query string.
        StringBuilder enterpriseUrlStringBuilder = generateDefaultUrlStringBuilder(getDirectoriesPath());
        enterpriseUrlStringBuilder.append(SubDirectoryTypes.ENTERPRISE.getUrlPath());
        return enterpriseUrlStringBuilder;
    }

    /**
     * Construct the enterprise directory url searching by IM&P id (case insensitive).
     */
    public StringBuilder generateEnterpriseImpIdUrlStringBuilder(String impId) {
        try {
            // UTF-8 is a charset every Java platform must support, so the catch is not expected to
            // run; if it did, the raw impId would be appended.
            impId = URLEncoder.encode(impId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "", e);
        }
        StringBuilder enterpriseUrlStringBuilder = generateDefaultUrlStringBuilder(getDirectoriesPath());
        enterpriseUrlStringBuilder.append(SubDirectoryTypes.ENTERPRISE.getUrlPath());
        enterpriseUrlStringBuilder.append("?impId=");
        enterpriseUrlStringBuilder.append(impId);
        // "/i" goes after the encoded value, so it is not escaped. The builders add the same
        // suffix to text fields such as names, e-mail and impId, and never to number fields.
        enterpriseUrlStringBuilder.append("/i");
        return enterpriseUrlStringBuilder;
    }

    /**
     * Construct phone search url. If subdirectory type is enterprise, we have to pass the parameters
     * for "mobileNo" and "extension" also. For enterprise special parameter "searchCriteriaModeOr" is
     * added so that all three parameter have to be searched as OR operand else its AND.
     *
     * @param number           - phone number to search
     * @param directoryType - directory which we want to search
     */
    public StringBuilder generatePhoneSearchDirectoryUrlStringBuilder(String number, SubDirectoryTypes directoryType) {
        StringBuilder urlStringBuilder = generateDefaultUrlStringBuilder(getDirectoriesPath());
        urlStringBuilder.append(directoryType.getUrlPath());
        try {
            number = URLEncoder.encode(number, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "", e);
        }
        // One encoded number is reused for every parameter this method writes.
        urlStringBuilder.append("?number=").append(number);

        // Only the enterprise directory gets the extension and mobile fields. Any other directory
        // type is searched by number alone.
        if (directoryType == SubDirectoryTypes.ENTERPRISE) {
            urlStringBuilder.append("&extension=").append(number);
            urlStringBuilder.append("&mobileNo=").append(number);
            urlStringBuilder.append("&searchCriteriaModeOr=true");
        }
        return urlStringBuilder;
    }

    /**
     * Constructs the directory url for all directory types.
     *
     * @param searchString  - string to search in the directory
     * @param directoryType - directory which we want to search
     */
    public StringBuilder generateDirectoryUrlStringBuilder(String searchString, SubDirectoryTypes directoryType) {
        StringBuilder builder;
        // Switching on a null directoryType throws NullPointerException. Every type except
        // ENTERPRISE goes to the name and number builder.
        switch (directoryType) {
            case ENTERPRISE:
                builder = generateEnterpriseUrlStringBuilder(searchString);
                break;
            default:
                builder = generateSubDirUrlStringBuilder(searchString, directoryType);
                break;
        }

        return builder;
    }

    private StringBuilder generateEnterpriseUrlStringBuilder(String searchString) {
        StringBuilder enterpriseUrlStringBuilder = generateDefaultUrlStringBuilder(getDirectoriesPath());
        enterpriseUrlStringBuilder.append(SubDirectoryTypes.ENTERPRISE.getUrlPath());

        // searchString must not be null, because indexOf runs before the empty check. The first
        // space splits the string into first and last name: "Mary Ann Lee" gives firstName "Mary"
        // and lastName "Ann+Lee*" after encoding.
        int spaceLoc = searchString.indexOf(' ', 0);

        if (spaceLoc != -1) {
            String firstName = null;
            String lastName = null;
            try {
                // Any '*' the user typed is removed from both parts, and only the last name gets
                // one trailing '*'. URLEncoder leaves '*' as it is and turns spaces into '+'. A
                // leading space gives an empty firstName.
                firstName = URLEncoder.encode(searchString.substring(0, spaceLoc).trim().replace("*", ""),
                        "UTF-8");
                lastName = URLEncoder.encode(
                        searchString.substring(spaceLoc, searchString.length()).trim().replace("*", "") + "*",
                        "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "", e);
            }
            enterpriseUrlStringBuilder.append("?firstName=").append(firstName).append("/i");
            enterpriseUrlStringBuilder.append("&lastName=").append(lastName).append("/i");

            // Make sure all parameters have to match as AND operand
            enterpriseUrlStringBuilder.append("&searchCriteriaModeOr=false");
        } else if (TextUtils.isEmpty(searchString) || "*".equals(searchString)) {
            // Do nothing. No filter specified and all entries should
            // be returned.
        } else {
            // A single term is wrapped in stars: "ann" becomes "*ann*". That one value is then put
            // into all seven fields below, combined as OR.
            searchString = prepareSearchString(searchString);

            // Any one parameter matching is enough (OR operand)
            enterpriseUrlStringBuilder.append("?firstName=").append(searchString).append("/i");
            enterpriseUrlStringBuilder.append("&lastName=").append(searchString).append("/i");
            enterpriseUrlStringBuilder.append("&number=").append(searchString);
            enterpriseUrlStringBuilder.append("&extension=").append(searchString);
            enterpriseUrlStringBuilder.append("&mobileNo=").append(searchString);
            enterpriseUrlStringBuilder.append("&emailAddress=").append(searchString).append("/i");
            enterpriseUrlStringBuilder.append("&impId=").append(searchString).append("/i");
            enterpriseUrlStringBuilder.append("&searchCriteriaModeOr=true");
        }

        return enterpriseUrlStringBuilder;
    }

    private StringBuilder generateSubDirUrlStringBuilder(String searchString, SubDirectoryTypes directoryType) {
        // Builds the URL for any directory type other than ENTERPRISE; for those, only name and
        // number are searched.
        StringBuilder urlStringBuilder = generateDefaultUrlStringBuilder(getDirectoriesPath());
        urlStringBuilder.append(directoryType.getUrlPath());
        // Same rule as the enterprise builder: an empty string or a lone "*" means no filter.
        // Unlike that builder, spaces get no special split here.
        if (TextUtils.isEmpty(searchString) || "*".equals(searchString)) {
            // Do nothing. No filter specified and all entries should
            // be returned.
        } else {
            searchString = prepareSearchString(searchString);
            // Any one parameter matching is enough (OR operand)
            urlStringBuilder.append("?name=").append(searchString).append("/i");
            urlStringBuilder.append("&number=").append(searchString);
            urlStringBuilder.append("&searchCriteriaModeOr=true");
        }
        return urlStringBuilder;
    }

    private String prepareSearchString(String search) {
        try {
            // Inner stars are removed and one is put at each end before encoding. "5*5" gives
            // "*55*", "a b" gives "*a+b*", and "**" gives "**". If encoding fails, the unencoded
            // input is returned.
            search = URLEncoder.encode("*" + search.replace("*", "") + "*", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "", e);
        }
        return search;
    }

    public String generateImrnUrl(String callingPartyNumber, String calledPartyNumber) {
        // Both party addresses pass through encodeString, so a failed encoding leaves an empty
        // value. eventType is always Orig.
        StringBuilder finalUrlStringBuilder = generateDefaultUrlStringBuilder(getImrnPath());
        finalUrlStringBuilder.append("?callingPartyAddress=");
        finalUrlStringBuilder.append(encodeString(callingPartyNumber));
        finalUrlStringBuilder.append("&calledPartyAddress=");
        finalUrlStringBuilder.append(encodeString(calledPartyNumber));
        finalUrlStringBuilder.append("&eventType=Orig");

        return finalUrlStringBuilder.toString();
    }

    public String generateNewCallUrl(String calledPartyNumber, String conferenceId, String pin,
                                     boolean isBroadWorksMobilityFeatureSupported, boolean isUVS) {
        // Only the called address is encoded. conferenceId and pin are appended exactly as given.
        StringBuilder finalUrlStringBuilder = generateDefaultUrlStringBuilder(getNewCallPath());
        finalUrlStringBuilder.append("?address=");
        finalUrlStringBuilder.append(encodeString(calledPartyNumber));
        // The mobility location parameter is added independently of any conference parameters.
        if (isBroadWorksMobilityFeatureSupported) {
            finalUrlStringBuilder.append("&location=Mobility");
        }
        if (!TextUtils.isEmpty(conferenceId)) {
            // For UVS the id is sent as roomId and the pin is ignored. Otherwise the id is sent as
            // conferenceId, with a pin only when one is present.
            if (isUVS) {
                finalUrlStringBuilder.append("&roomId=");
                finalUrlStringBuilder.append(conferenceId);
            } else {
                finalUrlStringBuilder.append("&conferenceId=");
                finalUrlStringBuilder.append(conferenceId);
                if (!TextUtils.isEmpty(pin)) {
                    finalUrlStringBuilder.append("&pin=");
                    finalUrlStringBuilder.append(pin);
                }
            }
        }
        return finalUrlStringBuilder.toString();
    }

    public String generateServicesUrl() {
        return generateDefaultUrlStringBuilder(getServicesPath()).toString();
    }

    public String generateAccessDevicesUrl() {
        return generateDefaultUrlStringBuilder(getDevicePath()).toString();
    }

    @Deprecated
    public String generateReportingServersUrl() {
        // Appends ReportingServers to the directories path rather than to a services path.
        return generateDefaultUrlStringBuilder(getDirectoriesPath()).append("ReportingServers").toString();
    }

    public String generateRemoteOfficeUrl() {
        return generateDefaultUrlStringBuilder(getServicesPath()).append("RemoteOffice").toString();
    }

    public String generateBroadWorksMobilityUrl() {
        return generateDefaultUrlStringBuilder(getServicesPath()).append("BroadWorksMobility").toString();
    }

    public String generateVoiceMessagingUrl() {
        return generateDefaultUrlStringBuilder(getServicesPath()).append("VoiceMessaging").toString();
    }

    public String generateVoiceMessagingMessagesUrl(String messageId) {
        // This path is a literal, not a resource. A null messageId gives the URL for all messages,
        // and any other id selects one message.
        StringBuilder finalUrlStringBuilder = generateDefaultUrlStringBuilder("/VoiceMessagingMessages");
        if (messageId != null) {
            finalUrlStringBuilder.append("/");
            finalUrlStringBuilder.append(messageId);
        }
        return finalUrlStringBuilder.toString();
    }

    public String generateVoiceGreetingsUrl() {
        StringBuilder finalUrlStringBuilder = generateDefaultUrlStringBuilder(getServicesPath());
        finalUrlStringBuilder.append("VoiceMessaging");
        finalUrlStringBuilder.append("/");
        finalUrlStringBuilder.append("Greetings");
        return finalUrlStringBuilder.toString();
    }

    public String generateSimRingPersonalUrl() {
        return generateDefaultUrlStringBuilder(getServicesPath()).append("SimultaneousRingPersonal")
                .toString();
    }

    public String generateCallWaitingUrl() {
        return generateDefaultUrlStringBuilder(getServicesPath()).append("CallWaiting").toString();
    }

    public String generateSimultaneousRingLocDeleteUrl(String tn) {
        StringBuilder finalUrlStringBuilder = generateDefaultUrlStringBuilder(getServicesPath());
        finalUrlStringBuilder.append("SimultaneousRingPersonal");
        finalUrlStringBuilder.append("/Location/");
        // The location number is appended without encoding. The same shape is used for
        // sequential-ring and anywhere locations.
        finalUrlStringBuilder.append(tn);
        return finalUrlStringBuilder.toString();
    }

    public String generateBroadWorksAnywhereServicesUrl() {
        return generateDefaultUrlStringBuilder(getServicesPath()).append("BroadWorksAnywhere").toString();
    }

    public String generateSecurityClassificationUrl() {
        return generateDefaultUrlStringBuilder(getServicesPath()).append("SecurityClassification")
                .toString();
    }

    public String generateCallRecordingUrl() {
        return generateDefaultUrlStringBuilder(getServicesPath()).append("CallRecording").toString();
    }

    public String generateFACUrl() {
        return generateDefaultUrlStringBuilder(getProfilePath()).append("FAC").toString();
    }

    public String generateCallSettingsSupportedServicesUrl() {
        return generateDefaultUrlStringBuilder(getServicesPath()).toString();
    }

    public String generateCallSettingsServicesUrl(int serviceType) {
        // The last segment is whatever name XsiServiceName returns for the numeric type.
        return generateDefaultUrlStringBuilder(getServicesPath()).append(XsiServiceName.getNameForType(serviceType))
                .toString();
    }

    public String generateProfileUrl() {
        return generateDefaultUrlStringBuilder(getProfilePath()).toString();
    }

    public String generateBroadWorksAnywhereLocServicesUrl(String tn) {
        // Gives the same URL as generateBroadWorksAnywhereLocDeleteUrl; the caller's HTTP method
        // tells the two apart.
        StringBuilder finalUrlStringBuilder = generateBroadWorksAnywhereLocStringBuilder();
        finalUrlStringBuilder.append(tn);
        return finalUrlStringBuilder.toString();
    }

    public String generateBasicCallLogServiceUrl() {
        return generateDefaultUrlStringBuilder(getBasicCallLogPath()).toString();
    }

    public String generateBasicCallLogDeleteUrl(CallLogInfo callLogInfo) {
        StringBuilder finalUrlStringBuilder = generateDefaultUrlStringBuilder(getBasicCallLogPath());
        // received is checked before missed, and any entry that is neither is treated as placed,
        // so the order of these tests decides the segment.
        if (callLogInfo.isReceived()) {
            finalUrlStringBuilder.append("received");
        } else if (callLogInfo.isMissed()) {
            finalUrlStringBuilder.append("missed");
        } else {
            finalUrlStringBuilder.append("placed");
        }
        finalUrlStringBuilder.append("/");
        finalUrlStringBuilder.append(callLogInfo.getId());
        return finalUrlStringBuilder.toString();
    }

    public String generateEnhancedCallLogServiceUrl() {
        return generateDefaultUrlStringBuilder(getEnhancedCallLogPath()).toString();
    }

    public String generateEnhancedCallLogDeleteUrl(int type) {
        StringBuilder finalUrlStringBuilder = generateDefaultUrlStringBuilder(getEnhancedCallLogPath());
        // Only the values 64, 32 and 128 add a segment. Any other value returns the bare enhanced
        // call log URL.
        if (64 == type) {
            finalUrlStringBuilder.append("received");
        } else if (32 == type) {
            finalUrlStringBuilder.append("missed");
        } else if (128 == type) {
            finalUrlStringBuilder.append("placed");
        }
        return finalUrlStringBuilder.toString();
    }

    public String generateBroadWorksAnywhereLocServicesUrl() {
        StringBuilder finalUrlStringBuilder = generateBroadWorksAnywhereLocStringBuilder();
        return finalUrlStringBuilder.toString();
    }

    public String generateBroadWorksAnywhereLocDeleteUrl(String tn) {
        StringBuilder finalUrlStringBuilder = generateBroadWorksAnywhereLocStringBuilder();
        finalUrlStringBuilder.append(tn);
        return finalUrlStringBuilder.toString();
    }

    public String generateSequentialRingServicesUrl() {
        return generateDefaultUrlStringBuilder(getServicesPath()).append("SequentialRing").toString();
    }

    public String generateSequentialRingDeleteUrl(String tn) {
        return generateDefaultUrlStringBuilder(getServicesPath()).append("SequentialRing").append("/Location/")
                .append(tn).toString();
    }

    public String generateCallCenterUnavailableCodeUrl(UserProfileData profileInfo) {
        // Built on the group path, not the user path, so the username is absent. appendPath
        // encodes the group id, appendEncodedPath adds the fixed segments unescaped, and
        // appendQueryParameter encodes the provider value.
        Uri.Builder uriBuilder = Uri.parse(domainWithActions + getGroupPath()).buildUpon();
        uriBuilder.appendPath(profileInfo.getGroupId());
        uriBuilder.appendEncodedPath("services/callcenter/unavailablecodes");

        // The same provider value is sent under one of two query keys, chosen by whether the
        // profile is an enterprise.
        if (profileInfo.isEnterprise()) {
            uriBuilder.appendQueryParameter("enterpriseId", profileInfo.getServiceProvider());
        } else {
            uriBuilder.appendQueryParameter("serviceproviderId", profileInfo.getServiceProvider());
        }

        return uriBuilder.toString();
    }

    public String generateCallCenterServiceUrl() {
        return generateDefaultUrlStringBuilder(getServicesPath()).append("callcenter").toString();
    }

    public String generateMeetMeConferencePath() {
        return generateDefaultUrlStringBuilder(getServicesPath()).append("meetmeconference").toString();
    }

    public String generateMeetMeConferenceRoomUrl(MeetMeConferenceBridgeData bridgeData) {
        // Uses plainDomain, so the bridge URI given by the server must carry its own full path,
        // including any actions and version segments it needs.
        return plainDomain + bridgeData.getBridgeUri();
    }

    public String generateCreateMeetMeConferenceRoomUrl(MeetMeConferenceBridgeData bridgeData) {
        // Adds "/conference" to the bridge URI to address the room-creation resource.
        return plainDomain + bridgeData.getBridgeUri() + "/conference";
    }

    public String generateMeetMeConferenceRoomDetailsUrl(MeetMeConferenceRoomData searchedRoom) {
        return plainDomain + searchedRoom.getConferenceUri();
    }

    private StringBuilder generateBroadWorksAnywhereLocStringBuilder() {
        StringBuilder finalUrlStringBuilder = generateDefaultUrlStringBuilder(getServicesPath());
        finalUrlStringBuilder.append("BroadWorksAnywhere");
        finalUrlStringBuilder.append("/Location/");
        return finalUrlStringBuilder;
    }

    public String generateRetrieveAllCallsUrl() {
        StringBuilder finalUrlStringBuilder = generateDefaultUrlStringBuilder(getCallsPath());
        return finalUrlStringBuilder.toString();
    }

    public String generateRetrieveCallDetailsUrl(String callId) {
        StringBuilder finalUrlStringBuilder = generateDefaultUrlStringBuilder(getCallsPath());
        finalUrlStringBuilder.append("/");
        finalUrlStringBuilder.append(callId);
        // allowDetached=true is always part of the call-details query.
        finalUrlStringBuilder.append("?allowDetached=true");
        return finalUrlStringBuilder.toString();
    }

    public String generateVersionUrl() {
        // Built directly on domainWithActions, with no user segment, so it can be called before
        // any user-specific URL.
        return new StringBuilder(domainWithActions).append("/versions").toString();
    }

    public String generateUVSDataUrl() {
        return generateDefaultUrlStringBuilder(getServicesPath()).append("collaborate").toString();
    }

    public String generateUVSRoomUrl() {
        return generateDefaultUrlStringBuilder(getServicesPath()).append("collaborate/room")
                .toString();
    }

    /**
     * The shared base for most URLs: domainWithActions + user path + username + urlType. The
     * username is not encoded, and callers append further segments to the builder this returns.
     */
    private StringBuilder generateDefaultUrlStringBuilder(String urlType) {
        StringBuilder defaultUrlStringBuilder = new StringBuilder();
        defaultUrlStringBuilder.append(domainWithActions);
        defaultUrlStringBuilder.append(getUserPath());
        defaultUrlStringBuilder.append(username);
        defaultUrlStringBuilder.append(urlType);
        return defaultUrlStringBuilder;
    }

    private String encodeString(String stringToEncode) {
        // Returns an empty string, not the raw input, when encoding fails. Callers therefore send
        // an empty parameter rather than an unescaped one.
        String encodedString = "";
        try {
            encodedString = URLEncoder.encode(stringToEncode, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return encodedString;
    }

    /**
     * Each getter returns one path piece from string resources. Slashes between pieces come from
     * the resource values themselves, since the builders join them without adding separators.
     */
    private String getNewCallPath() {
        return ctx.getString(R.string.default_newcall_url);
    }

    private String getServicesPath() {
        return ctx.getString(R.string.default_services_url);
    }

    private String getDevicePath() {
        return ctx.getString(R.string.default_device_url);
    }

    private String getBasicCallLogPath() {
        return ctx.getString(R.string.default_basic_calllog_url);
    }

    private String getUserPath() {
        return ctx.getString(R.string.default_user_path);
    }

    private String getGroupPath() {
        return ctx.getString(R.string.default_group_path);
    }

    private String getEnhancedCallLogPath() {
        return ctx.getString(R.string.default_enhanced_calllog_url);
    }

    private String getImrnPath() {
        return ctx.getString(R.string.default_imrn_url);
    }

    private String getDirectoriesPath() {
        return ctx.getString(R.string.default_directories_url);
    }

    private String getProfilePath() {
        return ctx.getString(R.string.default_profile_url);
    }

    private String getCallsPath() {
        return ctx.getString(R.string.default_calls_url);
    }
}
