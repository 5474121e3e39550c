/*
 * Search reply pairing a required header with a list of data entries of one type.
 */
package at.talvenex.smr.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Suppress("unused")
@JsonClass(generateAdapter = true)
data class SearchDataBackendResponse<out T>(
    @Json(name = "header")
    val header: SearchHeader,
    @Json(name = "data")
    val data: List<T>
)
