/*
 * Singleton not-loaded state of LoadableData whose data is always null.
 */
package at.talvenex.smr.util.errors

object NotLoaded : LoadableData<Nothing>() {
    override val data: Nothing?
        get() = null
}
