/*
 * Gathers the contacts of a directory search across pages: each page's results are appended with
 * addEnterpriseContacts, while setTotalAvailableRecords keeps the server's total. Comparing
 * getEnterpriseContacts().size() with that total shows how many remain; for example, 50 held of
 * 120 total leaves 70 still to fetch.
 */
package com.belrito.android.xsilibrary.core;

import com.belrito.android.xsilibrary.contact.ContactInfo;

import java.util.ArrayList;

/**
 * {@code Container for the contacts of a directory search and the number of
 * records the server has for it.}
 * 
 */
public class ContactsData {
    // /////////////////////////////////////////////////////////////////////////
    // Local Definitions
    // /////////////////////////////////////////////////////////////////////////
    // Instance Values
    /**
     * The list starts empty and only grows, page by page, through addEnterpriseContacts. The
     * total is the server's count of all matching records, which may be more than the list
     * holds so far.
     */
    private ArrayList<ContactInfo> enterpriseContacts = new ArrayList<ContactInfo>();
    private int totalAvailableRecords;

    /**
     * Provides the contacts found so far.
     * 
     * @return ArrayList of ContactInfo, never null.
     */
    public ArrayList<ContactInfo> getEnterpriseContacts() {
        return enterpriseContacts;
    }

    /**
     * Adds contacts after the ones already held.
     * 
     * @param contacts ArrayList of ContactInfo to add.
     */
    public void addEnterpriseContacts(ArrayList<ContactInfo> contacts) {
        // Appends in order and keeps duplicates. Passing null makes ArrayList.addAll throw a
        // NullPointerException. The list is only added to here and is never cleared.
        enterpriseContacts.addAll(contacts);
    }

    /**
     * Provides the number of records the server has for the search.
     * 
     * @return int indicating the total available records.
     */
    public int getTotalAvailableRecords() {
        return totalAvailableRecords;
    }

    /**
     * Sets the number of records the server has for the search.
     * 
     * @param totalAvailableRecords int indicating the total available records.
     */
    public void setTotalAvailableRecords(int totalAvailableRecords) {
        // Not checked against the list size; the value stays 0 until it is set.
        this.totalAvailableRecords = totalAvailableRecords;
    }
}
