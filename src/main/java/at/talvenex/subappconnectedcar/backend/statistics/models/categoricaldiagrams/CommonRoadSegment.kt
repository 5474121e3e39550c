/*
 * Names a road category and its speed band, whose upper bound may be null; the companion holds the
 * known category names.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams

import java.io.Serializable
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

data class CommonRoadSegment(
    val name: String,
    val minSpeed: Double,
    val maxSpeed: Double?
) : Serializable {
    /**
     * Source-only type marker for segment-name strings; nothing checks it at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.TYPE)
    annotation class CommonRoadSegmentName

    companion object {
        const val NAME_CITY = "city"
        const val NAME_COUNTRY_ROAD = "countryRoad"
        const val NAME_HIGHWAY = "highway"
        const val NAME_STOP_AND_GO = "stopAndGo"
    }
}
