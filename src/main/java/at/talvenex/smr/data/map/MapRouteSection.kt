/*
 * Describes one drawable route segment with its own colour int. The border colour, unselected
 * colours and 5f width are fixed body properties, so they are the same for every section and are
 * left out of equals and copy.
 */
package at.talvenex.smr.data.map

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import at.talvenex.smr.R
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.net.model.RouteSectionType

data class MapRouteSection(
    val type: RouteSectionType,
    val subtype: SectionSubtype?,
    @ColorInt val color: Int,
    val waypoints: List<LocationWrapper>
) {
    @ColorRes
    val borderColorRes = R.color.map_polyline_selected_border

    @ColorRes
    val unselectedColorRes = R.color.map_polyline

    @ColorRes
    val unselectedBorderColorRes = R.color.map_polyline_border

    val polylineWidth: Float = 5f

}
