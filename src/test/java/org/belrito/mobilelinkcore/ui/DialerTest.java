/*
 * Tests the dial pad of MobileLinkActivity against the local XsiServer. It covers key entry and
 * formatting, the call button under each outgoing-call option stored in preferences, failure and
 * close handling, choosing the option, and handing a number to an SMS app. launch() builds the
 * activity and stores it in the field that digits(), click() and call() all read, so it must run
 * first. Placed calls are seen as ACTION_CALL intents through started and assertDialed; server
 * calls are seen through the server's documents and the dialogs shown.
 */
package org.belrito.mobilelinkcore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.ToneGenerator;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrito.mobilelink.R;

import org.belrito.mobilelinkcore.manager.XSIProvider;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

/** The dial pad of the launcher activity: entry, placing calls, the outgoing-call option, texting. */
public class DialerTest extends AppTestBase {
    private Activity activity;

    private Activity launch() {
        activity = Robolectric.buildActivity(MobileLinkActivity.class).setup().get();
        return activity;
    }

    private String digits() {
        return ((EditText) activity.findViewById(R.id.digitsText)).getText().toString();
    }

    /**
     * Clicks the ids in order, so a sequence of key ids types those keys.
     */
    private void click(int... ids) {
        for (int id : ids)
            activity.findViewById(id).performClick();
    }

    private void call(String number) {
        ((EditText) activity.findViewById(R.id.digitsText)).setText(number);
        click(R.id.callbutton);
    }

    /** Digits, * and # with key tones; formatting past the extension length; delete one/all; long-press 0. */
    @Test
    public void dialPadEntry() {
        launch();
        click(R.id.button1, R.id.buttonstar, R.id.buttonpound);
        assertEquals("1*#", digits());
        assertEquals(3, ShadowToneGenerator.getPlayedTones().size());
        // Each key plays one tone; the third, for #, is TONE_DTMF_P.
        assertEquals(ToneGenerator.TONE_DTMF_P, ShadowToneGenerator.getPlayedTones().get(2).type());

        // A long press on delete clears the whole field.
        activity.findViewById(R.id.deleteButton).performLongClick();
        assertEquals("", digits());
        click(R.id.button5, R.id.button5, R.id.button5, R.id.button1, R.id.button2);
        assertEquals("55512", digits());
        click(R.id.button3);
        // Five digits stay plain; the sixth turns on formatting with a dash after the third digit,
        // so "555123" shows as "555-123", and deleting one digit returns to plain "55512".
        assertEquals("555-123", digits());
        click(R.id.deleteButton);
        assertEquals("55512", digits());

        activity.findViewById(R.id.deleteButton).performLongClick();
        // A long press on 0 enters +, so the following 1 gives "+1".
        activity.findViewById(R.id.button0).performLongClick();
        click(R.id.button1);
        assertEquals("+1", digits());
    }

    /** Rule: Call on an empty field says there is no number, and later fills in the last dialed one. */
    @Test
    public void emptyFieldFillsLastNumberOrSaysNone() throws Exception {
        launch();
        click(R.id.callbutton);
        assertEquals(activity.getString(R.string.numberremind), ShadowToast.getTextOfLatestToast());

        call("5551230001");
        // started() takes the call intent off the queue, so the null check below sees only what
        // the empty-field press starts.
        started();
        activity.findViewById(R.id.deleteButton).performLongClick();
        click(R.id.callbutton);
        // With the field empty, Call only fills in the last dialed number and starts nothing.
        assertEquals("5551230001", digits());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** System dialer, call-through, callback; emergency numbers direct; long-press * dials *11. */
    @Test
    public void placeCallByEachOption() throws Exception {
        // With no outgoingCallOption stored, the entered number goes straight to the system
        // dialer.
        prefs.edit().putString("thisMobileNumber", "5559870000").commit();
        launch();
        call("5551230001");
        assertDialed("tel:5551230001");
        // A long press on * dials *11 at once.
        activity.findViewById(R.id.buttonstar).performLongClick();
        assertDialed("tel:*11");

        // Option 1 does not dial the entered number: the intent carries 5559990001, taken from the
        // server's data, and that number also appears in the operations sent to the contacts
        // authority.
        prefs.edit().putInt("outgoingCallOption", 1).commit();
        call("5551230002");
        assertDialed("tel:5559990001");
        String tempContact = shadowOf(app.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY).toString();
        assertTrue(tempContact, tempContact.contains("5559990001"));

        prefs.edit().putInt("outgoingCallOption", 2).commit();
        // Under option 2, 911 is still dialed directly.
        call("911");
        assertDialed("tel:911");
        call("5551230003");
        // Other numbers under option 2 show a progress dialog with the waitingforcallback message,
        // while the server's calls document records the request.
        await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()
                && activity.getString(R.string.waitingforcallback).equals(shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage()));
        String calls = server.getDocument("user/alice@example.com/calls");
        assertTrue(calls, calls.contains("5551230003"));
        ShadowDialog.getLatestDialog().cancel();
    }

    /** A failed server call offers the system dialer for the same number. */
    @Test
    public void failedServerCallOffersSystemDialer() throws Exception {
        prefs.edit().putInt("outgoingCallOption", 2).commit();
        launch();
        server.stop();
        call("5551230004");
        // The offer is a CustomAlertDialog whose message starts with the no-answer error; its
        // positive button dials the same number through the system dialer.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof CustomAlertDialog);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(offer).getMessage().toString().startsWith(activity.getString(R.string.error_noanswer)));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertDialed("tel:5551230004");
    }

    /** Rule: a screen closed while its server call runs drops the answer and places no call. */
    @Test
    public void closedScreenDropsServerAnswer() throws Exception {
        prefs.edit().putString("thisMobileNumber", "5559870000").putInt("outgoingCallOption", 1).commit();
        ActivityController<MobileLinkActivity> screen = Robolectric.buildActivity(MobileLinkActivity.class).setup();
        activity = screen.get();
        // The call and the destroy both happen while this thread holds the server's lock, so the
        // destroy comes before the lock is free to any server code that synchronizes on it.
        synchronized (server) {
            call("5551230002");
            screen.pause().stop().destroy();
        }
        // Polling for a full second gives any late answer time to arrive before checking that no
        // call intent was started.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Only supported options are offered; choosing callback says when it will not ring this device. */
    @Test
    public void chooseOutgoingOption() throws Exception {
        launch();
        // The offered options depend on loaded server data, so the test first waits for
        // isFeatureLoaded(208).
        await(() -> ((XSIProvider) app).getXSIManager().isFeatureLoaded(208));
        TextView label = activity.findViewById(R.id.callingoption);

        label.performClick();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        RadioGroup group = (RadioGroup) shadowOf(options).getView();
        // With no mobile number in preferences, call-through at index 1 is hidden.
        assertEquals(View.VISIBLE, group.getChildAt(0).getVisibility());
        assertEquals(View.GONE, group.getChildAt(1).getVisibility());
        group.getChildAt(2).performClick();
        assertFalse(options.isShowing());
        assertEquals("Callback", label.getText().toString());
        assertEquals(2, prefs.getInt("outgoingCallOption", 0));
        // Choosing callback closes the list and then shows a separate dialog titled
        // callback_on_primarynumber.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != options);
        assertEquals(activity.getString(R.string.callback_on_primarynumber),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Once a mobile number is stored, call-through becomes visible and selectable.
        prefs.edit().putString("thisMobileNumber", "5559870000").commit();
        label.performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        group = (RadioGroup) shadowOf(again).getView();
        assertEquals(View.VISIBLE, group.getChildAt(1).getVisibility());
        group.getChildAt(1).performClick();
        assertEquals("Call-through", label.getText().toString());
        label.performClick();
        AlertDialog third = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioGroup) shadowOf(third).getView()).getChildAt(2).performClick();
        // Choosing callback again, now with a mobile number set, shows no notice: after one looper
        // run the latest dialog is still the option list.
        await(() -> true);
        assertSame(third, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Text hands the number to the SMS app and clears the field. */
    @Test
    public void textFromDialPad() throws Exception {
        // The SMS app is registered before launch, since the text button looks it up by package.
        ComponentName sms = installSmsApp();
        launch();
        ((EditText) activity.findViewById(R.id.digitsText)).setText("5551230001");
        click(R.id.textbutton);
        Intent text = started();
        assertEquals(sms, text.getComponent());
        // The number travels in the "address" extra, and the field is cleared afterwards.
        assertEquals("5551230001", text.getStringExtra("address"));
        assertEquals("", digits());
    }
}
