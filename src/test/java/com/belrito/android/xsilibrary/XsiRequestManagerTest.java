/*
 * Exercises XsiRequestManager end to end against a local XsiServer that serves and rewrites the
 * XML files under stubs/xsi/data. setUp builds a fresh server on a free port and one manager with
 * fixed credentials and no listener for each test, and tearDown stops the server. Most tests read
 * a setting, change it through the matching put, post or delete method, and read it again. Where
 * the wire format matters, a test inspects the server's stored document through doc. Searches
 * turns the asynchronous directory listener into a blocking queue that the tests poll.
 */
package com.belrito.android.xsilibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrito.android.xsilibrary.conferencing.MeetMeConferenceRoomData;
import com.belrito.android.xsilibrary.contact.ContactInfo;
import com.belrito.android.xsilibrary.contact.DirectoryContactsSearchListener;
import com.belrito.android.xsilibrary.contact.LocalContactsManagerTest;
import com.belrito.android.xsilibrary.core.*;
import com.belrito.android.xsilibrary.exception.XsiException;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xsi.XsiServer;

/** XsiRequestManager against the XSI stand-in. */
@RunWith(RobolectricTestRunner.class)
public class XsiRequestManagerTest {

    /**
     * The path prefix of the user's documents on the server, used by doc.
     */
    static final String USER = "user/alice@example.com/";
    /**
     * Searches given this list return entries from both the enterprise and the personal directory.
     */
    static final List<SubDirectoryTypes> BOTH = Arrays.asList(SubDirectoryTypes.ENTERPRISE, SubDirectoryTypes.PERSONAL);

    XsiServer server;
    XsiRequestManager x;

    @Before
    public void setUp() throws Exception {
        server = new XsiServer(new File("stubs/xsi/data"));
        server.start(0);
        // No listener is given, since these tests expect every request to succeed.
        x = new XsiRequestManager(RuntimeEnvironment.getApplication(), new XsiCredentials("alice@example.com",
                "secret", "http://127.0.0.1:" + server.getPort(), null, false), null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    String doc(String path) throws Exception {
        // Returns the server's current copy of a user document, so a test can check what a put
        // actually sent.
        return server.getDocument(USER + path);
    }

    @Test
    public void readServerAndUser() throws Exception {
        BroadWorksVersion v = x.getVersion();
        // The expected values come from the server's data files; changing those files changes
        // these expectations.
        assertEquals(21, v.getMajorVersion());
        UserProfileData p = x.getProfileRequest();
        assertEquals("SalesGroup", p.getGroupId());
        assertEquals("ExampleEnterprise", p.getServiceProvider());
        assertTrue(p.isEnterprise());
        assertEquals("alice-mobile", x.getAccessDevices().get(1).getDeviceName());
        assertEquals("*68", x.getFACServiceRequest().getCallParkFAC().getCode());
    }

    @Test
    public void servicesSupportedAndOn() throws Exception {
        // cs is reused below as the input to getBroadWorksEnabledServicesRequest.
        CallSettingsData cs = x.getCallSettingsSupportedServicesRequest();
        assertTrue(cs.isFeatureSupported(207));
        assertFalse(cs.isFeatureSupported(215));
        // Remote office starts off; turning on the 205 forwarding below is what makes
        // hasRemoteOffice true.
        assertFalse(x.getBroadWorksRemoteOfficeEnabledServiceRequest());
        assertTrue(x.getBroadWorksMobilityEnabledServiceRequest());

        CallForwardData ro = x.getCallForwardServicesRequest(205);
        ro.setActive(true);
        x.putCallForwardServicesRequest(205, ro);
        BroadWorksServiceInfo on = x.getBroadWorksEnabledServicesRequest(cs);
        assertTrue(on.hasRemoteOffice());
        assertTrue(on.hasMobility());
        assertTrue(on.hasVoiceMail() && on.hasAnywhereService());
        assertEquals(2, on.getAnywhereLocations().size());
    }

    @Test
    public void placeCallThroughServer() throws Exception {
        String id = x.startNewCallbackServiceRequest("5551230002").getCallId();
        String conf = x.startNewCallbackServiceRequest("5553330000", "1001", "135790", false).getCallId();
        String room = x.startNewCallbackServiceRequest("5554440000", "room1", null, true).getCallId();
        // The call list keeps the server's order: the call already on the server first, then the
        // three new calls in the order they were placed.
        assertEquals(Arrays.asList("callhalf-1001:0", id, conf, room), x.getAllCallsRequest().getCallIdList());
        assertTrue(doc("calls").contains("tel:5553330000"));
        // The conference id and pin passed with the second call must reach the server's calls
        // document.
        assertTrue(doc("calls").contains("<conferenceId>1001</conferenceId>") && doc("calls").contains("<pin>135790</pin>"));

        // The returned number stays the same for the same pair of numbers and changes when the
        // called number changes.
        String imrn = x.getCallingPartyNumberRequest("5559870000", "5551230002");
        assertEquals("5559990001", imrn);
        assertEquals(imrn, x.getCallingPartyNumberRequest("5559870000", "5551230002"));
        assertNotEquals(imrn, x.getCallingPartyNumberRequest("5559870000", "5551230003"));
    }

    @Test
    public void activeCallsAndDetails() throws Exception {
        assertEquals(Arrays.asList("callhalf-1001:0"), x.getAllCallsRequest().getCallIdList());
        CallsCallDetailsData d = x.getCallDetailsRequest("callhalf-1001:0");
        assertEquals("Bob Builder", d.getName());
        assertEquals("+15557654321", d.getNumber());
    }

    /** Collects what a directory search tells its listener. */
    static class Searches extends ArrayBlockingQueue<Object> implements DirectoryContactsSearchListener {
        /**
         * A capacity of 4 is enough because each test polls every answer before starting the next
         * search; add throws if the queue is full.
         */
        Searches() {
            super(4);
        }

        public void onSearchCompleted(ArrayList<ContactInfo> contacts, String searchString) {
            // A null result is queued as a marker string because the queue rejects null; names
            // then fails on the marker.
            add(contacts != null ? contacts : "no result");
        }

        public void onSearchFailed(XsiException e) {
            add(e);
        }

        List<String> names() throws InterruptedException {
            // Waits up to 10 seconds; a timeout yields null, which the List check in names
            // rejects.
            return XsiRequestManagerTest.names(poll(10, TimeUnit.SECONDS));
        }
    }

    static List<String> names(Object contacts) {
        // On failure, the message shows what arrived instead, such as an exception or the
        // no-result marker.
        assertTrue("search answered " + contacts, contacts instanceof List);
        return ((List<?>) contacts).stream().map(c -> ((ContactInfo) c).getDisplayName()).collect(Collectors.toList());
    }

    @Test
    public void searchDirectories() throws Exception {
        Searches searches = new Searches();
        // a new timed search replaces one still waiting: only the last one reports
        x.searchDirectory("bob", searches, 300, BOTH);
        x.searchDirectory("pizza", searches, 0, BOTH);
        assertEquals(Arrays.asList("Pizza place"), searches.names());
        assertNull(searches.poll(1, TimeUnit.SECONDS));
        x.searchDirectory("bob build", searches, 0, BOTH);
        assertEquals(Arrays.asList("Bob Builder"), searches.names());
        x.searchDirectory("5559870002", searches, 0, BOTH);
        assertEquals(Arrays.asList("Carol Clark"), searches.names());
        // the cached search fetches the directory once, then filters names, numbers, e-mail and IM id
        x.searchCachedDirectory("AN", searches, BOTH);
        assertEquals(Arrays.asList("Erin Evans", "Frank Fox", "Mary Ann Lee"), searches.names());
        x.searchCachedDirectory("5552220020", searches, BOTH);
        assertEquals(Arrays.asList("Plumber"), searches.names());

        // With BOTH, an entry found only in the personal directory is still returned in the
        // enterprise list, which is where name looks.
        assertEquals("Dave Dunn", name(x.getContactInfoByNumber("5551230003", BOTH)));
        assertEquals("Plumber", name(x.getContactInfoByNumber("5552220020", BOTH)));
        // An unknown number gives null rather than an empty result.
        assertNull(x.getContactInfoByNumber("5550000000", BOTH));
        assertEquals("Carol Clark", name(x.getContactInfoByNumber("5559870002", BOTH)));
        assertEquals("Erin Evans", name(x.getContactInfoByNumber("2004")));
        assertEquals("Carol Clark", name(x.getContactInfoByNumber("5559870002")));
        // The upper-case address still finds the entry, so the e-mail lookup ignores case.
        assertEquals("Carol Clark", name(x.getContactInfoByEmail("CAROL@im.example.com")));
        // The words of a query need not be adjacent: a two-word query matches a name that has a
        // middle word between them.
        assertEquals(Arrays.asList("Mary Ann Lee"), names(x.getDirRequest("mary lee").getEnterpriseContacts()));
    }

    static String name(ContactsData found) {
        // Fails unless exactly one entry came back, so a lookup that matches several entries is
        // caught.
        assertEquals(1, found.getEnterpriseContacts().size());
        return found.getEnterpriseContacts().get(0).getDisplayName();
    }

    /** The directory rule: the paging loops of both search paths get every entry across pages. */
    @Test
    public void directoryPaging() throws Exception {
        // The * query returns the whole enterprise directory, and the server's total count of 12
        // confirms that no page was lost.
        ContactsData all = x.getDirRequest("*");
        assertEquals(12, all.getTotalAvailableRecords());
        Searches searches = new Searches();
        // An empty search string returns every entry: the 12 enterprise entries in the same order
        // as above, then the 3 personal ones.
        x.searchDirectory("", searches, 0, BOTH);
        List<String> names = searches.names();
        assertEquals(15, names.size());
        assertEquals(names.subList(0, 12), names(all.getEnterpriseContacts()));
        assertEquals(Arrays.asList("Dentist", "Plumber", "Pizza place"), names.subList(12, 15));
    }

    @Test
    public void callHandling() throws Exception {
        // one code of each kind: do not disturb (no number), a forwarding, remote office
        for (int type : new int[] { 200, 203, 205 }) {
            CallForwardData d = x.getCallForwardServicesRequest(type);
            // Flipping the state and changing the number shows the put was written, whatever
            // values the file started with.
            d.setActive(!d.isActive());
            d.setForwardNumber("555000" + type);
            x.putCallForwardServicesRequest(type, d);
            CallForwardData back = x.getCallForwardServicesRequest(type);
            assertEquals("type " + type, d.isActive(), back.isActive());
            if (type != 200) {
                assertEquals("555000" + type, back.getForwardNumber());
            }
        }
        // The stored XML shows that 203 writes the CallForwardingBusy document and 205 writes the
        // RemoteOffice document.
        assertTrue(doc("services/CallForwardingBusy").contains("<forwardToPhoneNumber>555000203<"));
        assertTrue(doc("services/RemoteOffice").contains("<remoteOfficeNumber>555000205<"));

        assertTrue(x.getCallWaitingServicesRequest());
        x.putCallWaitingServicesRequest(false);
        assertFalse(x.getCallWaitingServicesRequest());
        assertEquals("Confidential", x.getSecurityClassificationServiceRequest().getOverride());
        // The override is read back as written, and the list of classifications still holds 3
        // entries.
        x.putSecurityClassificationServiceRequest("Secret");
        SecurityClassificationData sc = x.getSecurityClassificationServiceRequest();
        assertEquals("Secret", sc.getOverride());
        assertEquals(3, sc.getClassifications().size());
        assertEquals("On Demand", x.getCallRecordingModeServiceRequest());
    }

    @Test
    public void ringOtherPhones() throws Exception {
        BroadWorksAnywhereData any = x.getBroadWorksAnywhereServicesRequest();
        any.setAlertAllLocations(false);
        any.getLocations().get(1).setActive(true);
        x.putBroadWorksAnywhereServicesRequest(any);
        any = x.getBroadWorksAnywhereServicesRequest();
        assertFalse(any.shouldAlertAllLocations());
        assertTrue(any.getLocations().get(1).isActive());

        BroadWorksAnywhereLocData loc = new BroadWorksAnywhereLocData();
        loc.setTelephoneNumber("5557770001");
        loc.setDescription("Cabin");
        // The new location is added by post, read back by its number, changed by put and deleted,
        // and then its number must be gone from the stored document.
        x.postBroadWorksAnywhereLocServicesRequest(loc);
        assertEquals("Cabin", x.getBroadWorksAnywhereLocServicesRequest("5557770001").getDescription());
        loc.setAnswerConfirmation(true);
        x.putBroadWorksAnywhereLocServicesRequest("5557770001", loc);
        assertTrue(x.getBroadWorksAnywhereLocServicesRequest("5557770001").hasAnswerConfirmation());
        assertTrue(x.deleteBroadWorksAnywhereLocServicesRequest("5557770001"));
        assertFalse(doc("services/BroadWorksAnywhere").contains("5557770001"));

        BroadWorksMobilityData mob = x.getBroadWorksMobilityServicesRequest(true);
        assertEquals("5559870000", mob.getMobilePhoneNumber());
        mob.setPhonesToRing("Fixed");
        mob.setToAlertGroupPagingCalls(true);
        x.putBroadWorksMobilityServicesRequest(mob, true);
        mob = x.getBroadWorksMobilityServicesRequest(true);
        assertEquals("Fixed", mob.getPhonesToRing());
        assertTrue(mob.toAlertGroupPagingCalls());

        SimRingData sim = x.getSimRingServicesRequest();
        sim.setEnabled(false);
        x.putSimRingServicesRequest(sim);
        assertFalse(x.getSimRingServicesRequest().isEnabled());
        // One entry remains after deleting one, so the data starts with two simultaneous ring
        // entries.
        assertTrue(x.deleteSimultaneousRingLocServicesRequest("5552220003"));
        assertEquals(1, x.getSimRingServicesRequest().getSimRingItems().size());

        SequentialRingData seq = x.getSequentialRingServicesRequest();
        seq.setBaseLocationNumberOfRings(4);
        seq.getSeqRingCriterias().get(0).setActive(false);
        x.putSequentialRingServicesRequest(seq);
        seq = x.getSequentialRingServicesRequest();
        assertEquals(4, seq.getBaseLocationNumberOfRings());
        assertFalse(seq.getSeqRingCriterias().get(0).isActive());
        assertTrue(x.deleteSequentialRingLocServicesRequest("5552220004"));
        assertFalse(doc("services/SequentialRing").contains("5552220004"));
    }

    @Test
    public void voiceMail() throws Exception {
        BroadWorksVoiceMailData vm = x.getVoiceMessagingServiceRequest();
        vm.setToSendAllCalls(true);
        vm.setCarbonCopyEmail("cc@example.com");
        x.putVoiceMessagingServiceRequest(vm);
        vm = x.getVoiceMessagingServiceRequest();
        assertTrue(vm.toSendAllCalls());
        assertEquals("cc@example.com", vm.getCarbonCopyEmail());

        BroadWorksVoiceGreetingsData g = x.getVoiceGreetingsServiceRequest();
        g.setNbRingsBeforeGreetings(6);
        g.setForwardAfterGreeting(true);
        x.putVoiceGreetingsServiceRequest(g);
        g = x.getVoiceGreetingsServiceRequest();
        assertEquals(6, g.getNbRingsBeforeGreetings());
        assertTrue(g.getForwardAfterGreeting());

        // The messages come in the order vm1, vm2, vm3, and only vm2 starts out read.
        assertEquals(Arrays.asList(false, true, false), readFlags());
        byte[] audio = x.getVoiceMessagesRequest("vm1");
        // The audio comes back as raw bytes: 52 of them, beginning with a RIFF header.
        assertEquals(52, audio.length);
        assertEquals("RIFF", new String(audio, 0, 4, "US-ASCII"));
        x.markAsReadVoiceMessagesRequest("vm1");
        x.markAsUnreadVoiceMessagesRequest("vm2");
        assertEquals(Arrays.asList(true, false, false), readFlags());
        // A null id applies to every message, as the flags that follow show;
        // deleteVoiceMessagesRequest(null) below likewise empties the list.
        x.markAsReadVoiceMessagesRequest(null);
        assertEquals(Arrays.asList(true, true, true), readFlags());
        x.markAsUnreadVoiceMessagesRequest(null);
        assertEquals(Arrays.asList(false, false, false), readFlags());

        assertTrue(x.deleteVoiceMessagesRequest("vm2"));
        assertEquals(Arrays.asList("vm1", "vm3"), ids(x.getVoiceMessagesRequest()));
        assertTrue(x.deleteVoiceMessagesRequest(null));
        assertTrue(x.getVoiceMessagesRequest().isEmpty());
    }

    List<Boolean> readFlags() throws Exception {
        return x.getVoiceMessagesRequest().stream().map(CallLogInfo::isRead).collect(Collectors.toList());
    }

    static List<String> ids(List<CallLogInfo> logs) {
        return logs.stream().map(CallLogInfo::getId).collect(Collectors.toList());
    }

    @Test
    public void callLogs() throws Exception {
        // Adds a device contact whose number, written with punctuation, matches a logged number,
        // so that log entry shows the device contact's name.
        LocalContactsManagerTest.provideContacts(new String[] { "Carol at home", "(555) 123-0002" });
        List<CallLogInfo> logs = x.getCallLogServiceRequest().getCallLogs();
        assertEquals(Arrays.asList("101", "102", "201", "202", "301"), ids(logs));
        assertEquals("Bob Builder", logs.get(0).getName());
        assertEquals("Carol at home", logs.get(2).getName());
        assertTrue(logs.get(2).isReceived() && logs.get(4).isMissed());
        // Deleting entries 301 and 102 leaves the other three in their original order.
        assertTrue(x.deleteUserCallLogRequest(logs.get(4)));
        assertTrue(x.deleteUserCallLogRequest(logs.get(1)));
        assertEquals(Arrays.asList("101", "201", "202"), ids(x.getCallLogServiceRequest().getCallLogs()));
        assertTrue(x.deleteCallLogRequest());
        // A second delete of an already empty log still returns true.
        assertTrue(x.deleteCallLogRequest());
        assertTrue(x.getCallLogServiceRequest().getCallLogs().isEmpty());

        assertEquals(Arrays.asList("e101", "e201", "e202", "e301", "e302"), ids(x.getEnhancedCallLogRequest().getCallLogs()));
        assertTrue(x.deleteEnhancedCallLogRequest(32));
        assertEquals(Arrays.asList("e101", "e201", "e202"), ids(x.getEnhancedCallLogRequest().getCallLogs()));
        assertTrue(x.deleteAllEnhancedCallLogRequest());
        assertTrue(x.getEnhancedCallLogRequest().getCallLogs().isEmpty());
    }

    @Test
    public void callCenter() throws Exception {
        UserProfileData profile = x.getProfileRequest();
        // The profile is fetched once and passed to both reads of the call center data.
        CallCenterData cc = x.getCallCenterServicesRequest(profile);
        assertEquals("Unavailable", cc.getAgentACDState());
        assertEquals(3, cc.getQueuesCount());
        assertEquals(Arrays.asList("100", "200", "300"), cc.getUnavailableCodesData().getUnavailableCodes());
        assertEquals("Meeting", cc.getUnavailableCodesData().getUnavailableDesc().get(1));

        cc.setAgentACDState("Available");
        // A null unavailable code is read back as null once the agent is Available.
        cc.setAgentUnavailableCode(null);
        cc.getCallCenterQueues().get(1).setAvailable(true);
        x.putCallCenterServicesRequest(cc);
        cc = x.getCallCenterServicesRequest(profile);
        assertEquals("Available", cc.getAgentACDState());
        assertNull(cc.getAgentUnavailableCode());
        assertTrue(cc.getCallCenterQueues().get(1).isAvailable());
    }

    @Test
    public void meetMe() throws Exception {
        assertEquals(2, x.getMeetMeConferenceBridgeData().size());
        MeetMeConferenceRoomData room = x.getMeetMeConferenceRoomData("weekly");
        assertEquals("1001", room.getConferenceId());
        assertEquals("135790", room.getModeratorPin());
        assertEquals("1001", x.getMeetMeConferenceRoomData("weekly", "bridge1@example.com").getConferenceId());
        // An unknown room title gives null instead of an exception.
        assertNull(x.getMeetMeConferenceRoomData("no such room"));

        // Creating a room yields its id and a 6-digit moderator pin, and a search on part of its
        // title finds the same room.
        MeetMeConferenceRoomData made = x.setMeetMeConferenceRoomData("Board meeting");
        assertEquals(6, made.getModeratorPin().length());
        MeetMeConferenceRoomData found = x.getMeetMeConferenceRoomData("Board", "bridge1@example.com");
        assertEquals(made.getConferenceId(), found.getConferenceId());
        assertEquals(made.getModeratorPin(), found.getModeratorPin());
        // The form that names a bridge keeps the given title.
        assertEquals("Second", x.setMeetMeConferenceRoomData("Second", "bridge1@example.com").getTitle());

        // With the start time cleared, activation sets a new start time on the room object and
        // writes the same value to the server's conference document.
        room.setStartTime(null);
        x.activateMeetMeConference(room);
        assertNotNull(room.getStartTime());
        assertTrue(doc("services/meetmeconference/bridge1/conference/1001").contains("<startTime>" + room.getStartTime() + "<"));
    }

    @Test
    public void collaborate() throws Exception {
        UVSData uvs = x.getUVSDataRequest();
        assertEquals("collab1@example.com", uvs.getBridgeId());
        assertEquals("room1", uvs.getRooms().get(0).getRoomId());
        String id = x.postUVSInstantRoomRequest();
        // Index 2 holds the new instant room, after the two rooms already on the server.
        UVSRoomData made = x.getUVSDataRequest().getRooms().get(2);
        assertEquals(id, made.getRoomId());
        assertEquals("Instant", made.getRoomType());
    }

    @Test
    public void downloadConfiguration() throws Exception {
        String url = "http://127.0.0.1:" + server.getPort() + XsiServer.BASE + "config/mobilelink.cfg";
        // The body must match the file on disk after UTF-8 decoding, so the download must not
        // alter the content.
        String cfg = EntityUtils.toString(x.downloadConfiguration(url, "alice@example.com", "secret"));
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs/xsi/data/config/mobilelink.cfg")), "UTF-8"), cfg);
    }
}
