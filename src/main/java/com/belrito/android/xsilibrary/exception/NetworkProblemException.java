/*
 * Signals an answer that is missing or broken; XsiParser throws it for a null Reader and for a
 * read failure.
 */
package com.belrito.android.xsilibrary.exception;

/**
 * A request got no answer from the server.
 */
public class NetworkProblemException extends XsiException {

    private static final long serialVersionUID = 1L;

    public NetworkProblemException() {
        super("The server could not be reached. Check the network connection and the server address.");
    }
}
