/*
 * Exception that keeps a possibly null throwable as a property, not as cause.
 */
package at.talvenex.smr.util.errors

class UnknownError(
    val throwable: Throwable?
) : Exception()
