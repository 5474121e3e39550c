/*
 * Moshi-mapped model of one user record, binding each JSON key, including hyphenated and
 * underscored ones, to a camelCase property.
 */
package at.talvenex.fusion.user.api.models

import com.squareup.moshi.Json

/**
 * Every property except identityKey is nullable and defaults to null, so only identityKey must be
 * given to build an instance; the kotlin.Any and List<kotlin.Any> fields keep their decoded JSON
 * untyped.
 */
data class UserUserV3 (

    @Json(name = "id")
    val id: java.math.BigDecimal? = null,

    @Json(name = "info")
    val info: UserUserInfo? = null,

    @Json(name = "clubcard")
    val clubcard: kotlin.Any? = null,

    @Json(name = "connectedcar")
    val connectedcar: UserConnectedCar? = null,

    @Json(name = "haushalt")
    val haushalt: UserHaushalt? = null,

    @Json(name = "vehicles_v2")
    val vehiclesV2: List<UserVehicleV2>? = null,

    @Json(name = "newsletter-subscriptions")
    val newsletterSubscriptions: List<UserNewsletterSubscription>? = null,

    @Json(name = "routes")
    val routes: List<GisRestRoute>? = null,

    @Json(name = "points")
    val points: List<kotlin.Any>? = null,

    @Json(name = "mapboxes")
    val mapboxes: List<kotlin.Any>? = null,

    @Json(name = "favorites-lists")
    val favoritesLists: List<kotlin.Any>? = null,

    @Json(name = "favorites-expanded")
    val favoritesExpanded: List<kotlin.Any>? = null,

    @Json(name = "identity-key")
    val identityKey: kotlin.String
)
