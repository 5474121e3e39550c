package at.talvenex.smr.net.api

import com.squareup.moshi.Json

/**
 * Data fields that can be requested for a POI
 */
enum class PoiIncludeField {
    @Json(name = "DATA_GEODATA")
    GEODATA,
    @Json(name = "DATA_PRICES")
    PRICES,
    @Json(name = "DATA_RATINGS")
    RATINGS,
    @Json(name = "DATA_HEADER")
    HEADER,
    @Json(name = "DATA_OPENINGS")
    OPENINGS,
    @Json(name = "DATA_OPERATOR")
    OPERATOR,
    @Json(name = "DATA_FACILITIES")
    FACILITIES,
    @Json(name = "DATA_ADDRESS")
    ADDRESS,
    @Json(name = "DATA_UTILIZATION")
    UTILIZATION,
    @Json(name = "DETAIL_COMPUTED")
    DETAIL_COMPUTED,
    @Json(name = "LIST_HEADER")
    LIST_HEADER,
    @Json(name = "LIST_RESULTS")
    LIST_RESULTS,
    @Json(name = "DATA_TRAFFIC_INFRASTRUCTURE")
    DATA_TRAFFIC_INFRASTRUCTURE;

    /**
     * DETAIL is built from values(), so any new constant is automatically requested for details.
     * MARKER must be extended by hand.
     */
    companion object {
        /**
         * All PoiIncludeFields, used for Poi details
         */
        val DETAIL = PoiIncludeField.values().toList()

        /**
         * The PoiIncludeFields used for Poi markers
         */
        val MARKER = listOf(LIST_HEADER, GEODATA, PRICES, RATINGS, DETAIL_COMPUTED, OPERATOR)
    }
}
