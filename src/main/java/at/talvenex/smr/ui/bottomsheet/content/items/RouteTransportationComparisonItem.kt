/*
 * Comparison entry in the transport-mode list that takes both its duration and its loading state
 * from one LoadableData value.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.LoadableData
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.errors.LoadingState

/**
 * mode defaults to COMPARISON and selected to false, so only minDuration has to be passed.
 */
data class RouteTransportationComparisonItem(
    override val mode: TransportationMode = TransportationMode.COMPARISON,
    val minDuration: LoadableData<Long>,
    override val selected: Boolean = false
) : RouteTransportationItem() {
    override val durationInM: Long?
        get() = minDuration.data
    /**
     * Maps Loaded, Loading and Failed to their LoadingState, and any other LoadableData subtype
     * falls through to NOT_LOADED.
     */
    override val state: LoadingState
        get() = when (minDuration) {
            is Loaded -> LoadingState.LOADED
            is Loading -> LoadingState.LOADING
            is Failed -> LoadingState.ERROR
            else -> LoadingState.NOT_LOADED
        }

}
