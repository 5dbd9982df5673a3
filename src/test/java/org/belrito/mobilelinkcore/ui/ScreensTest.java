package org.belrito.mobilelinkcore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrito.mobilelink.R;

import org.belrito.mobilelinkcore.manager.XSIProvider;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

/** Contact details, incoming call identification and logout. */
public class ScreensTest extends AppTestBase {

    /** Makes the local contacts know number as contact 42 named name. */
    private void localContact(String number, String name) {
        Uri lookup = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        shadowOf(app.getContentResolver()).setCursor(lookup, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public long getLong(int column) { return 42; }
            @Override public String getString(int column) { return name; }
            @Override public void close() { }
        });
    }

    private String label(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.label)).getText().toString();
    }

    /** Call the number or extension by the outgoing option, text, add or view the contact. */
    @Test
    public void contactDetailsCallTextAndContact() throws Exception {
        ComponentName sms = installSmsApp();
        prefs.edit().putString("thisMobileNumber", "5559870000").commit();
        Intent start = new Intent(app, ContactDetailsActivity.class).putExtra("name", "Bob Builder")
                .putExtra("tn", "5551230001").putExtra("ext", "2001").putExtra("impId", "bob@im.example.com");
        ActivityController<ContactDetailsActivity> controller = Robolectric.buildActivity(ContactDetailsActivity.class, start).setup();
        ListView list = controller.get().getListView();
        assertEquals("Call Bob Builder", label(list, 0));

        shadowOf(list).performItemClick(0);
        assertDialed("tel:5551230001");
        shadowOf(list).performItemClick(1);
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(list).performItemClick(2);
        Intent text = started();
        assertEquals(sms, text.getComponent());
        assertEquals("5551230001", text.getStringExtra("address"));

        assertEquals("Add contact", label(list, 3));
        shadowOf(list).performItemClick(3);
        Intent add = started();
        assertEquals(ContactsContract.Intents.Insert.ACTION, add.getAction());
        assertEquals("5551230001", add.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        localContact("5551230001", "Bob");
        controller.pause().resume();
        await(() -> "View contact".equals(label(list, 3)));
        shadowOf(list).performItemClick(3);
        assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "42"), started().getData());

        prefs.edit().putInt("outgoingCallOption", 1).commit();
        shadowOf(list).performItemClick(1);
        Intent dial = started();
        assertEquals("2001", dial.getStringExtra("address"));
        Robolectric.buildActivity(MobileLinkActivity.class, dial).setup();
        assertDialed("tel:5559990001");
    }

    /** While the phone rings, the caller's name from the server's active calls, or the local contact, is shown. */
    @Test
    public void incomingCallShowsCallerName() throws Exception {
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        try {
            phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "+15557654321");
            await(() -> ShadowToast.getLatestToast() != null);
            Toast first = ShadowToast.getLatestToast();
            assertEquals("Bob Builder", ((TextView) first.getView().findViewById(R.id.alerttext)).getText().toString());
            phone.setCallState(TelephonyManager.CALL_STATE_IDLE);

            localContact("+15557654321", "Bob at home");
            phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "+15557654321");
            await(() -> ShadowToast.getLatestToast() != first);
            assertEquals("Bob at home", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.alerttext)).getText().toString());
        } finally {
            phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        }
    }

    /** A credential failure logs out (password forgotten) and every open screen closes. */
    @Test
    public void credentialFailureLogsOutAndClosesScreens() throws Exception {
        prefs.edit().putInt("outgoingCallOption", 2).commit();
        Activity main = Robolectric.buildActivity(MobileLinkActivity.class).setup().get();
        await(() -> ((XSIProvider) app).getXSIManager().isFeatureLoaded(216));
        Activity callCenter = Robolectric.buildActivity(CallCenterActivity.class).setup().get();
        Activity contact = Robolectric.buildActivity(ContactDetailsActivity.class,
                new Intent(app, ContactDetailsActivity.class).putExtra("tn", "5551230001")).setup().get();

        prefs.edit().putString("password", "wrong").commit();
        ((EditText) main.findViewById(R.id.digitsText)).setText("5551230001");
        main.findViewById(R.id.callbutton).performClick();
        await(() -> main.isFinishing() && callCenter.isFinishing() && contact.isFinishing()
                && main.getString(R.string.error_credentials).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(prefs.getString("password", null));
    }
}
