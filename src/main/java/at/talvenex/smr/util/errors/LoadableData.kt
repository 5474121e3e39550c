package at.talvenex.smr.util.errors

/**
 * State of data that is loaded asynchronously: [Loaded], [Loading], [Failed] or [NotLoaded].
 * [data] is the loaded value, or null while there is none.
 */
sealed class LoadableData<out T> {
    abstract val data: T?
}
