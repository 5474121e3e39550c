package at.talvenex.fusion.user.api.models

import com.squareup.moshi.Json

/**
 * 
 * @param key Key of vehicle manufacturer
 * @param name Name of vehicle manufacturer
 */

data class UserVehicleV2Brand (
    /* Key of vehicle manufacturer */
    @Json(name = "key")
    val key: kotlin.String? = null,

    /* Name of vehicle manufacturer */
    @Json(name = "name")
    val name: kotlin.String? = null
) {

}
