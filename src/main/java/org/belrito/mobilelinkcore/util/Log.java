/*
 * Static wrappers that pass info, debug and error messages unchanged, with their tag, to
 * android.util.Log.
 */
package org.belrito.mobilelinkcore.util;

/**
 * The app's logging, written to android.util.Log.
 */
public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
