package at.talvenex.fusion.user.api.models

import com.squareup.moshi.Json

/**
 * A saved route; only its id and title are read, the points it holds are skipped.
 */
data class GisRestRoute(
    @Json(name = "id")
    val id: String? = null,

    @Json(name = "title")
    val title: String? = null
)
