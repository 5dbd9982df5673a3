/*
 * Plain holder for one account's connection settings: the constructor stores all five values and
 * only getters read them back, so changing any setting means building a new instance.
 */
package com.belrito.android.xsilibrary;

/**
 * The account an XsiRequestManager talks to the server with. All values are fixed at
 * construction.
 */
public class XsiCredentials {

    private String username;
    private String password;
    private String domain;
    /**
     * Kept exactly as passed; a null or empty path is not replaced with the default here.
     */
    private String xsiActionsPath;
    private boolean allowAllHttpsCertificates;

    /**
     * @param username the XSI user, e.g. alice@example.com.
     * @param password the user's password.
     * @param domain the server, e.g. http://127.0.0.1:8090; https is assumed when no scheme is
     *            given.
     * @param xsiActionsPath the actions path on the server, or null/empty for the default.
     * @param allowAllHttpsCertificates true to connect over HTTPS through MySSLSocketFactory; the
     *            server certificate is checked against the system's trusted ones either way.
     */
    public XsiCredentials(String username, String password, String domain, String xsiActionsPath,
            boolean allowAllHttpsCertificates) {
        // Nothing is validated, trimmed or defaulted, so null values pass straight through to the
        // getters.
        this.username = username;
        this.password = password;
        this.domain = domain;
        this.xsiActionsPath = xsiActionsPath;
        this.allowAllHttpsCertificates = allowAllHttpsCertificates;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getDomain() {
        return domain;
    }

    public String getXsiActionsPath() {
        return xsiActionsPath;
    }

    /**
     * Only reports the constructor flag; any effect on connections comes from the code that reads
     * it.
     */
    public boolean areAllHttpsCertificatesAllowed() {
        return allowAllHttpsCertificates;
    }
}
