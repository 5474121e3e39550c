package at.talvenex.smr.util.logger

import android.util.Log

/**
 * Writes every message to logcat under its tag (or "Smr").
 */
class DebugLogger : LoggerKind() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        Log.println(priority, tag ?: "Smr", if (t == null) message else message + "\n" + Log.getStackTraceString(t))
    }
}
