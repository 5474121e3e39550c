/*
 * LoadableData state for a failure, whose data is always null.
 */
package at.talvenex.smr.util.errors

data class Failed<T>(val exception: InternalException) : LoadableData<T>() {
    override val data: T?
        get() = null
}
