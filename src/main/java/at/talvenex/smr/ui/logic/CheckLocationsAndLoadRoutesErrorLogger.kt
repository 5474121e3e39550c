/*
 * Error handler that passes each InternalException to its own log method.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.util.errors.InternalException

object CheckLocationsAndLoadRoutesErrorLogger : Function1<InternalException, Unit> {

    override fun invoke(error: InternalException) {
        error.log()
    }
}
