/*
 * Holds the code and text of a server error document. XsiParser fills it from an ErrorInfo
 * answer's errorCode and summary, and XsiRequestException carries it so that callers can read both
 * values.
 */
package com.belrito.android.xsilibrary.core;

/**
 * {@code Container for an error document (ErrorInfo) sent back by the XSI server.}
 * Both values are fixed at construction.
 * 
 */
public class XsiError {
    // /////////////////////////////////////////////////////////////////////////
    // Local Definitions
    // /////////////////////////////////////////////////////////////////////////
    // Instance Values
    private int errorCode;
    /**
     * Null when the error document had neither a summary nor a summaryEnglish text; errorCode is 0
     * when that element was missing or not a number.
     */
    private String errorMessage;

    /**
     * @param errorCode the server's error code.
     * @param errorMessage the server's description of the error.
     */
    public XsiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * Provides the server's error code.
     * 
     * @return int indicating the error code.
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Provides the server's description of the error.
     * 
     * @return String describing what went wrong.
     */
    public String getErrorMessage() {
        return errorMessage;
    }
}
