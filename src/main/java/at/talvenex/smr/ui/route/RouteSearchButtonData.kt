/*
 * Parcelable state for one route stop row. getText yields the location name, or null, which
 * RouteSearchButton turns into a placeholder.
 */
package at.talvenex.smr.ui.route

import android.content.Context
import android.os.Parcelable
import at.talvenex.smr.ui.bottomsheet.content.items.LocationData
import at.talvenex.smr.util.randomId
import kotlinx.parcelize.Parcelize

@Parcelize
data class RouteSearchButtonData(
    val id: Int,
    val destinationType: DestinationType,
    val modifyType: RouteModifyType,
    val searchItem: LocationData? = null,
    override val internalId: String = randomId(),
    val enabled: Boolean = true,
    val numberOfStops: Int
) : RouteSearchItem, Parcelable {

    fun getText(context: Context): String? {
        return searchItem?.getName(context)
    }

    /**
     * Example: with numberOfStops 3, ids 0 and 2 count as first or last.
     */
    fun isFirstOrLastStop(): Boolean {
        return id == 0 || id == numberOfStops - 1
    }
}
