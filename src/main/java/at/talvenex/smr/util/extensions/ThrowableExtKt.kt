/*
 * Maps any Throwable to an InternalException with an ExceptionCause and passes along the original
 * throwable. Login failures, API errors and socket timeouts get their own causes, and everything
 * else is GENERIC.
 */
package at.talvenex.smr.util.extensions

import android.accounts.AuthenticatorException

import at.talvenex.smr.util.errors.ApiException
import at.talvenex.smr.util.errors.ExceptionCause
import at.talvenex.smr.util.errors.InternalException
import at.talvenex.smr.util.errors.UserNotLoggedInException

import java.net.SocketTimeoutException

fun Throwable.toInternalException(): InternalException {
    return when (this) {
        is UserNotLoggedInException, is AuthenticatorException -> InternalException(ExceptionCause.NOT_LOGGED_IN, this)
        is ApiException -> this.parseApiException()
        is SocketTimeoutException -> {
            InternalException(ExceptionCause.NETWORK_ERROR, this)
        }
        else -> InternalException(ExceptionCause.GENERIC, this)
    }
}

private fun ApiException.parseApiException(): InternalException {
    // Only the two listed error codes get specific causes. Every other code, including unknown
    // ones, becomes GENERIC.
    val cause = when (errorResponse.code) {
        "NO_SUITABLE_PROVIDER" -> ExceptionCause.NO_SUITABLE_PROVIDER
        "PROVIDER_ERROR" -> ExceptionCause.PROVIDER_ERROR
        else -> ExceptionCause.GENERIC
    }
    return InternalException(cause, this)
}

fun Throwable.log() {
    // Converts to an InternalException first, so the log carries the mapped cause.
    toInternalException().log()
}
