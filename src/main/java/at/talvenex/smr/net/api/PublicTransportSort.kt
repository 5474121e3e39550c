/*
 * Sort orders for public transport searches, written to JSON under their own names.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json

enum class PublicTransportSort {
    @Json(name = "NAME")
    NAME,

    @Json(name = "DISTANCE")
    DISTANCE
    ;

    companion object {
        /**
         * DISTANCE_ASC maps to DISTANCE; every other value, including null, falls back to NAME.
         */
        fun fromPoiSort(poiSort: PoiSort?): PublicTransportSort {
            return when (poiSort) {
                PoiSort.DISTANCE_ASC -> DISTANCE
                else -> NAME
            }
        }
    }
}
