/*
 * Pairs a vehicle with a restriction type. Both values may be null, and the class is Parcelable.
 */
package at.talvenex.smr.net.api

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class RoadRestriction(

    @Json(name = "vehicle")
    val vehicle: Vehicle?,

    @Json(name = "type")
    val type: RoadRestrictionType?,

) : Parcelable
