/*
 * Describes an empty POI list as an icon, a message string and an optional button string, and maps
 * a search mode to the matching empty item.
 */
package at.talvenex.smr.ui.poi

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import at.talvenex.smr.R
import at.talvenex.smr.ui.logic.data.PoiSearchMode
import at.talvenex.smr.util.ImageResource

data class PoiEmptyStateViewData(
    val icon: ImageResource,
    @StringRes val message: Int,
    @StringRes val buttonTitle: Int? = null,
) : PoiListItem() {

    companion object {

        /**
         * Only an explicit true for onlyTrafficFlow selects the traffic-flow marker. Both false
         * and null build the regular state with no button.
         */
        fun toSearchMode(
            poiSearchMode: PoiSearchMode,
            @DrawableRes icon: Int = R.drawable.ic_icon_pin,
            onlyTrafficFlow: Boolean? = false
        ): PoiListItem =
            when {
                onlyTrafficFlow == true -> PoiEmptyStateTrafficFlowViewData()
                else -> PoiEmptyStateViewData(
                    ImageResource.DrawableRes(icon),
                    when (poiSearchMode) {
                        is PoiSearchMode.AlongRoute -> R.string.poi_list_route_empty_other
                        is PoiSearchMode.Nearby -> R.string.poi_list_location_empty_other
                        else -> R.string.poi_list_home_empty_other
                    }
                )
            }
    }
}
