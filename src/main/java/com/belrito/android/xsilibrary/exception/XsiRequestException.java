/*
 * Wraps the XsiError that XsiParser builds from an ErrorInfo answer and uses the server's summary
 * text as the exception message.
 */
package com.belrito.android.xsilibrary.exception;

import com.belrito.android.xsilibrary.core.XsiError;

/**
 * The server turned a request down with an error document. Its code and text are kept in the
 * XsiError; the message is the server's text.
 */
public class XsiRequestException extends XsiException {

    private static final long serialVersionUID = 1L;

    private XsiError xsiError;

    /**
     * @param xsiError the error the server sent back.
     */
    public XsiRequestException(XsiError xsiError) {
        // xsiError must not be null, because its message is read here; that message is itself null
        // when the server sent no summary.
        super(xsiError.getErrorMessage());
        this.xsiError = xsiError;
    }

    /**
     * Provides the error the server sent back.
     * 
     * @return XsiError with the server's error code and message.
     */
    public XsiError getXsiError() {
        return xsiError;
    }
}
