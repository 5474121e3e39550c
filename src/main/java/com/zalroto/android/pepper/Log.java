/*
 * Forwards verbose, debug, info, warning and error calls, each taking a message string or a
 * throwable, to the parent logging class. Every call passes the tag "PEPPER", the fixed index
 * CALLER_IDX and the caller object pThis. The v and d overloads return early unless
 * Defines.pepper_debug() is true, while i, w and e always forward.
 */
package com.zalroto.android.pepper;

/**
 * PEPPER specific logging
 */

public class Log extends pepper.android.util.Log {
    /**
     * Passed unchanged as the second argument of every forwarded call, so changing it affects all
     * ten overloads at once.
     */
    private final static int CALLER_IDX = 5;
    
    public final static String LOG_TAG = "PEPPER";

    public static void v(final Object pThis, final String str) {
        // Defines.pepper_debug() is queried on every call, so whatever it returns at that moment
        // decides whether the message is dropped.
        if (!Defines.pepper_debug())
            return;
        pepper.android.util.Log.v(LOG_TAG, CALLER_IDX, pThis, str);
    }
    
    public static void d(final Object pThis, final String str) {
        if (!Defines.pepper_debug())
            return;
        pepper.android.util.Log.d(LOG_TAG, CALLER_IDX, pThis, str);
    }
    
    public static void i(final Object pThis, final String str) {
        pepper.android.util.Log.i(LOG_TAG, CALLER_IDX, pThis, str);
    }
    
    public static void w(final Object pThis, final String str) {
        pepper.android.util.Log.w(LOG_TAG, CALLER_IDX, pThis, str);
    }
    
    public static void e(final Object pThis, final String str) {
        pepper.android.util.Log.e(LOG_TAG, CALLER_IDX, pThis, str);
    }
    
    public static void v(final Object pThis, final Throwable throwable) {
        if (!Defines.pepper_debug())
            return;
        pepper.android.util.Log.v(LOG_TAG, CALLER_IDX, pThis, throwable);
    }
    
    public static void d(final Object pThis, final Throwable throwable) {
        if (!Defines.pepper_debug())
            return;
        pepper.android.util.Log.d(LOG_TAG, CALLER_IDX, pThis, throwable);
    }
    
    public static void i(final Object pThis, final Throwable throwable) {
        pepper.android.util.Log.i(LOG_TAG, CALLER_IDX, pThis, throwable);
    }
    
    public static void w(final Object pThis, final Throwable throwable) {
        pepper.android.util.Log.w(LOG_TAG, CALLER_IDX, pThis, throwable);
    }
    
    public static void e(final Object pThis, final Throwable throwable) {
        pepper.android.util.Log.e(LOG_TAG, CALLER_IDX, pThis, throwable);
    }    
}
