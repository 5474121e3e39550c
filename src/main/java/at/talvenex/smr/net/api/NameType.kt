/*
 * Name kinds; each maps to JSON as a string equal to its name.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json

enum class NameType {
    @Json(name = "NAME")
    NAME,
    @Json(name = "ALIAS1")
    ALIAS1,
    @Json(name = "ALIAS2")
    ALIAS2,
    @Json(name = "GROUP_NAME")
    GROUP_NAME
}
