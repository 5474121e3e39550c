/*
 * Charge kinds, each serialized as the same JSON string as its constant name.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.Json

enum class ChargeType {
    @Json(name = "TOLL") TOLL,
    @Json(name = "ETOLL") ETOLL,
    @Json(name = "VIGNETTE") VIGNETTE,
    @Json(name = "EVIGNETTE") EVIGNETTE,
}
