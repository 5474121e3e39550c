/*
 * Holds one traffic camera as a parcelable point of interest. Its type is always WEBCAM, and its
 * single location comes from the first entry of its location list.
 */
package at.talvenex.smr.data.poi.item

import android.os.Parcelable
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.net.api.TrafficBroadcastType
import kotlinx.parcelize.Parcelize

@Parcelize
data class TrafficCameraItem(override val id: String,
                             val locations: List<LocationWrapper>,
                             val resolved: Boolean,
                             val road: String?,
                             val displayName: String?,
                             val liveStreamUrl: String?,
                             val operatorName: String?,
                             val operatorLogoUrl: String?,
                             val favorite: Boolean = false,) : TrafficPoiItem, Parcelable {

    /**
     * Body properties stay out of equals, copy and the parcel, so they are rebuilt on each
     * construction.
     */
    override val type = TrafficBroadcastType.WEBCAM

    /**
     * Null when locations is empty.
     */
    override val location: LocationWrapper? = locations.firstOrNull()
}
