/*
 * A singleton function that hands each InternalException to that exception's own log method.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.util.errors.InternalException

internal object InternalErrorLogger : (InternalException) -> Unit {
    override fun invoke(error: InternalException) {
        error.log()
    }
}
