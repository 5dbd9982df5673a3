/*
 * Turns a BroadWorks XSI server into plain Java calls, most of them synchronous. Each request
 * method follows the same chain: it checks that username, password and domain are set, builds a
 * URL with URLGenerator and sends it through HttpRetriever with the stored credentials. A read
 * hands the returned Reader to XsiParser; a write sends an XML body built by XsiWriter and
 * validates the reply with checkXsiResponse. The constructor fixes all shared state, so afterwards
 * the methods can be called in any order. Directory searches are the exception: they run as
 * DirectorySearchTask on a lazily created Timer, only the newest one reports to its listener, and
 * the cached variant fills the shared globalContacts list once under a lock and then filters it
 * locally.
 */
package com.belrito.android.xsilibrary;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.belrito.android.utils.Log;
import com.belrito.android.xsilibrary.conferencing.MeetMeConferenceBridgeData;
import com.belrito.android.xsilibrary.conferencing.MeetMeConferenceRoomData;
import com.belrito.android.xsilibrary.contact.ContactInfo;
import com.belrito.android.xsilibrary.contact.DirectoryContactsSearchListener;
import com.belrito.android.xsilibrary.core.AccessDevice;
import com.belrito.android.xsilibrary.core.BroadWorksAnywhereData;
import com.belrito.android.xsilibrary.core.BroadWorksAnywhereLocData;
import com.belrito.android.xsilibrary.core.BroadWorksMobilityData;
import com.belrito.android.xsilibrary.core.BroadWorksServiceInfo;
import com.belrito.android.xsilibrary.core.BroadWorksVersion;
import com.belrito.android.xsilibrary.core.BroadWorksVoiceGreetingsData;
import com.belrito.android.xsilibrary.core.BroadWorksVoiceMailData;
import com.belrito.android.xsilibrary.core.CallCenterData;
import com.belrito.android.xsilibrary.core.CallCenterUnavailableCodesData;
import com.belrito.android.xsilibrary.core.CallForwardData;
import com.belrito.android.xsilibrary.core.CallInfoData;
import com.belrito.android.xsilibrary.core.CallLogData;
import com.belrito.android.xsilibrary.core.CallLogInfo;
import com.belrito.android.xsilibrary.core.CallSettingsData;
import com.belrito.android.xsilibrary.core.CallsCallData;
import com.belrito.android.xsilibrary.core.CallsCallDetailsData;
import com.belrito.android.xsilibrary.core.ContactsData;
import com.belrito.android.xsilibrary.core.FeatureAccessCodes;
import com.belrito.android.xsilibrary.core.SecurityClassificationData;
import com.belrito.android.xsilibrary.core.SequentialRingData;
import com.belrito.android.xsilibrary.core.SimRingData;
import com.belrito.android.xsilibrary.core.SubDirectoryTypes;
import com.belrito.android.xsilibrary.core.UVSData;
import com.belrito.android.xsilibrary.core.UserProfileData;
import com.belrito.android.xsilibrary.exception.HttpXsiException;
import com.belrito.android.xsilibrary.exception.MissingCredentialsException;
import com.belrito.android.xsilibrary.exception.NetworkProblemException;
import com.belrito.android.xsilibrary.exception.NoActiveMeetMeBridgeException;
import com.belrito.android.xsilibrary.exception.XsiException;
import com.belrito.android.xsilibrary.exception.XsiRequestException;
import com.belrito.android.xsilibrary.http.HttpRetriever;
import com.belrito.android.xsilibrary.http.HttpUserAgent;
import com.belrito.android.xsilibrary.http.URLGenerator;
import com.belrito.android.xsilibrary.parser.XsiParser;
import com.belrito.android.xsilibrary.writer.XsiWriter;

import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * <p>
 * Network layer for the Android XSI library. Provides a higher-level API for Xsi requests.
 * Most requests are synchronous.
 * </p>
 */
public class XsiRequestManager {

	/**
	 * Logging tag; within this class it is used only when URL encoding fails in getDirRequest.
	 */
	private static final String TAG = Log.getTagClient(XsiRequestManager.class);
	
	/**
	 * Separator the constructor looks for to decide whether the domain already carries a scheme.
	 */
	private static final String PREFIX = "://";
    /**
     * Scheme the constructor prepends when the supplied domain has no "://".
     */
    private static final String HTTPS = "https";

    /**
     * Application context, handed to the user-agent builder, to URLGenerator and to the call log
     * parser.
     */
    private Context ctx;
	private XsiWriter xsiWriter;
	private XsiParser xsiParser;
	
	/**
	 * Server base address, always including a scheme unless the credentials supplied none at all;
	 * an empty or null value makes every checked request fail with MissingCredentialsException.
	 */
	private String domain;
	private String username;
    private String password;
	private URLGenerator urlGenerator;
	
	/**
	 * Carries every network call; the requests pass username and password explicitly on each call
	 * rather than relying on stored state in the retriever.
	 */
	private HttpRetriever httpRetriever;
	
	/**
	 * Whole-directory cache used by searchCachedDirectory. It is filled lazily by the first cached
	 * search that finds it null, and nothing in this class clears it, so later cached searches
	 * only filter in memory.
	 */
	private ArrayList<ContactInfo> globalContacts; 

    /**
     * The most recently scheduled search; cancelPreviousSearch stops it before a new one replaces
     * it, so at most one search reports results.
     */
    private DirectorySearchTask directorySearchTask;
    /**
     * Created on first search and reused afterwards, so all searches of this manager run one after
     * another on a single background thread.
     */
    private Timer searchTimer;

	
	/**
	 * Held while a cached search checks and fills globalContacts, so only one task fetches the
	 * directory into the cache at a time.
	 */
	private ReentrantLock globalContactsLock = new ReentrantLock();
	
	/**
	 * given user credentials, start an Xsi request manager to make server calls
	 * 
	 * @param ctx Context for the application using the library
	 * @param credentials object for the user credentials for the connection
	 * @param listener for callback on user certificates
	 */
	public XsiRequestManager(Context ctx, XsiCredentials credentials, XsiListener listener) {
        this.ctx = ctx;
		// The retriever is built first because URL generation does not need it but every request
		// does; the flag decides whether all HTTPS certificates are accepted, and the listener
		// receives certificate callbacks.
		httpRetriever = new HttpRetriever(HttpUserAgent.getUserAgentString(this.ctx), credentials.areAllHttpsCertificatesAllowed(),listener);
		
		username = credentials.getUsername();
    	password = credentials.getPassword();
    	String temporaryDomain = credentials.getDomain();
    	// Domain must contain protocol - was it set?
    	if (temporaryDomain != null && !temporaryDomain.contains(PREFIX)) {
    		// Protocol is missing, so default to https
    		temporaryDomain = HTTPS + PREFIX + temporaryDomain;
    	}
    	domain = temporaryDomain;
    	
        xsiParser = new XsiParser();
        xsiWriter = new XsiWriter();
        
        // URLGenerator receives the normalized domain, so every URL it produces starts with the
        // scheme chosen above.
        urlGenerator = new URLGenerator(this.ctx, username, domain, credentials.getXsiActionsPath());
	}

	/**
	 * sends a request to get the calling party number for a call between the two given numbers
	 * 
	 * @param callingPartyNumber number issuing the request
	 * @param calledPartyNumber number being called
	 * @return string response of the number from the server
	 * @throws XsiException if there is an error with the request
	 */
	public String getCallingPartyNumberRequest(String callingPartyNumber, String calledPartyNumber) throws XsiException{
		// Every public request starts with this check, so missing credentials surface as
		// MissingCredentialsException before any network traffic.
		checkCredentials();

		String url = urlGenerator.generateImrnUrl(callingPartyNumber, calledPartyNumber);

		// POST without a body; both numbers travel only in the URL built above.
		Reader httpResult = httpRetriever.post(url, username, password, null);
		return xsiParser.parseCallSessionXmlResponse(httpResult);
	}

	/**
	 * starts a basic call back service request to send a call with a destination number
	 * 
	 * @param calledPartyNumber number to call
	 * @return call information in regards to the type of call
	 * @throws XsiException
	 */
	public CallInfoData startNewCallbackServiceRequest(String calledPartyNumber) throws XsiException{
		return startNewCallbackServiceRequest(calledPartyNumber, null, null, false);
	}
	

	/**
	 * starts a new call back service request to send a call
	 * 
	 * @param calledPartyNumber called number
	 * @param conferenceId conference identification number for the call
	 * @param conferencePin conference password to get into the call (not user passcode)
	 * @param isUVS whether the virtualSessionId should be included in the request
	 * @return call information about the opened call
	 * @throws XsiException
	 */
	public CallInfoData startNewCallbackServiceRequest(String calledPartyNumber, String conferenceId, String conferencePin, boolean isUVS) throws XsiException{
		// Stays false unless the mobility lookup succeeds and reports that the mobile phone rings.
		boolean isBroadWorksMobilityFeatureSupported = false;
		
		// Determine if BroadWorks Mobility is active and rings the mobile phone
        try {
            // This is a separate GET of the mobility settings (with the R20-and-above flag set)
            // made before the call request; any XsiException from it, including missing
            // credentials, is swallowed so the call is still attempted.
            isBroadWorksMobilityFeatureSupported = isBroadWorksMobilityFeatureSupported();
        } catch (XsiException e) {
            // Not supported.
        }
        
		// Because the mobility lookup above hides its own credential failure, this check is the
		// one that reports missing credentials to the caller.
		checkCredentials();

	    // The mobility flag lets URLGenerator shape the call request differently when BroadWorks
	    // Mobility rings the mobile; isUVS controls inclusion of the virtual session id.
	    String url = urlGenerator.generateNewCallUrl(calledPartyNumber, conferenceId, conferencePin,
	            isBroadWorksMobilityFeatureSupported, isUVS);
	    
        Reader httpResult = httpRetriever.post(url, username, password, null);
		return xsiParser.parseCallStartInfoXmlResponse(httpResult);
	}
	
	/**
	 * gets the access devices in the server for the current user
	 * 
	 * @return array of devices in the profile
	 * @throws XsiException if there is an error in the response
	 */
	public ArrayList<AccessDevice> getAccessDevices() throws XsiException{
		checkCredentials();
		
	    // GET with no parameters; the parser turns the device list into AccessDevice objects.
	    String url = urlGenerator.generateAccessDevicesUrl();
	    Reader httpResult = httpRetriever.get(url, username, password);
	    return xsiParser.parseDeviceXmlResponse(httpResult);
	}
	
	/**
	 * Searches the directory on the server for the search string.
	 * 
	 * @param searchString to find in the contacts				
	 * @param listener contactListener to send contact data to
	 * @param time delay before the search starts
	 * @param directorySources the list of subdirectories to be searched
	 */
	public void searchDirectory(String searchString, DirectoryContactsSearchListener listener, long time, List<SubDirectoryTypes> directorySources) {		
	    // Stops any pending or running search first, so results of an older search string cannot
	    // arrive after the new one starts.
	    cancelPreviousSearch();
	    // false selects a live server query on each run instead of filtering the cached directory.
	    directorySearchTask = new DirectorySearchTask(searchString, listener, directorySources, /*isCacheContactInfosNeeded=*/false);
        // The timer is created once and kept; creating a new Timer per search would start a new
        // thread each time.
        if (searchTimer == null) {
            searchTimer = new Timer();
        }
        // time is a delay in milliseconds before the task runs; a caller that searches on each
        // keystroke with, say, a 500 ms delay gets only the last keystroke's query sent, because
        // each new call cancels the still-waiting task.
        searchTimer.schedule(directorySearchTask, time);
	}

	/**
	 * Method to find an element by caching the XSI directory results on the client
	 * device and performing comparisons of the search string by the name, numbers,
	 * extension, email address or IM id. Fetches the directory if it is not cached yet.
	 *  
	 * @param searchString to find
	 * @param listener contactListener to send the contacts to
	 * @param directorySources the list of subdirectories to be searched
	 */
	public void searchCachedDirectory(String searchString, DirectoryContactsSearchListener listener, List<SubDirectoryTypes> directorySources) {		
		cancelPreviousSearch();
		// true selects filtering of globalContacts, fetching the whole directory first when it is
		// not cached yet.
		directorySearchTask = new DirectorySearchTask(searchString, listener, directorySources, /*isCacheContactInfosNeeded=*/true);
		if (searchTimer == null) {
			searchTimer = new Timer();
		}
		// No delay here, since after the first fetch the work is a local scan of the cache.
		searchTimer.schedule(directorySearchTask, 0);
	}
	
	/**
	 * stops the current existing task of searching the directory so that multiple search tasks are not called
	 */
	private void cancelPreviousSearch() {
        // cancel() drops a task that has not started yet, stopSearch() sets the flag a running
        // task checks between pages and before its callback, and purge() removes the cancelled
        // entry from the timer queue; searchTimer is always non-null here because it is created
        // with the first task.
        if (directorySearchTask != null) {
            directorySearchTask.cancel();
            directorySearchTask.stopSearch();
            searchTimer.purge();
        }
	}

	/**
	 * Looks up the contact information of the user that the number corresponds to, searching
	 * each of the given subdirectories in turn.
	 *
	 * @param number the number to search for; also can use extension.
	 * @param directorySources the list of subdirectories to be searched
	 * @return the contacts data of the first subdirectory with exactly one match, or <code>null</code> if none was found
	 * @throws XsiException if the request fails
	 */
	public ContactsData getContactInfoByNumber(String number, List<SubDirectoryTypes> directorySources) throws XsiException {
	    checkCredentials();

	    // One GET per subdirectory in list order, stopping at the first subdirectory that yields
	    // exactly one contact; an empty list returns null without any request.
	    for (SubDirectoryTypes dirType : directorySources) {
	        // Send a request for each subdirectory.
            StringBuilder phoneUrlStringBuilder = urlGenerator.generatePhoneSearchDirectoryUrlStringBuilder(number, dirType);
            Reader httpResult = httpRetriever.get(phoneUrlStringBuilder.toString(), username, password);
            ContactsData contactsData = xsiParser.parseContactInfoResponse(httpResult);
            // A subdirectory with two or more matches is treated as ambiguous and the next
            // subdirectory is tried, so a number shared by two people in the first source can
            // still resolve in a later one.
            if (contactsData != null && contactsData.getEnterpriseContacts().size() == 1) {
                return contactsData;
            }
        }
	    return null;
	}
	
	/**
	 * Searches the enterprise directory by first and last name.
	 */
	@Deprecated
	public ContactsData getDirRequest(String searchString) throws XsiException{
		// A null search returns null before the credential check and sends nothing.
		if (searchString == null) {
			return null;
		}
		checkCredentials();
		String searchFirstName = null;
		String searchLastName = null;
		
		String rawSearchStr = null;
		// keep a leading asterisk and drop all others
		if (searchString.length()>1 && searchString.charAt(0) == '*'){
			rawSearchStr = "*"+searchString.replace("*", "");
		} else{
			rawSearchStr = searchString.replace("*", "");
		}
		
		// The first space separates first from last name: "john smith" gives "john" and "smith",
		// "john a smith" gives "john" and "a smith", and "john" gives an empty last name.
		int spaceLoc = rawSearchStr.indexOf(' ',0);
		
		try {
			if (spaceLoc != -1) {
				String firstName = rawSearchStr.substring(0, spaceLoc).trim();
				String lastName = rawSearchStr.substring(spaceLoc, rawSearchStr.length()).trim();
				// Both parts are URL encoded, so characters like spaces inside the last name
				// become "+" in the query string.
				searchFirstName = URLEncoder.encode(firstName, "UTF-8");
				searchLastName = URLEncoder.encode(lastName, "UTF-8");
			} else {
				searchFirstName = URLEncoder.encode(rawSearchStr, "UTF-8");
				searchLastName = "";
			}
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "", e);
		}
		
	    StringBuilder finalUrlStringBuilder = urlGenerator.generateEnterpriseUrlStringBuilder();
		
		// An empty term leaves the enterprise URL without a query, which requests the directory
		// unfiltered; otherwise each name gets a trailing "*" and a "/i" suffix.
		if (!TextUtils.isEmpty(searchFirstName)) {
            finalUrlStringBuilder.append("?firstName=").append(searchFirstName).append("*");
			finalUrlStringBuilder.append("/i");
			
			// With a single word the same term is sent as both firstName and lastName plus
			// searchCriteriaModeOr=true, so "john" matches either field; with two words both must
			// match.
			if (TextUtils.isEmpty(searchLastName)) {
                finalUrlStringBuilder.append("&lastName=").append(searchFirstName).append("*");
				finalUrlStringBuilder.append("/i");
                finalUrlStringBuilder.append("&searchCriteriaModeOr=true");
			} else {
                finalUrlStringBuilder.append("&lastName=").append(searchLastName).append("*");
				finalUrlStringBuilder.append("/i");
			}
		}	
		// The paged helper keeps requesting until all records reported by the server are
		// collected.
		ContactsData contactsData = doHttpDirectoryRequest(finalUrlStringBuilder.toString());
		
		return contactsData;
	}
	
	/**
	 * Requests the directory page by page until all available records are fetched.
	 */
	@Deprecated
	private ContactsData doHttpDirectoryRequest(String finalUrlString) throws HttpXsiException, XsiRequestException, XsiException {
        ContactsData result = null;
        String newUrl;
        // The paging parameter is appended with '&' when the URL already has a query string and
        // with '?' otherwise.
        char preStartChar = finalUrlString.contains("?") ? '&' : '?';
        
        Reader httpResult = httpRetriever.get(finalUrlString, username, password);
        // A null Reader returns null instead of an empty ContactsData.
        if(httpResult == null) return result;
    
        // The parser receives the previous result so that each page is added to the same
        // ContactsData.
        result = xsiParser.parseDirTotalXmlResponse(httpResult,result);
        // Example: with 120 records available and 50 per page, the follow-up URLs carry start=51
        // and then start=101, since start is one past the number already collected; the loop ends
        // at 120.
        while(result.getEnterpriseContacts().size() < result.getTotalAvailableRecords()){
        	newUrl = new StringBuilder(finalUrlString).append(preStartChar).append("start=").append(Integer.toString(result.getEnterpriseContacts().size()+1)).toString();
        	// Stops early with the partial result when a page request yields no Reader.
        	Reader nextPageResult = httpRetriever.get(newUrl, username, password);
        	if(nextPageResult == null) return result;
        	
        	result = xsiParser.parseDirTotalXmlResponse(nextPageResult,result);
        }		
		return result;
	}
	
	/**
	 * Looks up the contact information of the user that the number corresponds to in the
	 * enterprise directory, trying number, extension and mobile in turn.
	 *
	 * @param number the number to search for; also can use extension.
	 * @return the contacts data with exactly one match, or <code>null</code> if none was found
	 * @throws XsiException if the request fails
	 */
	@Deprecated
	public ContactsData getContactInfoByNumber(String number) throws XsiException {
		checkCredentials();
        
        // The same base URL is reused for all three lookups below.
        String enterpriseUrlString = urlGenerator.generateEnterpriseUrlStringBuilder().toString();
        
        // Try each kind of phone number (number, extension, mobile).

        ContactsData result = getDirectoryNumberData(enterpriseUrlString, "number", number);
        
        // Tries the number as a main number first, then as an extension, then as a mobile number,
        // moving on whenever the previous lookup gave no result or a result that is not exactly
        // one contact.
        if (result == null || result.getEnterpriseContacts().size() != 1) {
            result = getDirectoryNumberData(enterpriseUrlString, "extension", number);
            
            if (result == null || result.getEnterpriseContacts().size() != 1) {
                result = getDirectoryNumberData(enterpriseUrlString, "mobileNo", number);
                
                // After all three lookups fail to give a single contact, null is returned rather
                // than an ambiguous or empty result.
                if (result == null || result.getEnterpriseContacts().size() != 1) {
                    // Only pick a result if there is exactly one.
                    result = null;
                }
            }
        }
        
		return result;
	}

	/**
	 * Queries the enterprise directory for the given number type.
	 */
    @Deprecated
    private ContactsData getDirectoryNumberData(String enterpriseDirectoryUrlString, String numberType,
            String number) throws XsiException {
        // Example: base URL plus "?extension=" plus the encoded number; Uri.encode escapes
        // characters such as '+' to %2B so an international number survives the query string.
        StringBuilder phoneUrlStringBuilder = new StringBuilder(enterpriseDirectoryUrlString);
        phoneUrlStringBuilder.append("?");
        phoneUrlStringBuilder.append(numberType);
        phoneUrlStringBuilder.append("=");
        phoneUrlStringBuilder.append(Uri.encode(number));
        
		Reader httpResult = httpRetriever.get(phoneUrlStringBuilder.toString(), username, password);
        return xsiParser.parseContactInfoResponse(httpResult);
    }

    /**
	 * gets the meetme conference information from the first active bridge and then from its rooms
	 * 
	 * @param roomName is the room to be found in the bridge
	 * @return the found MeetMeConferenceRoomData for the user and room from the server
	 * @throws XsiException
	 */
	public MeetMeConferenceRoomData getMeetMeConferenceRoomData(String roomName) throws XsiException{
		checkCredentials();
		
	    MeetMeConferenceBridgeData usedBridge = null;
	    // Each call re-fetches the bridge list from the server; nothing is cached between calls.
	    ArrayList<MeetMeConferenceBridgeData> bridgeDataArray = getMeetMeConferenceBridgeData();
		
		// Make sure it's active.
	    for (MeetMeConferenceBridgeData bridge : bridgeDataArray) {
			if (bridge.isActive()) {
				usedBridge = bridge;
				break;
			}
	    }
		
		// No active bridge, including an empty list, is reported as NoActiveMeetMeBridgeException
		// rather than a null result.
		if (usedBridge == null) {
			throw new NoActiveMeetMeBridgeException();
		}
		
		// The private overload finds the room by title and fetches its details.
		return getMeetMeConferenceRoomData(usedBridge, roomName);
	}
	
	/**
	 * gets the meetme conference information from the given bridge and then from its rooms
	 * 
	 * @param roomName is the room to be found in the bridge
	 * @param defaultBridgeId is the specific bridgeId to use for the conference
	 * @return the found MeetMeConferenceRoomData for the user and room from the server
	 * @throws XsiException
	 */
	public MeetMeConferenceRoomData getMeetMeConferenceRoomData(String roomName, String defaultBridgeId) throws XsiException{
		checkCredentials();
		
	    MeetMeConferenceBridgeData usedBridge = null;
	    ArrayList<MeetMeConferenceBridgeData> bridgeDataArray = getMeetMeConferenceBridgeData();
		
		// Make sure it's active.
	    for (MeetMeConferenceBridgeData bridge : bridgeDataArray) {
            // Only the bridge with the given id is considered; if that bridge exists but is
            // inactive, the loop finds nothing and the exception below is thrown. defaultBridgeId
            // must not be null because equals is called on it.
            if (defaultBridgeId.equals(bridge.getBridgeId())) {
				if (bridge.isActive()) {
					usedBridge = bridge;
					break;
				}
			}
	    }
		
		if (usedBridge == null) {
			throw new NoActiveMeetMeBridgeException();
		}
		
		return getMeetMeConferenceRoomData(usedBridge, roomName);
	}
	
	/**
	 * get the MeetMeConference data of the bridge for the current user
	 * 
	 * @return array of conference bridges for the user
	 * @throws XsiException
	 */
	public ArrayList<MeetMeConferenceBridgeData> getMeetMeConferenceBridgeData() throws XsiException{
		checkCredentials();
		
        String meetmeConferenceBridgeUrl = urlGenerator.generateMeetMeConferencePath();
		Reader httpResult = httpRetriever.get(meetmeConferenceBridgeUrl, username, password);
        return xsiParser.parseMeetMeConferenceBridgeData(httpResult);
	}
	
	/**
	 * gets the conference roomdata and then gets the data for the selected room
	 * 
	 * @param bridgeData is the bridge to search the roomData in
	 * @param myRoomName is the room selected to return
	 * @return the first MeetMeConferenceRoomData whose title contains the roomName, if found, else, null
	 * @throws XsiException
	 */
	private MeetMeConferenceRoomData getMeetMeConferenceRoomData(MeetMeConferenceBridgeData bridgeData, String myRoomName) throws XsiException{
		// Lists the bridge's rooms, picks one by title, then fills in its details with a second
		// request.
		checkCredentials();
	    MeetMeConferenceRoomData searchedRoom = null;
	    ArrayList<MeetMeConferenceRoomData> roomDataArray = getMeetMeConferenceRoomData(bridgeData);
		
	    // Matching is a case-sensitive substring test on the title, so "Sales" also matches "Sales
	    // Weekly"; the first match in server order wins and rooms without a title are skipped.
	    for (MeetMeConferenceRoomData room : roomDataArray) {
            String roomTitle = room.getTitle();
            if (roomTitle != null) {
				if (roomTitle.contains(myRoomName)) {
					searchedRoom = room;
					break;
				}
			}
	    }

		// No matching room yields null without the details request.
		if (searchedRoom == null) {
			return null;
		}
        
        // The details request fills fields into the same room object that the list returned, and
        // that object is returned.
        String specificRoomUrl = urlGenerator.generateMeetMeConferenceRoomDetailsUrl(searchedRoom);
        Reader httpResult = httpRetriever.get(specificRoomUrl, username, password);
		xsiParser.parseMeetMeConferenceRoomDetails(httpResult,searchedRoom);
		
		return searchedRoom;
	}
	
	/**
	 * gets the array of roomData for the user only on the server
	 * 
	 * @param bridgeData is the bridge being searched
	 * @return array of all roomData for the user
	 * @throws XsiException
	 */
	private ArrayList<MeetMeConferenceRoomData> getMeetMeConferenceRoomData(MeetMeConferenceBridgeData bridgeData) throws XsiException{
		checkCredentials();
		
        // The room list URL is built from the bridge, and the parser also receives the bridge,
        // presumably to link each room to it.
        String meetmeConferenceRoomDataUrl = urlGenerator.generateMeetMeConferenceRoomUrl(bridgeData);
		Reader httpResult = httpRetriever.get(meetmeConferenceRoomDataUrl, username, password);
		return xsiParser.parseMeetMeConferenceRoomData(httpResult, bridgeData);
	}
	
	/**
	 * create a new meetme conference by the name of the roomData title
	 * 
	 * @param myRoomName to send to the server for a new room
	 * @param defaultBridgeId is the specific bridgeId for the conference
	 * @return the new created room on the server
	 * @throws XsiException
	 */
	public MeetMeConferenceRoomData setMeetMeConferenceRoomData(String myRoomName, String defaultBridgeId) throws XsiException {
		checkCredentials();
		
	    MeetMeConferenceBridgeData usedBridge = null;
	    // The bridge lookup matches the one in getMeetMeConferenceRoomData(String, String): the
	    // given id must name an active bridge.
	    ArrayList<MeetMeConferenceBridgeData> bridgeDataArray = getMeetMeConferenceBridgeData();
		
		// Make sure it's active.
	    for (MeetMeConferenceBridgeData bridge : bridgeDataArray) {
            if (defaultBridgeId.equals(bridge.getBridgeId())) {
				if (bridge.isActive()) {
					usedBridge = bridge;
					break;
				}
			}
	    }
		
		if (usedBridge == null) {
			throw new NoActiveMeetMeBridgeException();
		}
		return createMeetMeConference(myRoomName, usedBridge);
	}
	
	/**
	 * create a new meetme conference by the name of the roomData title
	 * 
	 * @param myRoomName is a new room to send to the server for a new room
	 * @return the new created room on the server
	 * @throws XsiException
	 */
	public MeetMeConferenceRoomData setMeetMeConferenceRoomData(String myRoomName) throws XsiException {
		checkCredentials();
		
	    MeetMeConferenceBridgeData usedBridge = null;
	    // Uses the first active bridge, like getMeetMeConferenceRoomData(String).
	    ArrayList<MeetMeConferenceBridgeData> bridgeDataArray = getMeetMeConferenceBridgeData();
		
		// Make sure it's active.
	    for (MeetMeConferenceBridgeData bridge : bridgeDataArray) {
			if (bridge.isActive()) {
				usedBridge = bridge;
				break;
			}
	    }
		
		if (usedBridge == null) {
			throw new NoActiveMeetMeBridgeException();
		}
		return createMeetMeConference(myRoomName, usedBridge);
	}
	
	/**
	 * given the bridge and the roomName, creates a new room on the server
	 * 
	 * @param roomName is the new room to create
	 * @param bridge is the bridge to create the new room in
	 * @return the new created conference room on the server
	 * @throws XsiException
	 */
	private MeetMeConferenceRoomData createMeetMeConference(String roomName, MeetMeConferenceBridgeData bridge) throws XsiException{
		// Unlike the public methods, this helper does not check credentials itself; both callers
		// have already done so.
		String url = urlGenerator.generateCreateMeetMeConferenceRoomUrl(bridge);
    	// A timestamp in local time with no zone, formatted like 2024-01-31T09:15:00; the same
    	// string goes into the request body and to the parser, so the returned room carries
    	// exactly the value that was sent.
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    	String date = dateFormat.format(new Date());
    	String httpBody = xsiWriter.writeCreateMeetMeConferenceXml(roomName, date);
	    
        Reader httpResult = httpRetriever.post(url, username, password, httpBody);
        // The parser builds the new room from the response together with the name, bridge and
        // timestamp known locally.
        return xsiParser.parseCreateMeetMeConferenceXmlResponce(roomName, bridge, httpResult, date);
	}

	/**
	 * sends a request to activate the room on the server
	 * 
	 * @param room is the selected room to activate
	 * @throws XsiException
	 */
	public void activateMeetMeConference(MeetMeConferenceRoomData room) throws XsiException{
		checkCredentials();
		
        String url = urlGenerator.generateMeetMeConferenceRoomDetailsUrl(room);
		// Same local-time timestamp format as in createMeetMeConference.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    	String date = dateFormat.format(new Date());
    	String httpBody = xsiWriter.writeActivateMeetMeConferenceXml(date);

    	Reader httpResult = httpRetriever.put(url, username, password, httpBody);
        // Throws before the local update below, so the room object is marked active only when the
        // server accepted the PUT.
        checkXsiResponse(httpResult);
        
       // Records activation on the caller's room object with the timestamp that was sent.
       room.activateRoom(date);
	}
	
	/**
	 * checks the directory for an enterprise person being searched
	 * 
	 * @param email address to search in the directory for a person
	 * @return all data for that contact in the directory
	 * @throws XsiException
	 */
	public ContactsData getContactInfoByEmail(String email) throws XsiException {
	    checkCredentials();
        
	    // The email is passed to URLGenerator, which builds the lookup URL from it.
	    StringBuilder enterpriseUrlStringBuilder = urlGenerator.generateEnterpriseImpIdUrlStringBuilder(email);        
        Reader httpResult = httpRetriever.get(enterpriseUrlStringBuilder.toString(), username, password);
        return xsiParser.parseContactInfoResponse(httpResult);
	}
	
	/**
    * Helper method to return if the BroadWorksMobility feature is active and
    * rings the mobile phone.
    * @return boolean
    * @throws XsiException if the request fails
    */
   private boolean isBroadWorksMobilityFeatureSupported() throws XsiException {
      // Always requests the mobility settings in the R20-and-above form.
      BroadWorksMobilityData mobData = getBroadWorksMobilityServicesRequest(true);
      // True only when mobility is active and phones-to-ring is "Both" or "Mobile", compared
      // case-insensitively; "Fixed" or null gives false.
      return mobData.isActive()
            && ("Both".equalsIgnoreCase(mobData.getPhonesToRing()) || "Mobile"
                  .equalsIgnoreCase(mobData.getPhonesToRing()));
   }
	
	/**
	 * queries the enabled state of the services that are supported in the current services list
	 * 
	 * @param callSettingsData is the current list of supported services for the user
	 * @return the enabled state of remote office, mobility, voice mail and anywhere services
	 */
	public BroadWorksServiceInfo getBroadWorksEnabledServicesRequest(CallSettingsData callSettingsData){
	    // Each of the four services is queried only when the supported-services list names it; a
	    // supported service whose request fails is reported as not enabled instead of failing the
	    // whole result.
	    BroadWorksServiceInfo serviceInfo = new BroadWorksServiceInfo();

	    // Remote office
	    if (callSettingsData.isFeatureSupported(Constants.CALLCONFIG_MSG_REMOTEOFFICE)) {
	        try {
    	        serviceInfo.setHasRemoteOffice(getBroadWorksRemoteOfficeEnabledServiceRequest());
	        } catch (XsiException e) {
	            serviceInfo.setHasRemoteOffice(false);
	        }
	    } else {
	        serviceInfo.setHasRemoteOffice(false);        
	    }
	    
        // Mobility
        if (callSettingsData.isFeatureSupported(Constants.CALLCONFIG_MSG_BROADWORKSMOBILITY)) {
            try {
                serviceInfo.setHasMobility(getBroadWorksMobilityEnabledServiceRequest());
            } catch (XsiException e) {
                serviceInfo.setHasMobility(false);
            }
        } else {
            serviceInfo.setHasMobility(false);        
        }

        
        // Voice Mail
        if (callSettingsData.isFeatureSupported(Constants.CALLCONFIG_MSG_VOICE_MESSAGING)) {
            try {
                BroadWorksVoiceMailData voiceData = getVoiceMessagingServiceRequest();
                // A null voice-mail result leaves the BroadWorksServiceInfo default for voice mail
                // unchanged.
                if (voiceData != null) {
                    serviceInfo.setHasVoiceMail(voiceData.isActive());
                }
            } catch (XsiException e) {
                serviceInfo.setHasVoiceMail(false);
            }
        } else {
            serviceInfo.setHasVoiceMail(false);        
        }
        
        // Anywhere
        if (callSettingsData.isFeatureSupported(Constants.CALLCONFIG_MSG_BROADWORKSANYWHERE)) {
            try {
                BroadWorksAnywhereData anywhereData = getBroadWorksAnywhereServicesRequest();
                // Anywhere counts as present only when data came back and is enabled; the known
                // locations are copied whenever data came back, even if the service is disabled.
                serviceInfo.setHasAnywhereService((anywhereData != null) && (anywhereData.isEnabled()));
                if (anywhereData != null) {
                    serviceInfo.setAnywhereLocations(anywhereData.getLocations());
                }
            } catch (XsiException e) {
            }
        }

		return serviceInfo;
	}
	
    /**
     * called to see if the remote office service is enabled on the server or not
     * 
     * @return true if the remote office service is active and supported by the server, else, false
     * @throws XsiException 
     */
    public boolean getBroadWorksRemoteOfficeEnabledServiceRequest() throws XsiException{
	    checkCredentials();
		
        String url = urlGenerator.generateRemoteOfficeUrl();
	    Reader httpResult = httpRetriever.get(url, username, password);
	    // The same parser method serves remote office and mobility; the constant tells it which
	    // service the response belongs to.
	    return xsiParser.parseBroadWorksEnabledServicesXmlResponse(httpResult, Constants.CALLCONFIG_MSG_REMOTEOFFICE);
	}

	/**
	 * returns if this service is enabled or not
	 * 
	 * @return true if the mobility service is active and enabled, else, false
	 * @throws XsiException
	 */
	public boolean getBroadWorksMobilityEnabledServiceRequest() throws XsiException{
		checkCredentials();
		
        String url = urlGenerator.generateBroadWorksMobilityUrl();
	    Reader httpResult = httpRetriever.get(url, username, password);
	    return xsiParser.parseBroadWorksEnabledServicesXmlResponse(httpResult, Constants.CALLCONFIG_MSG_BROADWORKSMOBILITY);
	}
	
	/**
	 * gets the currently enabled settings for the voice mail service
	 * 
	 * @return voice mail data of everything set in the settings of voice mail
	 * @throws XsiException
	 */
	public BroadWorksVoiceMailData getVoiceMessagingServiceRequest() throws XsiException{
		checkCredentials();
		
        String url = urlGenerator.generateVoiceMessagingUrl();
		Reader httpResult = httpRetriever.get(url, username, password);
        return xsiParser.parseVoiceMessagingServiceRequest(httpResult);
	}
	
	/**
	 * gets the voice greetings service to set when a voice greeting is played to a caller
	 * 
	 * @return voice greetings data from the current set
	 * @throws XsiException
	 */
	public BroadWorksVoiceGreetingsData getVoiceGreetingsServiceRequest() throws XsiException{
		checkCredentials();
		
        String url = urlGenerator.generateVoiceGreetingsUrl();
		Reader httpResult = httpRetriever.get(url, username, password);
        return xsiParser.parseVoiceGreetingsServiceRequest(httpResult);
	}	
	
	/**
	 * gets an array of all voice messages for the current user
	 * 
	 * @return array of all voice messages for the user on the server
	 * @throws XsiException
	 */
	public ArrayList<CallLogInfo> getVoiceMessagesRequest() throws XsiException{
		checkCredentials();

		// A null message id yields the URL of the whole message list.
		String url = urlGenerator.generateVoiceMessagingMessagesUrl(null);
		Reader httpResult = httpRetriever.get(url, username, password);

		return xsiParser.parseVoiceMessagesRequest(httpResult);
	}
	
	/**
	 * gets the raw data for a selected message id getting the body of the message
	 * 
	 * @param messageId is the selected message to get the data for
	 * @return the body of the message in bytes for the file
	 * @throws XsiException
	 */
	public byte[] getVoiceMessagesRequest(String messageId) throws XsiException{
		checkCredentials();

		// With an id the URL addresses one message, and the parser returns its content as bytes.
		String url = urlGenerator.generateVoiceMessagingMessagesUrl(messageId);
		Reader httpResult = httpRetriever.get(url, username, password);

        return xsiParser.parseMessageDataRequest(httpResult);
	}
	
	/**
	 * if messageId is not null, then deletes that message id from the server, else,
	 * deletes all voice messages
	 * 
	 * @param messageId or null for delete all
	 * @return success if the request does not fail
	 * @throws XsiException
	 */
	public boolean deleteVoiceMessagesRequest(String messageId) throws XsiException{
		checkCredentials();
		
		// Reuses the message URL: a null id targets all messages, so this deletes every voice
		// message of the user.
		String url = urlGenerator.generateVoiceMessagingMessagesUrl(messageId);
		return httpRetriever.delete(url, username, password);
	}
	
	/**
	 * if messageId is not null, then marks that as the selected messageId as read,
	 * else, marks all as read for the current user
	 * 
	 * @param messageId or none for MarkAsReadAll
	 * @throws XsiException
	 */
	public void markAsReadVoiceMessagesRequest(String messageId) throws XsiException{
		checkCredentials();

		String url = urlGenerator.generateVoiceMessagingMessagesUrl(messageId);
		// The action name is appended after the message URL, giving ".../<id>/MarkAsRead" for one
		// message or ".../MarkAllAsRead" on the list URL when the id is null.
		if (messageId != null) {
			url += "/MarkAsRead";
		} else {
			url += "/MarkAllAsRead";
		}
		
		// PUT with an empty body; the action is carried only by the URL suffix.
		Reader httpResult = httpRetriever.put(url, username, password, null);
		checkXsiResponse(httpResult);
	}
	/**
	 * if messageId is not null, then marks that as the selected message as unread,
	 * else, marks all as unread for the user
	 * 
	 * @param messageId or none for markAsUnreadAll
	 * @throws XsiException
	 */
	public void markAsUnreadVoiceMessagesRequest(String messageId) throws XsiException{
		checkCredentials();
		
		String url = urlGenerator.generateVoiceMessagingMessagesUrl(messageId);
		// Same URL scheme as markAsReadVoiceMessagesRequest, with MarkAsUnread and MarkAllAsUnread
		// as the actions.
		if (messageId != null) {
			url +="/MarkAsUnread";
		} else {
			url += "/MarkAllAsUnread";
		}
		
	    Reader httpResult = httpRetriever.put(url, username, password, null);
        checkXsiResponse(httpResult);
	}
	
	/**
	 * gets the current settings for simultaneous ringing by the user
	 * 
	 * @return the current settings of simRing for the user
	 * @throws XsiException
	 */
	public SimRingData getSimRingServicesRequest() throws XsiException{
		checkCredentials();
		
        String url = urlGenerator.generateSimRingPersonalUrl();
        Reader httpResult = httpRetriever.get(url,username,password);
	    return xsiParser.parseSimRingServicesXmlResponse(httpResult);
	}

	/**
	 * gets the current setting of call waiting for the user
	 * @return currently set state of the call waiting service
	 * @throws XsiException
	 */
	public boolean getCallWaitingServicesRequest() throws XsiException{
		checkCredentials();
		
        String url = urlGenerator.generateCallWaitingUrl();
	    Reader httpResult = httpRetriever.get(url,username,password);
	    return xsiParser.parseCallWaitingServicesXmlResponse(httpResult);
	}

	/**
	 * gets the current settings for broadworks anywhere for the current user
	 * 
	 * @return configuration of the current anywhere service for the user
	 * @throws XsiException
	 */
	public BroadWorksAnywhereData getBroadWorksAnywhereServicesRequest() throws XsiException{
		checkCredentials();
		
        String url = urlGenerator.generateBroadWorksAnywhereServicesUrl();
	    Reader httpResult = httpRetriever.get(url,username,password);
	    return xsiParser.parseBroadWorksAnywhereServicesXmlResponse(httpResult);
	}
	
	/**
	 * creates an array of all services supported by callSettings for the user
	 * 
	 * @return array of supported call settings for the current user configured in the server
	 * @throws XsiException
	 */
	public CallSettingsData getCallSettingsSupportedServicesRequest() throws XsiException{
		checkCredentials();
		
        String url = urlGenerator.generateCallSettingsSupportedServicesUrl();
	    Reader httpResult = httpRetriever.get(url,username,password);
	    return xsiParser.parseServicesXmlResponse(httpResult);
	}
	
	/**
	 * gets the data for the forwarding type to get the all the enabled aspects of the service
	 * 
	 * @param type of forwarding 
	 * @return all forward data for the given forwarding
	 * @throws XsiException
	 */
	public CallForwardData getCallForwardServicesRequest(int type) throws XsiException{
		checkCredentials();
		
	    // The same forwarding type selects the URL here and the matching parse in the response.
	    String url = urlGenerator.generateCallSettingsServicesUrl(type);
	    Reader httpResult = httpRetriever.get(url,username,password);
	    return xsiParser.parseCallForwardServicesXmlResponse(httpResult, type);
	}
	
	/**
	 * gets the broadworks anywhere location for the given number
	 * 
	 * @param fullNum is the number of the location
	 * @return the location data in the broadworks anywhere service
	 * @throws XsiException
	 */
	public BroadWorksAnywhereLocData getBroadWorksAnywhereLocServicesRequest(String fullNum) throws XsiException{
		checkCredentials();
		
        String url = urlGenerator.generateBroadWorksAnywhereLocServicesUrl(fullNum);
		Reader httpResult = httpRetriever.get(url,username,password);
        return xsiParser.parseBroadWorksAnywhereLocServicesXmlResponse(httpResult);
	}
	
	/**
	 * edits a broadworks anywhere service by sending the edited location info to the service to be parsed
	 * 
	 * @param fullNum is the number of the location on the server
	 * @param locData is the edited location data to change the current location
	 * @throws XsiException
	 */
	public void putBroadWorksAnywhereLocServicesRequest(String fullNum, BroadWorksAnywhereLocData locData) throws XsiException{
		checkCredentials();
		
	    // The location number selects the entry, and the whole edited location is written as the
	    // new body.
	    String url = urlGenerator.generateBroadWorksAnywhereLocServicesUrl(fullNum);
        String httpBody = xsiWriter.writeBroadWorksAnywhereLocServicesXml(locData);
	    
        Reader httpResult = httpRetriever.put(url, username, password, httpBody);
        checkXsiResponse(httpResult);
	}
	
	/**
	 * obtains the response of the basic call logs
	 * 
	 * @return all call logs in the response
	 * @throws XsiException if the request fails
	 */
	public CallLogData getCallLogServiceRequest() throws XsiException{
		checkCredentials();
		
	    String url = urlGenerator.generateBasicCallLogServiceUrl();
	    Reader httpResult = httpRetriever.get(url,username,password);
	    // The call log parser receives the context as well as the response.
	    return xsiParser.parseCallLogXmlResponse(httpResult,ctx);
	}

	/**
	 * sends a delete request for the basic call logs
	 * 
	 * @return true if deleted, false if failed
	 * @throws HttpXsiException
	 * @throws XsiRequestException
	 */
    public boolean deleteCallLogRequest() throws MissingCredentialsException, HttpXsiException, XsiRequestException {
        checkCredentials();
        
		String url = urlGenerator.generateBasicCallLogServiceUrl();
		// Deletes the whole basic call log at the basic call log URL.
		return httpRetriever.delete(url, username, password);
    }

	/**
	 * deletes the given call log from the server
	 * 
	 * @param callLog on the server to delete 
	 * @return requested success if call log deletion was authorized
	 * @throws MissingCredentialsException, HttpXsiException, XsiRequestException
	 */
	public boolean deleteUserCallLogRequest(CallLogInfo callLog) throws MissingCredentialsException, HttpXsiException, XsiRequestException{
		checkCredentials();
		
		// The URL identifies the single entry taken from the CallLogInfo.
		String url = urlGenerator.generateBasicCallLogDeleteUrl(callLog);
		return httpRetriever.delete(url,username,password);
	}

	/**
	 * retrieves the enhanced call logs
	 * 
	 * @return all enhanced call logs in the response
	 * @throws XsiException if the request fails
	 */
	public CallLogData getEnhancedCallLogRequest() throws XsiException{
		checkCredentials();
		
	    String url = urlGenerator.generateEnhancedCallLogServiceUrl();
	    Reader httpResult = httpRetriever.get(url,username,password);
	    return xsiParser.parseCallLogXmlResponse(httpResult,ctx);
	}

	/**
	 * given a call log category in an enhanced setting, this deletes the call log from the server based on the category
	 * 
	 * @param callLog type chosen to delete
	 * @return requested success if call log deletion was authorized
	 * @throws MissingCredentialsException, HttpXsiException, XsiRequestException
	 */
	public boolean deleteEnhancedCallLogRequest(int callLog) throws MissingCredentialsException, HttpXsiException, XsiRequestException{
		checkCredentials();
		
	    // The integer category is passed to URLGenerator unchanged to pick which enhanced log to
	    // delete.
	    String url = urlGenerator.generateEnhancedCallLogDeleteUrl(callLog);
	    return httpRetriever.delete(url, username, password);
	}

	/**
	 * sends delete requests for the server to delete the enhanced call logs of all three categories
	 * 
	 * @return true if all delete requests succeed, false as soon as one fails
	 * @throws MissingCredentialsException, HttpXsiException, XsiRequestException
	 */
	public boolean deleteAllEnhancedCallLogRequest() throws MissingCredentialsException, HttpXsiException, XsiRequestException{
		checkCredentials();

        // Three deletes in fixed order, category 64, then 32, then 128, each sent only if the
        // previous one returned true; deletes that already succeeded are not undone when a later
        // one fails.
        boolean httpResult = httpRetriever.delete(urlGenerator.generateEnhancedCallLogDeleteUrl(64), username, password);
		
		if (httpResult) {
			httpResult = httpRetriever.delete(urlGenerator.generateEnhancedCallLogDeleteUrl(32), username, password);
		} else {
			return false;
		}
		
		if (httpResult) {
			return httpRetriever.delete(urlGenerator.generateEnhancedCallLogDeleteUrl(128), username, password);
		} 
		return false;
	}
	
	/**
	 * posts/sends a broadworks anywhere service location info to the server for the service to be parsed
	 * 
	 * @param locData is the edited or new location being posted to the server
	 * @throws XsiException
	 */
	public void postBroadWorksAnywhereLocServicesRequest(BroadWorksAnywhereLocData locData) throws XsiException{
		checkCredentials();

		// POST to the collection URL creates a new location, whereas
		// putBroadWorksAnywhereLocServicesRequest edits one addressed by number.
		String url = urlGenerator.generateBroadWorksAnywhereLocServicesUrl();
        String httpBody = xsiWriter.writeBroadWorksAnywhereLocServicesXml(locData);
	    Reader httpResult = httpRetriever.post(url, username, password, httpBody);
	    checkXsiResponse(httpResult);
	}
	
	/**
	 * deletes the specified location
	 * 
	 * @param locationName or dial string to be deleted
	 * @return true if a broadworks anywhere location was deleted successfully
	 * @throws MissingCredentialsException, HttpXsiException, XsiRequestException
	 */
	public boolean deleteBroadWorksAnywhereLocServicesRequest(String locationName) throws MissingCredentialsException, HttpXsiException, XsiRequestException{
		checkCredentials();
		
	    // The location name or dial string selects the entry to delete.
	    String url = urlGenerator.generateBroadWorksAnywhereLocDeleteUrl(locationName);
	    return httpRetriever.delete(url, username, password);
	}

	/**
	 * gets the current configuration of broadworks mobility services for the user
	 * 
	 * @param bAboveR20 boolean representing if this broadworks version is above R20
	 * @return mobility service data from the existing mobility services
	 * @throws XsiException
	 */
   public BroadWorksMobilityData getBroadWorksMobilityServicesRequest(boolean bAboveR20)
         throws XsiException {
      checkCredentials();

      String url = urlGenerator.generateBroadWorksMobilityUrl();
      // A dedicated retriever method is used for mobility, and it receives the R20 flag along with
      // the credentials.
      Reader httpResult = httpRetriever.getMobility(url, username, password, bAboveR20);
      return xsiParser.parseBroadWorksMobilityServicesXmlResponse(httpResult);
   }
	
	/**
	 * sends a new broadworks anywhere service config for the user to the server
	 * 
	 * @param bwAnywhereData is the new data being sent to the server for updating the anywhere service on the server
	 * @throws XsiException
	 */
	public void putBroadWorksAnywhereServicesRequest(BroadWorksAnywhereData bwAnywhereData) throws XsiException{
		checkCredentials();
		
		String url = urlGenerator.generateBroadWorksAnywhereServicesUrl();
        String httpBody = xsiWriter.writeBroadWorksAnywhereServicesXml(bwAnywhereData);
		
	    Reader httpResult = httpRetriever.put(url, username, password, httpBody);
	    checkXsiResponse(httpResult); 
	}

	/**
	 * puts the broadworks mobility service to the server
	 * 
	 * @param mobilityData is the service to config over the server for the user
	 * @param bAboveR20 is the boolean for if the broadworks version is above r20
	 * @throws XsiException
	 */
	public void putBroadWorksMobilityServicesRequest(BroadWorksMobilityData mobilityData, boolean bAboveR20) throws XsiException{
		checkCredentials();
		
		String url = urlGenerator.generateBroadWorksMobilityUrl();
		// The R20 flag reaches both the XML writer and the retriever, so body and request are
		// shaped for the same server generation.
		String httpBody = xsiWriter.writeBroadWorksMobilityServicesXml(mobilityData, bAboveR20);
		
        Reader httpResult = httpRetriever.putMobility(url, username, password, httpBody, bAboveR20);
        checkXsiResponse(httpResult);
	}
	
	/**
	 * puts the new changes to the broadworks voice messaging service for the user
	 * 
	 * @param broadWorksVoiceMailData are the new changes to the broadworks voice messaging service for the user
	 * @throws XsiException
	 */
	public void putVoiceMessagingServiceRequest(BroadWorksVoiceMailData broadWorksVoiceMailData) throws XsiException{
		checkCredentials();
	    
		String url = urlGenerator.generateVoiceMessagingUrl();
		String httpBody = xsiWriter.writeVoiceMessagingServiceRequest(broadWorksVoiceMailData);

        Reader httpResult = httpRetriever.put(url, username, password, httpBody);
        checkXsiResponse(httpResult);
	}

	/**
	 * puts the new changes to the broadworks voice greetings service for the user
	 * 
	 * @param broadWorksVoiceGreetingsData are the changes to the new broadworks voice greetings for the user
	 * @throws XsiException
	 */
	public void putVoiceGreetingsServiceRequest(BroadWorksVoiceGreetingsData broadWorksVoiceGreetingsData) throws XsiException{
		checkCredentials();
		
		String url = urlGenerator.generateVoiceGreetingsUrl();
		String httpBody = xsiWriter.writeVoiceGreetingsServiceRequest(broadWorksVoiceGreetingsData);

        Reader httpResult = httpRetriever.put(url, username, password, httpBody);
        checkXsiResponse(httpResult);
	}	
	
	/**
	 * sends the forward data and call forward type to the server
	 * 
	 * @param type is the forwarding type 
	 * @param callForward is the new configured call forward service data
	 * @throws XsiException
	 */
	public void putCallForwardServicesRequest(int type, CallForwardData callForward) throws XsiException{
		checkCredentials();
		
	    String url = urlGenerator.generateCallSettingsServicesUrl(type);
	    String httpBody = xsiWriter.writeCallForwardServicesXml(type, callForward);

	    Reader httpResult = httpRetriever.put(url, username, password, httpBody);
        checkXsiResponse(httpResult);
	}	
	
	/**
	 * sends the simultaneous ring data to the server
	 * 
	 * @param simRingData is the new simultaneous data being sent to the server for the user
	 * @throws XsiException
	 */
	public void putSimRingServicesRequest(SimRingData simRingData) throws XsiException{
		checkCredentials();
		
        // Simultaneous ring uses one URL for reading and writing the personal settings.
        String url = urlGenerator.generateSimRingPersonalUrl();
		String httpBody = xsiWriter.writeSimultaneousRingServicesXml(simRingData);
        Reader httpResult = httpRetriever.put(url, username, password, httpBody);
        checkXsiResponse(httpResult);
	}

	/**
	 * turns the call waiting service on or off based on the boolean enabled 
	 * 
	 * @param enabled boolean of the call waiting service being turned on or off
	 * @throws XsiException
	 */
	public void putCallWaitingServicesRequest(boolean enabled) throws XsiException{
		checkCredentials();
		
		String url = urlGenerator.generateCallWaitingUrl();
        // The body carries only the on or off state.
        String httpBody = xsiWriter.writeCallWaitingServicesXml(enabled);

	    Reader httpResult = httpRetriever.put(url, username, password, httpBody);
	    checkXsiResponse(httpResult);
	}

	/**
	 * gets the security classification settings of the user
	 * 
	 * @return security classification for the user
	 * @throws XsiException
	 */
	public SecurityClassificationData getSecurityClassificationServiceRequest() throws XsiException{
		checkCredentials();
		
        String url = urlGenerator.generateSecurityClassificationUrl();
	    Reader httpResult = httpRetriever.get(url,username,password);
	    return xsiParser.parseSecurityClassificationServicesXmlResponse(httpResult);
	}
	
	/**
	 * sets the new security classification override on the server
	 * 
	 * @param override classification level to send to the server
	 * @throws XsiException
	 */
	public void putSecurityClassificationServiceRequest(String override) throws XsiException{
		checkCredentials();
		
        String url = urlGenerator.generateSecurityClassificationUrl();
		// The override level is written into the body as given.
		String httpBody = xsiWriter.writeSecurityClassificationServiceXml(override);
	    Reader httpResult = httpRetriever.put(url, username, password, httpBody);
        checkXsiResponse(httpResult);
	}
	
	/**
	 * Returns the call recording mode exactly as the parser reads it from the response.
	 */
	public String getCallRecordingModeServiceRequest() throws XsiException{
		checkCredentials();
		
        String url = urlGenerator.generateCallRecordingUrl();
	    Reader httpResult = httpRetriever.get(url,username,password);
	    return xsiParser.parseCallRecordingServicesXmlResponse(httpResult);
	}
	
	/**
	 * gets all feature access codes of the user from the server
	 * 
	 * @return all access codes to set features for the user on the server
	 * @throws XsiException
	 */
	public FeatureAccessCodes getFACServiceRequest() throws XsiException{
		checkCredentials();
		
        String url = urlGenerator.generateFACUrl();
	    Reader httpResult = httpRetriever.get(url,username,password);
        return xsiParser.parseFACXmlResponse(httpResult);
	}
	
	/**
	 * gets the user Profile data of the selected user
	 * 
	 * @return all info regarding only the user profile returned
	 * @throws XsiException
	 */
	public UserProfileData getProfileRequest() throws XsiException{
		checkCredentials();

        String url = urlGenerator.generateProfileUrl();
	    Reader httpResult = httpRetriever.get(url,username,password);
	    return xsiParser.parseProfileXmlResponse(httpResult);
	}

	/**
	 * Deletes one simultaneous ring location selected by its full number and returns the
	 * retriever's success flag.
	 */
	public boolean deleteSimultaneousRingLocServicesRequest(String fullNumberLoc) throws MissingCredentialsException, HttpXsiException, XsiRequestException{
		checkCredentials();
		
	    String url = urlGenerator.generateSimultaneousRingLocDeleteUrl(fullNumberLoc);
	    return httpRetriever.delete(url, username, password);
	}
	
	/**
	 * gets the user Sequential ring Profile data of the selected user
	 * 
	 * @return all sequential ring data about the user
	 * @throws XsiException
	 */
	public SequentialRingData getSequentialRingServicesRequest() throws XsiException{
		checkCredentials();
		
        String url = urlGenerator.generateSequentialRingServicesUrl();
	    Reader httpResult = httpRetriever.get(url,username,password);
	    return xsiParser.parseSequentialRingServicesXmlResponse(httpResult);
	}

	/**
	 * sends a put request to the server with the new config of the sequential ring service
	 * 
	 * @param seqRingData is the service being sent to the server for the selected user
	 * @throws XsiException
	 */
	public void putSequentialRingServicesRequest(SequentialRingData seqRingData) throws XsiException{
		checkCredentials();
		
        String url = urlGenerator.generateSequentialRingServicesUrl();
		String httpBody = xsiWriter.writeSequentialRingServicesXml(seqRingData);
	    
	    Reader httpResult = httpRetriever.put(url, username, password, httpBody);
	    checkXsiResponse(httpResult);
	}

	/**
	 * Deletes one sequential ring location selected by its full number and returns the retriever's
	 * success flag.
	 */
	public boolean deleteSequentialRingLocServicesRequest(String fullNumberLoc) throws MissingCredentialsException, HttpXsiException, XsiRequestException{
		checkCredentials();
		
	    String url = urlGenerator.generateSequentialRingDeleteUrl(fullNumberLoc);
	    return httpRetriever.delete(url, username, password);
	}
	
	/**
	 * gets all the current calls for the user at the time of polling
	 * 
	 * @return all current calls of the user
	 * 
	 */
	public CallsCallData getAllCallsRequest() throws XsiException{
		checkCredentials();
		
	    String url = urlGenerator.generateRetrieveAllCallsUrl();
		Reader httpResult = httpRetriever.get(url,username,password);
	    // Returns whatever calls the server lists at this moment; callers poll to see changes.
	    return xsiParser.parseRetreiveAllCallsXmlResponse(httpResult);
	}
	
	/**
	 * Fetches the details of one call identified by callId.
	 */
	public CallsCallDetailsData getCallDetailsRequest(String callId) throws XsiException{
		checkCredentials();
		
	    String url = urlGenerator.generateRetrieveCallDetailsUrl(callId);
		Reader httpResult = httpRetriever.get(url,username,password);
	    return xsiParser.parseRetreiveCallDetailsXmlResponse(httpResult);
	}

	/**
	 * Needs the user profile because the unavailable-codes URL is built from it; only
	 * getCallCenterServicesRequest calls it.
	 */
	private CallCenterUnavailableCodesData getCallCenterUnavailableCodeRequest(UserProfileData userProfile) throws XsiException {
        checkCredentials();
        
		String url = urlGenerator.generateCallCenterUnavailableCodeUrl(userProfile);
        Reader httpResult = httpRetriever.get(url,username,password);
		
        return  xsiParser.parseCallCenterUnavailableCodeXmlResponse(httpResult);
	}
	
	public CallCenterData getCallCenterServicesRequest(UserProfileData userProfile) throws XsiException{
		checkCredentials();
		
        String url = urlGenerator.generateCallCenterServiceUrl();
	    Reader httpResult = httpRetriever.get(url,username,password);
	    
	    CallCenterData callCenterData = xsiParser.parseCallCenterServicesXmlResponse(httpResult);
	    // The second request runs only when the first response parsed; if it throws, the call
	    // center data already parsed is lost because the exception propagates.
	    if (callCenterData != null) {
	    	callCenterData.setUnavailableCodesData(getCallCenterUnavailableCodeRequest(userProfile));
	    }
	    return callCenterData;
	}
	
	public void putCallCenterServicesRequest(CallCenterData callCenterData) throws XsiException{
		checkCredentials();
		
        String url = urlGenerator.generateCallCenterServiceUrl();
		String httpBody = xsiWriter.writeCallCenterServicesXml(callCenterData);
	    
	    Reader httpResult = httpRetriever.put(url, username, password, httpBody);
	    checkXsiResponse(httpResult);
	}
	
	public UVSData getUVSDataRequest() throws XsiException{
		checkCredentials();
		
        String url = urlGenerator.generateUVSDataUrl();
	    // UVS data is fetched through a separate retriever method rather than the plain GET.
	    Reader httpResult = httpRetriever.getUVSRoom(url,username,password);
	    UVSData uvsData = xsiParser.parseUVSDataXmlResponse(httpResult);
	    return uvsData;
	}
	

	public String postUVSInstantRoomRequest() throws XsiException{
		checkCredentials();
		
        String url = urlGenerator.generateUVSRoomUrl();
		String httpBody = xsiWriter.writeUVSInstantRoomXml();
	    
		String roomId = null;
        // The POST returns only the response's "Location" header; a null header is treated as a
        // network problem.
        Header httpResult = httpRetriever.postUVSRoom(url, username, password, httpBody, "Location");
        if (httpResult == null) {
            throw new NetworkProblemException();
        }
        
        String header = httpResult.getValue();
        
        // Example: a header ending in "collaborate/room/abc123" yields "abc123", since the +1
        // skips the slash after the marker; a header without the marker leaves roomId null.
        if (!TextUtils.isEmpty(header) && header.contains("collaborate/room")) {
            // Parse out the room ID, which follows "collaborate/room" in the header value.
            roomId = header.substring(header.indexOf("collaborate/room") + "collaborate/room".length() + 1);
        }
	    
	    return roomId;
	}
	
	
	public BroadWorksVersion getVersion() throws XsiException {
		checkCredentials();
		
		String url = urlGenerator.generateVersionUrl();
		Reader httpResult = httpRetriever.get(url, username, password);
		return xsiParser.parseVersion(httpResult);
	}
	
	/**
	 * Sends no credential check and uses the server URL, username and password passed in, which
	 * shadow the stored fields.
	 */
	public HttpEntity downloadConfiguration(String serverUrl, String username, String password) throws XsiException{
		return httpRetriever.getConfigAsHttpEntity(serverUrl, username, password);
	}


    /**
     * Checks that the username, password and domain are set.
     * 
     * @throws MissingCredentialsException if the username, password or domain is empty
     */
    private void checkCredentials() throws MissingCredentialsException {
        // All checked requests depend on this to reject a manager whose credentials or domain are
        // empty before any URL is built.
        if (!hasCredentialsAndDomain()) {
            throw new MissingCredentialsException();
        }
    }
    
    private boolean hasCredentialsAndDomain() {
        // TextUtils.isEmpty treats both null and "" as empty, so either makes the check fail.
        return !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(domain);
    }
    
    
    /**
     * Write methods call this on the reply body; a null Reader becomes NetworkProblemException,
     * anything else is passed to the parser, which raises XsiException for an error response.
     */
    private void checkXsiResponse(Reader httpResult) throws XsiException {
        if (httpResult == null) {
            // null indicates a network problem.
            throw new NetworkProblemException();
        }
        
        xsiParser.checkXsiResponse(httpResult);
    }
	
    /**
     * A single directory search run on searchTimer; it reads the enclosing manager's credentials,
     * helpers and cache, and reports through its listener unless it was stopped first.
     */
    public class DirectorySearchTask extends TimerTask{
        /**
         * volatile because stopSearch is called from the caller's thread while run executes on the
         * timer thread, and each check must see the latest value.
         */
        private volatile boolean shouldStop;

        private String searchString;
        private DirectoryContactsSearchListener listener;
        private List<SubDirectoryTypes> directorySources;
        private boolean isCacheContactInfosNeeded;

        public DirectorySearchTask(String searchString,
                                   DirectoryContactsSearchListener listener,
                                   List<SubDirectoryTypes> directorySources,
                                   boolean isCacheContactInfosNeeded) {
            this.searchString = searchString;
            this.listener = listener;
            this.directorySources = directorySources;
            this.isCacheContactInfosNeeded = isCacheContactInfosNeeded;
        }

        public void stopSearch() {
            shouldStop = true;
        }

        /**
         * Does nothing if the search was stopped before the timer started it; otherwise the cache
         * flag chooses between a live query and filtering the cached directory.
         */
        @Override
        public void run() {
            if (!shouldStop) {
                if (isCacheContactInfosNeeded) {
                    searchInCachedGlobalContacts(searchString, listener);
                } else {
                    search(searchString, listener);
                }
            }
        }
        
        /**
         * Queries the server for this search string and reports the combined contacts, or null
         * when the query was stopped.
         */
        private void search(String searchString, DirectoryContactsSearchListener listener) {
            ArrayList<ContactInfo> result = null;
    
            try {
                ContactsData directoryContacts = getDirectorySearchRequest(searchString);
                if (directoryContacts != null) {
                    result = directoryContacts.getEnterpriseContacts();
                }
                
                // Skips the completion callback if the search was stopped meanwhile; a failure is
                // reported even after stopping, because the catch block does not check the flag.
                if (!shouldStop) {
                    listener.onSearchCompleted(result, searchString);
                }
            } catch (XsiException e) {   
                listener.onSearchFailed(e);
            }
        }
        
        /**
         * Fills the cache on first use, then filters it locally; a stopped search never reports a
         * result.
         */
        private void searchInCachedGlobalContacts(String searchString, DirectoryContactsSearchListener listener) {
            
            // Only the fill step is under the lock; the filtering below reads globalContacts
            // without it.
            globalContactsLock.lock();
    
            if (globalContacts == null) {
                // if null, then fetch data from the server
                try {
                    // An empty string asks every configured subdirectory for its whole content,
                    // which then becomes the cache.
                    ContactsData directoryContacts = getDirectorySearchRequest("");
                    if (directoryContacts != null) {
                        // If the fetch was stopped it returns null, the cache stays null and the
                        // next cached search tries again.
                        globalContacts = directoryContacts.getEnterpriseContacts();
                    }
                } catch (XsiException e) {   
                    listener.onSearchFailed(e);
                    // the failure ends this search, so no completion follows
                    stopSearch();
                }
            }
    
            globalContactsLock.unlock();
            
            if (!shouldStop) {
                ArrayList<ContactInfo> results;
                // When the cache is still null, onSearchCompleted receives null rather than an
                // empty list.
                if (globalContacts == null) {
                    // the directory could not be fetched
                    results = null;
                } else if (TextUtils.isEmpty(searchString) || "*".equals(searchString)) {
                    // for the empty string or asterisk, all cached contacts match
                    results = (ArrayList<ContactInfo>) globalContacts.clone();
                } else {
                    // now convert the search string to lower case and perform comparison
                    // with the name, numbers, extension, email address and IM id
                    String lowerCaseSearchString = searchString.toLowerCase();
                    results = new ArrayList<ContactInfo>();
                    for (int i = 0; i < globalContacts.size(); i++) {
                        ContactInfo contactInfo = globalContacts.get(i);
    
                        if (containsSearchString(contactInfo.getDisplayName(), lowerCaseSearchString)
                                || containsSearchString(contactInfo.getNumber(), lowerCaseSearchString)
                                || containsSearchString(contactInfo.getExtension(), lowerCaseSearchString)
                                || containsSearchString(contactInfo.getMobile(), lowerCaseSearchString)
                                || containsSearchString(contactInfo.getEmailAddress(), lowerCaseSearchString)
                                || containsSearchString(contactInfo.getImpId(), lowerCaseSearchString)) {
                            results.add(contactInfo);
                        }
                    }
                }
      
                // Checked again because a new search may have stopped this one during the scan.
                if (!shouldStop) {
                    listener.onSearchCompleted(results, searchString);
                }
            }
        }
    
        /**
         * Lowercases only the field; the caller lowercases the search string once before the loop,
         * so each contact costs no extra conversion of the query.
         */
        private boolean containsSearchString(String string, String lowerCaseSearchString) {
            if (TextUtils.isEmpty(string)) {
                return false;
            } else {
                return string.toLowerCase().contains(lowerCaseSearchString);
            }
        }

        /**
         * Runs the search against each configured subdirectory in turn and merges the pages into
         * one result.
         */
        private ContactsData getDirectorySearchRequest(String searchString) throws XsiException {

            // The search string is trimmed, so " john " and "john" send the same query; null
            // returns null without a request.
            if (searchString != null) {
                searchString = searchString.trim();
            } else {
                return null;
            }
            
            checkCredentials();
            
            // The merged result starts empty, so a list of no subdirectories gives an empty
            // ContactsData rather than null.
            ContactsData allContactsData = new ContactsData();
            // Contacts from each subdirectory are appended and their totals summed: 30 of 30 in
            // one and 10 of 40 in another give 40 contacts and a total of 70.
            for (SubDirectoryTypes dirTypes : directorySources) {
                
                StringBuilder enterpriseUrlStringBuilder = urlGenerator.generateDirectoryUrlStringBuilder(searchString, dirTypes);
                
                ContactsData contactsData = doHttpSubDirectoryRequest(enterpriseUrlStringBuilder.toString(), dirTypes);
                // get the contacts from each subdirectory and add it to all the entries
                if (contactsData != null) {
                    allContactsData.addEnterpriseContacts(contactsData.getEnterpriseContacts());
                    // get the total available records
                    allContactsData.setTotalAvailableRecords(allContactsData.getTotalAvailableRecords() + contactsData.getTotalAvailableRecords());
                }
                
                // Checked after each subdirectory so a stopped search sends no further requests
                // and discards what it already gathered.
                if (shouldStop) {
                    // the Task does not need to continue
                    return null;
                }
            }
            
            return allContactsData;
        }
        
        
        /**
         * Pages through one subdirectory while the search is not stopped, accumulating into one
         * ContactsData.
         */
        private ContactsData doHttpSubDirectoryRequest(String finalUrlString, SubDirectoryTypes subDirectoryType) throws HttpXsiException, XsiRequestException, XsiException {
            ContactsData result = null;
            String newUrl;
            // Same rule as in doHttpDirectoryRequest: '&' if the URL already has a query, '?'
            // otherwise.
            char preStartChar = finalUrlString.contains("?") ? '&' : '?';
            
            newUrl = finalUrlString;
            while (!shouldStop) {
                Reader httpResult = httpRetriever.get(newUrl, username, password);
                // A missing Reader ends paging and returns what was collected so far, which is
                // null on the first page.
                if (httpResult == null) {
                    return result;
                }
                
                // The parser receives the previous result and the subdirectory type, adding the
                // new page to the same object.
                result = xsiParser.parseSubDirTotalXmlResponse(httpResult,result,subDirectoryType);
                
                // Finished when the parser gives null or the collected count has reached the
                // reported total, as with a first page of 25 out of 25.
                if (result == null || result.getEnterpriseContacts().size() >= result.getTotalAvailableRecords()) {
                    return result;
                }
                // The next page starts one past the collected count: after 50 of 120 the URL ends
                // with start=51.
                newUrl = new StringBuilder(finalUrlString).append(preStartChar).append("start=").append(Integer.toString(result.getEnterpriseContacts().size()+1)).toString();
            }
            
            // the search was stopped
            return null;
        }
    }
    
}
