package com.belrito.android.xsilibrary;

/**
 * Told by the library about events the app has to act on.
 */
public interface XsiListener {

    /**
     * Called when the server did not accept the user name or password (HTTP 401). The request
     * itself then fails with UnauthorizedXsiException.
     */
    public void onAuthenticationFailed();
}
