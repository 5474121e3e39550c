/*
 * Error handler that prints the stack trace of the error's original cause, and does nothing when
 * there is none.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.util.errors.InternalException

object FavoriteRouteLoadErrorPrinter : Function1<InternalException, Unit> {
    override fun invoke(error: InternalException) {
        error.original?.printStackTrace()
    }
}
