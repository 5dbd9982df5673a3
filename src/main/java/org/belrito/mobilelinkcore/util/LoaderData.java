/*
 * Keeps per-feature loading state for a set of call-configuration features, and supplies copy,
 * comparison and phone-number match helpers for the feature data objects. Each feature is reached
 * through an integer command from Constants; getFeature maps it to one of the LoaderDataEntry
 * fields, and every instance accessor goes through that lookup. An entry's status moves from not
 * loaded to loading through requestLoading, is set to loaded by Loaded, and goes back to not
 * loaded through clearFeatureData. The static copyFrom overloads write the second argument into
 * the first, and the matching equals overloads compare the same fields. The isDataMatched
 * overloads decide whether a feature's stored numbers include a given mobile number.
 */
package org.belrito.mobilelinkcore.util;

import android.telephony.PhoneNumberUtils;

import com.belrito.android.xsilibrary.Constants;
import com.belrito.android.xsilibrary.core.BroadWorksAnywhereData;
import com.belrito.android.xsilibrary.core.BroadWorksAnywhereLocData;
import com.belrito.android.xsilibrary.core.BroadWorksMobilityData;
import com.belrito.android.xsilibrary.core.BroadWorksVoiceGreetingsData;
import com.belrito.android.xsilibrary.core.BroadWorksVoiceMailData;
import com.belrito.android.xsilibrary.core.CallCenterData;
import com.belrito.android.xsilibrary.core.CallCenterQueueData;
import com.belrito.android.xsilibrary.core.CallCenterUnavailableCodesData;
import com.belrito.android.xsilibrary.core.CallForwardData;
import com.belrito.android.xsilibrary.core.SequentialRingCriteriaData;
import com.belrito.android.xsilibrary.core.SequentialRingData;
import com.belrito.android.xsilibrary.core.SequentialRingLocationData;
import com.belrito.android.xsilibrary.core.SimRingData;
import com.belrito.android.xsilibrary.core.SimRingLocData;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Instance methods resolve their command through getFeature, so a command must be one of the
 * eighteen its switch handles. For any other value getFeature returns null. Only clearFeatureData
 * and clearAllSupportedFlags check for that null; the other accessors use the result directly.
 */
public class LoaderData {

    /**
     * Returns the stored entry object itself, not a copy, so status or flag changes made through
     * it land directly in this LoaderData. Example: CALLCONFIG_MSG_SEQRING returns the seqRing
     * entry, while a command with no case falls to default and the method returns null.
     */
    public LoaderDataEntry getFeature(int SetCommand) {
        LoaderDataEntry featureData = null;
        switch (SetCommand) {
            case Constants.CALLCONFIG_MSG_DONOTDISTURB:
                featureData = dnd;
                break;
            case Constants.CALLCONFIG_MSG_CALLFWDALWAYS:
                featureData = callFwdAlways;
                break;
            case Constants.CALLCONFIG_MSG_CALLFWDNOANSWER:
                featureData = callFwdNoAnswer;
                break;
            case Constants.CALLCONFIG_MSG_CALLFWDBUSY:
                featureData = callFwdBusy;
                break;
            case Constants.CALLCONFIG_MSG_CALLFWDNOTREACHABLE:
                featureData = callFwdNotReachable;
                break;
            case Constants.CALLCONFIG_MSG_REMOTEOFFICE:
                featureData = remoteOffice;
                break;
            case Constants.CALLCONFIG_MSG_CALLINGIDBLOCKING:
                featureData = callingIdBlocking;
                break;
            case Constants.CALLCONFIG_MSG_BROADWORKSANYWHERE:
                featureData = broadworksAnywhere;
                break;
            case Constants.CALLCONFIG_MSG_BROADWORKSMOBILITY:
                featureData = broadworksMobility;
                break;
            case Constants.CALLCONFIG_MSG_LICENSE19:
                featureData = license19;
                break;
            case Constants.CALLCONFIG_MSG_SIMRINGPERSONAL:
                featureData = simRing;
                break;
            case Constants.CALLCONFIG_MSG_SEQRING:
                featureData = seqRing;
                break;
            case Constants.CALLCONFIG_MSG_VOICE_MESSAGING:
                featureData = voiceManagement;
                break;
            case Constants.CALLCONFIG_MSG_CALLCENTER:
                featureData = callCenter;
                break;
            case Constants.CALLCONFIG_MSG_BASICCALLLOGS:
                featureData = basicCallLogs;
                break;
            case Constants.CALLCONFIG_MSG_ENHANCEDCALLLOGS:
                featureData = enhancedCallLogs;
                break;
            case Constants.CALLCONFIG_MSG_VOICE_GREETINGS:
                featureData = voiceGreetings;
                break;
            case Constants.CALLCONFIG_MSG_VOICE_MESSAGES:
                featureData = voiceMessages;
                break;
            default:
                break;
        }
        return featureData;
    }

    /**
     * Replaces the whole entry held for a command, so any status, data or flags on the old entry
     * are no longer reachable through later lookups. A command that matches no case changes
     * nothing. Passing null leaves that feature without an entry, and getFeature then returns null
     * for it.
     */
    public void setFeature(int SetCommand, LoaderDataEntry featureData) {
        switch (SetCommand) {
            case Constants.CALLCONFIG_MSG_DONOTDISTURB:
                dnd = featureData;
                break;
            case Constants.CALLCONFIG_MSG_CALLFWDALWAYS:
                callFwdAlways = featureData;
                break;
            case Constants.CALLCONFIG_MSG_CALLFWDNOANSWER:
                callFwdNoAnswer = featureData;
                break;
            case Constants.CALLCONFIG_MSG_CALLFWDBUSY:
                callFwdBusy = featureData;
                break;
            case Constants.CALLCONFIG_MSG_CALLFWDNOTREACHABLE:
                callFwdNotReachable = featureData;
                break;
            case Constants.CALLCONFIG_MSG_REMOTEOFFICE:
                remoteOffice = featureData;
                break;
            case Constants.CALLCONFIG_MSG_CALLINGIDBLOCKING:
                callingIdBlocking = featureData;
                break;
            case Constants.CALLCONFIG_MSG_BROADWORKSANYWHERE:
                broadworksAnywhere = featureData;
                break;
            case Constants.CALLCONFIG_MSG_BROADWORKSMOBILITY:
                broadworksMobility = featureData;
                break;
            case Constants.CALLCONFIG_MSG_LICENSE19:
                license19 = featureData;
                break;
            case Constants.CALLCONFIG_MSG_SIMRINGPERSONAL:
                simRing = featureData;
                break;
            case Constants.CALLCONFIG_MSG_SEQRING:
                seqRing = featureData;
                break;
            case Constants.CALLCONFIG_MSG_VOICE_MESSAGING:
                voiceManagement = featureData;
                break;
            case Constants.CALLCONFIG_MSG_CALLCENTER:
                callCenter = featureData;
                break;
            case Constants.CALLCONFIG_MSG_BASICCALLLOGS:
                basicCallLogs = featureData;
                break;
            case Constants.CALLCONFIG_MSG_ENHANCEDCALLLOGS:
                enhancedCallLogs = featureData;
                break;
            case Constants.CALLCONFIG_MSG_VOICE_GREETINGS:
                voiceGreetings = featureData;
                break;
            case Constants.CALLCONFIG_MSG_VOICE_MESSAGES:
                voiceMessages = featureData;
                break;
        }
    }

    /**
     * Sets LOADED unconditionally, whatever the current status, which completes the transition
     * that requestLoading began.
     */
    public void Loaded(int SetCommand) {
        LoaderDataEntry feature = getFeature(SetCommand);
        feature.status.set(LOADED);
    }

    public boolean isFeatureLoaded(int SetCommand) {
        LoaderDataEntry feature = getFeature(SetCommand);
        // Only the LOADED value counts, so a feature whose load was claimed but not finished
        // (LOADING) reports false.
        if (feature.status.get() == LOADED) return true;
        return false;
    }

    /**
     * Claims the load for a single caller. The compare-and-set moves NOTLOADED to LOADING
     * atomically, so when two threads call at once on a fresh entry exactly one gets true. It
     * returns false when the status is already LOADING or LOADED; for example, a second call made
     * before clearFeatureData returns false.
     */
    public boolean requestLoading(int SetCommand) {
        LoaderDataEntry feature = getFeature(SetCommand);
        return feature.status.compareAndSet(NOTLOADED, LOADING);
    }

    /**
     * Returns the flag last stored by setFeatureDataMatched; it is false for a new entry and after
     * clearFeatureData.
     */
    public boolean isFeatureDataMatched(int SetCommand) {
        LoaderDataEntry feature = getFeature(SetCommand);
        return feature.bDataMatched;
    }

    public void setFeatureDataMatched(int SetCommand, boolean bDataMatched) {
        LoaderDataEntry feature = getFeature(SetCommand);
        feature.bDataMatched = bDataMatched;
    }

    /**
     * False for a new entry and after clearAllSupportedFlags; clearFeatureData does not reset this
     * flag.
     */
    public boolean isFeatureSupported(int SetCommand) {
        LoaderDataEntry feature = getFeature(SetCommand);
        return feature.bSupported;
    }

    public void setFeatureSupported(int SetCommand, boolean bSupported) {
        LoaderDataEntry feature = getFeature(SetCommand);
        feature.bSupported = bSupported;
    }

    /**
     * The data is held as Object, so callers cast it to the feature's own data type. It is null
     * until setFeatureData runs and again after clearFeatureData.
     */
    public Object getFeatureData(int SetCommand) {
        LoaderDataEntry feature = getFeature(SetCommand);
        return feature.data;
    }

    public void setFeatureData(int SetCommand, Object featuredata) {
        LoaderDataEntry feature = getFeature(SetCommand);
        feature.data = featuredata;
    }

    /**
     * Resets the loading status, the match flag and the data, so the next requestLoading call can
     * claim the feature again. The supported flag survives. The null check lets an unknown command
     * pass without effect.
     */
    public void clearFeatureData(int SetCommand) {
        if (getFeature(SetCommand) != null) {
            // Each getFeature call resolves to the same field, so all three writes hit one entry.
            getFeature(SetCommand).status.set(NOTLOADED);
            getFeature(SetCommand).bDataMatched = false;
            getFeature(SetCommand).data = null;
        }
    }

    /**
     * Walks featureSetCommands, so only features listed there are reset. It clears bSupported
     * only, leaving status, data and match flag as they were.
     */
    public void clearAllSupportedFlags() {
        int i = 0;
        for (i = 0; i < featureSetCommands.length; i++) {
            if (getFeature(featureSetCommands[i]) != null) {
                getFeature(featureSetCommands[i]).bSupported = false;
            }
        }
    }

    /**
     * Delegates each listed command to clearFeatureData, so every feature returns to NOTLOADED
     * with no data and no match, while supported flags stay unchanged.
     */
    public void clearAllFeaturesData() {
        int i = 0;
        for (i = 0; i < featureSetCommands.length; i++) {
            clearFeatureData(featureSetCommands[i]);
        }
    }

    /**
     * Copies right into left, and left must be non-null. A null right resets left to no alert-all
     * and a null location list. Otherwise left keeps its own list object if it has one; that list
     * is emptied and refilled with new BroadWorksAnywhereLocData copies, so later edits to right's
     * location objects do not show through left. When right's list is null, left ends up with an
     * empty list rather than null.
     */
    public static void copyFrom(BroadWorksAnywhereData left, BroadWorksAnywhereData right) {
        int i = 0;
        if (right == null) {
            left.setAlertAllLocations(false);
            left.setLocations(null);
        }
        else {
            left.setAlertAllLocations(right.shouldAlertAllLocations());
            // The list is created here because the clear and add calls that follow dereference it.
            if (left.getLocations() == null) {
                left.setLocations(new ArrayList<BroadWorksAnywhereLocData>());
            }
            // Clearing before the loop makes the copy replace the list rather than append to it.
            // For example, copying a source with three locations into a left that held two leaves
            // exactly three.
            if (left.getLocations().isEmpty() == false) {
                left.getLocations().clear();
            }
            if (right.getLocations() != null) {
                for (i = 0; i < right.getLocations().size(); i++) {
                    BroadWorksAnywhereLocData bwAnywhereloc = new BroadWorksAnywhereLocData();
                    LoaderData.copyFrom(bwAnywhereloc, right.getLocations().get(i));
                    left.getLocations().add(bwAnywhereloc);
                }
            }
        }
    }

    /**
     * Copies every field of one location. Unlike the other copyFrom overloads, a null right leaves
     * left unchanged instead of resetting it.
     */
    public static void copyFrom(BroadWorksAnywhereLocData left, BroadWorksAnywhereLocData right) {
        if (right != null) {
            left.setActive(right.isActive());
            left.setAnswerConfirmation(right.hasAnswerConfirmation());
            left.setCallControl(right.hasCallControl());
            left.setUseDiversionInhibitor(right.useDiversionInhibitor());
            left.setDescription(right.getDescription());
            left.setTelephoneNumber(right.getTelephoneNumber());
        }
    }

    /**
     * Two nulls are equal; when left is non-null, right is read without a check. The location
     * lists must be both null or both present with the same size, and are then compared position
     * by position. As a result, the same locations in a different order compare unequal, and a
     * null list and an empty list count as different.
     */
    public static boolean equals(BroadWorksAnywhereData left, BroadWorksAnywhereData right) {
        int i = 0;

        if (left == null) {
            return (right == null);
        }

        if (left.shouldAlertAllLocations() != right.shouldAlertAllLocations()) return false;
        if ((left.getLocations() == null) && (right.getLocations() != null)) return false;
        if ((left.getLocations() != null) && (right.getLocations() == null)) return false;
        // Checking sizes first lets the loop below index right's list at the same positions
        // without running past its end.
        if (left.getLocations() != null && left.getLocations().size() != right.getLocations().size()) return false;

        if (left.getLocations() != null) {
            for (i = 0; i < left.getLocations().size(); i++) {
                if (LoaderData.equals(left.getLocations().get(i), right.getLocations().get(i)) == false)
                    return false;
            }
        }
        return true;
    }

    /**
     * Compares description and number with the null-safe string helper, so two null numbers match,
     * and then compares the four boolean flags.
     */
    public static boolean equals(BroadWorksAnywhereLocData left, BroadWorksAnywhereLocData right) {
        if (left == null) {
            return (right == null);
        }

        if (LoaderData.equals(left.getDescription(), right.getDescription()) == false) return false;
        if (LoaderData.equals(left.getTelephoneNumber(), right.getTelephoneNumber()) == false)
            return false;

        if (left.isActive() != right.isActive()) return false;
        if (left.hasAnswerConfirmation() != right.hasAnswerConfirmation()) return false;
        if (left.hasCallControl() != right.hasCallControl()) return false;
        if (left.useDiversionInhibitor() != right.useDiversionInhibitor()) return false;

        return true;
    }

    /**
     * Copies all eight fields by direct assignment. A null right sets both strings to null and all
     * six flags to false.
     */
    public static void copyFrom(BroadWorksMobilityData left, BroadWorksMobilityData right) {
        if (right == null) {
            left.setMobilePhoneNumber(null);
            left.setPhonesToRing(null);
            left.setActive(false);
            left.setToAlertClickToDialCalls(false);
            left.setToAlertGroupPagingCalls(false);
            left.setHasCallControl(false);
            left.setToUseDiversionInhibitor(false);
            left.setHasAnswerConfirmation(false);
        } else {
            left.setMobilePhoneNumber(right.getMobilePhoneNumber());
            left.setPhonesToRing(right.getPhonesToRing());
            left.setActive(right.isActive());
            left.setToAlertClickToDialCalls(right.toAlertClickToDialCalls());
            left.setToAlertGroupPagingCalls(right.toAlertGroupPagingCalls());
            left.setHasCallControl(right.hasCallControl());
            left.setToUseDiversionInhibitor(right.toUseDiversionInhibitor());
            left.setHasAnswerConfirmation(right.hasAnswerConfirmation());
        }
    }

    /**
     * Phone numbers are compared here as exact strings through the helper, unlike isDataMatched,
     * which uses Android's phone-number comparison.
     */
    public static boolean equals(BroadWorksMobilityData left, BroadWorksMobilityData right) {
        if (left == null) {
            return (right == null);
        }

        if (LoaderData.equals(left.getMobilePhoneNumber(), right.getMobilePhoneNumber()) == false)
            return false;
        if (LoaderData.equals(left.getPhonesToRing(), right.getPhonesToRing()) == false)
            return false;
        if (left.isActive() != right.isActive()) return false;
        if (left.toAlertClickToDialCalls() != right.toAlertClickToDialCalls()) return false;
        if (left.toAlertGroupPagingCalls() != right.toAlertGroupPagingCalls()) return false;
        if (left.hasCallControl() != right.hasCallControl()) return false;
        if (left.toUseDiversionInhibitor() != right.toUseDiversionInhibitor()) return false;
        if (left.hasAnswerConfirmation() != right.hasAnswerConfirmation()) return false;
        return true;
    }

    /**
     * Copies the agent state, unavailable code, queues and unavailable-codes data into left, and a
     * null right nulls all four. Otherwise the queues are rebuilt as new CallCenterQueueData
     * copies inside left's existing or new list. The code and description lists are refilled with
     * the same string references taken from right. right.getUnavailableCodesData() is read without
     * a check, so right must carry that object.
     */
    public static void copyFrom(CallCenterData left, CallCenterData right) {
        int i = 0;
        if (right == null) {
            left.setAgentACDState(null);
            left.setAgentUnavailableCode(null);
            left.setCallCenterQueues(null);
            left.setUnavailableCodesData(null);
        } else {
            left.setAgentACDState(right.getAgentACDState());
            left.setAgentUnavailableCode(right.getAgentUnavailableCode());
            if (left.getCallCenterQueues() == null) {
                left.setCallCenterQueues(new ArrayList<CallCenterQueueData>());
            }
            if (left.getCallCenterQueues().isEmpty() == false) {
                left.getCallCenterQueues().clear();
            }
            if (right.getCallCenterQueues() != null) {
                for (i = 0; i < right.getCallCenterQueues().size(); i++) {
                    CallCenterQueueData callCenterQueue = new CallCenterQueueData();
                    LoaderData.copyFrom(callCenterQueue, right.getCallCenterQueues().get(i));
                    left.getCallCenterQueues().add(callCenterQueue);
                }
            }

            left.setAgentUnavailableCode(right.getAgentUnavailableCode());
            // Left gets its own CallCenterUnavailableCodesData when it has none, so the codes and
            // descriptions below are written into left's object and never into right's.
            if (left.getUnavailableCodesData() == null) {
                left.setUnavailableCodesData(new CallCenterUnavailableCodesData());
            }
            if (left.getUnavailableCodesData() != null) {
                left.getUnavailableCodesData().setEnableAgentUnavailableCodes(right.getUnavailableCodesData().isEnableAgentUnavailableCodes());
                left.getUnavailableCodesData().setForceUseOfAgentUnavailableCodes(right.getUnavailableCodesData().isForceUseOfAgentUnavailableCodes());
                if (left.getUnavailableCodesData().getUnavailableCodes() == null) {
                    left.getUnavailableCodesData().setUnavailableCodes(new ArrayList<String>());
                }
                // Clearing before appending keeps repeated copies from piling up: copying a source
                // with two codes twice still leaves two codes.
                if (left.getUnavailableCodesData().getUnavailableCodes().isEmpty() == false) {
                    left.getUnavailableCodesData().getUnavailableCodes().clear();
                }
                if (right.getUnavailableCodesData().getUnavailableCodes() != null) {
                    for (i = 0; i < right.getUnavailableCodesData().getUnavailableCodes().size(); i++) {
                        left.getUnavailableCodesData().getUnavailableCodes().add(right.getUnavailableCodesData().getUnavailableCodes().get(i));
                    }
                }
                if (left.getUnavailableCodesData().getUnavailableDesc() == null) {
                    left.getUnavailableCodesData().setUnavailableDesc(new ArrayList<String>());
                }
                if (left.getUnavailableCodesData().getUnavailableDesc().isEmpty() == false) {
                    left.getUnavailableCodesData().getUnavailableDesc().clear();
                }
                if (right.getUnavailableCodesData().getUnavailableDesc() != null) {
                    for (i = 0; i < right.getUnavailableCodesData().getUnavailableDesc().size(); i++) {
                        left.getUnavailableCodesData().getUnavailableDesc().add(right.getUnavailableCodesData().getUnavailableDesc().get(i));
                    }
                }
            }
        }
    }

    /**
     * Copies four fields. A null right sets the id and number to null and both flags to false.
     */
    public static void copyFrom(CallCenterQueueData left, CallCenterQueueData right) {
        if (right == null) {
            left.setServiceUserId(null);
            left.setPhoneNumber(null);
            left.setAvailable(false);
            left.setLogOffAllowed(false);
        } else {
            left.setServiceUserId(right.getServiceUserId());
            left.setPhoneNumber(right.getPhoneNumber());
            left.setAvailable(right.isAvailable());
            left.setLogOffAllowed(right.isLogOffAllowed());
        }
    }

    /**
     * Checks run in this order: agent state, unavailable code, then the codes data through its own
     * overload, which treats two nulls as equal, and finally the queues by position. Any mismatch
     * returns false at once.
     */
    public static boolean equals(CallCenterData left, CallCenterData right) {
        int i = 0;

        if (left == null) {
            return (right == null);
        }

        if (LoaderData.equals(left.getAgentACDState(), right.getAgentACDState()) == false)
            return false;
        if (LoaderData.equals(left.getAgentUnavailableCode(), right.getAgentUnavailableCode()) == false)
            return false;
        if (LoaderData.equals(left.getUnavailableCodesData(), right.getUnavailableCodesData()) == false)
            return false;
        if ((left.getCallCenterQueues() == null) && (right.getCallCenterQueues() != null))
            return false;
        if ((left.getCallCenterQueues() != null) && (right.getCallCenterQueues() == null))
            return false;
        if (left.getCallCenterQueues() != null && left.getCallCenterQueues().size() != right.getCallCenterQueues().size()) return false;

        if (left.getCallCenterQueues() != null) {
            for (i = 0; i < left.getCallCenterQueues().size(); i++) {
                if (LoaderData.equals(left.getCallCenterQueues().get(i), right.getCallCenterQueues().get(i)) == false)
                    return false;
            }
        }
        return true;
    }

    /**
     * Compares the two flags first, then the id and phone number as null-safe strings.
     */
    public static boolean equals(CallCenterQueueData left, CallCenterQueueData right) {
        if (left == null) {
            return (right == null);
        }

        if (left.isAvailable() != right.isAvailable()) return false;
        if (left.isLogOffAllowed() != right.isLogOffAllowed()) return false;
        if (LoaderData.equals(left.getServiceUserId(), right.getServiceUserId()) == false)
            return false;
        if (LoaderData.equals(left.getPhoneNumber(), right.getPhoneNumber()) == false)
            return false;
        return true;
    }

    /**
     * Compares both flags, then the codes and the descriptions as two independent,
     * position-matched lists. For example, codes listed as one-two compared against two-one are
     * unequal even though they hold the same values.
     */
    public static boolean equals(CallCenterUnavailableCodesData left, CallCenterUnavailableCodesData right) {
        int i = 0;

        if (left == null) {
            return (right == null);
        }
        if (left.isEnableAgentUnavailableCodes() != right.isEnableAgentUnavailableCodes())
            return false;
        if (left.isForceUseOfAgentUnavailableCodes() != right.isForceUseOfAgentUnavailableCodes())
            return false;
        if ((left.getUnavailableCodes() == null) && (right.getUnavailableCodes() != null))
            return false;
        if ((left.getUnavailableCodes() != null) && (right.getUnavailableCodes() == null))
            return false;
        if (left.getUnavailableCodes() != null && left.getUnavailableCodes().size() != right.getUnavailableCodes().size()) return false;

        if (left.getUnavailableCodes() != null) {
            for (i = 0; i < left.getUnavailableCodes().size(); i++) {
                if (LoaderData.equals(left.getUnavailableCodes().get(i), right.getUnavailableCodes().get(i)) == false)
                    return false;
            }
        }

        if ((left.getUnavailableDesc() == null) && (right.getUnavailableDesc() != null))
            return false;
        if ((left.getUnavailableDesc() != null) && (right.getUnavailableDesc() == null))
            return false;
        if (left.getUnavailableDesc() != null && left.getUnavailableDesc().size() != right.getUnavailableDesc().size()) return false;

        if (left.getUnavailableDesc() != null) {
            for (i = 0; i < left.getUnavailableDesc().size(); i++) {
                if (LoaderData.equals(left.getUnavailableDesc().get(i), right.getUnavailableDesc().get(i)) == false)
                    return false;
            }
        }
        return true;
    }

    /**
     * Copies the four base-location settings, then rebuilds both the location list and the
     * criteria list with fresh element copies, each into left's existing list after clearing it. A
     * null right sets the ring count to zero, all flags to false and both lists to null.
     */
    public static void copyFrom(SequentialRingData left, SequentialRingData right) {
        int i = 0;

        if (right == null) {
            left.setToRingBaseLocationFirst(false);
            left.setBaseLocationNumberOfRings(0);
            left.setToContinueIfBaseLocationIsBusy(false);
            left.setMayCallerStopSearch(false);
            left.setSeqRingLocations(null);
            left.setSeqRingCriterias(null);
        } else {
            left.setToRingBaseLocationFirst(right.toRingBaseLocationFirst());
            left.setBaseLocationNumberOfRings(right.getBaseLocationNumberOfRings());
            left.setToContinueIfBaseLocationIsBusy(right.toContinueIfBaseLocationIsBusy());
            left.setMayCallerStopSearch(right.mayCallerStopSearch());
            if (left.getSeqRingLocations() == null) {
                left.setSeqRingLocations(new ArrayList<SequentialRingLocationData>());
            }
            if (left.getSeqRingLocations().isEmpty() == false) {
                left.getSeqRingLocations().clear();
            }
            if (right.getSeqRingLocations() != null) {
                for (i = 0; i < right.getSeqRingLocations().size(); i++) {
                    SequentialRingLocationData seqRingLocationData = new SequentialRingLocationData();
                    LoaderData.copyFrom(seqRingLocationData, right.getSeqRingLocations().get(i));
                    left.getSeqRingLocations().add(seqRingLocationData);
                }
            }
            if (left.getSeqRingCriterias() == null) {
                left.setSeqRingCriterias(new ArrayList<SequentialRingCriteriaData>());
            }
            if (left.getSeqRingCriterias().isEmpty() == false) {
                left.getSeqRingCriterias().clear();
            }
            if (right.getSeqRingCriterias() != null) {
                for (i = 0; i < right.getSeqRingCriterias().size(); i++) {
                    SequentialRingCriteriaData seqRingCriteriaData = new SequentialRingCriteriaData();
                    LoaderData.copyFrom(seqRingCriteriaData, right.getSeqRingCriterias().get(i));
                    left.getSeqRingCriterias().add(seqRingCriteriaData);
                }
            }
        }
    }

    /**
     * A null right resets left to no answer confirmation, zero rings and a null address.
     */
    public static void copyFrom(SequentialRingLocationData left, SequentialRingLocationData right) {
        if (right == null) {
            left.setAnswerConfirmationRequired(false);
            left.setNumberOfRings(0);
            left.setAddress(null);
        } else {
            left.setAnswerConfirmationRequired(right.isAnswerConfirmationRequired());
            left.setNumberOfRings(right.getNumberOfRings());
            left.setAddress(right.getAddress());
        }
    }

    /**
     * A null right makes the criterion inactive with a null name.
     */
    public static void copyFrom(SequentialRingCriteriaData left, SequentialRingCriteriaData right) {
        if (right == null) {
            left.setActive(false);
            left.setCriteriaName(null);
        } else {
            left.setActive(right.isActive());
            left.setCriteriaName(right.getCriteriaName());
        }
    }

    /**
     * Uses the same null handling and position-by-position rule as the other list comparisons,
     * first on the locations and then on the criteria; the base-location settings are checked
     * before either list.
     */
    public static boolean equals(SequentialRingData left, SequentialRingData right) {
        int i = 0;

        if (left == null) {
            return (right == null);
        }

        if (left.toRingBaseLocationFirst() != right.toRingBaseLocationFirst()) return false;
        if (left.getBaseLocationNumberOfRings() != right.getBaseLocationNumberOfRings())
            return false;
        if (left.toContinueIfBaseLocationIsBusy() != right.toContinueIfBaseLocationIsBusy())
            return false;
        if (left.mayCallerStopSearch() != right.mayCallerStopSearch()) return false;
        if ((left.getSeqRingLocations() == null) && (right.getSeqRingLocations() != null))
            return false;
        if ((left.getSeqRingLocations() != null) && (right.getSeqRingLocations() == null))
            return false;
        if (left.getSeqRingLocations() != null && left.getSeqRingLocations().size() != right.getSeqRingLocations().size()) return false;
        if (left.getSeqRingLocations() != null) {
            for (i = 0; i < left.getSeqRingLocations().size(); i++) {
                if (LoaderData.equals(left.getSeqRingLocations().get(i), right.getSeqRingLocations().get(i)) == false)
                    return false;
            }
        }
        if ((left.getSeqRingCriterias() == null) && (right.getSeqRingCriterias() != null))
            return false;
        if ((left.getSeqRingCriterias() != null) && (right.getSeqRingCriterias() == null))
            return false;
        if (left.getSeqRingCriterias() != null && left.getSeqRingCriterias().size() != right.getSeqRingCriterias().size()) return false;
        if (left.getSeqRingCriterias() != null) {
            for (i = 0; i < left.getSeqRingCriterias().size(); i++) {
                if (LoaderData.equals(left.getSeqRingCriterias().get(i), right.getSeqRingCriterias().get(i)) == false)
                    return false;
            }
        }

        return true;
    }

    /**
     * The ring count is compared as a number and the address through the null-safe string helper.
     */
    public static boolean equals(SequentialRingLocationData left, SequentialRingLocationData right) {
        if (left == null) {
            return (right == null);
        }

        if (left.isAnswerConfirmationRequired() != right.isAnswerConfirmationRequired())
            return false;
        if (left.getNumberOfRings() != right.getNumberOfRings()) return false;
        if (LoaderData.equals(left.getAddress(), right.getAddress()) == false) return false;
        return true;
    }

    public static boolean equals(SequentialRingCriteriaData left, SequentialRingCriteriaData right) {
        if (left == null) {
            return (right == null);
        }

        if (left.isActive() != right.isActive()) return false;
        if (LoaderData.equals(left.getCriteriaName(), right.getCriteriaName()) == false)
            return false;

        return true;
    }

    /**
     * Copies both flags and rebuilds the item list with fresh SimRingLocData copies. A null right
     * sets both flags to false and the list to null.
     */
    public static void copyFrom(SimRingData left, SimRingData right) {
        int i = 0;

        if (right == null) {
            left.setEnabled(false);
            left.setDoNotRing(false);
            left.setSimRingItems(null);
        } else {
            left.setEnabled(right.isEnabled());
            left.setDoNotRing(right.isDoNotRing());
            if (left.getSimRingItems() == null) {
                left.setSimRingItems(new ArrayList<SimRingLocData>());
            }
            if (left.getSimRingItems().isEmpty() == false) {
                left.getSimRingItems().clear();
            }
            if (right.getSimRingItems() != null) {
                for (i = 0; i < right.getSimRingItems().size(); i++) {
                    SimRingLocData simRingloc = new SimRingLocData();
                    LoaderData.copyFrom(simRingloc, right.getSimRingItems().get(i));
                    left.getSimRingItems().add(simRingloc);
                }
            }
        }
    }

    /**
     * A null right clears the confirmation flag and nulls the address.
     */
    public static void copyFrom(SimRingLocData left, SimRingLocData right) {
        if (right == null) {
            left.setAnswerConfirmationRequired(false);
            left.setAddress(null);
        } else {
            left.setAnswerConfirmationRequired(right.isAnswerConfirmationRequired());
            left.setAddress(right.getAddress());
        }
    }

    /**
     * Compares the enabled and do-not-ring flags, then the items by position, so a null list and
     * an empty list differ.
     */
    public static boolean equals(SimRingData left, SimRingData right) {
        int i = 0;

        if (left == null) {
            return (right == null);
        }

        if (left.isEnabled() != right.isEnabled()) return false;
        if (left.isDoNotRing() != right.isDoNotRing()) return false;
        if ((left.getSimRingItems() == null) && (right.getSimRingItems() != null))
            return false;
        if ((left.getSimRingItems() != null) && (right.getSimRingItems() == null))
            return false;
        if (left.getSimRingItems() != null && left.getSimRingItems().size() != right.getSimRingItems().size()) return false;
        if (left.getSimRingItems() != null) {
            for (i = 0; i < left.getSimRingItems().size(); i++) {
                if (LoaderData.equals(left.getSimRingItems().get(i), right.getSimRingItems().get(i)) == false)
                    return false;
            }
        }

        return true;
    }

    /**
     * Compares the confirmation flag, then the address as a null-safe string.
     */
    public static boolean equals(SimRingLocData left, SimRingLocData right) {
        if (left == null) {
            return (right == null);
        }

        if (left.isAnswerConfirmationRequired() != right.isAnswerConfirmationRequired())
            return false;
        if (LoaderData.equals(left.getAddress(), right.getAddress()) == false) return false;

        return true;
    }

    /**
     * A null right resets every flag to false and processing to null, and sets the three email
     * fields and the transfer number to empty strings rather than null. The equals overload below
     * treats those empty strings as different from null.
     */
    public static void copyFrom(BroadWorksVoiceMailData left, BroadWorksVoiceMailData right) {
        if (right == null) {
            left.setActive(false);
            left.setCarbonCopyEmail("");
            left.setNotifyMeEmail("");
            left.setProcessing(null);
            left.setSendUnansweredCalls(false);
            left.setToRedirectOutOfPrimaryZoneToVoiceMail(false);
            left.setToSendAllCalls(false);
            left.setToSendBusyCalls(false);
            left.setToSendCarbonCopyVoiceMessage(false);
            left.setToSendVoiceMessageNotifyEmail(false);
            left.setToTransferOnZeroToPhoneNumber(false);
            left.setTransferPhoneNumber("");
            left.setUsePhoneMessageWaitingIndicator(false);
            left.setVoiceMessageDeliveryEmailAddress("");
        } else {
            left.setActive(right.isActive());
            left.setCarbonCopyEmail(right.getCarbonCopyEmail());
            left.setNotifyMeEmail(right.getNotifyMeEmail());
            left.setProcessing(right.getProcessing());
            left.setSendUnansweredCalls(right.isToSendUnansweredCalls());
            left.setToRedirectOutOfPrimaryZoneToVoiceMail(right.toRedirectOutOfPrimaryZoneToVoiceMail());
            left.setToSendAllCalls(right.toSendAllCalls());
            left.setToSendBusyCalls(right.toSendBusyCalls());
            left.setToSendCarbonCopyVoiceMessage(right.toSendCarbonCopyVoiceMessage());
            left.setToSendVoiceMessageNotifyEmail(right.toSendVoiceMessageNotifyEmail());
            left.setToTransferOnZeroToPhoneNumber(right.toTransferOnZeroToPhoneNumber());
            left.setTransferPhoneNumber(right.getTransferPhoneNumber());
            left.setUsePhoneMessageWaitingIndicator(right.toUsePhoneMessageWaitingIndicator());
            left.setVoiceMessageDeliveryEmailAddress(right.getVoiceMessageDeliveryEmailAddress());
        }
    }

    /**
     * Compares the same fourteen fields that copyFrom writes, strings through the null-safe helper
     * and flags directly, returning at the first mismatch.
     */
    public static boolean equals(BroadWorksVoiceMailData left, BroadWorksVoiceMailData right) {

        if (left == null) {
            return (right == null);
        }
        if (left.isActive() != right.isActive()) return false;
        if (LoaderData.equals(left.getCarbonCopyEmail(), right.getCarbonCopyEmail()) == false)
            return false;
        if (LoaderData.equals(left.getNotifyMeEmail(), right.getNotifyMeEmail()) == false)
            return false;
        if (LoaderData.equals(left.getProcessing(), right.getProcessing()) == false) return false;
        if (left.isToSendUnansweredCalls() != right.isToSendUnansweredCalls()) return false;
        if (left.toRedirectOutOfPrimaryZoneToVoiceMail() != right.toRedirectOutOfPrimaryZoneToVoiceMail())
            return false;
        if (left.toSendAllCalls() != right.toSendAllCalls()) return false;
        if (left.toSendBusyCalls() != right.toSendBusyCalls()) return false;
        if (left.toSendCarbonCopyVoiceMessage() != right.toSendCarbonCopyVoiceMessage())
            return false;
        if (left.toSendVoiceMessageNotifyEmail() != right.toSendVoiceMessageNotifyEmail())
            return false;
        if (left.toTransferOnZeroToPhoneNumber() != right.toTransferOnZeroToPhoneNumber())
            return false;
        if (LoaderData.equals(left.getTransferPhoneNumber(), right.getTransferPhoneNumber()) == false)
            return false;
        if (left.toUsePhoneMessageWaitingIndicator() != right.toUsePhoneMessageWaitingIndicator())
            return false;
        if (LoaderData.equals(left.getVoiceMessageDeliveryEmailAddress(), right.getVoiceMessageDeliveryEmailAddress()) == false)
            return false;

        return true;
    }

    /**
     * A null right resets the greetings to fixed defaults: message deposit not disabled,
     * disconnect after the greeting on, forwarding off with no number, and three rings before the
     * greeting.
     */
    public static void copyFrom(BroadWorksVoiceGreetingsData left, BroadWorksVoiceGreetingsData right) {
        if (right == null) {
            left.setDisableMessageDeposit(false);
            left.setDisconnectAfterCallGreetings(true);
            left.setForwardAfterGreeting(false);
            left.setForwardAfterGreetingTelephone(null);
            left.setNbRingsBeforeGreetings(3);
        } else {
            left.setDisableMessageDeposit(right.getDisableMessageDeposit());
            left.setDisconnectAfterCallGreetings(right.getDisconnectAfterCallGreetings());
            left.setForwardAfterGreeting(right.getForwardAfterGreeting());
            left.setForwardAfterGreetingTelephone(right.getForwardAfterGreetingTelephone());
            left.setNbRingsBeforeGreetings(right.getNbRingsBeforeGreetings());
        }
    }

    /**
     * Compares the three flags, the forward number as a null-safe string, and the ring count as a
     * number.
     */
    public static boolean equals(BroadWorksVoiceGreetingsData left, BroadWorksVoiceGreetingsData right) {
        if (left == null) {
            return (right == null);
        }
        if (left.getDisableMessageDeposit() != right.getDisableMessageDeposit()) return false;
        if (left.getDisconnectAfterCallGreetings() != right.getDisconnectAfterCallGreetings())
            return false;
        if (left.getForwardAfterGreeting() != right.getForwardAfterGreeting()) return false;
        if (LoaderData.equals(left.getForwardAfterGreetingTelephone(), right.getForwardAfterGreetingTelephone()) == false)
            return false;
        if (left.getNbRingsBeforeGreetings() != right.getNbRingsBeforeGreetings()) return false;

        return true;
    }

    /**
     * This is the null-safe string equality that all the overloads above rely on. Two nulls are
     * equal, null against a value is unequal, and otherwise String.equals decides, which is
     * case-sensitive; "Both" and "both" are unequal here.
     */
    public static boolean equals(String left, String right) {
        if (left == null) {
            return (right == null);
        }
        return left.equals(right);
    }

    /**
     * Returns true as soon as one ring item's address matches the number under Android's
     * PhoneNumberUtils.compare, which can match differently formatted forms of one number instead
     * of requiring identical strings. A null item list or a null or empty number yields false.
     * data itself must be non-null.
     */
    public static boolean isDataMatched(SimRingData data, String thisMobileNumber) {
        if (data.getSimRingItems() == null) return false;
        if (thisMobileNumber == null) return false;
        if (thisMobileNumber.length() == 0) return false;
        for (int i = 0; i < data.getSimRingItems().size(); i++) {
            if (PhoneNumberUtils.compare(data.getSimRingItems().get(i).getAddress(), thisMobileNumber) == true) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same first-match rule over the sequential ring locations; the base-location
     * settings and the criteria play no part.
     */
    public static boolean isDataMatched(SequentialRingData data, String thisMobileNumber) {
        if (data.getSeqRingLocations() == null) return false;
        if (thisMobileNumber == null) return false;
        if (thisMobileNumber.length() == 0) return false;
        for (int i = 0; i < data.getSeqRingLocations().size(); i++) {
            if (PhoneNumberUtils.compare(data.getSeqRingLocations().get(i).getAddress(), thisMobileNumber) == true) {
                return true;
            }
        }
        return false;
    }

    /**
     * With bActiveRequired true, the feature must alert all locations and the matching location
     * must itself be active. With it false, every location's number is checked regardless of
     * either flag. Example: alert-all off with bActiveRequired true returns false even when the
     * number is listed, and the same data with false returns true.
     */
    public static boolean isDataMatched(BroadWorksAnywhereData data, String thisMobileNumber, boolean bActiveRequired) {
        if (bActiveRequired) {
            if (data.shouldAlertAllLocations() == false) return false;
        }
        if (data.getLocations() == null) return false;
        if (thisMobileNumber == null) return false;
        if (thisMobileNumber.length() == 0) return false;

        for (int i = 0; i < data.getLocations().size(); i++) {
            // The condition amounts to skipping inactive locations only when activity is required.
            if (((bActiveRequired == true) && (data.getLocations().get(i).isActive() == true)) || (bActiveRequired == false)) {
                if (PhoneNumberUtils.compare(data.getLocations().get(i).getTelephoneNumber(), thisMobileNumber) == true) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matches only when the feature is active, phones-to-ring is "Both" or "Mobile" in any letter
     * case, and the stored mobile number compares equal to the given one. Example: "mobile" passes
     * the ring check, while any other setting returns false before the numbers are compared.
     */
    public static boolean isDataMatched(BroadWorksMobilityData data, String thisMobileNumber) {
        if (data.isActive() == false) return false;
        if ((data.getPhonesToRing().equalsIgnoreCase("Both") == false) &&
                (data.getPhonesToRing().equalsIgnoreCase("Mobile") == false)) return false;
        if (thisMobileNumber == null) return false;
        if (thisMobileNumber.length() <= 0) return false;
        return PhoneNumberUtils.compare(thisMobileNumber, data.getMobilePhoneNumber());
    }

    public static boolean isDataMatched(CallCenterData data, String thisMobileNumber) {
        return false;
    }

    /**
     * Matches only active forwarding whose forward number compares equal to the given number under
     * the same phone-number comparison.
     */
    public static boolean isDataMatched(CallForwardData data, String thisMobileNumber) {
        if (data.isActive() == false) return false;
        if (thisMobileNumber == null) return false;
        if (thisMobileNumber.length() <= 0) return false;
        return PhoneNumberUtils.compare(thisMobileNumber, data.getForwardNumber());
    }

    /**
     * Mutable record for one feature. Its fields are private, but the enclosing class's accessors
     * read and write them directly. As an inner class, it takes its starting NOTLOADED value from
     * the enclosing instance.
     */
    class LoaderDataEntry {
        /**
         * Holds NOTLOADED, LOADING or LOADED. It is an AtomicLong so that requestLoading can claim
         * the load with a single compareAndSet.
         */
        private AtomicLong status = new AtomicLong(NOTLOADED);
        private boolean bSupported = false;
        /**
         * Feature data of whatever type the feature uses; it is null until set and again after
         * clearFeatureData.
         */
        private Object data = null;
        /**
         * Stored by setFeatureDataMatched and cleared by clearFeatureData.
         */
        private boolean bDataMatched = false;
    }

    /**
     * Display names indexed in step with featureSetCommands, so featureNames[i] labels
     * featureSetCommands[i]; for example, index 12, "Call Center -", pairs with the call-center
     * command. A new feature needs an entry at the same index in both arrays, plus a case in both
     * switches and its own field.
     */
    public static String[] featureNames = {
            "Do Not Disturb",
            "Call Forwarding Always",
            "Call Forwarding No Answer",
            "Call Forwarding Busy",
            "Call Forwarding Not Reachable",
            "Remote Office",
            "Calling Line ID Delivery Blocking",
            "BroadWorks Anywhere",
            "BroadWorks Mobility",
            "Client License 19",
            "Simultaneous Ring Personal",
            "Sequential Ring",
            "Call Center -",
            "Basic Call Logs",
            "Enhanced Call Logs",
            "Voice Management",
            "Greetings",
            "Visual Voice Mail"};

    // Same order as featureNames
    public static int[] featureSetCommands = {
            Constants.CALLCONFIG_MSG_DONOTDISTURB,
            Constants.CALLCONFIG_MSG_CALLFWDALWAYS,
            Constants.CALLCONFIG_MSG_CALLFWDNOANSWER,
            Constants.CALLCONFIG_MSG_CALLFWDBUSY,
            Constants.CALLCONFIG_MSG_CALLFWDNOTREACHABLE,
            Constants.CALLCONFIG_MSG_REMOTEOFFICE,
            Constants.CALLCONFIG_MSG_CALLINGIDBLOCKING,
            Constants.CALLCONFIG_MSG_BROADWORKSANYWHERE,
            Constants.CALLCONFIG_MSG_BROADWORKSMOBILITY,
            Constants.CALLCONFIG_MSG_LICENSE19,
            Constants.CALLCONFIG_MSG_SIMRINGPERSONAL,
            Constants.CALLCONFIG_MSG_SEQRING,
            Constants.CALLCONFIG_MSG_CALLCENTER,
            Constants.CALLCONFIG_MSG_BASICCALLLOGS,
            Constants.CALLCONFIG_MSG_ENHANCEDCALLLOGS,
            Constants.CALLCONFIG_MSG_VOICE_MESSAGING,
            Constants.CALLCONFIG_MSG_VOICE_GREETINGS,
            Constants.CALLCONFIG_MSG_VOICE_MESSAGES
    };

    /**
     * Status values: requestLoading moves NOTLOADED to LOADING, Loaded sets LOADED from any state,
     * and clearFeatureData sets NOTLOADED from any state.
     */
    final long NOTLOADED = 0;
    final long LOADING = 1;
    final long LOADED = 2;

    /**
     * One entry per command, each created when the instance is built, so every listed command has
     * an entry from the start. volatile makes a replacement made by setFeature visible to later
     * getFeature calls on other threads; inside an entry, only status is atomic.
     */
    private volatile LoaderDataEntry dnd = new LoaderDataEntry();
    private volatile LoaderDataEntry callFwdAlways = new LoaderDataEntry();
    private volatile LoaderDataEntry callFwdNoAnswer = new LoaderDataEntry();
    private volatile LoaderDataEntry callFwdBusy = new LoaderDataEntry();
    private volatile LoaderDataEntry callFwdNotReachable = new LoaderDataEntry();
    private volatile LoaderDataEntry remoteOffice = new LoaderDataEntry();
    private volatile LoaderDataEntry callingIdBlocking = new LoaderDataEntry();
    private volatile LoaderDataEntry broadworksAnywhere = new LoaderDataEntry();
    private volatile LoaderDataEntry broadworksMobility = new LoaderDataEntry();
    private volatile LoaderDataEntry license19 = new LoaderDataEntry();
    private volatile LoaderDataEntry simRing = new LoaderDataEntry();
    private volatile LoaderDataEntry seqRing = new LoaderDataEntry();
    private volatile LoaderDataEntry callCenter = new LoaderDataEntry();
    private volatile LoaderDataEntry basicCallLogs = new LoaderDataEntry();
    private volatile LoaderDataEntry enhancedCallLogs = new LoaderDataEntry();
    private volatile LoaderDataEntry voiceManagement = new LoaderDataEntry();
    private volatile LoaderDataEntry voiceGreetings = new LoaderDataEntry();
    private volatile LoaderDataEntry voiceMessages = new LoaderDataEntry();

}
