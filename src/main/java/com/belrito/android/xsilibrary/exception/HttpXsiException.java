/*
 * Reports an HTTP error answer and keeps its status code for callers. The public constructor
 * builds a generic message from the status and reason, while subclasses such as
 * UnauthorizedXsiException pass their own message through the protected one.
 */
package com.belrito.android.xsilibrary.exception;

/**
 * The server answered a request with an HTTP error status (4xx or 5xx) and no error document.
 */
public class HttpXsiException extends XsiException {

    private static final long serialVersionUID = 1L;

    private int statusCode;

    /**
     * @param statusCode the HTTP status code of the answer.
     * @param reason the reason phrase of the answer.
     */
    public HttpXsiException(int statusCode, String reason) {
        // Example: status 503 with reason "Service Unavailable" gives "The server could not handle
        // the request (HTTP 503 Service Unavailable)."
        this("The server could not handle the request (HTTP " + statusCode + " " + reason + ").", statusCode);
    }

    /**
     * For subclasses that say more precisely what went wrong.
     */
    protected HttpXsiException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    /**
     * Provides the HTTP status code of the answer.
     * 
     * @return int indicating the HTTP status code.
     */
    public int getStatusCode() {
        return statusCode;
    }
}
