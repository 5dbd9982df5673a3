/*
 * Signals, with a fixed user-facing message, that no active Meet-Me bridge was available for the
 * request.
 */
package com.belrito.android.xsilibrary.exception;

/**
 * The user has no active Meet-Me conference bridge (or the requested bridge is not active).
 */
public class NoActiveMeetMeBridgeException extends XsiException {

    private static final long serialVersionUID = 1L;

    public NoActiveMeetMeBridgeException() {
        super("No active Meet-Me conference bridge was found.");
    }
}
