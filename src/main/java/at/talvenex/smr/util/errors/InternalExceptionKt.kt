@file:JvmName("InternalExceptionKt")

package at.talvenex.smr.util.errors

import at.talvenex.smr.util.extensions.toInternalException

/**
 * Either passed a (suspended) function directly or a function variable which is invoked directly can be supplied to
 * perform a function call in a safe way (surrounded by a try catch) that wraps any potential exceptions in an
 * InternalException.
 */
suspend fun wrapToInternalException(original: suspend () -> Unit, onError: (InternalException) -> Unit) {
    // Catches every Throwable, coroutine cancellation included, and hands it to onError instead of
    // rethrowing.
    try {
        original()
    } catch (exception: Throwable) {
        onError(exception.toInternalException())
    }
}
