/*
 * Base for concrete loggers: each level method funnels into prepareLog, which takes the one-shot
 * per-thread tag, checks isLoggable, appends any throwable's stack trace and passes the result to
 * the subclass's abstract log.
 */
package at.talvenex.smr.util.logger

import android.util.Log.ASSERT
import android.util.Log.DEBUG
import android.util.Log.ERROR
import android.util.Log.INFO
import android.util.Log.VERBOSE
import android.util.Log.WARN
import java.io.PrintWriter
import java.io.StringWriter

abstract class LoggerKind {

    internal val explicitTag = ThreadLocal<String?>()
    /**
     * Read-once: fetching the tag clears it, so a tag applies to a single call on the thread.
     */
    open val tag: String? get() = explicitTag.get().also { explicitTag.remove() }

    open fun v(message: String, t: Throwable? = null) {
        prepareLog(VERBOSE, t, message)
    }

    open fun d(message: String, t: Throwable? = null) {
        prepareLog(DEBUG, t, message)
    }

    open fun i(message: String, t: Throwable? = null) {
        prepareLog(INFO, t, message)
    }

    open fun w(message: String, t: Throwable? = null) {
        prepareLog(WARN, t, message)
    }

    open fun e(message: String, t: Throwable? = null) {
        prepareLog(ERROR, t, message)
    }

    open fun wtf(message: String, t: Throwable? = null) {
        prepareLog(ASSERT, t, message)
    }

    open fun log(priority: Int, message: String, t: Throwable?) {
        prepareLog(priority, t, message)
    }
    private fun prepareLog(priority: Int, t: Throwable?, message: String) {
        // Taken before the level check so a rejected call still clears the pending tag instead of
        // leaking it to the next one.
        val tag = this.tag
        if (isLoggable(priority)) {
            // Example: an empty message with null t logs nothing; "boom" with t gives "boom\n"
            // plus the trace.
            val message = if (message.isEmpty()) {
                t?.let { getStackTraceString(t) } ?: return
            } else {
                if (t != null) "$message\n${getStackTraceString(t)}" else message
            }
            log(priority, tag, message, t)
        }
    }

    abstract fun log(priority: Int, tag: String?, message: String, t: Throwable?)

    open fun isLoggable(priority: Int): Boolean {
        return true
    }

    private fun getStackTraceString(t: Throwable): String {
        val sw = StringWriter(256)
        // No autoflush, so the flush below is needed before the buffer is read.
        val pw = PrintWriter(sw, false)
        t.printStackTrace(pw)
        pw.flush()
        return sw.toString()
    }
}
