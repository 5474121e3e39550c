/*
 * Describes a road category by name plus an optional minimum and maximum speed; every field is
 * nullable.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto

import androidx.annotation.StringDef

data class CommonRoadSegmentDTO (

    val name: @CommonRoadSegmentName String?,

    val minSpeed: Double?,

    val maxSpeed: Double?

) {
    /**
     * Source-retained, so only lint restricts the name to the four constants below; values read at
     * runtime are unchecked.
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(NAME_COUNTRY_ROAD, NAME_CITY, NAME_HIGHWAY, NAME_STOP_AND_GO)
    @Target(AnnotationTarget.TYPE)
    annotation class CommonRoadSegmentName

    companion object {
        const val NAME_COUNTRY_ROAD = "countryRoad"
        const val NAME_CITY = "city"
        const val NAME_HIGHWAY = "highway"
        const val NAME_STOP_AND_GO = "stopAndGo"
    }

}
