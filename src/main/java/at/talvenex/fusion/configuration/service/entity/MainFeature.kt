/*
 * Holds a single feature id as a serializable, parcelable value.
 */
package at.talvenex.fusion.configuration.service.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class MainFeature(val id: String): Parcelable
