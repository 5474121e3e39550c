/*
 * Wraps the link sections found under a hyphenated JSON key, which @Json maps onto a camelCase
 * property.
 */
package at.talvenex.fusion.user.api.models

import com.squareup.moshi.Json

data class UserUserConfig (

    @Json(name="myoeamtc-links")
    val myoeamtcLinks : UserUserConfigLinks? = null

  )
