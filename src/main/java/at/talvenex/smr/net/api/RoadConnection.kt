/*
 * Holds one road's details read from JSON. Every field is nullable, so a key missing from the
 * payload leaves its property null. The class can be passed in Android Parcels.
 */
package at.talvenex.smr.net.api

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class RoadConnection(

    @Json(name = "roadName")
    val name: String?,

    @Json(name = "roadNumber")
    val number: String?,

    @Json(name = "fromTo")
    val fromTo: String?,

    @Json(name = "restrictions")
    val restrictions: List<RoadRestriction>?,

    @Json(name = "toll")
    val toll: Toll?,

    @Json(name = "roadKm")
    val roadKm: Double?,

) : Parcelable
