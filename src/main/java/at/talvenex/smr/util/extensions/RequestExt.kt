package at.talvenex.smr.util.extensions

import okhttp3.Request

/**
 * Adds every entry of [headers] as a request header. addHeader appends, so a header that is
 * already set is sent twice.
 */
fun Request.Builder.addHeaders(headers: Map<String, String>): Request.Builder = apply {
    headers.forEach { (name, value) -> addHeader(name, value) }
}
