/*
 * Base of the screen tests. Before each test it starts an XsiServer on a free loopback port from
 * the files under stubs/xsi/data, and writes username, password and domain into the default shared
 * preferences so the app connects to that server. It stops the server after each test. The helpers
 * register an SMS app, take the next started activity and poll a condition on the main looper,
 * because server work runs on real threads.
 */
package org.belrito.mobilelinkcore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.belrito.mobilelink.R;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xsi.XsiServer;

/** The stand-in on loopback and the account settings of XSI.md, written before any screen starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected XsiServer server;
    protected Application app;
    protected SharedPreferences prefs;

    @Before
    public void startServer() throws Exception {
        server = new XsiServer(new File("stubs/xsi/data"));
        // Port 0 lets the server choose; getPort then gives the chosen port for the domain below.
        server.start(0);
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // commit writes synchronously, so the account is stored before any screen reads it.
        prefs.edit().putString("username", "alice@example.com").putString("password", "secret")
                .putString("domain", "http://127.0.0.1:" + server.getPort()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Installs the SMS app the screens look for (R.string.packagename_sms) with a launcher activity. */
    protected ComponentName installSmsApp() {
        ComponentName sms = new ComponentName(app.getString(R.string.packagename_sms), "sms.Main");
        // The MAIN/LAUNCHER filter added below lets the app resolve a launch intent for this
        // package.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(sms);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(sms, filter);
        return sms;
    }

    /** The next activity the app started, waited for. */
    protected Intent started() throws Exception {
        // peek leaves the intent queued, so the get that follows returns and removes that same
        // intent.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    protected void assertDialed(String uri) throws Exception {
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(uri, call.getData().toString());
    }

    /** Runs the main looper until done holds, for at most five seconds (server tasks run on real threads). */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // idleFor advances the looper clock so posted and delayed main-thread work runs, and
            // the sleep gives background threads real time; at about 10 ms a round, the 5000 ms
            // deadline allows roughly 500 checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // A last idle runs whatever the satisfied condition posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
