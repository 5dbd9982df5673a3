package com.belrito.android.xsilibrary.core;

import java.util.ArrayList;

/**
 * {@code Container for CallCenter Data and its call center queues.}
 * 
 */
public class CallCenterData {
    // /////////////////////////////////////////////////////////////////////////
    // Local Definitions
    // /////////////////////////////////////////////////////////////////////////
    // Instance Values
    private String agentACDState;
    /**
     * The strings and the codes object stay null until set, and the queue list may be null too.
     */
    private String agentUnavailableCode;
    private ArrayList<CallCenterQueueData> callCenterQueues;
    private CallCenterUnavailableCodesData unavailableCodesData;

    /**
     * Determines if BroadWorks CallCenter is enabled.
     * 
     * @return boolean indicating whether BroadWorks CallCenter is enabled or
     *         not.
     */
    public boolean isEnabled() {
        // A null list, an empty list, or a list with no available queue all give false. The first
        // available queue returns true at once.
        if (callCenterQueues != null) {
            for (int index = 0; index < callCenterQueues.size(); ++index) {
                if (callCenterQueues.get(index).isAvailable()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Determines the number of CallCenter queues.
     * 
     * @return int indicating the number of queues being serviced by
     *         BroadWorks.
     */
    public int getQueuesCount() {
        // A null queue list counts as zero queues.
        return callCenterQueues == null ? 0 : callCenterQueues.size();
    }

    /**
     * Provides a user's ACD state.
     * 
     * @return String the ACD state.
     */
    public String getAgentACDState() {
        return agentACDState;
    }

    /**
     * Sets the user's ACD state.
     * 
     * @param agentACDState the user's ACD state.
     */
    public void setAgentACDState(String agentACDState) {
        this.agentACDState = agentACDState;
    }

    /**
     * Provides the user's "Unavailable" code info.
     * 
     * @return the user's "Unavailable" code info.
     */
    public String getAgentUnavailableCode() {
        return agentUnavailableCode;
    }

    /**
     * Sets the user's "Unavailable" code info.
     * 
     * @param agentUnavailableCode the user's "Unavailable" code info.
     */
    public void setAgentUnavailableCode(String agentUnavailableCode) {
        this.agentUnavailableCode = agentUnavailableCode;
    }

    /**
     * Provides an array of CallCenter Queues serviced by BroadWorks.
     * 
     * @return a List of CallCenterQueues indicating the various queues being
     *         serviced by BroadWorks.
     */
    public ArrayList<CallCenterQueueData> getCallCenterQueues() {
        // May return null; getQueuesCount and isEnabled guard against that, but this getter does
        // not.
        return callCenterQueues;
    }

    /**
     * Sets an array of CallCenter Queues serviced by BroadWorks.
     * 
     * @param callCenterQueues ArrayList of CallCenterQueues indicating the
     *            various queues being serviced by BroadWorks.
     */
    public void setCallCenterQueues(ArrayList<CallCenterQueueData> callCenterQueues) {
        // Stores the caller's list itself, so later changes to it change isEnabled and
        // getQueuesCount.
        this.callCenterQueues = callCenterQueues;
    }

    /**
     * Provides the user's unavailable codes data.
     * 
     * @return unavailable codes data.
     */
    public CallCenterUnavailableCodesData getUnavailableCodesData() {
        return unavailableCodesData;
    }

    /**
     * Sets the user's unavailable codes data.
     * 
     * @param unavailableCodesData the user's unavailable codes data.
     */
    public void setUnavailableCodesData(CallCenterUnavailableCodesData unavailableCodesData) {
        this.unavailableCodesData = unavailableCodesData;
    }

}
