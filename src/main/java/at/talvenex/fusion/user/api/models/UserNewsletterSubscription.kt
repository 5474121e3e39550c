/*
 * Holds one newsletter's title and subscription flag, both null when the JSON leaves them out.
 */
package at.talvenex.fusion.user.api.models

import com.squareup.moshi.Json

data class UserNewsletterSubscription (

    @Json(name="subscribed")
    val subscribed : Boolean? = null,

    @Json(name="title")
    val title : String? = null

  )
