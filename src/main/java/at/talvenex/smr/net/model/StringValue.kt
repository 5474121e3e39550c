/*
 * Wraps one nullable string under the JSON key "value" and is Parcelable.
 */
package at.talvenex.smr.net.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class StringValue(
        @Json(name = "value")
        val value: String?
) : Parcelable
