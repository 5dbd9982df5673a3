/*
 * Serves as the common checked type that every XSI failure in this library extends, so callers can
 * catch one type and show getMessage() to the user.
 */
package com.belrito.android.xsilibrary.exception;

/**
 * Base of every failure an XSI request can end with. The message says in plain words what went
 * wrong, since the app shows it to the user.
 */
public class XsiException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message what went wrong, fit to be shown to the user.
     */
    public XsiException(String message) {
        super(message);
    }
}
