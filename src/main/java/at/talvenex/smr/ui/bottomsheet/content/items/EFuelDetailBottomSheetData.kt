/*
 * Parcelable bottom sheet data for one POI search result that fills the ResultBottomSheetData
 * contract. Both route-button fields default to null, and id defaults to the companion constant.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.ui.route.RouteSearchButtonData
import kotlinx.parcelize.Parcelize

@Parcelize
data class EFuelDetailBottomSheetData(
    override val searchResult : PoiLocationData,
    override val showSearchHereOnMapMove: Boolean,
    override val mode: ResultBottomSheetData.SearchResultMode,
    override val routeSearchButtonData: RouteSearchButtonData? = null,
    override val destinations: List<RouteSearchButtonData>? = null,
    override val id : String = ID
) : ResultBottomSheetData() {
    companion object {
        const val ID = "laden"
    }

}
