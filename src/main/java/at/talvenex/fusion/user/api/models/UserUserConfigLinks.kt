/*
 * Groups six link sections, each an optional list read from its own snake_case JSON key.
 */
package at.talvenex.fusion.user.api.models

import com.squareup.moshi.Json

/**
 * The elements are typed Any, so Moshi decodes them generically: objects become maps, arrays
 * become lists and numbers become Double, which leaves callers to cast them.
 */
data class UserUserConfigLinks (

    @Json(name="membership_section")
    val membershipSection : kotlin.collections.List<kotlin.Any>? = null,

    @Json(name="schutzbrief_section")
    val schutzbriefSection : kotlin.collections.List<kotlin.Any>? = null,

    @Json(name="myvehicles_section")
    val myvehiclesSection : kotlin.collections.List<kotlin.Any>? = null,

    @Json(name="myfamily_section")
    val myfamilySection : kotlin.collections.List<kotlin.Any>? = null,

    @Json(name="mynewsletters_section")
    val mynewslettersSection : kotlin.collections.List<kotlin.Any>? = null,

    @Json(name="mydata_section")
    val mydataSection : kotlin.collections.List<kotlin.Any>? = null

  )
