package com.zalroto.common.log;

/**
 * Easy to use logging utility class that allows you to specify each and
 * every log messages individually.
 *
 * The log methods v and d are using a DEBUG boolean and prevent executing the
 * log code, which may be expensive (e.g. string concatenation) if set to false.
 *
 * Extends {@link pepper.android.util.Log}
 *
 */
public class Log extends pepper.android.util.Log {
    /**
     * One tag shared by every caller in the process; until setLogTag runs, messages are tagged
     * "init".
     */
    private static String LOG_TAG = "init";

    /**
     * Passed unchanged with LOG_TAG to every base-class call, so all wrappers here share the same
     * value.
     */
    private static final int CALLER_IDX = 5;

    /**
     * Replaces the tag for all later log calls, from any class.
     */
    public static void setLogTag(String logTag) {
        LOG_TAG = logTag;
    }

    public static void v(Object caller, String msg) {
        // v and d return here while DEBUG() is false, which it always is, so verbose and debug
        // output never reaches the base logger; i, w and e always do.
        if(!DEBUG()) {
            return;
        }
        v(LOG_TAG, CALLER_IDX, caller, msg);
    }

    public static void d(Object caller, String msg) {
        if(!DEBUG()) {
            return;
        }
        d(LOG_TAG, CALLER_IDX, caller, msg);
    }

    public static void i(Object caller, String msg) {
        i(LOG_TAG, CALLER_IDX, caller, msg);
    }

    public static void w(Object caller, String msg) {
        w(LOG_TAG, CALLER_IDX, caller, msg);
    }

    public static void e(Object caller, String msg) {
        e(LOG_TAG, CALLER_IDX, caller, msg);
    }

    public static void v(Object caller, Throwable exception) {
        if(!DEBUG()) {
            return;
        }
        v(LOG_TAG, CALLER_IDX, caller, exception);
    }

    public static void d(Object caller, Throwable exception) {
        if(!DEBUG()) {
            return;
        }
        d(LOG_TAG, CALLER_IDX, caller, exception);
    }

    public static void i(Object caller, Throwable exception) {
        i(LOG_TAG, CALLER_IDX, caller, exception);
    }

    public static void w(Object caller, Throwable exception) {
        w(LOG_TAG, CALLER_IDX, caller, exception);
    }

    public static void e(Object caller, Throwable exception) {
        e(LOG_TAG, CALLER_IDX, caller, exception);
    }

    /**
     * Hardwired to false; returning true turns on every v and d call above.
     */
    private static boolean DEBUG() {
        return false;
    }
}
