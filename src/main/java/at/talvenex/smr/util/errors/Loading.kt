/*
 * Loading state whose data is always null, with optional extra info.
 */
package at.talvenex.smr.util.errors

data class Loading<T : Any>(
    val additionalInfo: Any? = null
) : LoadableData<T>() {
    override val data: T?
        get() = null
}
