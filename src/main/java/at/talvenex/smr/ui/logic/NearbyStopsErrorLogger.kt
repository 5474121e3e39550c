/*
 * Error callback that only calls the exception's own log method.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.util.errors.InternalException

internal object NearbyStopsErrorLogger : (InternalException) -> Unit {
    override fun invoke(error: InternalException) {
        error.log()
    }
}
