/*
 * Error handler for loading selectable favorite routes that discards every error without logging
 * it.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.util.errors.InternalException

object SelectableFavoriteRouteErrorIgnorer : Function1<InternalException, Unit> {

    override fun invoke(it: InternalException) {
        // Errors are ignored.
    }
}
