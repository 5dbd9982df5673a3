/*
 * Checks which exception XsiRequestManager raises for each kind of failure: a wrong password, an
 * ErrorInfo body, a bare error status, an unreachable host, missing credentials and a missing
 * Meet-Me bridge. Each test starts an XsiServer on a free port from the files in stubs/xsi/data.
 * Tests that need a fixed answer also start a JDK HttpServer through answering, and tearDown stops
 * both servers. The listener built by manager counts authentication failures in a field that the
 * tests read.
 */
package com.belrito.android.xsilibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;

import com.belrito.android.xsilibrary.core.SubDirectoryTypes;
import com.belrito.android.xsilibrary.core.XsiError;
import com.belrito.android.xsilibrary.exception.*;
import com.belrito.android.xsilibrary.http.HttpRetriever;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xsi.XsiServer;

/** Failures reach the caller as the code names them. */
@RunWith(RobolectricTestRunner.class)
public class XsiErrorsTest {

    XsiServer server;
    HttpServer own;
    String domain;
    /**
     * Incremented by the listener from manager and read after each call to count how often
     * onAuthenticationFailed fired.
     */
    int authFailures;

    @Before
    public void setUp() throws Exception {
        server = new XsiServer(new File("stubs/xsi/data"));
        // Port 0 lets the system pick a free port, which getPort then reads back, so the test does
        // not depend on a fixed port.
        server.start(0);
        domain = "http://127.0.0.1:" + server.getPort();
    }

    @After
    public void tearDown() {
        server.stop();
        // own is set only when a test called answering, so it can still be null here.
        if (own != null) {
            own.stop(0);
        }
    }

    /** A server of our own that answers every request with status and body; its domain. */
    String answering(int status, String body) throws Exception {
        // Bound to the loopback address with port 0; the returned domain carries the port the
        // system chose.
        own = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        own.createContext("/", ex -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, which an empty string needs, since
            // 0 would mean a chunked body; otherwise the exact byte count is sent.
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        own.start();
        return "http://127.0.0.1:" + own.getAddress().getPort();
    }

    /**
     * Uses a fixed user name with the given password and domain; an empty password or a null
     * domain gives the missing-credentials cases below.
     */
    XsiRequestManager manager(String password, String domain) {
        return new XsiRequestManager(RuntimeEnvironment.getApplication(),
                new XsiCredentials("alice@example.com", password, domain, null, false), new XsiListener() {
                    public void onAuthenticationFailed() {
                        authFailures++;
                    }
                });
    }

    @Test
    public void wrongPasswordTellsListenerAndThrowsUnauthorized() throws Exception {
        XsiRequestManager m = manager("wrong", domain);
        // A single failed request must both throw with status 401 and call the listener once.
        assertEquals(401, assertThrows(UnauthorizedXsiException.class, () -> m.getCallWaitingServicesRequest()).getStatusCode());
        assertEquals(1, authFailures);
        // downloadConfiguration takes its own user name and password and still reports the failure
        // to the listener, which brings the count to 2.
        assertThrows(UnauthorizedXsiException.class, () -> m.downloadConfiguration(
                domain + XsiServer.BASE + "config/mobilelink.cfg", "alice@example.com", "wrong"));
        assertEquals(2, authFailures);
    }

    @Test
    public void errorInfoBecomesXsiRequestException() throws Exception {
        XsiRequestManager m = manager("secret", domain);
        // The server answers an unknown location with an ErrorInfo; its error code and a message
        // naming the requested location reach the caller.
        XsiError e = assertThrows(XsiRequestException.class, () -> m.getBroadWorksAnywhereLocServicesRequest("0000")).getXsiError();
        assertEquals(4004, e.getErrorCode());
        assertTrue(e.getErrorMessage().contains("Location/0000"));
        // an ErrorInfo in a successful answer, with only the English summary
        XsiRequestManager busy = manager("secret", answering(200,
                "<ErrorInfo xmlns=\"" + XsiServer.NS + "\"><summaryEnglish>Busy</summaryEnglish><errorCode>110</errorCode></ErrorInfo>"));
        e = assertThrows(XsiRequestException.class, () -> busy.getCallWaitingServicesRequest()).getXsiError();
        assertEquals(110, e.getErrorCode());
        assertEquals("Busy", e.getErrorMessage());
    }

    @Test
    public void errorStatusWithoutErrorInfoIsHttpXsiException() throws Exception {
        // Status 500 with an empty body has no ErrorInfo to parse, so only the status is reported.
        XsiRequestManager m = manager("secret", answering(500, ""));
        assertEquals(500, assertThrows(HttpXsiException.class, () -> m.getCallWaitingServicesRequest()).getStatusCode());
    }

    @Test
    public void noAnswerIsNetworkProblem() throws Exception {
        // Binding and then closing a socket gives a local port with nothing listening on it.
        ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        s.close();
        XsiRequestManager m = manager("secret", "http://127.0.0.1:" + s.getLocalPort());
        assertThrows(NetworkProblemException.class, () -> m.getCallWaitingServicesRequest());
        assertThrows(NetworkProblemException.class, () -> m.putCallWaitingServicesRequest(true));
        assertThrows(NetworkProblemException.class, () -> m.postUVSInstantRoomRequest());
        // deleteCallLogRequest reports the failure by returning false instead of throwing.
        assertFalse(m.deleteCallLogRequest());
    }

    @Test
    public void missingCredentials() throws Exception {
        assertThrows(MissingCredentialsException.class, () -> manager("", domain).getProfileRequest());
        // A null domain counts as missing credentials, just like an empty password.
        assertThrows(MissingCredentialsException.class, () -> manager("secret", null).deleteCallLogRequest());
        XsiRequestManagerTest.Searches searches = new XsiRequestManagerTest.Searches();
        // searchDirectory reports failures to its listener asynchronously, so the exception is
        // taken from the queue rather than thrown.
        manager("", domain).searchDirectory("bob", searches, 0, Arrays.asList(SubDirectoryTypes.ENTERPRISE));
        assertTrue(searches.poll(10, TimeUnit.SECONDS) instanceof MissingCredentialsException);
    }

    @Test
    public void noActiveMeetMeBridge() throws Exception {
        XsiRequestManager m = manager("secret", domain);
        // Both the read form and the create form fail for a bridge id that is not an active bridge
        // on the server.
        assertThrows(NoActiveMeetMeBridgeException.class, () -> m.getMeetMeConferenceRoomData("weekly", "bridge0@example.com"));
        assertThrows(NoActiveMeetMeBridgeException.class, () -> m.setMeetMeConferenceRoomData("Board", "bridge9@example.com"));
        // with no bridge at all, the first-active forms fail too
        new HttpRetriever("test", false, null).put(domain + XsiServer.BASE + "user/alice@example.com/services/meetmeconference",
                "alice@example.com", "secret", "<MeetMeConference xmlns=\"" + XsiServer.NS + "\"><conferenceBridges/></MeetMeConference>");
        assertThrows(NoActiveMeetMeBridgeException.class, () -> m.getMeetMeConferenceRoomData("weekly"));
        assertThrows(NoActiveMeetMeBridgeException.class, () -> m.setMeetMeConferenceRoomData("Board"));
    }
}
