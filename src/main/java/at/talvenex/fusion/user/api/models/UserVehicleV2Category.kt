package at.talvenex.fusion.user.api.models

import com.squareup.moshi.Json

/**
 * 
 * @param key Key of vehicle category
 * @param value Category
 * @param group Category group
 */

data class UserVehicleV2Category (
    /* Key of vehicle category */
    @Json(name = "key")
    val key: kotlin.String? = null,

    /* Category */
    @Json(name = "value")
    val value: kotlin.String? = null,

    /* Category group */
    @Json(name = "group")
    val group: kotlin.String? = null,

    @Json(name = "groupDesc")
    val groupDesc: kotlin.String? = null
) {

}
