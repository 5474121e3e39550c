/*
 * Map and list view values, bound to identical JSON names.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json

enum class PoiViewField {
    @Json(name = "SMR_VIEW_MAP")
    SMR_VIEW_MAP,

    @Json(name = "SMR_VIEW_LIST")
    SMR_VIEW_LIST
}
