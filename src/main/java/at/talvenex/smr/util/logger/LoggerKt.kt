/*
 * Top-level shortcuts that forward to the shared Logger; logv takes no throwable.
 */
package at.talvenex.smr.util.logger

/**
 * トップレベル関数からLogger.xxx()を呼び出す
 */

fun logv(msg: String) = Logger.v(msg)
fun logd(msg: String, t: Throwable? = null) = Logger.d(msg,t)
fun logi(msg: String, t: Throwable? = null) = Logger.i(msg,t)
fun logw(msg: String, t: Throwable? = null) = Logger.w(msg,t)
fun loge(msg: String, t: Throwable? = null) = Logger.e(msg,t)
