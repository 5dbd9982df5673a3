/*
 * Reads the device's contacts through the Android contacts provider and turns them into
 * ContactInfo entries, one per phone number, for either all contacts or those whose name matches a
 * search. Two cached maps, contact id to display name and contact id to distinct numbers, are
 * rebuilt from fresh provider queries before listing all contacts. They are also rebuilt when a
 * name search comes back null or empty, and the search is then joined against them again. Looking
 * up a name by phone number goes straight to the provider and does not use the caches. A single
 * shared instance holds the resolver and both caches.
 */
package com.belrito.android.xsilibrary.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.belrito.android.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class LocalContactsManager {

  private static final String TAG = Log.getTagClient(LocalContactsManager.class);
  /**
   * Taken from the context passed on the first getInstance call; contexts passed later are
   * ignored.
   */
  private ContentResolver resolver;
  /**
   * Limits contact queries to contacts that have at least one phone number.
   */
  private static final String PEOPLE_SELECTION = Contacts.HAS_PHONE_NUMBER + " = 1";
  private static final String[] PEOPLE_PROJECTION = new String[] { Contacts._ID,
      Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER };

  private static final String[] PHONE_PROJECTION = new String[] { Phone.CONTACT_ID, Phone.NUMBER,
      Phone.TYPE, Phone.DISPLAY_NAME };
  /**
   * Contact id to its non-blank numbers, in provider order and without exact duplicates.
   */
  private HashMap<Long, ArrayList<String>> localNumbersMap;
  private HashMap<Long, String> localContactNamesMap;
  private static LocalContactsManager instance = null;

  private LocalContactsManager(Context context) {
    localNumbersMap = new HashMap<Long, ArrayList<String>>();
    localContactNamesMap = new HashMap<Long, String>();
    resolver = context.getContentResolver();
  }

  /**
   * Later calls return the same instance whatever context they pass.
   */
  public static LocalContactsManager getInstance(Context context) {
    if (instance == null) {
      synchronized (LocalContactsManager.class) {
        if (instance == null) {
          instance = new LocalContactsManager(context);
        }
      }
    }
    return instance;
  }

  public ArrayList<ContactInfo> populateLocalContacts(String searchString) {

    boolean recalculate = false;

    ArrayList<ContactInfo> list = null;
    // A null or empty search lists every contact and always rebuilds both caches first.
    if (TextUtils.isEmpty(searchString)) {
      list = createAllLocalContactsList();
    } else {
      try {
        Cursor contactCursor = searchInLocalContactsByName(searchString);
        if (contactCursor != null) {
          list = createFilteredContactsList(contactCursor, searchString);
          // An empty result also triggers the reload, so a search that genuinely matches nothing
          // costs a full reload of both caches.
          if (list == null || list.isEmpty()) {
            recalculate = true;
          }
          if (recalculate) {
            // cached maps may be stale, reload them and filter again
            populatePhonesMap();
            populateContactNamesMap();
            // Reuses the same cursor; this works because createFilteredContactsList rewinds it to
            // before the first row.
            list = createFilteredContactsList(contactCursor, searchString);
          }
          contactCursor.close();
        }
      } catch (Exception e) {
        // Any failure during the search ends in an empty list rather than null.
        Log.e(TAG, "Caught exception in populateLocalContacts: ", e);
        list = null;
      }
      if (list == null) {
        list = new ArrayList<ContactInfo>();
      }
    }
    return list;
  }

  /**
   * Looks up the display name of the local contact owning the given phone number.
   *
   * @param phone the phone number to look up
   * @return the contact name, an empty string for an empty number, or null if none was found
   */
  public String getContactNameByPhone(String phone) {

    String contactName = "";

    if (TextUtils.isEmpty(phone)) {
      return contactName;
    }

    // From here the result stays null when the provider returns no cursor or no rows, or when the
    // query throws.
    contactName = null;
    try {

      Cursor contactCursor = searchInLocalContactsByPhone(phone);
      if (contactCursor != null) {
        if (contactCursor.moveToFirst()) {

          // short numbers must match exactly, in any of the provider's rows
          if (phone.length() < 8) {

            boolean found = false;
            do {
              String storedNumber = contactCursor.getString(contactCursor.getColumnIndex(Phone.NUMBER));
              if (storedNumber != null) {
                // Reassigned for every row with a non-null number, and the loop stops at the first
                // true value.
                found = phone.equalsIgnoreCase(PhoneNumberUtils.stripSeparators(storedNumber));
              }
              if (found) {
                contactName = contactCursor.getString(contactCursor
                    .getColumnIndex(Phone.DISPLAY_NAME));
              }
            } while (!found && contactCursor.moveToNext());
          } else {
            contactName = contactCursor.getString(contactCursor.getColumnIndex(Phone.DISPLAY_NAME));
          }
        }
        // close contactCursor
        contactCursor.close();
      }
    } catch (Exception e) {
      // The exception is logged, and null is returned unless a name was already read.
      Log.e(TAG, "Caught exception in getContactByPhone: " , e);
    }
    return contactName;
  }

  /**
   * Reloads the map of contact ids to their phone numbers.
   */
  private void populatePhonesMap() {
    // Cleared first, so contacts deleted from the provider drop out of the cache.
    localNumbersMap.clear();

    Cursor numbersCursor = getNumbersDB();
    if (numbersCursor != null) {
      int phoneColumn = numbersCursor.getColumnIndex(Phone.NUMBER);
      int contactIdColumn = numbersCursor.getColumnIndex(Phone.CONTACT_ID);
      // Rewinds before iterating so that every row is read from the start.
      numbersCursor.moveToPosition(-1);
      while (numbersCursor.moveToNext()) {
        long contactId = numbersCursor.getLong(contactIdColumn);
        String number = numbersCursor.getString(phoneColumn);
        // Skips null, empty and whitespace-only numbers, so a contact whose numbers are all blank
        // gets no entry at all.
        if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(number.trim())) {
          ArrayList<String> numbersList = localNumbersMap.get(contactId);
          if (numbersList == null) {
            numbersList = new ArrayList<String>();
          }
          // Duplicates are removed only on exact text, so "555-1234" and "5551234" are both kept.
          if (!numbersList.contains(number)) {
            numbersList.add(number);
            localNumbersMap.put(contactId, numbersList);
          }
        }
      }
      numbersCursor.close();
    }
  }

  /**
   * Reloads the map of contact ids to display names.
   */
  private void populateContactNamesMap() {
    localContactNamesMap.clear();

    // Only contacts with a phone number are loaded, so the name map covers the same contacts as
    // the people selection.
    Cursor contactCursor = getAllLocalContacts();
    if (contactCursor != null) {
      int nameColumn = contactCursor.getColumnIndex(Contacts.DISPLAY_NAME);
      int contactIdColumn = contactCursor.getColumnIndex(Contacts._ID);
      contactCursor.moveToPosition(-1);
      while (contactCursor.moveToNext()) {
        String contactName = contactCursor.getString(nameColumn);
        long contactId = contactCursor.getLong(contactIdColumn);
        // A null name is stored as is; later steps treat it the same as a missing name.
        localContactNamesMap.put(contactId, contactName);
      }
      contactCursor.close();
    }
  }

  /**
   * @return one entry per phone number of every named local contact
   */
  private ArrayList<ContactInfo> createAllLocalContactsList() {
    // Both caches are rebuilt on every call, costing two full provider queries.
    populateContactNamesMap();
    populatePhonesMap();
    ArrayList<ContactInfo> mContactsList = new ArrayList<ContactInfo>();
    Set<Long> contactIds = localNumbersMap.keySet();
    // Iterates over HashMap keys, so the order of the returned list is unspecified.
    for (Long id : contactIds) {
      String contactName = localContactNamesMap.get(id);
      // Contacts without a cached name are skipped.
      if (TextUtils.isEmpty(contactName)) {
        continue;
      }
      ArrayList<String> numbers = localNumbersMap.get(id);
      for (String phone : numbers) {
        ContactInfo temp = new ContactInfo();
        temp.setDisplayName(contactName);
        temp.setNumber(phone);
        temp.setType(2);
        mContactsList.add(temp);
      }
    }
    return mContactsList;
  }

  /**
   * @param contactCursor cursor of matching contact ids
   * @param searchString the searched name
   * @return the matching contacts, or null if a contact is missing from the cached names
   */
  private ArrayList<ContactInfo> createFilteredContactsList(Cursor contactCursor,
      String searchString) {
    ArrayList<ContactInfo> mContactsList = new ArrayList<ContactInfo>();

    // Rewinding makes the cursor reusable for a second pass after the caches are reloaded.
    contactCursor.moveToPosition(-1);
    
    int contactIdColumn = contactCursor.getColumnIndex(Contacts._ID);
    // Matching is case-insensitive because both sides are lowercased with the default locale.
    String searchStringLower = searchString.toLowerCase();
    while (contactCursor.moveToNext()) {
      long contactId = contactCursor.getLong(contactIdColumn);
      String contactName = localContactNamesMap.get(contactId);
      // Any id missing from the name cache aborts the whole list with null, which tells
      // populateLocalContacts to reload and retry.
      if (TextUtils.isEmpty(contactName)) {
        mContactsList = null;
        break;
      }
      ArrayList<String> numbers = localNumbersMap.get(contactId);
      // Contacts without any cached numbers are left out.
      if (numbers == null) {
        //something went wrong
        continue;
      }
      // A substring check on top of the provider's filter. For example, "ann" matches "Joanna".
      if (contactName.toLowerCase().contains(searchStringLower)) {
        for (String phone : numbers) {
          ContactInfo temp = new ContactInfo();
          temp.setDisplayName(contactName);
          temp.setNumber(phone);
          temp.setType(2);
          mContactsList.add(temp);
        }
      }
    }
    return mContactsList;
  }

  /**
   * @return a cursor over all local contacts that have a phone number
   */
  private Cursor getAllLocalContacts() {
    return resolver.query(Contacts.CONTENT_URI, PEOPLE_PROJECTION, PEOPLE_SELECTION, null, null);
  }

  /**
   * Search a phone in local contacts
   * 
   * @param phone
   *            phone of the searched contact
   * @return a cursor with the result found
   */
  private Cursor searchInLocalContactsByPhone(String phone) {
    // The number is appended as a path segment, and the provider decides which rows match it.
    Uri uri = Uri.withAppendedPath(CommonDataKinds.Phone.CONTENT_FILTER_URI, phone);
    return resolver.query(uri, PHONE_PROJECTION, null, null, null);
  }

	private Cursor searchInLocalContactsByName(String contactName) {
		Uri uri = null;
		// Only the id is projected, since the id is the only column createFilteredContactsList
		// reads.
		final String[] projection = new String[] { Contacts._ID };
		uri = Uri.withAppendedPath(Contacts.CONTENT_FILTER_URI, contactName);
		final Cursor cursor = resolver.query(uri, projection, PEOPLE_SELECTION, null, null);
		return cursor;
	}

  /**
   * @return a cursor over all phone numbers in local contacts
   */
  private Cursor getNumbersDB() {
    // Returns every phone row with no selection, so numbers of any contact are included.
    return resolver.query(CommonDataKinds.Phone.CONTENT_URI, PHONE_PROJECTION, null, null, null);
  }

}
