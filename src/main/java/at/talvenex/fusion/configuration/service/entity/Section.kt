/*
 * Pairs a section id with its name, which JSON stores under the section_name key, and is
 * parcelable.
 */
package at.talvenex.fusion.configuration.service.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class Section(
    val id: String,
    @SerialName("section_name")
    val sectionName: String): Parcelable
