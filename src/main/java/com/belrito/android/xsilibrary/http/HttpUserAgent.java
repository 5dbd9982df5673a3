/*
 * Builds a User-Agent string from the app version, the word Android, the OS release and the device
 * model, separated by spaces.
 */
package com.belrito.android.xsilibrary.http;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.belrito.android.utils.ApplicationVersion;
import com.belrito.android.utils.Log;

public class HttpUserAgent {

	/**
	 * If the version lookup throws Resources.NotFoundException, the error is logged and the fixed
	 * default string is returned.
	 */
	public static String getUserAgentString(Context ctx) {
		String ret = "Belrito-Android-Client";
		try {
			ret = ApplicationVersion.getApplicationVersion(ctx) + " Android "
					+ Build.VERSION.RELEASE + " " + Build.MODEL;
		} catch (Resources.NotFoundException e) {
			Log.e(Log.getTagClient(HttpUserAgent.class), "", e);
		}
		return ret;
	}
}
