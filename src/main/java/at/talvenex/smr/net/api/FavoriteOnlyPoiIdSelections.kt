/*
 * Holds an optional list of string ids carried under the JSON key "list".
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FavoriteOnlyPoiIdSelections (
    @Json(name = "list")
    val list: List<String>? = null
) {

}
