/*
 * Holds one saved search entry that Moshi reads from and writes to JSON and that can be passed in
 * a Parcel. toSearchResultItem turns it back into a SearchResultLocationData, the inverse of
 * SearchResultLocationData.toSearchHistoryItem.
 */
package at.talvenex.smr.data.search

import android.os.Parcelable
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.net.LocationType
import at.talvenex.smr.ui.search.HistoryItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class SearchHistoryItem(
    @Json(name = "id") val id: String?,
    @Json(name = "locationType") val locationType: LocationType,
    @Json(name = "location") val location: LocationWrapper,
    @Json(name = "name") val name: String,
    @Json(name = "additionalLocationInfo") val additionalLocationInfo: String?,
    @Transient val distance: Long? = null,
) : Parcelable,
    HistoryItem {

    /**
     * Derived from locationType on every construction rather than stored.
     */
    @Transient
    val iconRes = locationType.drawableRes

    /**
     * The one stored name fills both displayName and name.
     */
    fun toSearchResultItem() =
        SearchResultLocationData(location, id, locationType, name, name, additionalLocationInfo, distance)
}
