/*
 * Resolves a phone number to the first matching device contact through the PhoneLookup filter,
 * taking its id and display name. It then loads that contact's photo as a Bitmap when one exists.
 * All of the work happens in the constructor, which queries the content resolver on the calling
 * thread.
 */
package org.belrito.mobilelinkcore.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.IOException;
import java.io.InputStream;

/**
 * The local contact that has a phone number: its name, id and photo. All three stay null when no
 * contact has the number or the number is empty.
 */
public class ContactLookup {
    public String name = null;
    public Long contactid = null;
    public Bitmap bitmap = null;

    public ContactLookup(Context context, String number) {
        if (number == null || number.length() == 0)
            return;

        ContentResolver cr = context.getContentResolver();
        // The number is URI-encoded so that characters such as a plus sign or spaces stay within
        // one path segment of the filter URI.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = cr.query(uri,
                new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME},
                null, null, null);
        if (cursor != null) {
            try {
                // When several contacts share the number, only the first row is used.
                if (cursor.moveToFirst()) {
                    contactid = cursor.getLong(0);
                    name = cursor.getString(1);
                }
            } finally {
                cursor.close();
            }
        }

        if (contactid != null) {
            InputStream photo = ContactsContract.Contacts.openContactPhotoInputStream(cr,
                    ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactid));
            // A contact without a photo gives a null stream and the bitmap stays null; a failed
            // close is ignored.
            if (photo != null) {
                bitmap = BitmapFactory.decodeStream(photo);
                try {
                    photo.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
