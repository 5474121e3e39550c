/*
 * Holds one location found by search or geocoding, as a KnownLocationData that can be passed in a
 * Parcel.
 */
package at.talvenex.smr.data.search

import android.content.Context
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.net.LocationType
import kotlinx.parcelize.Parcelize

@Parcelize
data class SearchResultLocationData(
    override val location: LocationWrapper,
    override val id: String?,
    override val locationType: LocationType = LocationType.GEO_ADDRESS,
    val displayName: String,
    override val name: String,
    override val additionalLocationInfo: String?,
    override val distance: Long? = null,
    override val moveMapToLocation: Boolean = true,
) : KnownLocationData {

    val iconRes = locationType.drawableRes

    /**
     * Ignores the Context and returns the stored name.
     */
    override fun getName(context: Context): String = name

    override val searchTitle: String get() = name

    /**
     * Joins name and the optional extra info with a comma. For example, "Main St" with "Vienna"
     * gives "Main St, Vienna", and a null extra gives just the name.
     */
    override val nameAndAddress get() = listOfNotNull(name, additionalLocationInfo).joinToString(", ")

    /**
     * Drops displayName, distance and moveMapToLocation, so a round trip through history resets
     * moveMapToLocation to true.
     */
    fun toSearchHistoryItem() = SearchHistoryItem(id, locationType, location, name, additionalLocationInfo)
}
