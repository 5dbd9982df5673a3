/*
 * Builds the name and version token for the User-Agent from the app's label string resource and
 * the installed package's version name.
 */
package com.belrito.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

/**
 * The name and version of the app, as sent in the User-Agent.
 */
public final class ApplicationVersion {

    private ApplicationVersion() {
    }

    /**
     * Provides the app's name and version, e.g. "MobileLink/1.0". The version is left out when
     * the package cannot be found.
     * 
     * @param ctx any context of the app.
     * @return String with the app's label, a slash and its version name.
     * @throws Resources.NotFoundException if the app's label is not a string resource.
     */
    public static String getApplicationVersion(Context ctx) throws Resources.NotFoundException {
        // The label is read before the try, so a label that is not a string resource escapes as
        // Resources.NotFoundException; only the package lookup falls back.
        String name = ctx.getString(ctx.getApplicationInfo().labelRes);
        try {
            // versionName can be null, which the concatenation turns into "MobileLink/null".
            String version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            return name + "/" + version;
        } catch (PackageManager.NameNotFoundException e) {
            return name;
        }
    }
}
