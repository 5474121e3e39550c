/*
 * Common base for transport-mode list entries, where subclasses supply the mode, duration,
 * selection and loading state.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.util.errors.LoadingState

abstract class RouteTransportationItem() {
    abstract val mode: TransportationMode
    abstract val durationInM: Long?
    abstract val selected: Boolean
    abstract val state: LoadingState

    /**
     * Computed from the current mode each time it is read.
     */
    val iconRes: Int
        get() = mode.drawableRes
}
