package com.belrito.android.xsilibrary.contact;

import com.belrito.android.xsilibrary.exception.XsiException;

import java.util.ArrayList;

/**
 * Receives the result of a directory search started by XsiRequestManager.searchDirectory or
 * searchCachedDirectory. Both methods are called on the search's timer thread.
 */
public interface DirectoryContactsSearchListener {

    /**
     * Called when a search has finished.
     * 
     * @param contacts the contacts found, or null if the directory could not be read.
     * @param searchString the string that was searched for.
     */
    public void onSearchCompleted(ArrayList<ContactInfo> contacts, String searchString);

    /**
     * Called when a search request failed.
     * 
     * @param e the reason of the failure.
     */
    public void onSearchFailed(XsiException e);
}
