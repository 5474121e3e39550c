/*
 * Wraps a possibly null value in a non-null object; with no argument, it holds null.
 */
package at.talvenex.smr.util

data class Optional<T>(
    val value: T? = null
)
