package at.talvenex.core.networklayer.dataresponse

import at.talvenex.core.networking.apiclients.TalvenexError

import retrofit2.Response

/**
 * The error of an HTTP response: null for a successful status, otherwise a [TalvenexError] with the
 * error body (or the status line) as its message.
 */
fun <T> Response<T>.getResponseError(): TalvenexError? {
    if (isSuccessful) {
        return null
    }
    val message = errorBody()?.string()?.takeIf { it.isNotEmpty() } ?: "HTTP ${code()} ${message()}"
    return TalvenexError(message, null)
}
