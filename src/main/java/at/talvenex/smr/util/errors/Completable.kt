/*
 * Result that holds either optional data or an optional InternalException.
 */
package at.talvenex.smr.util.errors

sealed class Completable<T> {
    data class Completed<T>(val data: T? = null) : Completable<T>()
    data class Failed<T>(val exception: InternalException? = null) : Completable<T>()
}
