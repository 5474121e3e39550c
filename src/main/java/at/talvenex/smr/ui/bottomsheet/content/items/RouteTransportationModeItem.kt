/*
 * Entry for one concrete transport mode, where unlike the comparison item, mode and selected have
 * no defaults.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.LoadableData
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.errors.LoadingState

data class RouteTransportationModeItem(
    override val mode: TransportationMode,
    val minDuration: LoadableData<Long>,
    override val selected: Boolean
) : RouteTransportationItem() {
    /**
     * Reads the value held by minDuration on each access instead of storing it.
     */
    override val durationInM: Long?
        get() = minDuration.data
    /**
     * Same mapping as the comparison item, so any unlisted LoadableData subtype reports
     * NOT_LOADED.
     */
    override val state: LoadingState
        get() = when (minDuration) {
            is Loaded -> LoadingState.LOADED
            is Loading -> LoadingState.LOADING
            is Failed -> LoadingState.ERROR
            else -> LoadingState.NOT_LOADED
        }

}
