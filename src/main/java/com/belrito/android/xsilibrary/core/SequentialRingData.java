/*
 * Holds the settings of the Sequential Ring service as flags, a ring count and two lists built
 * from SequentialRingLocationData and SequentialRingCriteriaData. Every value has a plain getter
 * and setter that stores or returns it without checks, so the values can be filled in any order.
 * Boolean getters use the field name itself, such as toRingBaseLocationFirst(), rather than an is
 * prefix.
 */
package com.belrito.android.xsilibrary.core;

import java.util.ArrayList;

/**
 * {@code Container for the Sequential Ring service, its locations and its
 * criteria.}
 * 
 */
public class SequentialRingData {
    // /////////////////////////////////////////////////////////////////////////
    // Local Definitions
    // /////////////////////////////////////////////////////////////////////////
    // Instance Values
    /**
     * Flags default to false, the ring count to 0 and both lists stay null until set. The
     * lists are kept as given, not copied.
     */
    private boolean toRingBaseLocationFirst;
    /**
     * No range check is made; a negative or zero count is stored as given.
     */
    private int baseLocationNumberOfRings;
    /**
     * Stored independently of toRingBaseLocationFirst; no combination of the flags is rejected.
     */
    private boolean toContinueIfBaseLocationIsBusy;
    private boolean mayCallerStopSearch;
    /**
     * Null until setSeqRingLocations runs, so readers must check for null before iterating.
     */
    private ArrayList<SequentialRingLocationData> seqRingLocations;
    private ArrayList<SequentialRingCriteriaData> seqRingCriterias;

    /**
     * Determines whether the base location rings before the sequential ring locations.
     * 
     * @return boolean, true when the base location rings before the sequential ring locations,
     *            false otherwise.
     */
    public boolean toRingBaseLocationFirst() {
        // Returns false on a new object, because Java defaults boolean fields to false.
        return toRingBaseLocationFirst;
    }

    /**
     * Sets whether the base location rings before the sequential ring locations.
     * 
     * @param toRingBaseLocationFirst boolean, true when the base location rings before the
     *            sequential ring locations.
     */
    public void setToRingBaseLocationFirst(boolean toRingBaseLocationFirst) {
        this.toRingBaseLocationFirst = toRingBaseLocationFirst;
    }

    /**
     * Provides the number of rings of the base location.
     * 
     * @return int indicating the number of rings of the base location.
     */
    public int getBaseLocationNumberOfRings() {
        return baseLocationNumberOfRings;
    }

    /**
     * Sets the number of rings of the base location.
     * 
     * @param baseLocationNumberOfRings int indicating the number of rings of the base location.
     */
    public void setBaseLocationNumberOfRings(int baseLocationNumberOfRings) {
        // Any int is accepted: 3 is stored and returned as 3, and -1 is kept just the same.
        this.baseLocationNumberOfRings = baseLocationNumberOfRings;
    }

    /**
     * Determines whether the sequence goes on when the base location is busy.
     * 
     * @return boolean, true when the sequence goes on when the base location is busy, false
     *            otherwise.
     */
    public boolean toContinueIfBaseLocationIsBusy() {
        return toContinueIfBaseLocationIsBusy;
    }

    /**
     * Sets whether the sequence goes on when the base location is busy.
     * 
     * @param toContinueIfBaseLocationIsBusy boolean, true when the sequence goes on when the base
     *            location is busy.
     */
    public void setToContinueIfBaseLocationIsBusy(boolean toContinueIfBaseLocationIsBusy) {
        this.toContinueIfBaseLocationIsBusy = toContinueIfBaseLocationIsBusy;
    }

    /**
     * Determines whether the caller may stop the search.
     * 
     * @return boolean, true when the caller may stop the search, false otherwise.
     */
    public boolean mayCallerStopSearch() {
        return mayCallerStopSearch;
    }

    /**
     * Sets whether the caller may stop the search.
     * 
     * @param mayCallerStopSearch boolean, true when the caller may stop the search.
     */
    public void setMayCallerStopSearch(boolean mayCallerStopSearch) {
        this.mayCallerStopSearch = mayCallerStopSearch;
    }

    /**
     * Provides the locations rung in sequence.
     * 
     * @return ArrayList of SequentialRingLocationData indicating the locations rung in sequence.
     */
    public ArrayList<SequentialRingLocationData> getSeqRingLocations() {
        // Returns the same list that was set, or null if none was set; changes made through it
        // change this object's state.
        return seqRingLocations;
    }

    /**
     * Sets the locations rung in sequence.
     * 
     * @param seqRingLocations ArrayList indicating the locations rung in sequence.
     */
    public void setSeqRingLocations(ArrayList<SequentialRingLocationData> seqRingLocations) {
        // Keeps a reference to the caller's list, so later additions by the caller appear here.
        this.seqRingLocations = seqRingLocations;
    }

    /**
     * Provides the criteria that decide when the sequence is used.
     * 
     * @return ArrayList of SequentialRingCriteriaData indicating the criteria that decide when the
     *            sequence is used.
     */
    public ArrayList<SequentialRingCriteriaData> getSeqRingCriterias() {
        // May be null, as with the locations; entries keep the order of the given list.
        return seqRingCriterias;
    }

    /**
     * Sets the criteria that decide when the sequence is used.
     * 
     * @param seqRingCriterias ArrayList indicating the criteria that decide when the sequence is
     *            used.
     */
    public void setSeqRingCriterias(ArrayList<SequentialRingCriteriaData> seqRingCriterias) {
        // Replaces the whole criteria list; earlier entries are not merged.
        this.seqRingCriterias = seqRingCriterias;
    }
}
