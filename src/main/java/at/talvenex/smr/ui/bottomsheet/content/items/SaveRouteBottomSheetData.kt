/*
 * Parcelable bottom-sheet payload for saving a route, whose default configuration allows only the
 * FULL snapping point.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import at.talvenex.smr.ui.bottomsheet.behavior.BottomSheetConfiguration
import at.talvenex.smr.ui.bottomsheet.behavior.SnappingPoint
import kotlinx.parcelize.Parcelize

@Parcelize
data class SaveRouteBottomSheetData(
    override val id: String = ID,
    override val configuration: BottomSheetConfiguration = BottomSheetConfiguration(
        setOf(SnappingPoint.FULL),
        SnappingPoint.FULL,
        false,
    ),
    val saveRouteItem: SaveRouteData,
    val trafficAlert: Boolean
) : BottomSheetData() {
    companion object {
        /**
         * Default id, so every instance built without an explicit id shares this value.
         */
        const val ID = "save-route"
    }
}
