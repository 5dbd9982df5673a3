/*
 * Signals, with a fixed user-facing message, that a request was tried before the credentials and
 * server were all set.
 */
package com.belrito.android.xsilibrary.exception;

/**
 * A request was made before the user name, password and server were all set.
 */
public class MissingCredentialsException extends XsiException {

    private static final long serialVersionUID = 1L;

    public MissingCredentialsException() {
        super("The user name, password or server address is not set.");
    }
}
