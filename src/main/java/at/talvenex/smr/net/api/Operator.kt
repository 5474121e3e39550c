/*
 * Defines the two operator values, each mapped to JSON under its own name.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json

enum class Operator {
    @Json(name = "OR")
    OR,
    @Json(name = "AND")
    AND
}
