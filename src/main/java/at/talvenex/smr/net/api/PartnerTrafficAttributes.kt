package at.talvenex.smr.net.api

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Because type and description are non-null, JSON that omits them or sets them to null is
 * rejected, while roadId may be missing.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class PartnerTrafficAttributes(
    /**
     * Type of the Broadcast
     */
    @Json(name = "type")
    val type: TrafficBroadcastType,

    /**
     * Identifier of the road, if any
     */
    @Json(name = "roadId")
    val roadId: String?,

    /**
     * Description Text of the traffic broadcast
     */
    @Json(name = "description")
    val description: String
) : Parcelable
