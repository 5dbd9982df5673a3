/*
 * Specializes HttpXsiException for a rejected login, always carrying status 401 from
 * HttpStatus.SC_UNAUTHORIZED and its own fixed message.
 */
package com.belrito.android.xsilibrary.exception;

import org.apache.http.HttpStatus;

/**
 * The server did not accept the user name or password (HTTP 401).
 */
public class UnauthorizedXsiException extends HttpXsiException {

    private static final long serialVersionUID = 1L;

    public UnauthorizedXsiException() {
        super("The server did not accept the user name or password.", HttpStatus.SC_UNAUTHORIZED);
    }
}
