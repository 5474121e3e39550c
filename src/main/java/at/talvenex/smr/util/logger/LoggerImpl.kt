/*
 * Forwards every log call to a swappable LoggerKind set through setLogger; while none is set,
 * calls do nothing.
 */
package at.talvenex.smr.util.logger

open class LoggerImpl : LoggerKind() {


    // これだけをセットすればどのロガーを使うかが決定できる
    private var LOGGER: LoggerKind? = null
    private val lock = Any()

    fun setLogger(loggerKind: LoggerKind) {
        synchronized(lock) { LOGGER = loggerKind }
    }

    /**
     * Stores the tag on the current delegate's thread-local, where that delegate's next log call
     * on this thread consumes it; returning this allows Logger.tag("X").d(...).
     */
    fun tag(tag: String): LoggerKind {
        LOGGER?.explicitTag?.set(tag)
        return this
    }

    override fun v(message: String, t: Throwable?) {
        LOGGER?.v(message, t)
    }

    override fun d(message: String, t: Throwable?) {
        LOGGER?.d(message, t)
    }

    override fun i(message: String, t: Throwable?) {
        LOGGER?.i(message, t)
    }

    override fun w(message: String, t: Throwable?) {
        LOGGER?.w(message, t)
    }

    override fun e(message: String, t: Throwable?) {
        LOGGER?.e(message, t)
    }

    override fun wtf(message: String, t: Throwable?) {
        LOGGER?.wtf(message, t)
    }

    override fun log(priority: Int, message: String, t: Throwable?) {
        LOGGER?.log(priority, message, t)
    }

    /**
     * With a null tag, any tag already pending on this thread is still used.
     */
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        tag?.let { tag(it) }
        log(priority, message, t)
    }
}
