/*
 * Wraps the top-level entries list of per-country toll information.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TollInformations(
    @param:Json(name = "entries") val entries: List<TollCountryInformation>?
)
