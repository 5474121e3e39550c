/*
 * Parcelable marker data holding an optional waypoint number and marker type. cacheId joins both
 * with a space, so two nulls give "null null".
 */
package at.talvenex.smr.ui.route

import android.os.Parcelable
import at.talvenex.smr.ui.poi.DynamicMarkerData
import at.talvenex.smr.util.map.MarkerType
import kotlinx.parcelize.Parcelize

@Parcelize
data class DynamicWaypointMarkerData(
    val number: String?,
    override val markerType: MarkerType?
) : Parcelable, DynamicMarkerData {
    val cacheId: String
        get() = "$number $markerType"
}
