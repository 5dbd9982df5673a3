/*
 * Keeps one process-wide static record of the charset label from the last response read, maps
 * ISO-8859-1 reads to UTF-8, and echoes that label on outgoing XML request bodies.
 */
package com.belrito.android.xsilibrary.http;

import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;

public class EncodingHack {
	private static String lastReadCharset = "ISO-8859-1";

	/**
	 * Only the Content-Type label changes, never the entity bytes. Before any response is read,
	 * the initial value makes this choose ISO-8859-1.
	 */
	public static void setContentType(StringEntity strEntity) {
	    if ("ISO-8859-1".equalsIgnoreCase(lastReadCharset)) {
	    	strEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/xml; charset=ISO-8859-1"));
	    } else {
	    	strEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/xml; charset=UTF-8"));
	    }
	}

	public static String extractCharset(String charset) {
		// Content labelled ISO-8859-1 is read as UTF-8; the label is remembered for request bodies.
		lastReadCharset = charset;
		if ("ISO-8859-1".equalsIgnoreCase(charset)) {
			return "UTF-8";
		}
		return charset;
	}

}
