/*
 * Cost classification values, each mapped by Moshi from the identical JSON string.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json

public enum class CostType {
    @Json(name = "FREE") FREE,
    @Json(name = "PAID") PAID,
    @Json(name = "UNKNOWN") UNKNOWN;
}
