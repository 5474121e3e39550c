/*
 * Holds one feature entry that kotlinx.serialization decodes from JSON, mapping snake_case keys to
 * properties through SerialName, and that Android can pass between components as a Parcelable.
 */
package at.talvenex.fusion.configuration.service.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding throws when id, primaryIcon, primaryTitle, type or sectionId is missing, since they
 * have no defaults; absent optional keys become null, or false for loginRequired, though an
 * explicit JSON null still leaves loginRequired null.
 */
@Parcelize
@Serializable
data class Feature(
    var id: String,
    @SerialName("primary_icon")
    val primaryIcon: String,
    @SerialName("primary_title")
    val primaryTitle: String,
    val type: String,
    val web: Web? = null,
    @SerialName("secondary_icon")
    val secondaryIcon: String? = null,
    @SerialName("secondary_title")
    val secondaryTitle: String? = null,
    @SerialName("section_id")
    val sectionId: String,
    @SerialName("login_required")
    val loginRequired: Boolean? = false,
    @SerialName("deep_link")
    val deepLink: String? = null,
): Parcelable
