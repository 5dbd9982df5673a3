/*
 * Checks the URLs URLGenerator builds from a domain and an optional actions path, comparing whole
 * strings. It also checks the query strings of the directory, phone, IM-id and new-call requests.
 * BASE shows the default: with no actions path, com.belrito.xsi-actions/v2.0 follows the domain,
 * and user URLs add /user/ and the user id. One test goes through XsiRequestManager instead and
 * reads the URL that HttpRetriever logs.
 */
package com.belrito.android.xsilibrary.http;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.belrito.android.xsilibrary.XsiCredentials;
import com.belrito.android.xsilibrary.XsiRequestManager;
import com.belrito.android.xsilibrary.conferencing.MeetMeConferenceBridgeData;
import com.belrito.android.xsilibrary.core.SubDirectoryTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class URLGeneratorTest {

    static final String BASE = "http://h:1/com.belrito.xsi-actions/v2.0";
    static final String USER = BASE + "/user/alice@example.com";
    static final String ENTERPRISE = USER + "/directories/Enterprise";

    Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Every generator is for the same user, so USER and ENTERPRISE prefix the expected user URLs.
     */
    URLGenerator gen(String domain, String actionsPath) {
        return new URLGenerator(ctx, "alice@example.com", domain, actionsPath);
    }

    @Test
    public void domainAndActionsPath() {
        assertEquals(BASE + "/versions", gen("http://h:1", null).generateVersionUrl());
        // An empty actions path behaves like null and gives the default path.
        assertEquals(USER + "/services/CallWaiting", gen("http://h:1", "").generateCallWaitingUrl());
        assertEquals("http://h:1/xsi/v2.0/versions", gen("http://h:1", "xsi").generateVersionUrl());
        // Slashes around the actions path are dropped, so "/xsi/" and "xsi" both give /xsi/v2.0.
        assertEquals("http://h:1/xsi/v2.0/versions", gen("http://h:1", "/xsi/").generateVersionUrl());
        // a domain that already carries the actions path and version, or ends in /user/, is not extended
        assertEquals(BASE + "/versions", gen(BASE, null).generateVersionUrl());
        assertEquals(BASE + "/versions", gen(BASE + "/user/", null).generateVersionUrl());
        // Meet-Me URLs are the bare domain plus the URI the server gave
        MeetMeConferenceBridgeData bridge = new MeetMeConferenceBridgeData();
        bridge.setBridgeUri("/com.belrito.xsi-actions/v2.0/user/alice@example.com/services/meetmeconference/bridge1");
        // The bridge URI is appended to scheme, host and port only, not to the full domain, and
        // "/conference" is added after it.
        assertEquals(USER + "/services/meetmeconference/bridge1/conference",
                gen(BASE, null).generateCreateMeetMeConferenceRoomUrl(bridge));
    }

    /** A domain with no scheme is reached over https (the URL as HttpRetriever logs it). */
    @Test
    public void domainWithoutSchemeUsesHttps() {
        XsiRequestManager m = new XsiRequestManager(ctx, new XsiCredentials("alice@example.com", "secret",
                "127.0.0.1:1", null, false), null);
        try {
            // The request is expected to fail; only the log entry written on the way matters.
            m.getVersion();
        } catch (Throwable expected) {
            // nothing listens there, and https cannot run in this host (android-all's org.apache.http
            // classes clash with httpclient 4.5: IncompatibleClassChangeError)
        }
        assertEquals("https://127.0.0.1:1/com.belrito.xsi-actions/v2.0/versions",
                ShadowLog.getLogsForTag("HttpRetriever").get(0).msg);
    }

    @Test
    public void directoryQueryForms() {
        URLGenerator g = gen("http://h:1", null);
        // An empty term or a lone "*" adds no query at all.
        assertEquals(ENTERPRISE, g.generateDirectoryUrlStringBuilder("", SubDirectoryTypes.ENTERPRISE).toString());
        assertEquals(ENTERPRISE, g.generateDirectoryUrlStringBuilder("*", SubDirectoryTypes.ENTERPRISE).toString());
        // Two words become firstName and lastName joined with AND (searchCriteriaModeOr=false);
        // the user's trailing * is kept, and /i marks the case-insensitive fields.
        assertEquals(ENTERPRISE + "?firstName=bob/i&lastName=build*/i&searchCriteriaModeOr=false",
                g.generateDirectoryUrlStringBuilder("bob build*", SubDirectoryTypes.ENTERPRISE).toString());
        // A single word is searched in every field with OR: its own * is removed, it is wrapped in
        // * on both sides, and @ is percent-encoded, so "jo*@n" becomes "*jo%40n*".
        assertEquals(ENTERPRISE + "?firstName=*jo%40n*/i&lastName=*jo%40n*/i&number=*jo%40n*&extension=*jo%40n*"
                + "&mobileNo=*jo%40n*&emailAddress=*jo%40n*/i&impId=*jo%40n*/i&searchCriteriaModeOr=true",
                g.generateDirectoryUrlStringBuilder("jo*@n", SubDirectoryTypes.ENTERPRISE).toString());
        // The Personal directory is searched only by name and number.
        assertEquals(USER + "/directories/Personal?name=*den*/i&number=*den*&searchCriteriaModeOr=true",
                g.generateDirectoryUrlStringBuilder("den", SubDirectoryTypes.PERSONAL).toString());
        assertEquals(USER + "/directories/Personal",
                g.generateDirectoryUrlStringBuilder("*", SubDirectoryTypes.PERSONAL).toString());

        // Phone searches encode + as %2B and the space as +, and look in number, extension and
        // mobileNo with OR.
        assertEquals(ENTERPRISE + "?number=%2B1+555&extension=%2B1+555&mobileNo=%2B1+555&searchCriteriaModeOr=true",
                g.generatePhoneSearchDirectoryUrlStringBuilder("+1 555", SubDirectoryTypes.ENTERPRISE).toString());
        // A Personal phone search uses number alone, with no mode flag.
        assertEquals(USER + "/directories/Personal?number=555",
                g.generatePhoneSearchDirectoryUrlStringBuilder("555", SubDirectoryTypes.PERSONAL).toString());
        assertEquals(ENTERPRISE + "?impId=carol%40im.example.com/i",
                g.generateEnterpriseImpIdUrlStringBuilder("carol@im.example.com").toString());
    }

    /** The callback forms of a new call (the stand-in does not keep these parameters). */
    @Test
    public void newCallQueryForms() {
        URLGenerator g = gen("http://h:1", null);
        // With the first flag set, the call carries location=Mobility plus conferenceId and pin;
        // with the second set, the same id becomes roomId and the pin is left out.
        assertEquals(USER + "/calls/new?address=%2B15551230002&location=Mobility&conferenceId=1001&pin=135790",
                g.generateNewCallUrl("+15551230002", "1001", "135790", true, false));
        assertEquals(USER + "/calls/new?address=5554440000&roomId=room1",
                g.generateNewCallUrl("5554440000", "room1", "135790", false, true));
    }
}
