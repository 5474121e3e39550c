package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Values returned by the backend
 *
 * @param T type of the returned values
 */
@JsonClass(generateAdapter = true)
data class PoiValuesData<T>(
    /**
     * Values from backend
     */
    @Json(name = "values") val values: List<T>?,

    /**
     * Ignored list of values
     */
    @Json(name = "ignoredValues") val ignoredValues: List<T>? = null,

    @Json(name = "operator") val operator: Operator? = null
)
