/*
 * Keeps one device contact whose phone row holds the call-through number. updateTempContact checks
 * that the raw contact id stored in XSIManager still exists, then builds one batch. The batch
 * starts either with a delete of the old data rows or with the insert of a new raw contact, and
 * then adds name, phone and optional photo rows. dataRow points those rows at the known id or, for
 * a new contact, at the batch's first result, and the new id is stored back in the manager.
 */
package org.belrito.mobilelinkcore.util;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.belrito.mobilelinkcore.manager.XSIManager;

/**
 * Device contact helpers for the call-through number.
 */
public class ContactHelper {
    private static final String TAG = ContactHelper.class.getSimpleName();

    /**
     * Keeps one device contact holding the call-through number, so the call shows the dialed
     * contact's name (or the call-through number when name is null) and photo. The contact is
     * created on the first call and its rows are replaced after that; its raw contact id is kept
     * by the manager.
     */
    public static void updateTempContact(XSIManager xsiManager, String name, String number, Bitmap photo) {
        ContentResolver cr = xsiManager.getContext().getContentResolver();
        String displayName = (name != null) ? name : number;
        // A negative id skips the lookup below, so a new contact is created.
        long rawContactId = xsiManager.getTempContactId();
        boolean bExists = false;

        if (rawContactId >= 0) {
            // Rows flagged as deleted but not yet purged are excluded, so a contact the user
            // removed is created afresh.
            Cursor cursor = cr.query(ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId),
                    new String[]{RawContacts._ID}, RawContacts.DELETED + "=0", null, null);
            // A null cursor leaves bExists false, which also leads to a new contact.
            if (cursor != null) {
                bExists = cursor.moveToFirst();
                cursor.close();
            }
        }

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        if (bExists) {
            // the old name, number and photo rows make way for the new ones
            ops.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
                    .withSelection(Data.RAW_CONTACT_ID + "=?", new String[]{String.valueOf(rawContactId)})
                    .build());
        } else {
            // Must stay at index 0: the data rows refer back to it, and results[0] is read below.
            ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                    .withValue(RawContacts.ACCOUNT_TYPE, null)
                    .withValue(RawContacts.ACCOUNT_NAME, null)
                    .build());
        }

        ops.add(dataRow(bExists, rawContactId)
                .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.DISPLAY_NAME, displayName)
                .build());
        ops.add(dataRow(bExists, rawContactId)
                .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                .withValue(Phone.NUMBER, number)
                .withValue(Phone.TYPE, Phone.TYPE_WORK)
                .build());
        if (photo != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            ops.add(dataRow(bExists, rawContactId)
                    .withValue(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE)
                    .withValue(Photo.PHOTO, out.toByteArray())
                    .build());
        }

        try {
            ContentProviderResult[] results = cr.applyBatch(ContactsContract.AUTHORITY, ops);
            // When the contact already existed, results[0] belongs to the delete, so the id is
            // stored only after an insert.
            if (!bExists && results.length > 0 && results[0].uri != null)
                xsiManager.setTempContactId(ContentUris.parseId(results[0].uri));
        } catch (RemoteException e) {
            // Failures are only logged and the stored id is left unchanged, so the next call
            // starts over from it.
            Log.e(TAG, "updateTempContact: " + e.getMessage());
        } catch (OperationApplicationException e) {
            Log.e(TAG, "updateTempContact: " + e.getMessage());
        }
    }

    /**
     * A data row of the temp contact: of the existing raw contact, or of the one inserted first
     * in the same batch.
     */
    private static ContentProviderOperation.Builder dataRow(boolean bExists, long rawContactId) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
        if (bExists)
            return builder.withValue(Data.RAW_CONTACT_ID, rawContactId);
        // Back reference 0 takes the id produced by the raw contact insert at index 0 of the same
        // batch.
        return builder.withValueBackReference(Data.RAW_CONTACT_ID, 0);
    }
}
