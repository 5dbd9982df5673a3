/*
 * Static pass-throughs to android.util.Log that change neither tag nor message, plus a helper that
 * derives a tag from the calling class.
 */
package com.belrito.android.utils;

/**
 * Logging for the library, on android.util.Log.
 */
public final class Log {

    private Log() {
    }

    /**
     * Provides the log tag for a class.
     * 
     * @param cls the class that logs.
     * @return String, the class's simple name.
     */
    public static String getTagClient(Class<?> cls) {
        // The tag is unqualified, e.g. "XsiRequestManager", so two classes with the same simple
        // name share a tag.
        return cls.getSimpleName();
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, msg, tr);
    }
}
