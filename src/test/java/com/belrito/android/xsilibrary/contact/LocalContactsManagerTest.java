/*
 * Registers a fake contacts provider in Robolectric's content resolver, then checks
 * LocalContactsManager's name search and its number-to-name lookup against it. provideContacts
 * builds a ContentProvider whose query turns the given {name, number} pairs into a MatrixCursor.
 * It keeps every pair when the URI has no "filter" segment; otherwise it matches names for
 * contacts URIs and numbers for the others. The test registers the provider first, then gets the
 * manager singleton for the Robolectric application and calls populateLocalContacts and
 * getContactNameByPhone on it.
 */
package com.belrito.android.xsilibrary.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class LocalContactsManagerTest {

    /**
     * Robolectric has no contacts provider (an insert is only recorded, a query answers null), so
     * this registers one holding the given {name, number} contacts for the four queries that
     * LocalContactsManager makes: contacts[/filter/NAME] and data/phones[/filter/NUMBER].
     */
    public static void provideContacts(final String[]... contacts) {
        ShadowContentResolver.registerProviderInternal("com.android.contacts", new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
                List<String> path = uri.getPathSegments();
                // The filter text is the last path segment, and only URIs containing a "filter"
                // segment have one, so an unfiltered URI yields every contact.
                String filter = path.contains("filter") ? uri.getLastPathSegment() : null;
                MatrixCursor c = new MatrixCursor(new String[] { "_id", "contact_id", "display_name",
                        "has_phone_number", "data1", "data2" });
                for (int i = 0; i < contacts.length; i++) {
                    String name = contacts[i][0], number = contacts[i][1];
                    // Contacts URIs match by case-insensitive substring of the name; any other URI
                    // matches by PhoneNumberUtils.compare or by the separator-stripped number
                    // ending in the filter, e.g. "555-123-4567" strips to "5551234567", which ends
                    // with "4567".
                    boolean match = filter == null || (path.get(0).equals("contacts")
                            ? name.toLowerCase().contains(filter.toLowerCase())
                            : PhoneNumberUtils.compare(number, filter)
                                    || PhoneNumberUtils.stripSeparators(number).endsWith(filter));
                    if (match) {
                        // _id and contact_id are both the 1-based position in the argument list;
                        // has_phone_number is always 1 and data2 always 2.
                        c.addRow(new Object[] { i + 1, i + 1, name, 1, number, 2 });
                    }
                }
                return c;
            }

            @Override public boolean onCreate() { return true; }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String s, String[] a) { return 0; }
            @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    /** Search the local contacts by name; the name of a phone number. */
    @Test
    public void searchByNameAndNameOfNumber() {
        provideContacts(new String[] { "Ann Smith", "555-123-4567" }, new String[] { "Bob Jones", "2001" },
                new String[] { "Joanna Lee", "+1 555 765 0000" });
        LocalContactsManager m = LocalContactsManager.getInstance(RuntimeEnvironment.getApplication());

        // "ANN" lowercased is found in the first contact's name and inside the third one's first
        // name, so two rows come back in the order they were given.
        ArrayList<ContactInfo> found = m.populateLocalContacts("ANN");
        assertEquals(2, found.size());
        assertEquals("555-123-4567", found.get(0).getNumber());
        assertEquals("Joanna Lee", found.get(1).getDisplayName());
        // An empty query returns all three contacts.
        assertEquals(3, m.populateLocalContacts("").size());
        assertTrue(m.populateLocalContacts("zed").isEmpty());

        assertEquals("Ann Smith", m.getContactNameByPhone("5551234567"));
        assertEquals("Joanna Lee", m.getContactNameByPhone("+15557650000"));
        // a number shorter than 8 must equal the stored one, not just end it
        assertEquals("Bob Jones", m.getContactNameByPhone("2001"));
        // The provider's suffix rule does match "4567" against the first number, so the null here
        // comes from the manager rejecting the short partial match itself.
        assertNull(m.getContactNameByPhone("4567"));
        assertNull(m.getContactNameByPhone("5550000000"));
        // An empty number gives an empty string, not null.
        assertEquals("", m.getContactNameByPhone(""));
    }
}
