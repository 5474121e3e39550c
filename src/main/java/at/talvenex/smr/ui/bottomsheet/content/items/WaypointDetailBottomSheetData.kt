package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.ui.bottomsheet.behavior.BottomSheetConfiguration
import at.talvenex.smr.ui.bottomsheet.behavior.SnappingPoint
import at.talvenex.smr.ui.route.RouteSearchButtonData
import kotlinx.parcelize.Parcelize

/**
 * Encapsulates the data required for a waypoint detail bottom sheet.
 *
 * This data class represents the information and configuration required to display
 * a bottom sheet showing the details of a waypoint.
 *
 * @property deleteEnabled Indicates whether the delete function can/must be enabled. Default is `false`.
 */
@Parcelize
data class WaypointDetailBottomSheetData(
    override val id: String = ID,
    override val configuration: BottomSheetConfiguration = BottomSheetConfiguration(
        supportedSnappingPoints = setOf(SnappingPoint.COLLAPSED),
        defaultSnappingPoint = SnappingPoint.COLLAPSED,
        fitToContents = true
    ),
    val destinations: List<RouteSearchButtonData>,
    val routeSearchButtonData: RouteSearchButtonData? = null,
    val deleteEnabled: Boolean = false
) : BottomSheetData(), Parcelable {
    companion object {
        /**
         * Default for id, so every instance built without an explicit id shares this value.
         */
        const val ID = "waypoint-detail"
    }
}
