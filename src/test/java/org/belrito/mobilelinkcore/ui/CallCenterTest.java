/*
 * Drives the call center screen against the local XsiServer. open() launches MobileLinkActivity,
 * waits until isFeatureLoaded(216) holds, picks the call center menu item and builds
 * CallCenterActivity from the intent that was started. Tests click the state radios, the
 * unavailable-code dialog and a queue row. They then use awaitServer to poll the server's call
 * center document until a regex matches and the swipe spinner is off. Other tests change the
 * server state directly, stop the server, or break the password, to check refresh, roll-back and
 * logout.
 */
package org.belrito.mobilelinkcore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belrito.android.xsilibrary.XsiRequestManager;
import com.belrito.android.xsilibrary.core.CallCenterData;
import com.belrito.android.xsilibrary.http.HttpRetriever;
import com.belrito.mobilelink.R;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

import org.belrito.mobilelinkcore.manager.XSIProvider;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import xsi.XsiServer;

/** The call center screen, opened from the launcher activity's menu once the call center is loaded. */
public class CallCenterTest extends AppTestBase {
    /**
     * Path of the call center document inside the server, relative to its base.
     */
    private static final String DOC = "user/alice@example.com/services/callcenter";
    private ActivityController<CallCenterActivity> screen;

    private Activity open() throws Exception {
        Activity main = Robolectric.buildActivity(MobileLinkActivity.class).setup().get();
        // The menu is built only after this wait, since the visibility check below depends on the
        // loaded state.
        await(() -> ((XSIProvider) app).getXSIManager().isFeatureLoaded(216));
        Menu menu = new RoboMenu(main);
        // onCreatePanelMenu then onPreparePanel follows the framework's order, so the activity's
        // prepare step can set the item's visibility.
        main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        main.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        assertTrue(menu.findItem(R.id.menu_callcenter).isVisible());
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.menu_callcenter));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CallCenterActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(CallCenterActivity.class, intent).setup();
        return screen.get();
    }

    private RadioButton radio(Activity cc, int id) {
        return cc.findViewById(id);
    }

    /** Waits until the server's call center document matches regex (dot matches newlines) and the screen is done sending. */
    private void awaitServer(Activity cc, String regex) throws Exception {
        Pattern p = Pattern.compile(regex, Pattern.DOTALL);
        SwipeRefreshLayout swipe = cc.findViewById(R.id.swipe);
        await(() -> {
            try {
                // Requiring the spinner off as well keeps the next step from starting while the
                // screen's own request is still running.
                return p.matcher(server.getDocument(DOC)).find() && !swipe.isRefreshing();
            } catch (Exception e) {
                // Any failure reading the document fails the test at once instead of being polled
                // again.
                throw new AssertionError(e);
            }
        });
    }

    /** State and queues shown; state, unavailable code and a queue reach the server; pull to refresh. */
    @Test
    public void stateAndQueuesReachServer() throws Exception {
        Activity cc = open();
        // The server data starts the agent as Unavailable, with a code labelled Lunch.
        assertTrue(radio(cc, R.id.rbUnavailable).isChecked());
        assertEquals("Unavailable (Lunch)", radio(cc, R.id.rbUnavailable).getText().toString());
        ListView queues = cc.findViewById(android.R.id.list);
        assertEquals(3, queues.getAdapter().getCount());
        // Of the three queues, the second row is "sales"; it is kept for the click further down.
        ViewGroup sales = (ViewGroup) queues.getChildAt(1);
        assertEquals("sales", ((TextView) sales.findViewById(R.id.queue)).getText().toString());

        radio(cc, R.id.rbAvailable).performClick();
        awaitServer(cc, "<agentACDState>Available<");
        // leaving for another app and coming back shows the server's state, the spinner off
        screen.pause().stop().restart().start().resume();
        SwipeRefreshLayout swipe = cc.findViewById(R.id.swipe);
        await(() -> radio(cc, R.id.rbAvailable).isChecked() && !swipe.isRefreshing());

        radio(cc, R.id.rbUnavailable).performClick();
        AlertDialog codes = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view wraps a group of code radios; with codes not forced, index 0 is None,
        // so index 2 is the second real code, which the server records as 200.
        ViewGroup group = (ViewGroup) ((ViewGroup) shadowOf(codes).getView()).getChildAt(0);
        assertEquals("None", ((RadioButton) group.getChildAt(0)).getText().toString());
        group.getChildAt(2).performClick();
        awaitServer(cc, "<agentACDState>Unavailable<.*<agentUnavailableCode>200<");

        sales.performClick();
        // The negative lookahead keeps the match inside the sales entry: no callCenterDetails may
        // lie between its serviceUserId and available=true, so another queue's flag cannot satisfy
        // it.
        awaitServer(cc, "sales@example.com</serviceUserId>((?!callCenterDetails).)*<available>true<");

        // A separate XsiRequestManager sets Wrap-Up on the server without the screen knowing, so
        // only a refresh can show it.
        XsiRequestManager xsi = ((XSIProvider) app).getXSIManager().connect();
        CallCenterData elsewhere = xsi.getCallCenterServicesRequest(xsi.getProfileRequest());
        elsewhere.setAgentACDState("Wrap-Up");
        xsi.putCallCenterServicesRequest(elsewhere);
        // The refresh listener is a private field; calling it directly runs the same path as a
        // pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        await(() -> radio(cc, R.id.rbWrapUp).isChecked() && !swipe.isRefreshing());
    }

    /** Rule: with the codes forced there is no None, and each choice sends its own code. */
    @Test
    public void forcedCodeChoiceSendsThatCode() throws Exception {
        // The PUT to the group's unavailablecodes turns forcing on before the screen opens, so the
        // dialog is built with it.
        new HttpRetriever("test", false, null).put("http://127.0.0.1:" + server.getPort() + XsiServer.BASE
                + "group/SalesGroup/services/callcenter/unavailablecodes", "alice@example.com", "secret",
                "<CallCenterAgentUnavailableCodes xmlns=\"http://schema.belrito.com/xsi\">"
                + "<forceUseOfAgentUnavailableCodes>true</forceUseOfAgentUnavailableCodes></CallCenterAgentUnavailableCodes>");
        Activity cc = open();
        radio(cc, R.id.rbUnavailable).performClick();
        ViewGroup group = (ViewGroup) ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0);
        // With forcing on there is no None entry: Lunch comes first, and index 1 is the same code
        // 200 as in the test above.
        assertEquals("Lunch", ((RadioButton) group.getChildAt(0)).getText().toString());
        group.getChildAt(1).performClick();
        awaitServer(cc, "<agentUnavailableCode>200<");
    }

    /** A failed change rolls back; a credential failure logs out and closes the screen. */
    @Test
    public void failedChangeRollsBackAndCredentialFailureLogsOut() throws Exception {
        Activity cc = open();
        // With the server stopped, the change fails with the no-answer toast, and the radios
        // return to the earlier Unavailable state.
        server.stop();
        radio(cc, R.id.rbAvailable).performClick();
        await(() -> cc.getString(R.string.error_noanswer).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(radio(cc, R.id.rbUnavailable).isChecked());
        assertFalse(radio(cc, R.id.rbAvailable).isChecked());

        // The new server may get a different port, so domain is rewritten along with the wrong
        // password.
        server = new XsiServer(new java.io.File("stubs/xsi/data"));
        server.start(0);
        prefs.edit().putString("domain", "http://127.0.0.1:" + server.getPort()).putString("password", "wrong").commit();
        radio(cc, R.id.rbSignOut).performClick();
        // A credential error both finishes the screen and clears the stored password.
        await(() -> cc.isFinishing() && cc.getString(R.string.error_credentials).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(prefs.getString("password", null));
    }
}
