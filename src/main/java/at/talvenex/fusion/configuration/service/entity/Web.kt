/*
 * Wraps one URL string so it can be serialized and parcelled.
 */
package at.talvenex.fusion.configuration.service.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class Web(
    val url: String
) : Parcelable
