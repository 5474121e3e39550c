/*
 * Carries a theme's three color values as raw strings, mapped to snake_case JSON keys and
 * parcelable for Android bundles.
 */
package at.talvenex.fusion.configuration.service.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class Theme(
    @SerialName("theme_color")
    val themeColor: String,
    @SerialName("background_color")
    val backgroundColor: String,
    @SerialName("text_color")
    val textColor: String): Parcelable
